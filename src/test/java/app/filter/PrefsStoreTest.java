package app.filter;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.lannero.nightshift.TestApp;

import app.color.ColorItem;

import java.util.ArrayList;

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
        store.saveFilter(new ColorItem(12L, 13L, true, false, "Mine", 1, 3, 50, 60, 0x80112233));
        store.saveFilter(new ColorItem(0L, 0L, false, true, "Zero", 0, 0, 0, 0, 0));
        ArrayList list = store.loadFilters("SetOfIds");
        assertEquals(1, list.size());
        ColorItem item = (ColorItem) list.get(0);
        assertEquals("12 13 true false Mine 1 3 50 60 80112233", item.id + " " + item.staticId + " " + item.proOnly + " "
                + item.factory + " " + item.name + " " + item.mode + " " + item.tile + " " + item.intensity + " "
                + item.alpha + " " + Integer.toHexString(item.color.toArgb()));
    }
}
