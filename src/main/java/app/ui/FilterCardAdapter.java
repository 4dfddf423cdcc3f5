/*
 * Serves ColorItem cards from the shared list. holderClass decides whether each holder is an
 * active card or a deleted card. The bitmap and icon cache are made on the first holder and reused
 * for every later holder this adapter creates.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lannero.eyeshieldpro.R;

import java.util.List;

import app.color.ColorItem;
import app.filter.MenuIconCache;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import ui.filter.FilterActiveViewHolder;
import ui.filter.FilterDeletedViewHolder;
import ui.filter.FilterViewHolder;

/**
 * List of filter cards. Every card shares one decoded R.drawable.filter bitmap; active cards also
 * share one MenuIconCache for their play and pause animations. removedPosition keeps the index of
 * the last removed card, so undo can put it back there.
 */
public final class FilterCardAdapter extends BaseRecyclerAdapter
{
    public final List list;
    public final Class<? extends FilterViewHolder> holderClass;
    public int removedPosition;
    public Bitmap bitmap;
    public MenuIconCache iconCache;

    public FilterCardAdapter(List list, Class<? extends FilterViewHolder> holderClass)
    {
        this.list = list;
        this.holderClass = holderClass;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so no cards are shown.
        return list != null ? list.size() : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        if (bitmap == null) {
            // Decoded with the first parent's resources; later holders get the same Bitmap object.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.filter);
        }
        // This is an exact class comparison: any other holderClass, including a subclass of
        // FilterActiveViewHolder, gets the deleted card layout.
        if (holderClass == FilterActiveViewHolder.class) {
            if (iconCache == null) {
                // Only active cards need the play and pause animations, so a deleted list never
                // builds this cache.
                iconCache = new MenuIconCache(context, new String[]{"card_play.json", "card_pause.json"});
            }
            View view = LayoutInflater.from(context).inflate(R.layout.view_filter, parent, false);
            // viewType is ignored: every holder from one adapter is the same kind.
            return new FilterActiveViewHolder(view, bitmap, iconCache);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_filter_deleted, parent, false);
        return new FilterDeletedViewHolder(view, bitmap);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        ((FilterViewHolder) holder).bind((ColorItem) list.get(position));
    }
}
