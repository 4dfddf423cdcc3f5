/*
 * Shows the saved filter schedules in a recycler list and keeps that list in step with events from
 * the OverlayController singleton. onAttached loads the schedules from PrefsStore, re-arms their
 * alarms through ScreenFilterHelper and builds the ScheduleAdapter from that list. onCreateView
 * hands the same list and adapter to the swipe callback, so onAttached must run first. Between
 * onStarted and onStopped the fragment observes the bus: deletions remove rows, and time changes
 * compare active schedules for overlapping minute ranges and may show a warning dialog. Showing
 * the page binds the shared add button, and filter list changes switch off schedules whose filter
 * is gone.
 */
package app.filter.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.renderscript.Int2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lannero.eyeshieldpro.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import app.color.Event;
import app.color.FilterSchedule;
import app.dialog.OverlappingSchedulesDialog;
import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;
import app.loader.TooltipHelper;
import app.ui.ScheduleAdapter;
import e1.r_2;
import app.touch.ItemTouchCallback;

public class ScheduleListFragment extends r_2 implements Observer {

    public PrefsStore settings;
    public OverlayController eventBus;
    public FilterManager filterStore;
    public ScheduleAdapter adapter;
    /**
     * Raw list of FilterSchedule objects, given to the adapter and the touch callback. onStarted
     * refills it in place rather than assigning a new list, so those holders keep pointing at it.
     */
    public ArrayList schedules;
    /**
     * Looked up in the activity's view tree rather than this fragment's, so the button is the one
     * the activity owns.
     */
    public FloatingActionButton addButton;

    @Override
    public final void onStarted() {
        J = true;
        eventBus = OverlayController.getInstance();
        // Registered here and removed in onStopped. Keep the two paired so the singleton stops notifying
        // this fragment after onStopped.
        eventBus.addObserver(this);
        // Schedules saved or changed while this page was stopped are read again into the same
        // list the adapter holds.
        schedules.clear();
        schedules.addAll(settings.loadSchedules());
        // The refill above changes every row at once, so the whole adapter is refreshed rather
        // than single positions.
        adapter.a.notifyChanged();
    }

    @Override
    public final void onStopped() {
        eventBus.deleteObserver(this);
        J = true;
    }

    @Override
    public final void onActivityCreated() {
        J = true;

        addButton = requireActivity().findViewById(R.id.fab_add);
        // The add button is found through requireActivity(), so the tabs may share it. It is bound only when tab
        // 1 is current, and PAGE_SCHEDULE_SHOWN binds it otherwise. An unset position reads as 0,
        // which leaves it unbound.
        int currentTabPosition = ((SharedPreferences) settings.source).getInt("current_tab_position", 0);
        if (currentTabPosition == 1) {
            addButton.setOnClickListener(new ActionClickListener(0));
            TooltipHelper.setTooltip(addButton, getString(R.string.tooltip_add_schedule));
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every notification on this bus is cast to Event; a notify carrying any other type would
        // throw ClassCastException here.
        Event event = (Event) data;

        switch (event.name) {
            case "com.lannero.screenfilterlibrary.util.SCHEDULE_DELETED": {
                // The value is a position in this list. A negative value such as -1 is ignored,
                // and 2 removes the third schedule and passes 2 to the adapter, so the sender's
                // order must match this list.
                final int scheduleIndex = (int) event.value;
                if (scheduleIndex > -1) {
                    schedules.remove(scheduleIndex);
                    adapter.a.f(scheduleIndex);
                }
                break;
            }
            case "com.lannero.screenfilterlibrary.util.SCHEDULE_TIME_CHANGED": {
                FilterSchedule timeChangedSchedule = (FilterSchedule) event.value;

                // Without an activity no dialog can be shown, so the check is skipped entirely.
                if (getActivity() == null) {
                    return;
                }

                // Once the stored overlappingScheduleCounter is 2 or more, no overlap check runs;
                // this method only reads it and never raises it.
                int times = ((SharedPreferences) settings.source).getInt("overlappingScheduleCounter", 0);

                if (times >= 2) {
                    return;
                }
                final ArrayList schedules = this.schedules;
                // A null or inactive schedule never triggers the warning.
                if (timeChangedSchedule == null) {
                    return;
                }
                if (!timeChangedSchedule.isActive) {
                    return;
                }
                boolean overlap = false;

                // Times become minutes since midnight, for example 22:30 gives 22 * 60 + 30 = 1350
                // and 06:00 gives 360. That on/off pair is passed to splitOverMidnight, and each
                // interval it returns is compared below.
                ArrayList<Int2> timeIntervals = ScreenFilterHelper.splitOverMidnight(
                        new Int2(
                                timeChangedSchedule.hoursOn * 60 + timeChangedSchedule.minutesOn,
                                timeChangedSchedule.hoursOff * 60 + timeChangedSchedule.minutesOff));

                for (Object item : schedules) {
                    FilterSchedule schedule = (FilterSchedule) item;
                    // The edited schedule is skipped by id so it is not compared with itself.
                    // Inactive schedules are skipped because they cannot clash.
                    if (schedule.id == timeChangedSchedule.id) {
                        continue;
                    }
                    if (!schedule.isActive) {
                        continue;
                    }
                    ArrayList<Int2> existingIntervals = ScreenFilterHelper.splitOverMidnight(
                            new Int2(schedule.hoursOn * 60 + schedule.minutesOn,
                                    schedule.hoursOff * 60 + schedule.minutesOff));
                    for (Int2 intv1 : timeIntervals) {
                        for (Int2 intv2 : existingIntervals) {
                            // Intervals are treated as half-open, so touching ends do not count.
                            // [60,120] against [120,180] gives 60 < 180 true but 120 > 120 false,
                            // so there is no overlap. [60,130] against [120,180] overlaps.
                            if (intv1.x < intv2.y && intv1.y > intv2.x) {
                                // an overlap found, so no need to continue checking all the other intervals
                                overlap = true;
                                break;
                            }
                        }
                        // This leaves the middle loop as well; the outer loop over schedules keeps
                        // going, but overlap stays true once set.
                        if (overlap) {
                            break;
                        }
                    }

                }

                // The static flag stops a second copy while one is already open, and a finishing
                // activity gets no dialog.
                if (overlap && !OverlappingSchedulesDialog.overlappingDialogShowing && !getActivity().isFinishing()) {
                    new OverlappingSchedulesDialog().showDialog(getActivity().getSupportFragmentManager(), null);
                }


                break;
            }
            case "com.lannero.screenfilterlibrary.util.PAGE_SCHEDULE_SHOWN":
                // Runs when the schedule page becomes current and points the activity's add button
                // at this page's action and tooltip, which onActivityCreated skips unless tab 1
                // was current.
                adapter.a.notifyChanged();
                addButton.setOnClickListener(new ActionClickListener(0));
                TooltipHelper.setTooltip(addButton, getString(R.string.tooltip_add_schedule));
                break;

            case "com.lannero.screenfilterlibrary.util.FILTER_LIST_CHANGED": {
                // With no filters left, every active schedule has its alarms cancelled, is marked
                // inactive and is saved.
                if (((ArrayList) filterStore.filters).isEmpty()) {
                    for (Object item : schedules) {
                        FilterSchedule schedule = (FilterSchedule) item;
                        if (schedule.isActive) {
                            // Alarms are cancelled before the flag is cleared and the schedule is
                            // saved, so nothing stays armed for an inactive schedule.
                            ScreenFilterHelper.cancelTimedAlarms(requireContext(), schedule);
                            schedule.isActive = false;
                            settings.saveSchedule(schedule);
                        }
                    }
                }

                // A null value skips this pass, leaving only the empty-list check above.
                final Long deletedFilterId = (Long) event.value;
                if (deletedFilterId != null) {
                    for (Object item : schedules) {
                        FilterSchedule schedule = (FilterSchedule) item;
                        // Only active schedules that point at the removed filter are switched off;
                        // the others keep their alarms.
                        if (schedule.isActive && schedule.filterId == deletedFilterId) {
                            ScreenFilterHelper.cancelTimedAlarms(requireContext(), schedule);
                            schedule.isActive = false;
                            settings.saveSchedule(schedule);
                        }
                    }
                }

                break;
            }
        }
    }

    @Override
    public final void onAttached(Context context) {
        super.onAttached(context);

        filterStore = FilterManager.getInstance(context);
        settings = PrefsStore.getInstance(context);

        schedules = settings.loadSchedules();
        // Every loaded schedule has its alarms set again each time the fragment attaches, before
        // the adapter exists.
        ScreenFilterHelper.rescheduleAll(context, schedules, false);

        // The adapter is built here so it already exists when onCreateView attaches it and when
        // events arrive.
        adapter = new ScheduleAdapter(schedules);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_cards, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The touch callback receives the same list and adapter, so swipe changes act on the data
        // this fragment observes.
        new ItemTouchHelper(new ItemTouchCallback(schedules, adapter, 1)).attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new ViewEventListener(1, this));
        recyclerView.setAdapter(adapter);

        // hide the filter used layout
        View dropdownView = view.findViewById(R.id.filter_used_layout);
        dropdownView.setVisibility(View.GONE);

        return view;
    }
}
