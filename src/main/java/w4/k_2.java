package w4;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

/**
 * Material Snackbar under its obfuscated member names: f(view, res, duration) make, i the
 * snackbar's view, k the duration, C whether it has an action, s its callbacks, show() shows it and
 * a(event) dismiss with that event (3 manual, 1 action).
 */
public final class k_2 {

    public final Snackbar snackbar;
    public final ViewGroup i;
    public int k;
    public boolean C;
    public List<BaseTransientBottomBar.BaseCallback<Snackbar>> s;
    /** The event given to a(int), passed to the callbacks instead of the snackbar's own. */
    public int dismissEvent = -1;

    public k_2(Snackbar snackbar) {
        this.snackbar = snackbar;
        this.i = (ViewGroup) snackbar.getView();
        this.k = snackbar.getDuration();
    }

    public static k_2 f(View view, int resId, int duration) {
        return new k_2(Snackbar.make(view, resId, duration));
    }

    public final void show() {
        snackbar.setDuration(k);
        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onShown(Snackbar transientBottomBar) {
                if (s != null) {
                    for (BaseTransientBottomBar.BaseCallback<Snackbar> callback : s) {
                        callback.onShown(transientBottomBar);
                    }
                }
            }

            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                if (s != null) {
                    for (BaseTransientBottomBar.BaseCallback<Snackbar> callback : s) {
                        callback.onDismissed(transientBottomBar, dismissEvent >= 0 ? dismissEvent : event);
                    }
                }
            }
        });
        snackbar.show();
    }

    public final void a(int event) {
        dismissEvent = event;
        snackbar.dismiss();
    }
}
