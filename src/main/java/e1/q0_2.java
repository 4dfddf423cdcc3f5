package e1;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * The fragment view's LifecycleOwner (FragmentViewLifecycleOwner). {@code e()} gives its lifecycle.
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

    /** getLifecycle: a view of the lifecycle whose {@code c} is its current state. */
    public final Registry e() {
        return new Registry(owner.getLifecycle());
    }

    /**
     * The lifecycle (LifecycleRegistry): {@code c} is the state at the time e() was called,
     * {@code a(observer)} is addObserver.
     */
    public static final class Registry {
        public final Lifecycle lifecycle;
        public final Lifecycle.State c;

        public Registry(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            this.c = lifecycle.getCurrentState();
        }

        public void a(LifecycleObserver observer) {
            lifecycle.addObserver(observer);
        }
    }
}
