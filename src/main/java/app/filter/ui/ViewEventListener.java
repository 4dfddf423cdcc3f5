package app.filter.ui;

import androidx.recyclerview.widget.RecyclerView;

import o1.k_2;
import o1.s0_2;

/**
 * Scroll listener shared by several owners, chosen by kind: shows or hides the add button,
 * or updates a fast scroller's thumbs.
 */
public final class ViewEventListener extends s0_2 {
    public final int kind;
    public final Object owner;

    public ViewEventListener(int kind, Object owner) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void a(int position) {
        switch (kind) {
            case 0: {
                FiltersFragment aux = (FiltersFragment) owner;
                // A value of 1 gets one addButton call and any other value gets the other.
                if (position == 1) {
                    aux.addButton.d(true);
                } else {
                    aux.addButton.f(true);
                }
                break;
            }
            case 1: {
                ScheduleListFragment2 aux = (ScheduleListFragment2) owner;
                // With no filters, scroll changes leave the schedule list's add button untouched.
                if (!aux.filterStore.filters.isEmpty()) {
                    if (position == 1) {
                        aux.addButton.d(true);
                    } else {
                        aux.addButton.f(true);
                    }
                }
                break;
            }
            default: break;
        }
    }

    @Override
    public void b(RecyclerView view, int i, int j) {
        switch (this.kind) {
            case 2: {
                k_2 aux = (k_2) owner;
                int xOffset = view.computeHorizontalScrollOffset();
                int yOffset = view.computeVerticalScrollOffset();
                int oldX = aux.a;
                int yRange = aux.s.computeVerticalScrollRange();
                int yExtent = aux.r;
                // A thumb is needed only when the range exceeds the extent and the extent is at
                // least aux.a.
                aux.t = yRange - yExtent > 0 && yExtent >= oldX;
                int xRange = aux.s.computeHorizontalScrollRange();
                int xExtent = aux.q;
                aux.u = xRange - xExtent > 0 && xExtent >= oldX;
                boolean vertical = aux.t;
                if (vertical || aux.u) {
                    if (vertical) {
                        float middleScreenPos = aux.r / 2.0f;
                        // The position uses the viewport middle. For example, extent 1000, range
                        // 4000 and offset 1000 give l = 1000 * 1500 / 4000 = 375 and k = min(1000,
                        // 250) = 250.
                        aux.l = (int) ((yExtent * (yOffset + middleScreenPos)) / yRange);
                        aux.k = Math.min(yExtent, (yExtent * yExtent) / yRange);
                    }
                    if (aux.u) {
                        float middleScreenPos = aux.q / 2.0f;
                        aux.o = (int) ((xExtent * (xOffset + middleScreenPos)) / xRange);
                        aux.n = Math.min(xExtent, (xExtent * xExtent) / xRange);
                    }
                    int state = aux.v;
                    // j(1) is called only from states 0 or 1. When neither axis needs a thumb,
                    // j(0) is called unless the state is already 0.
                    if (state == 0 || state == 1) {
                        aux.j(1);
                    }
                } else if (aux.v != 0) {
                    aux.j(0);
                }
                break;
            }
            default: break;
        }
    }
}
