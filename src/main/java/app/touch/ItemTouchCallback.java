/*
 * ItemTouchHelper asks getMovementFlags for each dragged holder and calls onMove for each position
 * the drag crosses. onMove swaps the two entries in items and reports the move to the adapter, so
 * the data and the display keep the same order. Swipe directions are 0, so no swipe starts.
 */
package app.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Long-press drag to move a card within the list, for the filter grid (kind 0, all four
 * directions) and the schedule list (kind 1, up and down). The list and the adapter are the
 * ones the screen shows, so both move together. No swiping.
 */
public final class ItemTouchCallback extends ItemTouchHelper.Callback {

    public final List items;
    public final RecyclerView.Adapter adapter;
    public final int kind;

    public ItemTouchCallback(List items, RecyclerView.Adapter adapter, int kind) {
        this.items = items;
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Kind 0 gets all four directions; any other kind, not only 1, gets up and down.
        switch (kind) {
            case 0:
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            default:
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // The list is swapped before notifying, so the adapter binds from the new order. For
        // example, dragging the card at 2 onto 3 swaps items 2 and 3 and reports a move from 2 to
        // 3.
        Collections.swap(items, from, to);
        adapter.notifyItemMoved(from, to);
        // Returning true tells ItemTouchHelper the move happened, so the drag goes on from the new
        // position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
