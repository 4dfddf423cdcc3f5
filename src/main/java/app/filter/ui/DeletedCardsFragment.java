package app.filter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.color.Event;
import app.color.ColorItem;
import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;
import app.ui.FilterCardAdapter;
import ui.filter.FilterDeletedViewHolder;

import com.lannero.eyeshieldpro.R;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Lists the filters stored under "SetOfIdsDeleted". Restore and delete-forever events remove the
 * card from this list.
 */
public class DeletedCardsFragment extends BaseCardListFragment
{
    public ArrayList deletedFilters;

    @Override
    public final void setupAdapter()
    {
        adapter = new FilterCardAdapter(deletedFilters, FilterDeletedViewHolder.class);
    }

    @Override
    public final void onAttached(Context context)
    {
        // Must run before super.onAttached, because super.onAttached calls setupAdapter, which wraps deletedFilters.
        // In the other order the adapter would get null.
        deletedFilters = PrefsStore.getInstance(getContext()).loadFilters("SetOfIdsDeleted");

        super.onAttached(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.fragment_deleted_cards, container, false);

        setupRecyclerView(view);

        return view;
    }

    @Override
    public final void update(Observable observable, Object data)
    {
        final Event event = (Event) data;
        final Object value = event.value;

        switch (event.name)
        {
            case "com.lannero.screenfilterlibrary.util.RESTORE_DELETED_PRESSED":
                // The index is read before removal, so it still names the removed card's position.
                // It is -1 if the item was not listed.
                int restoredIndex = deletedFilters.indexOf((ColorItem)value);
                deletedFilters.remove(value);
                adapter.a.f(restoredIndex);
                ScreenFilterHelper.showSnackbar(getActivity().findViewById(R.id.fab_layout), R.string.snackbar_filter_restored_message);
                // Only a restore tells the controller that the filter list changed. A
                // delete-forever only updates this screen. The observers get no value (a Long
                // value names a deleted filter); the service restarts from the stored state, in
                // which the restored filter is current.
                events.notifyAction("com.lannero.screenfilterlibrary.util.FILTER_LIST_CHANGED");
                OverlayController.startOverlay(getContext());
                break;

            case "com.lannero.screenfilterlibrary.util.DELETE_FOREVER_PRESSED":
                // Same order as the restore case: take the index first, then remove the item.
                int filterIndexToDeleteForever = deletedFilters.indexOf((ColorItem)value);
                deletedFilters.remove(value);
                adapter.a.f(filterIndexToDeleteForever);
                ScreenFilterHelper.showSnackbar(getActivity().findViewById(R.id.fab_layout), R.string.snackbar_filter_deleted_forever_message);
                break;
        }
    }
}
