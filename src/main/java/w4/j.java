/*
 * Wraps a caller's click listener for a snackbar action, so the caller's code runs first and the
 * snackbar is then closed through k_2.a.
 */
package w4;

import android.view.View;

/**
 * The snackbar's action click: runs the listener, then dismisses the snackbar with the action
 * event (1).
 */
public final class j implements View.OnClickListener {

    public final k_2 snackbar;
    public final View.OnClickListener listener;

    public j(k_2 snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        listener.onClick(view);
        // Event 1 is what k_2 passes to its callbacks in place of the snackbar's own event.
        snackbar.a(1);
    }
}
