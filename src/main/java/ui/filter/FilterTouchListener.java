package ui.filter;

import app.tasks.DeferredRunnable;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;

import p.x1_2;
import p.z1_2;

/**
 * Custom touch listener for button actions in the filter card view.
 *
 */
public final class FilterTouchListener implements View.OnTouchListener {

    public final Object target;
    public final int actionType;

    public FilterTouchListener(final int actionType, final Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        switch (this.actionType) {
            case 0:
                // disallow long clicks after a touch event is registered
                ((FilterActiveViewHolder) target).isLongPressEnabled = false;
                final Handler timerHandler = ((FilterActiveViewHolder) target).handler;
                // remove previous callbacks
                timerHandler.removeCallbacksAndMessages(null);
                // Example: a 500 ms long-press timeout gives a 700 ms delay.
                timerHandler.postDelayed(new DeferredRunnable(9, this), ViewConfiguration.getLongPressTimeout() + 200);
                // pass the event on so the button still handles clicks
                return false;
            default:
                final z1_2 holder = (z1_2) target;
                final x1_2 dismissTask = holder.x;
                final Handler handler = holder.B;
                final PopupWindow popupWindow = holder.F;

                int action = event.getAction();
                // Coordinates are relative to the touched view, truncated to int, and compared
                // against the popup's own width and height.
                int x = (int) event.getX();
                int y = (int) event.getY();

                // a press inside the bounds of the showing popup schedules the task, a release cancels it
                if ((action == MotionEvent.ACTION_DOWN) && (popupWindow != null) && (popupWindow.isShowing())
                        && (x >= 0) && (x < popupWindow.getWidth()) && (y >= 0) && (y < popupWindow.getHeight())) {
                    // A release within 250 ms removes the task before it runs.
                    handler.postDelayed(dismissTask, 250L);
                } else if (action == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(dismissTask);
                }
                return false;
        }
    }

}
