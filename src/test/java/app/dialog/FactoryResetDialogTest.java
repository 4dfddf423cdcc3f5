/*
 * Checks the factory reset dialog through a full Robolectric MainActivity opened from the settings
 * screen. Each test stores a language and a boot setting, opens the dialog and presses one button.
 * It then inspects the preferences, the default locale, the started services and whether the
 * activity was recreated. One test covers the positive button and one the negative.
 */
package app.dialog;

import static app.filter.ui.EditScheduleFragmentTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import app.filter.PrefsStore;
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
public class FactoryResetDialogTest {
    /**
     * The JVM default locale is captured once so tearDown can undo locale changes made by a reset.
     */
    static final Locale LOCALE = Locale.getDefault();

    ActivityController<MainActivity> controller;
    MainActivity activity;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        TestApp.reset();
        prefs = (SharedPreferences) PrefsStore.getInstance(RuntimeEnvironment.getApplication()).source;
        // Two known values are written before the activity starts, so the test can check both that
        // they are removed and that they survive.
        prefs.edit().putInt("language_options", 3).putBoolean("Start on device boot", true).apply();
    }

    @After
    public void tearDown() {
        Locale.setDefault(LOCALE);
    }

    /** Opens the reset dialog from its settings row and presses one of its buttons. */
    void pressInResetDialog(int button) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        SettingsFragmentTest.openSettings(activity).requireView().findViewById(R.id.settings_factory_reset_layout).performClick();
        // idle runs queued main-thread work, so the dialog exists before it is looked up.
        TestApp.idle();
        // The button is found by id inside the dialog's own view tree, then clicked.
        dialog(activity, FactoryResetDialog.class).getDialog().findViewById(button).performClick();
        TestApp.idle();
    }

    @Test
    public void resetClearsTheSettingsAndTheLanguage() {
        pressInResetDialog(R.id.button_positive);
        assertFalse(prefs.contains("language_options"));
        assertFalse(prefs.contains("Start on device boot"));
        // After a reset the default locale equals the system's first configured locale, not the
        // stored language.
        assertEquals(Resources.getSystem().getConfiguration().getLocales().get(0), Locale.getDefault());
        // The last started service must carry the language-changed action, so the reset also
        // reports the language change.
        Intent service = LanguageDialogTest.lastStartedService(RuntimeEnvironment.getApplication());
        assertEquals("com.lannero.screenfilterlibrary.util.LANGUAGE_CHANGED",
                service.getStringExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION"));
        // A different activity instance shows the activity was recreated, and the new one shows no
        // reset dialog.
        assertNotSame(activity, controller.get());
        assertNull(dialog(controller.get(), FactoryResetDialog.class));
    }

    @Test
    public void cancelKeepsTheSettings() {
        pressInResetDialog(R.id.button_negative);
        assertEquals(3, prefs.getInt("language_options", -1));
        assertTrue(prefs.getBoolean("Start on device boot", false));
        // The same instance means cancelling did not recreate the activity, and the dialog is gone
        // from it.
        assertSame(activity, controller.get());
        assertNull(dialog(activity, FactoryResetDialog.class));
    }
}
