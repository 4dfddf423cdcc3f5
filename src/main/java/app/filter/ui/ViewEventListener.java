/*
 * The owner is cast according to kind: 0 expects a FiltersFragment and 1 a ScheduleListFragment. A
 * mismatch throws ClassCastException, and other kinds do nothing.
 */
package app.filter.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener shared by several owners, chosen by kind: shows or hides the add button.
 */
public final class ViewEventListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object owner;

    public ViewEventListener(int kind, Object owner) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int position) {
        switch (kind) {
            case 0: {
                FiltersFragment aux = (FiltersFragment) owner;
                // State 1 is SCROLL_STATE_DRAGGING, so the button hides while the user drags and
                // shows again when the list is idle or settling.
                if (position == 1) {
                    aux.addButton.hide();
                } else {
                    aux.addButton.show();
                }
                break;
            }
            case 1: {
                ScheduleListFragment aux = (ScheduleListFragment) owner;
                // With no filters, the schedule page leaves the button as it is, matching
                // MainPagerFragment hiding it there.
                if (!aux.filterStore.filters.isEmpty()) {
                    if (position == 1) {
                        aux.addButton.hide();
                    } else {
                        aux.addButton.show();
                    }
                }
                break;
            }
            default: break;
        }
    }
}
