/*
 * One listener class serves several switches on the settings page, with kind choosing the
 * behaviour and target holding the object it works on. Kinds 0 to 2 use a SettingsFragment, and
 * any other value uses a ReminderHelper. Kind 0 stores the dark theme and recreates the activity.
 * Kind 1, the reminder-off switch, saves the inverse of its state; when checked it cancels the
 * reminder alarm and notification, and when unchecked on API 33 or later it asks for notification
 * permission if missing. Kind 2 stores start-on-boot. Every fragment kind writes through
 * SettingsFragment.settings, which onCreateView sets before it attaches these listeners.
 */
package app.filter.ui;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.CompoundButton;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.filter.CompatHelper;
import app.filter.ScreenFilterHelper;
import app.prefs.PrefUtils;
import ui.filter.ReminderHelper;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Picks the branch in onCheckedChanged. Any value other than 0, 1 or 2 falls to the default
     * branch, which casts target to ReminderHelper and throws ClassCastException if it is anything
     * else.
     */
    public final int kind;
    public final Object target;

    public SettingsCheckListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
            case 0: {
                SettingsFragment f = (SettingsFragment) target;
                // The second flag records an explicit user choice. Recreate applies the theme and
                // is skipped when getActivity() is null.
                PrefUtils.putBoolean((SharedPreferences) f.settings.source, "Dark theme", isChecked);
                ((SharedPreferences) f.settings.source).edit().putBoolean("themeOverridde", true).apply();
                if (f.getActivity() != null) {
                    f.getActivity().recreate();
                }
                break;
            }
            case 1: {
                SettingsFragment f = (SettingsFragment) target;
                // The switch means disable the reminder, so the stored flag is the inverse:
                // checking it saves reminderOn as false.
                PrefUtils.putBoolean((SharedPreferences) f.settings.source, "reminderOn", !isChecked);
                if (isChecked) {
                    // Turning reminders off also removes a posted notification with id 8822. A
                    // NullPointerException there is swallowed, so the saved preference stands.
                    ScreenFilterHelper.cancelReminderAlarm(button.getContext());
                    try {
                        NotificationManager notificationManager = (NotificationManager) button.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            notificationManager.cancel(8822);
                        }
                    } catch (NullPointerException ignored) {
                    }
                } else {
                    Context context = f.getContext();
                    Intent[] intents = CompatHelper.intents;
                    // granted starts true, so below API 33 no permission is requested and the
                    // reminder stays on as saved.
                    boolean granted = true;
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= 33) {
                        int permissionState;
                        if (sdk < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS",
                                "android.permission.POST_NOTIFICATIONS")) {
                            // before Android 13 the notification settings decide
                            g0.o_2 notificationManagerCompat = new g0.o_2(context);
                            boolean enabled;
                            if (sdk >= 24) {
                                enabled = g0.j.a(notificationManagerCompat.a);
                            } else {
                                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
                                ApplicationInfo applicationInfo = context.getApplicationInfo();
                                String packageName = context.getApplicationContext().getPackageName();
                                int uid = applicationInfo.uid;
                                try {
                                    Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                                    Class[] parameterTypes = new Class[3];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    parameterTypes[2] = String.class;
                                    Method checkOpMethod = appOpsClass.getMethod("checkOpNoThrow", parameterTypes);
                                    int opValue = (Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                                            .get(Integer.class);
                                    if (((Integer) checkOpMethod.invoke(appOpsManager, opValue, Integer.valueOf(uid),
                                            packageName)).intValue() != 0) {
                                        enabled = false;
                                    } else {
                                        enabled = true;
                                    }
                                } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                                    enabled = true;
                                }
                            }
                            permissionState = enabled ? 0 : -1;
                        } else {
                            // The permission is checked for this process's own pid and uid. A
                            // result of 0, PackageManager.PERMISSION_GRANTED, keeps granted true.
                            permissionState = context.checkPermission("android.permission.POST_NOTIFICATIONS",
                                    android.os.Process.myPid(), android.os.Process.myUid());
                        }
                        if (permissionState != 0) {
                            granted = false;
                        }
                    }
                    // When the permission is missing, reminderOn is written back to false before
                    // the request, so the reminder stays off while the permission is absent. The
                    // request goes through MainActivity with request code 1001.
                    if (!granted) {
                        ((SharedPreferences) f.settings.source).edit().putBoolean("reminderOn", false).apply();
                        // on android 13+ we need to ask for the permission
                        ScreenFilterHelper.getMainActivity(f.requireActivity()).requestPermissions(
                                new String[]{"android.permission.POST_NOTIFICATIONS"}, 1001);
                    }
                }
                break;
            }
            case 2: {
                SettingsFragment f = (SettingsFragment) target;
                // Saved as is, with no other side effect.
                PrefUtils.putBoolean((SharedPreferences) f.settings.source, "Start on device boot", isChecked);
                break;
            }
            default: {
                ReminderHelper.onSwitchToggled(((ReminderHelper) target));

                break;
            }
        }

    }
}
