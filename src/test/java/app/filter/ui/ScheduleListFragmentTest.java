/*
 * Tests the Schedule tab's list. start saves the given schedules through PrefsStore before
 * launching MainActivity, selects tab 1 and takes its fragment by pager tag. Cards are read from
 * the list's RecyclerView, and stored re-reads PrefsStore on every call so each check sees the
 * latest saved state. The alarm, dialog and save helpers come from EditScheduleFragmentTest, with
 * the clock pinned at hour 12 as there.
 */
package app.filter.ui;

import static app.filter.ui.EditScheduleFragmentTest.alarms;
import static app.filter.ui.EditScheduleFragmentTest.assertAlarmsAt;
import static app.filter.ui.EditScheduleFragmentTest.dialog;
import static app.filter.ui.EditScheduleFragmentTest.save;
import static app.filter.ui.EditScheduleFragmentTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.color.FilterSchedule;
import app.dialog.LanguageDialogTest;
import app.dialog.OverlappingSchedulesDialog;
import app.filter.FilterManager;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelperTest;

import com.google.android.material.tabs.TabLayout;
import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.TestApp;
import com.lannero.nightshift.activity.MainActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ui.filter.ReminderHelper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ScheduleListFragmentTest {
    /**
     * Action and extra keys read from the intents sent to the overlay service.
     */
    static final String PLAY = "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER";
    static final String PAUSE = "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER";
    static final String KEY_ACTION = "com.lannero.screenfilterlibrary.service.KEY_ACTION";
    static final String KEY_DATA = "com.lannero.screenfilterlibrary.service.KEY_DATA_INT";
    /**
     * Set by start and used by every helper, so start must run first in each test.
     */
    MainActivity activity;
    ScheduleListFragment list;

    @Before
    public void setUp() {
        TestApp.reset();
        ScreenFilterHelperTest.clockAt(12);
    }

    @After
    public void tearDown() {
        ScreenFilterHelperTest.restoreClock();
    }

    /** Stores the schedules, starts the app and opens the Schedule tab. */
    void start(FilterSchedule... schedules) {
        for (FilterSchedule schedule : schedules) {
            // Saved before the activity exists, so the list already holds them when it first
            // loads.
            PrefsStore.getInstance(RuntimeEnvironment.getApplication()).saveSchedule(schedule);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        TestApp.idle();
        MainPagerFragment main = (MainPagerFragment) screen(activity);
        list = (ScheduleListFragment) main.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager_container + ":1");
    }

    ReminderHelper card(int position) {
        RecyclerView recycler = list.J().findViewById(R.id.recycler_view);
        // Null when the card is not laid out; the tall-screen qualifier keeps all cards on screen.
        return (ReminderHelper) recycler.findViewHolderForAdapterPosition(position);
    }

    FilterSchedule stored(int id) {
        for (Object schedule : PrefsStore.getInstance(activity).loadSchedules()) {
            if (((FilterSchedule) schedule).id == id) {
                return (FilterSchedule) schedule;
            }
        }
        // Null when no stored schedule has that id, which the delete test relies on.
        return null;
    }

    @Test
    public void listShowsSchedulesAndTheSwitchTurnsThemOnAndOff() {
        start(new FilterSchedule(2, 2, false, 11, 0, 13, 0, "1111111", 3),
                new FilterSchedule(1, 1, true, 8, 30, 10, 0, "1111111", 2));
        // The 08:30 schedule, saved second, is card 0, ahead of the 11:00 one.
        assertEquals("08:30", card(0).startTimeView.getText().toString());
        assertEquals(FilterManager.getInstance(activity).filters.get(1).name, card(0).nameView.getText().toString());
        assertEquals("11:00", card(1).startTimeView.getText().toString());
        assertFalse(card(1).activeSwitch.isChecked());
        // An inactive schedule has no alarms.
        assertTrue(alarms(activity, 2).isEmpty());

        // It is 12:00, inside the 11:00-13:00 schedule: turning it on starts its filter, off pauses it.
        card(1).card.performClick();
        assertTrue(stored(2).isActive);
        assertAlarmsAt(activity, stored(2));
        Intent play = LanguageDialogTest.lastStartedService(RuntimeEnvironment.getApplication());
        assertEquals(PLAY, play.getStringExtra(KEY_ACTION));
        assertEquals(FilterManager.getInstance(activity).filters.get(2).color.toArgb(), play.getIntExtra(KEY_DATA, 0));
        card(1).card.performClick();
        assertFalse(stored(2).isActive);
        // Turning it off cancels both alarms and sends a pause.
        assertTrue(alarms(activity, 2).isEmpty());
        assertEquals(PAUSE, LanguageDialogTest.lastStartedService(RuntimeEnvironment.getApplication()).getStringExtra(KEY_ACTION));
    }

    @Test
    public void deleteRemovesTheScheduleAndItsAlarms() {
        start(new FilterSchedule(1, 1, true, 8, 30, 10, 0, "1111111", 2));
        // An active schedule has its two alarms from launch.
        assertEquals(2, alarms(activity, 1).size());
        card(0).itemView.findViewById(R.id.button_delete).performClick();
        TestApp.idle();
        assertNull(stored(1));
        // The card leaves the adapter as well as the store.
        assertEquals(0, list.adapter.getItemCount());
        assertTrue(alarms(activity, 1).isEmpty());
    }

    @Test
    public void editOpensTheScheduleAndSaveKeepsIt() {
        // Starts inactive, to show that saving from the editor turns it on.
        start(new FilterSchedule(4, 4, false, 22, 30, 6, 15, "1010101", 2));
        card(0).itemView.findViewById(R.id.button_edit).performClick();
        TestApp.idle();
        EditScheduleFragment editor = (EditScheduleFragment) screen(activity);
        // The pickers open on the stored times.
        assertEquals("22:30 06:15", String.format("%02d:%02d %02d:%02d", editor.startHourPicker.getValue(),
                editor.startMinutePicker.getValue(), editor.endHourPicker.getValue(), editor.endMinutePicker.getValue()));
        save(activity);
        ArrayList<?> schedules = PrefsStore.getInstance(activity).loadSchedules();
        // Still one schedule: the edit replaced it rather than adding a copy.
        assertEquals(1, schedules.size());
        assertTrue(stored(4).isActive);
        // Days and filter are kept as they were.
        assertEquals("1010101 2", stored(4).days + " " + stored(4).filterId);
        assertAlarmsAt(activity, stored(4));
    }

    /** Adds a new 20:00-05:00 schedule from the list's add button next to the given one. */
    boolean overlapDialogAfterAddingNextTo(FilterSchedule existing) {
        start(existing);
        activity.findViewById(R.id.fab_add).performClick();
        TestApp.idle();
        save(activity);
        // The new schedule is listed whether or not the overlap dialog shows.
        assertEquals(2, list.adapter.getItemCount());
        // The overlap warning is a fragment, so its presence alone answers the question.
        return dialog(activity, OverlappingSchedulesDialog.class) != null;
    }

    @Test
    public void overlappingSchedulesShowTheDialog() {
        // 21:00 to 23:00 lies inside the new 20:00 to 05:00 schedule.
        assertTrue(overlapDialogAfterAddingNextTo(new FilterSchedule(9, 9, true, 21, 0, 23, 0, "1111111", 2)));
    }

    @Test
    public void schedulesThatOnlyTouchDoNotOverlap() {
        // 05:00 to 08:00 starts exactly where the new schedule ends, and a shared endpoint does
        // not count as an overlap.
        assertFalse(overlapDialogAfterAddingNextTo(new FilterSchedule(9, 9, true, 5, 0, 8, 0, "1111111", 2)));
    }
}
