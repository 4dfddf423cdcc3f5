/*
 * Debounces the save button while a form scrolls: each scroll event hides the floating button and
 * restarts a 100 ms task on the owning fragment's handler. Kind 0 casts the fragment to
 * EditFilterFragment and acts only when its filter store says the filter should be shown. Any
 * other kind casts to EditScheduleFragment and always acts.
 */
package app.filter.ui;

import android.view.ViewTreeObserver;

import app.tasks.DeferredRunnable;

public final class DelayedScrollListener implements ViewTreeObserver.OnScrollChangedListener
{
    public final int kind;
    public final e1.r_2 fragment;

    public DelayedScrollListener(int kind, e1.r_2 fragment)  {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChanged() {
        switch (kind) {
            case 0: {
                final EditFilterFragment ef = (EditFilterFragment) fragment;
                if (ef.filterStore.shouldShowFilter()) {
                    // hide the save button and (re)schedule the delayed task
                    ef.saveButton.hide();
                    // Clearing every pending callback first means a burst of scrolls leaves one
                    // task, due 100 ms after the last event.
                    ef.handler.removeCallbacksAndMessages(null);
                    ef.handler.postDelayed(new DeferredRunnable(11, this), 100);
                }
                break;
            }
            default: {
                final EditScheduleFragment f = (EditScheduleFragment) fragment;
                // hide the save button and (re)schedule the delayed task
                f.saveButton.hide();
                f.handler.removeCallbacksAndMessages(null);
                f.handler.postDelayed(new DeferredRunnable(12, this), 100);
                break;
            }
        }
    }

}
