/*
 * Handles taps on the app's launcher shortcuts by reading the intent action, either toggling the
 * screen filter on or off or stopping the app, and then closing itself. Both actions read and
 * write shared state through the PrefsStore and FilterManager singletons and send overlay commands
 * through the OverlayController singleton. The play-pause branch also adds a dynamic shortcut
 * whose intent comes back to this activity with the stop action. The stop branch disables that
 * shortcut and sets a flag that makes the next play-pause tap turn the filter on.
 */
package com.lannero.nightshift.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.service.OverlayService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShortcutActivity extends Activity {
    /**
     * Assigned only when an action is present on API 25 or later; otherwise it stays null.
     */
    public ShortcutManager shortcutManager;
    public PrefsStore settingsManager;
    public FilterManager filterState;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is passed so the singletons do not hold on to this short-lived
        // activity.
        settingsManager = PrefsStore.getInstance(getApplicationContext());
        filterState = FilterManager.getInstance(getApplicationContext());

        Intent shortcutIntent = getIntent();
        if (shortcutIntent != null && shortcutIntent.getAction() != null) {
            // ShortcutManager exists only from API 25 (N_MR1), so on older releases this activity
            // just finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                shortcutManager = getSystemService(ShortcutManager.class);

                switch (shortcutIntent.getAction()) {
                    case "com.lannero.screenfilterlibrary.util.SHORTCUT_PLAY_PAUSE":
                        // Offer the stop-app shortcut while there is room for another dynamic shortcut
                        if (shortcutManager.getDynamicShortcuts().size() < 4) {
                            // The shortcut's intent targets this activity with the stop action, so
                            // tapping it enters the second case below.
                            List<ShortcutInfo> dynamicShortcuts = new ArrayList<>();
                            dynamicShortcuts.add(new ShortcutInfo.Builder(this, "id_shortcut_stop_app")
                                    .setShortLabel(getString(R.string.shortcut_stop_app_short))
                                    .setLongLabel(getString(R.string.shortcut_stop_app_long))
                                    .setRank(3)
                                    .setIcon(Icon.createWithResource(this, R.drawable.ic_shortcut_stop_app))
                                    .setIntent(new Intent("com.lannero.screenfilterlibrary.util.SHORTCUT_STOP_APP", null, getApplicationContext(), ShortcutActivity.class))
                                    .build());
                            shortcutManager.addDynamicShortcuts(dynamicShortcuts);
                        }
                        // If no filter is selected, there is nothing to toggle, so the app's main
                        // screen is opened instead.
                        if (settingsManager.isFilterSelected()) {
                            // Chooses the direction. After a stop tap has set the flag, or while
                            // the app is inactive, the filter plays at the current level;
                            // otherwise it pauses with level 0.
                            if (settingsManager.isXPressed() || !settingsManager.isAppActive()) {
                                settingsManager.setAppState(true);
                                OverlayController.getInstance().forwardOverlayAction(filterState.getCurrentLevel(), this, "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER");
                                // The reminder is rescheduled on every toggle, and the time
                                // returned is stored.
                                if (settingsManager.isReminderOn()) settingsManager.saveReminderTime(ScreenFilterHelper.scheduleReminder(this));
                            } else {
                                settingsManager.setAppState(false);
                                OverlayController.getInstance().forwardOverlayAction(0, this, "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER");
                                if (settingsManager.isReminderOn()) settingsManager.saveReminderTime(ScreenFilterHelper.scheduleReminder(this));
                            }
                        } else {
                            startActivity(ScreenFilterHelper.getLaunchIntent(this, "android.intent.action.MAIN"));
                        }
                        // Records an override whenever a filter counts as active at this moment,
                        // after either branch has run.
                        if (ScreenFilterHelper.isAnyFilterActiveNow(this)) {
                            settingsManager.setScheduleOverridden(true);
                        }
                        break;

                    case "com.lannero.screenfilterlibrary.util.SHORTCUT_STOP_APP":
                        // Disabling removes the shortcut from the dynamic list, which frees room
                        // for the play-pause case to offer it again.
                        shortcutManager.disableShortcuts(Collections.singletonList("id_shortcut_stop_app"));
                        OverlayController.getInstance().notifyAction("com.lannero.screenfilterlibrary.util.NOTIFICATION_STOP_APPLICATION");
                        // This flag is read by the play-pause case, so the next tap there plays
                        // the filter.
                        settingsManager.setXPressed(true);

                        if (settingsManager.isAppActive()) {
                            if (settingsManager.isReminderOn()) settingsManager.saveReminderTime(ScreenFilterHelper.scheduleReminder(this));
                        }
                        if (ScreenFilterHelper.isAnyFilterActiveNow(this)) {
                            settingsManager.setScheduleOverridden(true);
                        }

                        // The accessibility service has to be turned off by the user
                        if (OverlayService.isAccessibilityServiceEnabled(this)) {
                            // NEW_TASK is set on this intent because the activity finishes right
                            // after starting it.
                            Intent i = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            Toast.makeText(this, R.string.disable_accessibility, Toast.LENGTH_LONG).show();
                        }

                        // The overlay service is stopped after the settings screen has been
                        // opened.
                        stopService(new Intent(this, OverlayService.class));
                        break;
                }
            }
        }

        // Reached on every path, including a null intent, a missing action or an older API, so the
        // activity never stays on screen.
        finish();
    }
}
