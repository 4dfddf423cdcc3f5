/*
 * Checks PrefsStore round trips through shared preferences. A filter is written with saveFilter
 * and read back by loadFilters. A schedule is read by loadSchedules from keys written by hand,
 * then written back with saveSchedule. Each object is compared as one joined string, so a single
 * failure message shows every field.
 */
package app.filter;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.lannero.nightshift.TestApp;

import android.content.SharedPreferences;

import app.color.ColorItem;
import app.color.FilterSchedule;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {
    @Before
    public void setUp() {
        TestApp.reset();
    }

    /** saveFilter and loadFilters keep every field; a filter with id 0 is stored but never listed. */
    @Test
    public void savedFilterLoadsBackAndIdZeroIsNotListed() {
        PrefsStore store = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
        // The values are all different so a swapped field shows up: id 12, static id 13, mode 1,
        // tile 3, intensity 50, alpha 60 and colour 0x80112233.
        store.saveFilter(new ColorItem(12L, 13L, true, false, "Mine", 1, 3, 50, 60, 0x80112233));
        store.saveFilter(new ColorItem(0L, 0L, false, true, "Zero", 0, 0, 0, 0, 0));
        ArrayList list = store.loadFilters("SetOfIds");
        // Only the id 12 filter comes back, although both were saved.
        assertEquals(1, list.size());
        ColorItem item = (ColorItem) list.get(0);
        // toHexString of the ARGB int puts the alpha byte first, giving 80112233 to match the
        // literal.
        assertEquals("12 13 true false Mine 1 3 50 60 80112233", item.id + " " + item.staticId + " " + item.proOnly + " "
                + item.factory + " " + item.name + " " + item.mode + " " + item.tile + " " + item.intensity + " "
                + item.alpha + " " + Integer.toHexString(item.color.toArgb()));
    }

    /** Schedules are read from and written to their stored keys (<id>.schedule.isActive, .hoursOn, ...). */
    @Test
    public void schedulesUseTheirStoredKeys() {
        PrefsStore store = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
        SharedPreferences prefs = store.source;
        // The static id key is 3schedule.staticId, with no dot after the id, unlike the other
        // keys. The test pins each exact key the store reads.
        prefs.edit().putStringSet("SetOfSchedules", Collections.singleton("3")).putInt("3schedule.staticId", 7)
                .putBoolean("3.schedule.isActive", true).putInt("3.schedule.hoursOn", 21).putInt("3.schedule.minutesOn", 15)
                .putInt("3.schedule.hoursOff", 6).putInt("3.schedule.minutesOff", 45).putString("3.schedule.days", "1010101")
                .putLong("3.schedule.filterId", 4L).apply();
        FilterSchedule schedule = (FilterSchedule) store.loadSchedules().get(0);
        assertEquals("3 7 true 21:15 6:45 1010101 4", schedule.id + " " + schedule.staticId + " " + schedule.isActive + " "
                + schedule.hoursOn + ":" + schedule.minutesOn + " " + schedule.hoursOff + ":" + schedule.minutesOff + " "
                + schedule.days + " " + schedule.filterId);
        // One field is changed and saved, which shows that saveSchedule writes under the same key
        // loadSchedules read.
        schedule.hoursOn = 22;
        store.saveSchedule(schedule);
        assertEquals(22, prefs.getInt("3.schedule.hoursOn", -1));
    }
}
