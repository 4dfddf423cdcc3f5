/*
 * A Runnable for delayed work whose behaviour depends on kind. target is cast to the type that
 * kind expects, so a target of another type throws ClassCastException when the task runs. Kinds
 * not listed do nothing.
 */
package app.tasks;

import androidx.viewpager.widget.ViewPager;

import com.lannero.nightshift.activity.ProUpgradeActivity;

import app.filter.ui.DelayedScrollListener;
import app.filter.ui.EditFilterFragment;
import app.filter.ui.EditScheduleFragment;
import ui.filter.FilterActiveViewHolder;
import ui.filter.FilterTouchListener;

/**
 * The app's delayed tasks, told apart by kind: 8 advances the pro pager, 9 turns
 * a card's long press back on, 11 and 12 show the editors' save buttons again after scrolling.
 */
public final class DeferredRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DeferredRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                ProUpgradeActivity activity = (ProUpgradeActivity) target;
                ViewPager pager = activity.binding.proUpgradePager;
                // After the last page the pager starts over at the first.
                activity.currentPage = (activity.currentPage + 1) % pager.getAdapter().getCount();
                // currentPage is stored before the smooth scroll, so the next run of this task
                // counts on from the new page.
                pager.setCurrentItem(activity.currentPage, true);
                break;
            }
            case 9:
                ((FilterActiveViewHolder) ((FilterTouchListener) target).target).isLongPressEnabled = true;
                break;
            case 11: {
                EditFilterFragment fragment = (EditFilterFragment) ((DelayedScrollListener) target).fragment;
                // The filter editor's button comes back only when the filter store's check passes;
                // otherwise it stays hidden.
                if (fragment.filterStore.shouldShowFilter()) {
                    fragment.saveButton.show();
                }
                break;
            }
            case 12:
                ((EditScheduleFragment) ((DelayedScrollListener) target).fragment).saveButton.show();
                break;
            default:
                break;
        }
    }
}
