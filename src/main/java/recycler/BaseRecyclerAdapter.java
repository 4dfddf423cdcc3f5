/*
 * Gives every adapter a shared base: a notifier object that forwards change events to
 * RecyclerView, a short item-count accessor, and a release hook. Subclasses override releaseBitmap
 * and have it run from onDetachedFromRecyclerView without wiring it themselves.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView.Adapter with the members the fragments call: a is the change notifier
 * (notifyChanged, notifyItemRangeChanged, notifyItemInserted, and f(i) removed) and a() the item
 * count.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * One notifier per adapter, bound to it at construction, so callers can hold a and still reach
     * this adapter.
     */
    public final Notifier a = new Notifier(this);

    public final int a() {
        return getItemCount();
    }

    /**
     * Called when the adapter leaves its RecyclerView, for adapters that keep a shared bitmap.
     */
    public void releaseBitmap() {
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Runs on every detach from a RecyclerView, so a subclass's bitmap is dropped together
        // with its list.
        releaseBitmap();
    }

    public static final class Notifier {
        public final RecyclerView.Adapter<?> adapter;

        public Notifier(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
        }

        public final void notifyChanged() {
            adapter.notifyDataSetChanged();
        }

        public final void notifyItemRangeChanged(int position, int count) {
            adapter.notifyItemRangeChanged(position, count);
        }

        public final void notifyItemInserted(int position) {
            // Insert and remove each report a range of exactly one item at the given position.
            adapter.notifyItemRangeInserted(position, 1);
        }

        public final void f(int position) {
            adapter.notifyItemRangeRemoved(position, 1);
        }
    }
}
