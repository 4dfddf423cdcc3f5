/*
 * Static pass-throughs to two API 31 platform methods, kept in one class so they are reached only
 * after the caller's SDK check.
 */
package compat;

import android.app.AlarmManager;
import android.hardware.input.InputManager;

/**
 * API 31 calls; callers check Build.VERSION.SDK_INT >= 31 first.
 */
public final class Api31Calls {
    private Api31Calls() {
    }

    /** Highest opacity an untrusted overlay may have and still let touches through. */
    public static float getTouchOpacityLimit(InputManager inputManager) {
        return inputManager.getMaximumObscuringOpacityForTouch();
    }

    /**
     * True when the app may schedule exact alarms.
     */
    public static boolean canScheduleExactAlarms(AlarmManager alarmManager) {
        return alarmManager.canScheduleExactAlarms();
    }
}
