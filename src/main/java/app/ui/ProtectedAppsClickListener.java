/*
 * Each click writes the row's clicked flag with apply and then launches the first candidate intent
 * that the package manager can resolve. If none resolves, nothing starts and no error is shown,
 * but the flag is still stored.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import app.filter.CompatHelper;

/**
 * Grant button of a manufacturer row: 0 Huawei protected apps, 1 Oppo floating windows, 2 Wiko.
 * It stores that the row was used (the row then shows as enabled) and opens the settings screen.
 */
public final class ProtectedAppsClickListener implements View.OnClickListener {
    public final IntroSlideAdapter adapter;
    public final int kind;

    public ProtectedAppsClickListener(IntroSlideAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        // The store comes from the intro slide adapter, so all three flags go to the same
        // preference source.
        SharedPreferences preferences = adapter.prefStore.source;
        // Kind 2 and any other value take the Wiko path.
        switch (kind) {
            case 0:
                preferences.edit().putBoolean("huaweiEnableProtectionClicked", true).apply();
                startFirstResolvable(context, CompatHelper.protectedAppsIntents);
                break;
            case 1:
                preferences.edit().putBoolean("oppoFloatingWindowSettingsClicked", true).apply();
                startFirstResolvable(context, CompatHelper.floatingWindowIntents);
                break;
            default:
                preferences.edit().putBoolean("wikoEnableProtectionClicked", true).apply();
                // Wiko's own screen has no known entry point; the battery optimisation list is
                // where the app is let run.
                startFirstResolvable(context, new Intent[]{new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)});
                break;
        }
    }

    /**
     * Tries the intents in array order and starts only the first that resolves. For example, with
     * three candidates where only the second resolves, the second opens. An empty array does
     * nothing.
     */
    private static void startFirstResolvable(Context context, Intent[] intents) {
        for (Intent intent : intents) {
            // MATCH_DEFAULT_ONLY limits the check to activities in the default category, which are
            // the ones an implicit startActivity can reach.
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
                return;
            }
        }
    }
}
