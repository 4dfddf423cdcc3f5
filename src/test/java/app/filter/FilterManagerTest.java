/*
 * Checks that FilterManager creates its preset list only when storage is empty on the first start.
 * Clearing the static instance makes getInstance build the list again from PrefsStore, so the
 * second count shows whether storage or seeding supplied it.
 */
package app.filter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lannero.nightshift.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {
    @Before
    public void setUp() {
        TestApp.reset();
    }

    /** The 8 filters are seeded once: a filter taken out of SetOfIds stays out on the next start. */
    @Test
    public void seedsOnlyOnce() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(8, FilterManager.getInstance(app).filters.size());
        PrefsStore.getInstance(app).removeIdFromSet("SetOfIds", 5);
        // Dropping the singleton makes the next getInstance read storage as a fresh start would.
        FilterManager.instance = null;
        assertEquals(7, FilterManager.getInstance(app).filters.size());
    }
}
