/*
 * Wraps another LifecycleOwner and forwards getLifecycle to it. getLifecycleRegistry copies that
 * lifecycle's current state into a new Registry on each call, so c does not change as the
 * lifecycle moves on.
 */
package e1;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * The fragment view's LifecycleOwner. getLifecycleRegistry() gives a view of its lifecycle whose
 * {@code c} is the current state.
 */
public final class q0_2 implements LifecycleOwner {
    public final LifecycleOwner owner;

    public q0_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public Lifecycle getLifecycle() {
        return owner.getLifecycle();
    }

    public final Registry getLifecycleRegistry() {
        return new Registry(owner.getLifecycle());
    }

    /** The lifecycle's state ({@code c}) at the time getLifecycleRegistry() was called. */
    public static final class Registry {
        public final Lifecycle.State c;

        public Registry(Lifecycle lifecycle) {
            // The state is read once here; call getLifecycleRegistry again to get a fresh state.
            this.c = lifecycle.getCurrentState();
        }
    }
}
