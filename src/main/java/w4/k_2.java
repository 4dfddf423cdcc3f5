/*
 * Wraps a Material Snackbar so the caller can change its duration and callback list after creating
 * it, and can choose the dismissal event the callbacks see. show applies duration and adds one
 * forwarding callback, which calls every entry of callbacks in order. a(event) records the event
 * and then dismisses, so the forwarding callback reports that event.
 */
package w4;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

/**
 * Material Snackbar with the members the filters page uses: f(view, res, duration) makes it, i is
 * the snackbar's view, duration its duration, hasAction whether it has an action, callbacks its
 * callbacks; show() shows it and a(event) dismisses it with that event (3 manual, 1 action).
 */
public final class k_2 {

    public final Snackbar snackbar;
    public final ViewGroup i;
    public int duration;
    public boolean hasAction;
    public List<BaseTransientBottomBar.BaseCallback<Snackbar>> callbacks;
    /** The event given to a(int), passed to the callbacks instead of the snackbar's own. */
    public int dismissEvent = -1;

    public k_2(Snackbar snackbar) {
        this.snackbar = snackbar;
        this.i = (ViewGroup) snackbar.getView();
        // Starts as the snackbar's own duration and is applied only when show runs, so changes
        // made before show take effect.
        this.duration = snackbar.getDuration();
    }

    public static k_2 f(View view, int resId, int duration) {
        return new k_2(Snackbar.make(view, resId, duration));
    }

    public final void show() {
        snackbar.setDuration(duration);
        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onShown(Snackbar transientBottomBar) {
                // The list is read each time an event fires, not when show runs, so entries added
                // later are still called. A null list means no callbacks.
                if (callbacks != null) {
                    for (BaseTransientBottomBar.BaseCallback<Snackbar> callback : callbacks) {
                        callback.onShown(transientBottomBar);
                    }
                }
            }

            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                if (callbacks != null) {
                    for (BaseTransientBottomBar.BaseCallback<Snackbar> callback : callbacks) {
                        // After a(1) every callback gets 1, whatever the snackbar reports. When a
                        // was never called, dismissEvent stays -1 and callbacks get the snackbar's
                        // own event.
                        callback.onDismissed(transientBottomBar, dismissEvent >= 0 ? dismissEvent : event);
                    }
                }
            }
        });
        snackbar.show();
    }

    public final void a(int event) {
        // The event is stored before dismiss, so it is set by the time the snackbar reports the
        // dismissal.
        dismissEvent = event;
        snackbar.dismiss();
    }
}
