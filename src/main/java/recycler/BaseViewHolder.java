/*
 * Keeps the item view in field a as well as in itemView, so holders can reach it under either
 * name.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView.ViewHolder under the name the adapters use; a is the item view.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public final View a;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.a = itemView;
    }
}
