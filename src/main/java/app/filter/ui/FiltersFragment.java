/*
 * Filter-card page of the pager, built on BaseCardListFragment. It shows filterStore.filters in a
 * RecyclerView with an ItemTouchHelper and reacts to OverlayController events in update. A removal
 * arrives as FILTER_REMOVED: the card is taken out, its position is kept in the adapter, and an
 * undo snackbar appears whose FilterUndoHolder makes the delete final on dismissal unless undo was
 * pressed. UNDO_REMOVE_PRESSED puts the filter back at the kept position. The shared add button
 * gets this page's listener when the filters tab is current at creation, or later when the filters
 * page is shown.
 */
package app.filter.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.color.Event;
import app.color.ColorItem;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;
import app.loader.TooltipHelper;
import app.touch.ItemTouchCallback;
import ui.filter.FilterActiveViewHolder;
import app.ui.FilterCardAdapter;
import app.prefs.PrefUtils;
import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.activity.MainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.ArrayList;
import java.util.Observable;

import w4.j;
import w4.k_2;

public class FiltersFragment extends BaseCardListFragment {

    public FloatingActionButton addButton;

    public boolean undoPending = false;
    /**
     * The last snackbar built by FILTER_REMOVED. a(3) is called on it before a replacement is
     * built, in onStopped, and on PAGE_SCHEDULE_SHOWN.
     */
    public k_2 undoSnackbar;
    public RecyclerView recyclerView;
    public boolean needsReload;

    @Override
    public final void onResumed() {
        J = true;
        TextView usedForTextView = J().findViewById(R.id.drawer_filter_used_text_view2);
        // The host must be a MainActivity, which formats the stored overlay time; any other host
        // makes the cast throw ClassCastException.
        usedForTextView.setText(((MainActivity) requireContext()).formatUsageTime(settings.getOverlayTime()));
    }

    @Override
    public final void onStarted() {
        super.onStarted();
        needsReload = false;
        // On an empty list, the selected filter moves into removedFilter, the selection is cleared,
        // "filter_selected" is stored false and FILTER_LIST_EMPTY is dispatched.
        if (filterStore.filters.isEmpty()) {
            filterStore.removedFilter = (ColorItem) filterStore.currentFilter;
            filterStore.currentFilter = null;
            PrefUtils.putBoolean(((PrefsStore) filterStore.store).source,
                    "filter_selected", false);
            events.startOverlayAction(0, getContext(), "com.lannero.screenfilterlibrary.util.FILTER_LIST_EMPTY");
        }
        // The null check covers a start that comes before the adapter exists.
        if (adapter != null) {
            adapter.a.notifyChanged();
        }
    }

    @Override
    public final void onStopped() {
        if (undoSnackbar != null) {
            undoSnackbar.a(3);
        }
        super.onStopped();
    }

    @Override
    public final void setupAdapter() {
        adapter = new FilterCardAdapter(filterStore.filters, FilterActiveViewHolder.class);
    }

    @Override
    public final void onActivityCreated() {
        J = true;
        addButton = requireActivity().findViewById(R.id.fab_add);
        // The page takes over the shared add button here only when the stored tab is 0. Otherwise
        // PAGE_FILTERS_SHOWN sets the button's listener later.
        int currentTab = ((SharedPreferences) settings.source).getInt("current_tab_position", 0);
        if (currentTab == 0) {
            addButton.setOnClickListener(new com.google.android.material.datepicker.k_2(7, this));
            TooltipHelper.setTooltip(addButton, getString(R.string.tooltip_add_filter));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_cards, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new ViewEventListener(0, this));
        setupRecyclerView(view);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(filterStore.filters, adapter, 0));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        return view;
    }

    @Override
    public final void update(Observable observable, Object data) {
        // data must be an Event; anything else throws ClassCastException.
        String action = ((Event) data).name;
        switch (action) {
            case "com.lannero.screenfilterlibrary.util.PAGE_SCHEDULE_SHOWN":
                if (undoSnackbar != null) {
                    undoSnackbar.a(3);
                }
                break;
            case "com.lannero.screenfilterlibrary.util.PAGE_FILTERS_SHOWN":
                adapter.a.notifyChanged();
                addButton.setOnClickListener(new com.google.android.material.datepicker.k_2(7, this));
                TooltipHelper.setTooltip(addButton, getString(R.string.tooltip_add_filter));
                break;
            case "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER":
            case "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER":
                // Each card is refreshed separately after a pause or play sent from the
                // notification.
                for (int i = 0; i < adapter.a(); i++) {
                    adapter.a.notifyItemRangeChanged(i, 1);
                    // Cards above or below the visible range have pressed cleared; those in
                    // between keep it.
                    if (((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > i
                            || ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() < i) {
                        filterStore.filters.get(i).pressed = false;
                    }
                }
                break;
            case "com.lannero.screenfilterlibrary.util.UNDO_REMOVE_PRESSED": {
                // This depends on FILTER_REMOVED having set removedPosition and left the removed
                // filter in removedFilter.
                filterStore.filters.add(adapter.removedPosition, (ColorItem) filterStore.removedFilter);
                adapter.a.notifyItemInserted(adapter.removedPosition);
                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, Math.max(adapter.removedPosition, 0));
                events.notifyAction("com.lannero.screenfilterlibrary.util.FILTER_LIST_CHANGED");
                break;
            }
            case "com.lannero.screenfilterlibrary.util.FILTER_REMOVED": {
                // Acts only when removedFilter is set and its id is in "SetOfIds".
                if (filterStore.removedFilter != null && settings.containsId("SetOfIds", ((ColorItem) filterStore.removedFilter).id)) {
                    // The card's position is found through staticId, and then the card is removed
                    // from the list and from the adapter.
                    long filterId = ((ColorItem) filterStore.removedFilter).staticId;
                    int position = filterStore.indexOfFilterId(filterId);
                    filterStore.filters.remove(position);
                    adapter.a.f(position);

                    // Kept for UNDO_REMOVE_PRESSED, which reinserts at this index.
                    adapter.removedPosition = position;
                    // Unlike the undo path, this FILTER_LIST_CHANGED carries the filter id.
                    events.notifyWithData(filterId, "com.lannero.screenfilterlibrary.util.FILTER_LIST_CHANGED");

                    final ColorItem removedFilter = (ColorItem) filterStore.removedFilter;
                    if (undoSnackbar != null) {
                        undoSnackbar.a(3);
                    }
                    undoPending = false;
                    View layout = requireActivity().findViewById(R.id.fab_layout);
                    undoSnackbar = k_2.f(layout, R.string.snackbar_filter_deleted_message, 0);
                    ViewGroup parent = undoSnackbar.i;
                    int duration = 7000;
                    undoSnackbar.duration = duration;
                    String buttonText = getString(R.string.snackbar_btn_undo);
                    com.google.android.material.datepicker.m_2 onActionListener =
                            new com.google.android.material.datepicker.m_2(2, this);
                    Button mView = ((SnackbarContentLayout) parent.getChildAt(0)).getActionView();
                    // getString does not return null, so the else branch runs only when the
                    // resource text is empty.
                    if (!TextUtils.isEmpty(buttonText)) {
                        undoSnackbar.hasAction = true;
                        mView.setVisibility(View.VISIBLE);
                        mView.setText(buttonText);
                        mView.setOnClickListener(new j(undoSnackbar, onActionListener));
                    } else {
                        mView.setVisibility(View.GONE);
                        mView.setOnClickListener(null);
                        undoSnackbar.hasAction = false;
                    }
                    // The holder keeps the filter captured above. A later FILTER_REMOVED that
                    // replaces filterStore.removedFilter therefore does not change which filter
                    // this snackbar finalizes.
                    FilterUndoHolder filterHolder = new FilterUndoHolder(this, removedFilter);
                    // The callbacks list is created on first use.
                    if (undoSnackbar.callbacks == null) {
                        undoSnackbar.callbacks = new ArrayList<>();
                    }
                    undoSnackbar.callbacks.add(filterHolder);
                    // The background and message colors are read from the current theme's
                    // attributes.
                    int colorBackground = ScreenFilterHelper.getThemeAttributeValue(requireActivity(), R.attr.colorPrimary);
                    undoSnackbar.i.setBackgroundColor(colorBackground);
                    int colorText = ScreenFilterHelper.getThemeAttributeValue(requireActivity(), R.attr.text_color_primary);
                    ((SnackbarContentLayout) undoSnackbar.i.getChildAt(0)).getMessageView().setTextColor(colorText);
                    undoSnackbar.show();
                }
                break;
            }
            default:
                break;
        }
    }
}
