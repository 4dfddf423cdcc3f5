/*
 * Wrapper around one factory, read by i_2 when it builds a ViewModelProvider.
 */
package androidx.lifecycle;

/**
 * The activity's default ViewModelProvider.Factory, as handed out by {@code c.o_2.i()}.
 */
public final class w0_2 {
    public final ViewModelProvider.Factory factory;

    public w0_2(ViewModelProvider.Factory factory) {
        this.factory = factory;
    }
}
