package androidx.lifecycle;

/**
 * The activity's ViewModelStore, as handed out by {@code c.o_2.d()}.
 */
public final class x0_2 {
    public final ViewModelStore store;

    public x0_2(ViewModelStore store) {
        this.store = store;
    }
}
