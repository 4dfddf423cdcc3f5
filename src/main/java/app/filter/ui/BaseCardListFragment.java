/*
 * Base for fragments that show filter cards in a grid and react to controller events. onAttached
 * fetches the shared settings and filter store, then calls the subclass's setupAdapter. A subclass
 * must therefore prepare any data its adapter wraps before calling super.onAttached.
 * setupRecyclerView reads adapter and filterStore, so it only works after attach. Subclasses
 * implement update to handle the events that arrive between onStarted and onStopped.
 */
package app.filter.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Observer;

import app.color.ColorItem;
import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.ui.FilterCardAdapter;

import com.lannero.eyeshieldpro.R;


public abstract class BaseCardListFragment extends e1.r_2 implements Observer
{
    public OverlayController events;
    public FilterCardAdapter adapter;
    public FilterManager filterStore;
    public PrefsStore settings;

    @Override
    public void onStarted()
    {
        J = true;

        events = OverlayController.getInstance();
        // Each registration here is paired with deleteObserver in onStopped, so the controller notifies
        // this fragment only between onStarted and onStopped.
        events.addObserver(this);
    }

    @Override
    public void onStopped()
    {
        events.deleteObserver(this);

        J = true;
    }

    @Override
    public void onAttached(Context context)
    {
        super.onAttached(context);
        settings = PrefsStore.getInstance(context);
        filterStore = FilterManager.getInstance(context);
        // Runs after settings and filterStore are assigned, so setupAdapter implementations may
        // read them.
        setupAdapter();
    }

    public abstract void setupAdapter();

    public final void setupRecyclerView(View view)
    {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Throws NullPointerException when the list has no item animator, and the cast below
        // throws ClassCastException if it is not a SimpleItemAnimator; turning off change
        // animations stops changed cards from animating on each update.
        Objects.requireNonNull(itemAnimator);
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        // The column count comes from an integer resource.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.num_columns));
        recyclerView.setLayoutManager(layoutManager);

        // indexOf gives -1 when the current filter is not in this adapter's list, for example on
        // the deleted-cards screen. Math.max turns that into 0, so the grid then starts at the
        // top.
        FilterManager filterManager = filterStore;
        // current filter index (or 0)
        layoutManager.smoothScrollToPosition(recyclerView, null, Math.max(adapter.list.indexOf((ColorItem)filterManager.currentFilter), 0));

        recyclerView.setAdapter(adapter);
    }
}
