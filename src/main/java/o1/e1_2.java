/*
 * Abstract holder over BaseViewHolder that only passes the item view to its constructor.
 */
package o1;

import android.view.View;

import recycler.BaseViewHolder;

/**
 * The filter cards' RecyclerView.ViewHolder: a is the item view.
 */
public abstract class e1_2 extends BaseViewHolder {

    public e1_2(View itemView) {
        super(itemView);
    }
}
