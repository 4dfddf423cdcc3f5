/*
 * Immutable holder of one CreationExtras object, passed around in place of the extras themselves.
 */
package j1;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * The activity's default CreationExtras, as handed out by {@code c.o_2.c()}.
 */
public final class c_2 {
    public final CreationExtras extras;

    public c_2(CreationExtras extras) {
        this.extras = extras;
    }
}
