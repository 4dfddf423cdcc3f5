/*
 * Exercises the schedule editor end to end. A schedule is opened through the navigator's add event
 * or from the list, then edited with the day buttons, the filter spinner and the number pickers.
 * It is saved through SaveScheduleDialog and checked in PrefsStore and in the alarms set on the
 * shadow AlarmManager. The clock is pinned at hour 12 by ScreenFilterHelperTest.clockAt before
 * each test and put back after, so expected alarm times are fixed relative to now. The static
 * helpers are shared with ScheduleListFragmentTest and SettingsFragmentTest.
 */
package app.filter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.color.Event;
import app.color.ColorItem;
import app.color.FilterSchedule;
import app.dialog.SaveScheduleDialog;
import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelperTest;

import com.lannero.eyeshieldpro.R;
import com.shawnlin.numberpicker.NumberPicker;
import com.lannero.nightshift.TestApp;
import com.lannero.nightshift.activity.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EditScheduleFragmentTest {

    @Before
    public void setUp() {
        TestApp.reset();
        ScreenFilterHelperTest.clockAt(12);
    }

    @After
    public void tearDown() {
        // Restored after every test so the pinned clock does not reach other test classes in the
        // same run.
        ScreenFilterHelperTest.restoreClock();
    }

    /**
     * Returns the first attached fragment of the given type, or null; dialog fragments are not in
     * the main container, so all fragments are scanned.
     */
    public static <T> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    public static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The navigator's add-schedule event (schedule id -1: a new one), as the Schedule tab's add button sends it. */
    static EditScheduleFragment addSchedule(MainActivity activity) {
        TestApp.idle();
        // The event goes straight to the controller's observers, so the test does not depend on
        // the Schedule tab being open.
        OverlayController.getInstance().notifyObservers(
                new Event("com.lannero.screenfilterlibrary.util.ADD_SCHEDULE_PRESSED", -1, 1L));
        TestApp.idle();
        // The cast fails if the event did not put the editor in the main container.
        return (EditScheduleFragment) screen(activity);
    }

    /** Save button, then the save dialog's positive button. */
    static void save(MainActivity activity) {
        ((EditScheduleFragment) screen(activity)).saveButton.performClick();
        TestApp.idle();
        dialog(activity, SaveScheduleDialog.class).getDialog().findViewById(R.id.button_positive).performClick();
        // Runs main-looper work due within one second of fake time, so delayed work up to a second
        // ahead has also run before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Action of each alarm set for this schedule id, mapped to its trigger time. */
    static Map<String, Long> alarms(Context context, int staticId) {
        Map<String, Long> times = new HashMap<>();
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Alarms for other schedules, or without a staticId extra (read as -1), are skipped;
            // two alarms with the same action would leave only the later one in the map.
            if (intent.getIntExtra("staticId", -1) == staticId) {
                times.put(intent.getAction(), alarm.triggerAtTime);
            }
        }
        return times;
    }

    /** Milliseconds from the next hour:minute to the given time (the app keeps the current milliseconds). */
    static long fromNext(int hour, int minute, long time) {
        // Builds the next occurrence of hour:minute at zero seconds; a time at or before now moves
        // to tomorrow. With the clock at 12:00, 20:00 stays today and 05:00 becomes tomorrow's
        // 05:00.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!next.after(Calendar.getInstance())) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The result is how far the alarm lies past that moment, which is under a second when the
        // alarm is set from the current time with its milliseconds left in.
        return time - next.getTimeInMillis();
    }

    static void assertAlarmsAt(Context context, FilterSchedule schedule) {
        Map<String, Long> times = alarms(context, schedule.staticId);
        // Exactly two alarms, one play and one stop; a missing action would give null from get and
        // fail on unboxing.
        assertEquals(2, times.size());
        long play = fromNext(schedule.hoursOn, schedule.minutesOn, times.get("com.lannero.screenfilterlibrary.util.TIMED_PLAY"));
        long stop = fromNext(schedule.hoursOff, schedule.minutesOff, times.get("com.lannero.screenfilterlibrary.util.TIMED_STOP"));
        // Both offsets must fall within [0, 1000) milliseconds.
        assertTrue(play >= 0 && play < 1000 && stop >= 0 && stop < 1000);
    }

    @Test
    public void newScheduleIsStoredAndItsAlarmsSet() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditScheduleFragment editor = addSchedule(activity);
        // The days row's children are the day toggles, in the same order as the stored days
        // string.
        LinearLayout days = editor.J().findViewById(R.id.edit_schedule_days);
        // After these two taps the stored days read 1111100, so positions 5 and 6 end up off.
        days.getChildAt(5).performClick();
        days.getChildAt(6).performClick();
        editor.filterSpinner.setSelection(2);
        // Spinner selection is reported through posted work, so the looper runs before saving.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        save(activity);

        ArrayList<FilterSchedule> stored = PrefsStore.getInstance(activity).loadSchedules();
        assertEquals(1, stored.size());
        FilterSchedule schedule = stored.get(0);
        ColorItem filter = FilterManager.getInstance(activity).filters.get(2);
        // A new schedule starts at 20:00 to 05:00 and is saved active, and the chosen spinner row
        // is stored as that filter's staticId.
        assertEquals("20:00-05:00 1111100 " + filter.staticId + " true", String.format("%02d:%02d-%02d:%02d %s %d %b",
                schedule.hoursOn, schedule.minutesOn, schedule.hoursOff, schedule.minutesOff, schedule.days,
                schedule.filterId, schedule.isActive));
        assertAlarmsAt(activity, schedule);
        // Saving goes back to the main screen.
        assertTrue(screen(activity) instanceof MainPagerFragment);
    }

    /** Discard in the save dialog leaves the editor with nothing stored. */
    @Test
    public void discardLeavesTheEditorWithNothingStored() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The save dialog opens without any edits first.
        addSchedule(activity).saveButton.performClick();
        TestApp.idle();
        dialog(activity, SaveScheduleDialog.class).getDialog().findViewById(R.id.button_negative).performClick();
        TestApp.idle();
        assertTrue(screen(activity) instanceof MainPagerFragment);
        assertTrue(PrefsStore.getInstance(activity).loadSchedules().isEmpty());
    }

    /** One step of the wheel, as a finger would scroll it. */
    static void scrollOneStep(NumberPicker picker) {
        // Guards that the picker has been laid out; with zero height or text size the scroll below
        // would not move it a full item.
        assertTrue(picker.getHeight() > 0 && picker.getTextSize() > 0);
        // Scrolling up by more than the larger of the two text sizes carries the wheel past one
        // item, so the value changes by one step.
        picker.scrollBy(0, -(int) Math.max(picker.getTextSize(), picker.getSelectedTextSize()) - 1);
    }

    @Test
    public void pickersSetTheTimesThatAreSaved() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditScheduleFragment editor = addSchedule(activity);
        // Only the start hour and end minute move; start minute and end hour keep their defaults.
        scrollOneStep(editor.startHourPicker);
        scrollOneStep(editor.endMinutePicker);
        String shown = String.format("%02d:%02d-%02d:%02d", editor.startHourPicker.getValue(),
                editor.startMinutePicker.getValue(), editor.endHourPicker.getValue(), editor.endMinutePicker.getValue());
        assertNotEquals("20:00-05:00", shown);
        // Characters 6 to 8 are the end hour and its colon, which stay 05: because only the end
        // minute was scrolled.
        assertEquals("05:", shown.substring(6, 9));
        save(activity);
        FilterSchedule schedule = (FilterSchedule) PrefsStore.getInstance(activity).loadSchedules().get(0);
        // What the pickers showed is exactly what was stored, and the alarms follow those new
        // times.
        assertEquals(shown, String.format("%02d:%02d-%02d:%02d", schedule.hoursOn, schedule.minutesOn,
                schedule.hoursOff, schedule.minutesOff));
        assertAlarmsAt(activity, schedule);
    }
}
