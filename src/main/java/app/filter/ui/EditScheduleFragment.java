/*
 * Edits one FilterSchedule. onCreateView builds the four time pickers, the filter spinner and the
 * day row, then loads the schedule named by the "schedule_id" argument or creates a new one with
 * the next id from "lastScheduleId". onStarted copies that schedule's times into the pickers,
 * selects its filter and registers with the OverlayController, so a positive answer from the save
 * dialog runs saveSchedule. saveSchedule marks the schedule active, sets its alarms and filter
 * state, stores it and the schedule tab, and announces the save. onStarted depends on the pickers,
 * spinner and schedule that onCreateView assigns.
 */
package app.filter.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatSpinner;

import app.color.Event;
import app.color.FilterSchedule;
import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;
import app.loader.TooltipHelper;
import app.ui.FontArrayAdapter;

import com.lannero.eyeshieldpro.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import e1.r_2;

public class EditScheduleFragment extends r_2 implements Observer {

    public FloatingActionButton saveButton;

    public NumberPicker startHourPicker;
    public NumberPicker startMinutePicker;

    public NumberPicker endHourPicker;
    public NumberPicker endMinutePicker;

    public AppCompatSpinner filterSpinner;

    public FilterManager filterManager;
    /**
     * The schedule under edit, either loaded or newly created in onCreateView. onStarted and
     * saveSchedule read it.
     */
    public FilterSchedule schedule;

    public PrefsStore settings;
    public Handler handler;

    /**
     * Assigned in onStarted. saveSchedule calls through it, so it stays null until the fragment
     * has started once.
     */
    public OverlayController eventBus;

    @Override
    public final void onAttached(Context context) {
        super.onAttached(context);
        filterManager = FilterManager.getInstance(context);
        settings = PrefsStore.getInstance(context);
    }

    @Override
    public final void onStarted() {
        J = true;
        eventBus = OverlayController.getInstance();
        // Registered here and removed in onStopped, so events reach this fragment only while it sits
        // between onStarted and onStopped.
        eventBus.addObserver(this);
        startHourPicker.setValue(schedule.hoursOn);
        startMinutePicker.setValue(schedule.minutesOn);
        endHourPicker.setValue(schedule.hoursOff);
        endMinutePicker.setValue(schedule.minutesOff);
        // With no filters, the spinner keeps its default selection and gets no selection listener
        // here.
        if (!filterManager.filters.isEmpty()) {
            int position = filterManager.indexOfFilterId(schedule.filterId);
            filterSpinner.setOnItemSelectedListener(null);
            filterSpinner.setSelection(position, false);
            filterSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(0, this));
        }
    }

    @Override
    public final void onStopped() {
        eventBus.deleteObserver(this);
        J = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_edit_schedule, container, false);
        // Without arguments, scheduleId stays -1, which takes the create branch below.
        int scheduleId = -1;
        long nowFilterId = 0;
        final BaseBundle arguments = this.mArguments;
        if (arguments != null) {
            scheduleId = arguments.getInt("schedule_id", -1);
            // getLong returns 0 when "filter_id" is absent, and that value becomes a new
            // schedule's filter id.
            nowFilterId = arguments.getLong("filter_id");
        }
        // new Handler() binds to the calling thread's Looper. saveSchedule posts its delayed event
        // to it.
        handler = new Handler();
        ScrollView scrollView = view.findViewById(R.id.edit_schedule_scroll_layout);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(
                new DelayedScrollListener(1, this));
        saveButton = view.findViewById(R.id.fab_save);
        saveButton.setOnClickListener(new com.google.android.material.datepicker.k_2(6, this));

        startHourPicker = view.findViewById(R.id.picker_start_hours);
        startHourPicker.setDividerColor(ScreenFilterHelper.getThemeAttributeValue(getContext(), R.attr.divider_color));
        startHourPicker.setOnValueChangedListener(new HourPickerListener(this, 1));
        startHourPicker.setFormatter(new TwoDigitFormatter(0));
        startMinutePicker = view.findViewById(R.id.picker_start_minutes);
        startMinutePicker.setDividerColor(ScreenFilterHelper.getThemeAttributeValue(getContext(), R.attr.divider_color));
        startMinutePicker.setOnValueChangedListener(new MinutePickerListener(this, 1));
        startMinutePicker.setFormatter(new TwoDigitFormatter(0));

        endHourPicker = view.findViewById(R.id.picker_end_hours);
        endHourPicker.setDividerColor(ScreenFilterHelper.getThemeAttributeValue(getContext(), R.attr.divider_color));
        endHourPicker.setOnValueChangedListener(new HourPickerListener(this, 0));
        endHourPicker.setFormatter(new TwoDigitFormatter(0));
        endMinutePicker = view.findViewById(R.id.picker_end_minutes);
        endMinutePicker.setDividerColor(ScreenFilterHelper.getThemeAttributeValue(getContext(), R.attr.divider_color));
        endMinutePicker.setOnValueChangedListener(new MinutePickerListener(this, 0));
        endMinutePicker.setFormatter(new TwoDigitFormatter(0));

        filterSpinner = view.findViewById(R.id.spinner);
        Context context = getContext();
        FontArrayAdapter adapter = new FontArrayAdapter(
                android.R.layout.simple_spinner_item, context, filterManager.filters);
        // Ensures the store instances exist for this context.
        PrefsStore.getInstance(context);
        FilterManager.getInstance(context);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(adapter);

        LinearLayout daysLayout = view.findViewById(R.id.edit_schedule_days);
        // Each day cell's height is the screen width minus both side margins (activity and
        // palette, each counted twice) and six dividers, divided by 7. The integer division
        // truncates before Math.round, so (1080 - 96 - 12) / 7 = 972 / 7 gives 138.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int padding = 2 * getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        padding += 2 * getResources().getDimensionPixelSize(R.dimen.palette_left_right_margin);
        int dividerWidth = 6 * getResources().getDimensionPixelSize(R.dimen.days_divider_width);
        int finalDayCardSize = Math.round((widthPixels - padding - dividerWidth) / 7);
        ViewGroup.LayoutParams params = daysLayout.getLayoutParams();
        params.height = finalDayCardSize;
        TooltipHelper.setupDayViews(daysLayout, false);

        // An id above -1 means edit, and the schedule with that id is looked up in the stored
        // list.
        if (scheduleId > -1) {
            ArrayList<FilterSchedule> schedules = settings.loadSchedules();
            FilterSchedule found = null;
            for (FilterSchedule sched : schedules) {
                if (sched.id == scheduleId) {
                    found = sched;
                    break;
                }
            }
            // If no stored schedule has that id, the last one in the list is used instead. An
            // empty list makes get(-1) throw IndexOutOfBoundsException.
            if (found == null) {
                found = schedules.get(schedules.size() - 1);
            }
            schedule = found;
        } else {
            SharedPreferences prefs = (SharedPreferences) settings.source;
            // New ids come from a counter in the preferences: a stored 4 gives 5, and a missing
            // counter gives 1. The counter is written back at once, so it stays advanced even if
            // the new schedule is never saved.
            int newScheduleId = prefs.getInt("lastScheduleId", 0) + 1;
            prefs.edit().putInt("lastScheduleId", newScheduleId).apply();
            // The new schedule uses the fresh id twice and the filter id from the arguments. It is
            // stored only when saveSchedule runs.
            schedule = new FilterSchedule(newScheduleId, newScheduleId, false, 20, 0, 5, 0, "1111111", nowFilterId);
        }
        TooltipHelper.bindScheduleDays(daysLayout, schedule, getContext(), false);
        return view;
    }

    // Moves one step further in the direction the value changed, wrapping between 0 and LENGTH.
    public static int nextDayIndex(EditScheduleFragment owner, int dayNumber, int day, int LENGTH) {
        // A dayNumber above day counts as a step down. For example, 1 and 0 wrap to LENGTH, LENGTH
        // and 0 give 1, and 5 and 3 give 2.
        if (dayNumber > day) {
            if (dayNumber == 1 && day == 0) {
                return LENGTH;
            }
            if (dayNumber == LENGTH && day == 0) {
                return 1;
            }
            return day - 1;
        }
        // Otherwise, equal values included, it steps up. For example, 0 and LENGTH give LENGTH -
        // 1, LENGTH - 1 and LENGTH give 0, and 2 and 3 give 4.
        if (dayNumber == 0 && day == LENGTH) {
            return LENGTH - 1;
        }
        if (dayNumber == LENGTH - 1 && day == LENGTH) {
            return 0;
        }
        return day + 1;
    }

    public final void saveSchedule() {
        // isActive is set true on every save, so a schedule that was switched off comes back on
        // once edited.
        schedule.isActive = true;

        ScreenFilterHelper.scheduleAlarms(getContext(), schedule);
        ScreenFilterHelper.updateFilterState(getContext(), schedule, true);

        settings.saveSchedule(schedule);
        // Tab 1 is stored so that MainPagerFragment reopens the pager on the schedule page.
        settings.saveCurrentTab(1);
        // This event goes out at once, to the observers registered at this moment.
        eventBus.notifyWithData(schedule, "com.lannero.screenfilterlibrary.util.SAVE_SCHEDULE_PRESSED");
        // The saved times go to the schedule list's overlap check. Posted so it runs after going
        // back has been carried out, when the schedule list observes again.
        final OverlayController events = eventBus;
        final FilterSchedule saved = schedule;
        handler.post(() -> events.notifyWithData(saved, "com.lannero.screenfilterlibrary.util.SCHEDULE_TIME_CHANGED"));
    }

    @Override
    public final void update(Observable observable, Object data) {
        // Every notification from this observable must carry an Event; other data throws
        // ClassCastException.
        String event = ((Event) data).name;
        String name = event;
        // Only the save dialog's positive answer is acted on, and other event names are ignored.
        if ("com.lannero.screenfilterlibrary.util.SAVE_SCHEDULE_DIALOG_POSITIVE".equals(name)) {
            saveSchedule();
        }
    }

}
