/*
 * Static helpers for the draw-over-apps permission and for manufacturer settings screens that can
 * stop the overlay. The intent arrays only name components and nothing here checks whether one
 * resolves, so callers must check with the package manager before starting one. intents holds the
 * same Intent objects as the two smaller arrays, not copies. update uses canDrawOverlays to decide
 * whether to show OverlayDialog, and openOverlaySettings sends the user to the screen that grants
 * the permission.
 */
package app.filter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.dialog.OverlayDialog;

import com.lannero.nightshift.activity.MainActivity;

/**
 * Permission and manufacturer helpers: the draw-over-apps permission and the settings screens some
 * manufacturers add (Oppo floating windows, Huawei protected apps, Wiko), which can stop the
 * overlay if the user does not allow the app there.
 */
public final class CompatHelper {

    /**
     * Oppo / ColorOS floating-window settings. A row is shown for the first one that resolves.
     */
    public static final Intent[] floatingWindowIntents = {
            new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity")),
            new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity")),
            new Intent().setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.floatwindow.FloatWindowListActivity"))
    };

    /**
     * Huawei protected-apps / app-launch settings. A row is shown for the first one that resolves.
     */
    public static final Intent[] protectedAppsIntents = {
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"))
    };

    /**
     * Every manufacturer settings screen above.
     */
    public static final Intent[] intents = {
            floatingWindowIntents[0], floatingWindowIntents[1], floatingWindowIntents[2],
            protectedAppsIntents[0], protectedAppsIntents[1], protectedAppsIntents[2]
    };

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private CompatHelper() {
    }

    /**
     * True when the app may draw over other apps. Below Android 6 the permission is granted at
     * install.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Settings.canDrawOverlays exists only from API 23, which the check above guarantees.
        return Settings.canDrawOverlays(context);
    }

    /**
     * Wiko devices have their own battery manager that can stop the app.
     */
    public static boolean hasWikoProtectedApps(Context context) {
        // Calling equalsIgnoreCase on the literal makes a null manufacturer give false rather than
        // an exception.
        return "wiko".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Opens the system screen where the user lets this app draw over other apps.
     */
    public static void openOverlaySettings(Activity activity) {
        // The package: URI names this app as the one to grant the permission to.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Asks for the draw-over-apps permission again when it is missing, unless the dialog that
     * asks for it is already showing.
     */
    public static void update(MainActivity activity) {
        // OverlayDialog.overlayShowing is a shared static flag, so a second dialog is not started
        // while one is showing, and a finishing activity gets none.
        if (!canDrawOverlays(activity) && !OverlayDialog.overlayShowing && !activity.isFinishing()) {
            // The null tag adds the dialog without a tag.
            new OverlayDialog().showDialog(activity.getSupportFragmentManager(), null);
        }
    }
}
