package ui.filter;

import app.tasks.DeferredRunnable;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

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
        }
        return false;
    }

}
