/*
 * Checks two ways a stored language choice is applied: picking it in the language dialog, and the
 * app reacting to a system locale change. Each path must set the default locale, reset the first
 * preset's name to its localized string, start the service with a LANGUAGE_CHANGED action carrying
 * the choice, and keep the choice stored. lastStartedService is also used by
 * FactoryResetDialogTest.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.color.ColorItem;
import app.filter.FilterManager;
import app.filter.PrefsStore;
import app.filter.ui.EditScheduleFragmentTest;
import app.filter.ui.SettingsFragmentTest;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.TestApp;
import com.lannero.nightshift.activity.MainActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LanguageDialogTest {
    static final String LANGUAGE_CHANGED = "com.lannero.screenfilterlibrary.util.LANGUAGE_CHANGED";
    static final Locale LOCALE = Locale.getDefault();

    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        TestApp.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = (SharedPreferences) PrefsStore.getInstance(app).source;
    }

    @After
    public void tearDown() {
        Locale.setDefault(LOCALE);
    }

    /** Renames the first preset filter, so a relabelling shows. */
    ColorItem renamedPreset() {
        // The filter at index 0 is the one whose name is compared with R.string.bright_filter_name
        // below.
        ColorItem bright = FilterManager.getInstance(app).filters.get(0);
        bright.name = "renamed";
        return bright;
    }

    public static Intent lastStartedService(Application app) {
        Intent last = null;
        Intent intent;
        // Drains the shadow's queue of started services, so the result is the last one and a later
        // call sees only newer starts. Returns null when none were started.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            last = intent;
        }
        return last;
    }

    @Test
    public void pickingALanguageAppliesItAndRelabelsThePresetFilters() {
        // The language option is enabled in preferences before the activity starts and before the
        // row is clicked.
        prefs.edit().putBoolean("enable_language_options", true).apply();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ColorItem bright = renamedPreset();
        SettingsFragmentTest.openSettings(activity).requireView().findViewById(R.id.settings_language_options_layout).performClick();
        TestApp.idle();
        LanguageDialog dialog = EditScheduleFragmentTest.dialog(activity, LanguageDialog.class);
        ListView languages = ((AlertDialog) dialog.getDialog()).getListView();
        // Clicks list row 3 as a user would. The asserts below expect row 3 to store 3 and to give
        // German.
        languages.performItemClick(languages.getAdapter().getView(3, null, languages), 3, 3);
        TestApp.idle();

        assertEquals(3, prefs.getInt("language_options", -1));
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals(activity.getString(R.string.bright_filter_name), bright.name);
        Intent service = lastStartedService(app);
        assertEquals(LANGUAGE_CHANGED, service.getStringExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION"));
        assertEquals(3, service.getIntExtra("com.lannero.screenfilterlibrary.service.KEY_DATA_INT", -1));
        // The activity is recreated, and the new instance's resources use the chosen language.
        assertNotSame(activity, controller.get());
        assertEquals("de", controller.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void systemLanguageChangeAppliesTheStoredLanguageAgain() {
        // Stores option 6 directly, without the dialog. xPressed false lets the service start for
        // it.
        prefs.edit().putInt("language_options", 6).putBoolean("xPressed", false).apply();
        ColorItem bright = renamedPreset();
        // The broadcast alone must bring back French from the stored option and relabel the
        // filter.
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        TestApp.idle();
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals(app.getString(R.string.bright_filter_name), bright.name);
        Intent service = lastStartedService(app);
        assertEquals(LANGUAGE_CHANGED, service.getStringExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION"));
        assertEquals(6, service.getIntExtra("com.lannero.screenfilterlibrary.service.KEY_DATA_INT", -1));

        // Closed with X: the service is not started for it.
        PrefsStore.getInstance(app).setXPressed(true);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        TestApp.idle();
        // The earlier lastStartedService call emptied the queue, so null here means the second
        // broadcast started nothing.
        assertNull(lastStartedService(app));
    }
}
