/*
 * Tests whether a schedule counts as running at the current moment without touching the system
 * clock. clockAt shifts the default time zone so local time becomes the wanted hour, and onlyDay
 * builds day masks relative to that local today. tearDown restores the zone after each test.
 */
package app.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.color.FilterSchedule;

import com.lannero.nightshift.TestApp;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenFilterHelperTest {
    private static final TimeZone ZONE = TimeZone.getDefault();

    /** Moves the local clock (through the default time zone) to about hour:00 today, away from midnight. */
    public static void clockAt(int hour) {
        long now = System.currentTimeMillis();
        // Gives the zone offset that maps the current UTC time of day to hour:00. At 22:30 UTC
        // with hour 2, 7,200,000 - 81,000,000 = -73,800,000. That is at or below -12 h, so a day
        // is added, giving +12,600,000 (+3.5 h), which makes local time 02:00 on the next day.
        long offset = hour * 3_600_000L - now % 86_400_000L;
        if (offset > 43_200_000L) {
            offset -= 86_400_000L;
        } else if (offset <= -43_200_000L) {
            offset += 86_400_000L;
        }
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    public static void restoreClock() {
        TimeZone.setDefault(ZONE);
    }

    /** A days string with only the day `daysAgo` days before today on; Monday is the first character. */
    public static String onlyDay(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Indexed by DAY_OF_WEEK - SUNDAY. Sunday (1) gives index 0, whose mask has the seventh
        // character on; Monday gives index 1, with the first character on.
        String[] mondayFirst = {"0000001", "1000000", "0100000", "0010000", "0001000", "0000100", "0000010"};
        return mondayFirst[day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }

    @Before
    public void setUp() {
        TestApp.reset();
    }

    @After
    public void tearDown() {
        restoreClock();
    }

    @Test
    public void scheduleAcrossMidnightRunsFromItsStartDay() {
        clockAt(2);
        // At 02:00 a 20:00 to 05:00 schedule that began yesterday is still running. The same
        // schedule whose only day is today has not started yet.
        assertTrue(ScreenFilterHelper.isScheduleActiveNow(new FilterSchedule(1, 1, true, 20, 0, 5, 0, onlyDay(1), 1)));
        assertFalse(ScreenFilterHelper.isScheduleActiveNow(new FilterSchedule(1, 1, true, 20, 0, 5, 0, onlyDay(0), 1)));
        clockAt(23);
        // At 23:00 today's schedule is running, while yesterday's ended at 05:00.
        assertTrue(ScreenFilterHelper.isScheduleActiveNow(new FilterSchedule(1, 1, true, 20, 0, 5, 0, onlyDay(0), 1)));
        assertFalse(ScreenFilterHelper.isScheduleActiveNow(new FilterSchedule(1, 1, true, 20, 0, 5, 0, onlyDay(1), 1)));
        clockAt(12);
        // At noon, outside the window, the schedule is not running even with every day on.
        assertFalse(ScreenFilterHelper.isScheduleActiveNow(new FilterSchedule(1, 1, true, 20, 0, 5, 0, "1111111", 1)));
    }
}
