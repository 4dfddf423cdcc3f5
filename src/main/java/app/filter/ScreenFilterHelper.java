package app.filter;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.input.InputManager;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.renderscript.Int2;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.activity.MainActivity;
import com.lannero.nightshift.receiver.AlarmReceiver;
import com.lannero.nightshift.receiver.ReminderReceiver;
import com.lannero.nightshift.service.OverlayService;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.snackbar.Snackbar;

import android.view.ViewGroup;

import app.prefs.PrefUtils;

import compat.Api31Calls;

import app.color.ColorItem;
import app.color.ColorModel;
import app.color.FilterSchedule;

import ui.filter.FilterActiveViewHolder;

import app.dialog.ExtremeDimDialog;

import app.ui.ThemedActivity;

/**
 * Static helpers for the screen filter: schedule and reminder alarms, app locale, theme, filter
 * colors and background color animation.
 */
public abstract class ScreenFilterHelper {

    /**
     * Index i is the language that setAppLocale(context, i) selects, so 0 is English and 30 is
     * Traditional Chinese. Reordering this array without reordering the switch there breaks the
     * mapping.
     */
    public static final String[] languageNames = new String[]{"English", "Čeština", "Dansk", "Deutsch", "Español", "Filipino", "Français", "Indonesia", "Italiano", "Melayu", "Nederlands", "Norsk bokmål", "Polski", "Português", "Suomi", "Svenska", "Tiếng Việt", "Türkçe", "Ελληνικά", "Русский", "Український", "Српски", "العربية", "فارسی", "हिंदी", "বাঙালি", "ไทย", "한국어", "日本語", "简体中文", "繁体中文"};

    /**
     * Remove all alarms that are scheduled for a date in the future for this object
     *
     * @param filterSchedule: The schedule whose IDs are used to remove all its alarms
     */
    public static void cancelTimedAlarms(Context context, FilterSchedule filterSchedule) {
        // The flags 570425344 are FLAG_NO_CREATE | FLAG_MUTABLE, so getBroadcast returns null when
        // no matching alarm exists. That is why each lookup below is null-checked.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");

        PendingIntent broadcast;
        // Start alarms use +staticId and stop alarms use -staticId as request codes, the same as
        // in scheduleAlarms. The actions differ as well, so the two stay distinct even when
        // staticId is 0.
        int playId = filterSchedule.staticId;
        // Intent matching ignores extras, so this intent still finds the alarm that scheduleAlarms
        // created with a "staticId" extra.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.lannero.screenfilterlibrary.util.TIMED_PLAY");
        broadcast = PendingIntent.getBroadcast(context, playId, intent, 570425344);
        if (broadcast != null) {
            alarmManager.cancel(broadcast);
            // The PendingIntent itself is cancelled too, so a later FLAG_NO_CREATE lookup returns
            // null instead of a stale token.
            broadcast.cancel();
        }

        int stopId = filterSchedule.staticId;
        Intent stopIntent = new Intent(context, AlarmReceiver.class);
        stopIntent.setAction("com.lannero.screenfilterlibrary.util.TIMED_STOP");
        broadcast = PendingIntent.getBroadcast(context, -stopId, stopIntent, 570425344);
        if (broadcast != null) {
            alarmManager.cancel(broadcast);
            broadcast.cancel();
        }
    }

    public static void cancelReminderAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.setAction("com.lannero.screenfilterlibrary.util.SHOW_REMINDER_NOTIFICATION");
        // Request code 10000 and this action must match scheduleReminder, or the old reminder
        // would not be found.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 10000, intent, 570425344);
        if (broadcast != null && alarmManager != null) {
            alarmManager.cancel(broadcast);
            broadcast.cancel();
        }
    }

    /**
     * Scales the alpha of the tint color by the touch opacity limit of the input manager
     *
     * @param colorOfTint: Color of tint
     * @return: the color that will be used as background
     */
    public static int adjustAlphaForBrightness(Context context, int colorOfTint) {
        ColorModel colorModel = new ColorModel(colorOfTint);
        // The multiplier (1 - s) / s + 1 equals 1 / s. With a limit of 0.8, alpha 100 becomes 125
        // and alpha 220 becomes 275, which is clamped to 255.
        float size = Api31Calls.getTouchOpacityLimit((InputManager) context.getSystemService("input"));
        colorModel.alpha = Math.min(Math.round(colorModel.alpha * ((1.0f - size) / size + 1.0f)), 255);
        return colorModel.toArgb();
    }

    /**
     * Load only part of bitmap to cut down resize time
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only outWidth and outHeight and returns no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        final int halfReqWidth = reqWidth / 2;
        final int halfReqHeight = reqHeight / 2;
        final int imageHeight = options.outHeight;
        final int imageWidth = options.outWidth;

        // The doubling stops before a side would fall below the request. For 2000x1500 with a
        // 500x400 request the result is 2, which decodes to 1000x750.
        int inSampleSize = 1;
        if (imageHeight > halfReqHeight || imageWidth > halfReqWidth) {

            final int halfHeight = imageHeight / 2;
            final int halfWidth = imageWidth / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Find the activity of the designated context, if any (it might be wrapped in a ContextWrapper)
     *
     * @param context context of the activity
     * @return Mainactivity if available, null otherwise
     */
    public static MainActivity getMainActivity(Context context) {
        // Walks the wrapper chain. The first Activity found is cast to MainActivity, so any other
        // Activity class throws ClassCastException. A chain that ends without an Activity returns
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (MainActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * value is an index into languageNames. Any value outside 0..30 takes the first locale of the
     * system configuration.
     */
    public static void setAppLocale(Context context, int value) {
        Locale locale;
        switch (value) {
            case 1:
                locale = new Locale("cs");
                break;
            case 2:
                locale = new Locale("da");
                break;
            case 3:
                locale = Locale.GERMAN;
                break;
            case 4:
                locale = new Locale("es");
                break;
            case 5:
                locale = new Locale("tl");
                break;
            case 6:
                locale = Locale.FRENCH;
                break;
            case 7:
                locale = new Locale("in");
                break;
            case 8:
                locale = Locale.ITALIAN;
                break;
            case 9:
                locale = new Locale("ms");
                break;
            case 10:
                locale = new Locale("nl");
                break;
            case 11:
                locale = new Locale("nb");
                break;
            case 12:
                locale = new Locale("pl");
                break;
            case 13:
                locale = new Locale("pt");
                break;
            case 14:
                locale = new Locale("fi");
                break;
            case 15:
                locale = new Locale("sv");
                break;
            case 16:
                locale = new Locale("vi");
                break;
            case 17:
                locale = new Locale("tr");
                break;
            case 18:
                locale = new Locale("el");
                break;
            case 19:
                locale = new Locale("ru");
                break;
            case 20:
                locale = new Locale("uk");
                break;
            case 21:
                locale = new Locale("sr");
                break;
            case 22:
                locale = new Locale("ar");
                break;
            case 23:
                locale = new Locale("fa");
                break;
            case 24:
                locale = new Locale("hi");
                break;
            case 25:
                locale = new Locale("bn");
                break;
            case 26:
                locale = new Locale("th");
                break;
            case 27:
                locale = Locale.KOREAN;
                break;
            case 28:
                locale = Locale.JAPANESE;
                break;
            case 29:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 30:
                locale = Locale.TRADITIONAL_CHINESE;
                break;

            // The position of the default case does not matter: case 0 still matches English, and the
            // break here prevents falling into it.
            default:
                // fall back to user's default language
                Configuration systemConfig = Resources.getSystem().getConfiguration();
                LocaleListCompat localeList;
                if (Build.VERSION.SDK_INT >= 24) {
                    localeList = ConfigurationCompat.getLocales(systemConfig);
                } else {
                    localeList = LocaleListCompat.create(systemConfig.locale);
                }
                locale = localeList.get(0);
                break;

            case 0:
                locale = Locale.ENGLISH;
        }

        // Locale.setDefault changes the process-wide default locale. updateConfiguration below
        // changes only this context's resources.
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= 24) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Helper method to get the resource id from the attribute
     *
     * @return resource id of themed integer
     */
    public static int getThemeAttributeValue(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        // For a color attribute, data holds the ARGB int. If the attribute cannot be resolved,
        // data keeps its initial 0.
        return typedValue.data;
    }

    public static float getIconAlpha(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.icon_alpha, typedValue, true);
        // getFloat reinterprets data, so icon_alpha must be declared as a float in the theme.
        return typedValue.getFloat();
    }

    public static Calendar createCalendarAt(int hour, int minute) {
        // Uses today's date. The milliseconds keep the current clock value, because only the hour,
        // minute and second are set.
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, hour);
        instance.set(Calendar.MINUTE, minute);
        instance.set(Calendar.SECOND, 0);
        return instance;
    }

    public static Intent getLaunchIntent(Context context, String action) {
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        if (launchIntentForPackage == null) {
            // Build a launcher intent for this package
            launchIntentForPackage = new Intent(action);
            launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
            launchIntentForPackage.setPackage(context.getPackageName());
        }

        // The action is always overwritten, including on the package's own launch intent.
        launchIntentForPackage.setAction(action);
        return launchIntentForPackage;
    }

    public static ArrayList splitOverMidnight(Int2 interval) {
        // Values are minutes of the day, with 1440 standing for midnight. (1320, 360) becomes
        // [1320, 1440] and [0, 360]. Equal ends stay a single interval.
        ArrayList intervals = new ArrayList();
        // if the interval doesn't cross midnight, add the original and return
        if (interval.x <= interval.y) {
            intervals.add(interval);
        } else {
            // create one interval from the start point until midnight
            intervals.add(new Int2(interval.x, 1440));

            // create second interval of midnight until finish point;
            intervals.add(new Int2(0, interval.y));
        }
        return intervals;
    }

    public static int getFilterColor(int tile, int mode) {
        // mode 0 selects the first table and 1 selects the second. Any other mode
        // returns 0. A level outside 0..7 returns 0 in either case.
        if (mode != 0) {
            if (mode != 1) {
                return 0;
            }
        } else {
            switch (tile) {
                case 0:
                    return -48128;
                case 1:
                    return -37888;
                case 2:
                    return -30450;
                case 3:
                    return -20114;
                case 4:
                    return -12634;
                case 5:
                    return -1;
                case 6:
                    return -3482881;
                case 7:
                    return -6767873;
            }
        }
        switch (tile) {
            case 0:
                return -835019;
            case 1:
                return -26880;
            case 2:
                return -16378;
            case 3:
                return -11817393;
            case 4:
                return -16743017;
            case 5:
                return -16602893;
            case 6:
                return -12693324;
            case 7:
                return -6609233;
            default:
                return 0;
        }
    }

    /**
     * Check if there is any schedule currently running
     *
     * @return True if there is schedule running now
     */
    public static boolean isAnyFilterActiveNow(Context context) {
        // Only isActive schedules count. An empty list returns false.
        ArrayList schedules = PrefsStore.getInstance(context).loadSchedules();
        int size = schedules.size();
        int i = 0;
        while (i < size) {
            Object next = schedules.get(i);
            i++;
            FilterSchedule filterSchedule = (FilterSchedule) next;
            if (filterSchedule.isActive && isScheduleActiveNow(filterSchedule)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if a schedule should be activated now
     *
     * @param filterSchedule schedule to check for
     * @return True if schedule is active
     * <p>
     * Days of the schedule are indexed from 0 as Monday to 6 as Sunday.
     * If the schedule crosses midnight, the start or end time is moved by one day before comparing it with now.
     */
    public static boolean isScheduleActiveNow(FilterSchedule filterSchedule) {
        Calendar startTimeCalendar = createCalendarAt(filterSchedule.hoursOn, filterSchedule.minutesOn);
        Calendar endTimeCalendar = createCalendarAt(filterSchedule.hoursOff, filterSchedule.minutesOff);

        // Converts to the schedule's index: Monday (2) maps to 0 and Sunday (1) maps to 6. The
        // days string needs at least 7 characters.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK); // 1: Sunday .... 7: Saturday
        int today = (dayOfWeek + 5) % 7;     // index of today
        int yesterday = (today + 6) % 7;     // index of yesterday

        // If today's start time is still ahead, a run now in progress must have started yesterday,
        // so yesterday's flag is checked. Otherwise today's flag is checked.
        if ((startTimeCalendar.after(Calendar.getInstance()) && filterSchedule.days.charAt(yesterday) == '1') || (startTimeCalendar.before(Calendar.getInstance()) && filterSchedule.days.charAt(today) == '1')) {
            // For 22:00-06:00: at 02:00 the start moves back to yesterday's 22:00. At 23:00 the
            // end moves to tomorrow's 06:00. Either way now lies inside the window.
            if (startTimeCalendar.after(endTimeCalendar)) {
                // this means set for next day
                if (endTimeCalendar.after(Calendar.getInstance())) {
                    // the end time is still ahead today, so the schedule started yesterday
                    startTimeCalendar.add(Calendar.DAY_OF_MONTH, -1);
                } else if (startTimeCalendar.before(Calendar.getInstance())) {
                    endTimeCalendar.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            return Calendar.getInstance().after(startTimeCalendar) && Calendar.getInstance().before(endTimeCalendar);
        }
        return false;
    }

    /**
     * Schedule all events of given array of schedules given through the parameter
     */
    public static void rescheduleAll(Context context, ArrayList<FilterSchedule> schedules, boolean applyNow) {
        // Disabled schedules are skipped entirely, and any alarms they already have are not
        // cancelled here.
        for (FilterSchedule next : schedules) {
            if (next.isActive) {
                scheduleAlarms(context, next);
            }
            // if we need to execute the schedule immediately then check if we need to trigger any filters according to the changes.
            if (applyNow && next.isActive)
                updateFilterState(context, next, true);
        }
    }

    /**
     * Schedule alarms for the starttime to activate schedule at and stop time to stop schedule at
     */
    public static void scheduleAlarms(Context context, FilterSchedule filterSchedule) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");

        // Clears the previous pair first, so changed times replace the old alarms instead of
        // adding to them.
        cancelTimedAlarms(context, filterSchedule);

        int staticId = filterSchedule.staticId;
        Calendar startTime = createCalendarAt(filterSchedule.hoursOn, filterSchedule.minutesOn);
        // this means the schedule time has passed, so change time to start from tomorrow(next occurrence)
        while (startTime.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()) {
            startTime.add(Calendar.DAY_OF_MONTH, 1);
        }

        // The end time advances independently of the start. At 12:00 for 08:00-17:00, the stop
        // fires today at 17:00, before the start fires tomorrow at 08:00.
        Calendar endTime = createCalendarAt(filterSchedule.hoursOff, filterSchedule.minutesOff);
        while (endTime.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()) {
            endTime.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Before API 31 exact alarms need no permission. From API 31 the app must hold it,
        // otherwise the inexact branch below is used.
        if (Build.VERSION.SDK_INT < 31 || Api31Calls.canScheduleExactAlarms(alarmManager)) {
            long startMillis = startTime.getTimeInMillis();
            Intent playIntent = new Intent(context, AlarmReceiver.class);
            playIntent.setAction("com.lannero.screenfilterlibrary.util.TIMED_PLAY");
            playIntent.putExtra("staticId", staticId);
            // Type 0 is RTC_WAKEUP, meaning wall-clock time. The flags 167772160 are
            // FLAG_UPDATE_CURRENT | FLAG_MUTABLE, so the extras of an existing PendingIntent are
            // replaced.
            alarmManager.setExactAndAllowWhileIdle(0, startMillis, PendingIntent.getBroadcast(context, staticId, playIntent, 167772160));
            long endMillis = endTime.getTimeInMillis();
            Intent stopIntent = new Intent(context, AlarmReceiver.class);
            stopIntent.setAction("com.lannero.screenfilterlibrary.util.TIMED_STOP");
            stopIntent.putExtra("staticId", staticId);
            alarmManager.setExactAndAllowWhileIdle(0, endMillis, PendingIntent.getBroadcast(context, -staticId, stopIntent, 167772160));
            return;
        }
        long inexactStartMillis = startTime.getTimeInMillis();
        Intent inexactPlayIntent = new Intent(context, AlarmReceiver.class);
        inexactPlayIntent.setAction("com.lannero.screenfilterlibrary.util.TIMED_PLAY");
        inexactPlayIntent.putExtra("staticId", staticId);
        alarmManager.setAndAllowWhileIdle(0, inexactStartMillis, PendingIntent.getBroadcast(context, staticId, inexactPlayIntent, 167772160));
        long inexactEndMillis = endTime.getTimeInMillis();
        Intent inexactStopIntent = new Intent(context, AlarmReceiver.class);
        inexactStopIntent.setAction("com.lannero.screenfilterlibrary.util.TIMED_STOP");
        inexactStopIntent.putExtra("staticId", staticId);
        alarmManager.setAndAllowWhileIdle(0, inexactEndMillis, PendingIntent.getBroadcast(context, -staticId, inexactStopIntent, 167772160));
        PrefsStore instance = PrefsStore.getInstance(context);
        // The settings prompt is only shown when a MainActivity is reachable, no request is
        // pending, and fewer than 20 requests have been made.
        if (getMainActivity(context) != null) {
            if (!((SharedPreferences) instance.source).getBoolean("exactAlarmPermissionPending", false) && ((SharedPreferences) instance.source).getInt("timesExactAlarmRequested", 0) < 20) {
                // set flag to not ask again
                ((SharedPreferences) instance.source).edit().putBoolean("exactAlarmPermissionPending", true).apply();
                MainActivity mainActivity = getMainActivity(context);
                Intent[] settingsIntents = CompatHelper.intents;
                Intent settingsIntent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
                settingsIntent.setData(Uri.parse("package:" + mainActivity.getPackageName()));

                try {
                    mainActivity.startActivity(settingsIntent, null);
                } catch (ActivityNotFoundException e) {
                    // android device can't handle REQUEST_SCHEDULE_EXACT_ALARM, show a snackbar instead
                    showSnackbar(mainActivity.findViewById(R.id.fab_layout), R.string.snackbar_unable_to_access_settings);
                }
                // The counter is incremented even when the settings screen could not be opened.
                PrefsStore requestCounter = PrefsStore.getInstance(context);
                ((SharedPreferences) requestCounter.source).edit().putInt("timesExactAlarmRequested", ((SharedPreferences) requestCounter.source).getInt("timesExactAlarmRequested", 0) + 1).apply();
            }
        }
    }

    /**
     * Schedules a reminder for inactive user to use the app once in a while
     *
     * @return time in millis for next reminder
     */
    public static long scheduleReminder(Context context) {
        long timeInMillis;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");

        cancelReminderAlarm(context);

        // The reminder fires 7 days from now at 22:00, with the current seconds kept. Called at
        // 15:30:12, it fires a week later at 22:00:12.
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DAY_OF_MONTH, 7);
        instance.set(Calendar.HOUR_OF_DAY, 22);
        instance.set(Calendar.MINUTE, 0);
        if (alarmManager != null) {
            timeInMillis = instance.getTimeInMillis();
            Intent intent = new Intent(context, ReminderReceiver.class);
            intent.setAction("com.lannero.screenfilterlibrary.util.SHOW_REMINDER_NOTIFICATION");
            alarmManager.setAndAllowWhileIdle(0, timeInMillis, PendingIntent.getBroadcast(context, 10000, intent, 167772160));
        }
        // The time is returned even when there is no AlarmManager and nothing was scheduled.
        return instance.getTimeInMillis();
    }

    public static void applyTheme(ThemedActivity themedActivity) {
        PrefsStore prefs = PrefsStore.getInstance(themedActivity);
        // The key name is used exactly as stored. When it is false, the theme follows the system:
        // uiMode & 48 is the night mask, 16 means not night and 32 means night. Any other value
        // leaves the preference unchanged.
        if (!((SharedPreferences) prefs.source).getBoolean("themeOverridde", true)) {
            int nightMode = themedActivity.getResources().getConfiguration().uiMode & 48;
            if (nightMode != 16) {
                if (nightMode == 32) {
                    PrefUtils.putBoolean((SharedPreferences) prefs.source, "Dark theme", true);
                }
            } else {
                PrefUtils.putBoolean((SharedPreferences) prefs.source, "Dark theme", false);
            }
        }

        WindowInsetsControllerCompat insetsController;
        Window window = themedActivity.getWindow();
        View decorView = themedActivity.getWindow().getDecorView();
        // WindowInsetsControllerCompat picks the implementation for the running API level.
        insetsController = new WindowInsetsControllerCompat(window, decorView);

        // With no stored preference, the dark theme is used.
        boolean darkTheme = ((SharedPreferences) PrefsStore.getInstance(themedActivity).source).getBoolean("Dark theme", true);
        if (darkTheme) {
            // setTheme affects only views inflated after it, so this must run before the activity
            // inflates its layout.
            themedActivity.setTheme(R.style.AppTheme_Dark);
            // removes light status bar flag, as status bar on dark theme will be dark
            insetsController.setAppearanceLightStatusBars(false);
        } else {
            // adds light status bar flag, as status bar on light theme will be bright
            themedActivity.setTheme(R.style.AppTheme_Light);
            insetsController.setAppearanceLightStatusBars(true);
        }
    }

    public static boolean shouldShowSafeFilterWarning(Context context, FilterActiveViewHolder filterActiveViewHolder) {
        PrefsStore prefs = PrefsStore.getInstance(context);
        long alarmId = filterActiveViewHolder.filter.staticId;
        // True for every filter whose staticId is not 4. For 4, it is true only once the shown
        // counter, which defaults to 2, has reached 0 or below.
        return alarmId != 4 || (alarmId == 4 && ((SharedPreferences) prefs.source).getInt("safeFilterValuesExceededDialogTimesShown", 2) <= 0);
    }

    public static void showSafeFilterDialog(View view, ColorItem colorItem) {
        MainActivity mainActivity = getMainActivity(view.getContext());
        PrefsStore prefs = PrefsStore.getInstance(view.getContext());
        // The dialog is shown only when the activity is visible and not finishing, the filter's
        // staticId is 4, the counter is still positive, and no ExtremeDimDialog is already showing.
        if (mainActivity != null && MainActivity.activityVisible && !mainActivity.isFinishing()) {
            if (colorItem.staticId == 4) {
                if (((SharedPreferences) prefs.source).getInt("safeFilterValuesExceededDialogTimesShown", 2) > 0) {
                    if (ExtremeDimDialog.isShowing) {
                        return;
                    }
                    new ExtremeDimDialog().showDialog(mainActivity.getSupportFragmentManager(), null);
                }
            }
        }
    }

    public static void showSnackbar(View view, int messageRes) {
        // A null anchor view shows nothing.
        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, messageRes, -1);
            ViewGroup snackbarView = (ViewGroup) snackbar.getView();
            snackbarView.setBackgroundColor(getThemeAttributeValue(view.getContext(), R.attr.colorPrimary));
            snackbarView.findViewById(R.id.text);
            int textColor = getThemeAttributeValue(view.getContext(), R.attr.text_color_primary);
            ((SnackbarContentLayout) snackbarView.getChildAt(0)).getMessageView().setTextColor(textColor);
            snackbar.show();
        }
    }

    /**
     * Animates color from/to a view
     *
     * @param view     view that is intended to change color
     * @param duration duration of animation
     * @param colorTo  new color that view will change in.
     */
    public static void animateBackground(final View view, final int duration, int colorTo) {
        // The background must be a ColorDrawable or null. Any other drawable throws
        // ClassCastException. A null background is treated as color 0.
        final ColorDrawable colorDrawable = (ColorDrawable) view.getBackground();
        int colorFrom = colorDrawable != null ? colorDrawable.getColor() : 0;
        animateBackgroundColor(view, duration, colorFrom, colorTo);
    }

    public static void animateBackgroundColor(View view, int duration, int colorFrom, int colorTo) {
        //Adjust the target color when the overlay service requires it
        if (OverlayService.isAccessibilityBlocked(view.getContext()))
            colorTo = adjustAlphaForBrightness(view.getContext(), colorTo);

        //Without a start color, start from the target color made transparent
        if (colorFrom == 0) {
            // Here 0 means "no color". Fading from a transparent copy of the target changes only
            // alpha, so 0x00FF0000 to 0x80FF0000 does not pass through black. The target was
            // adjusted first, so this copy uses the adjusted hue.
            colorFrom = Color.argb(0, Color.red(colorTo), Color.green(colorTo), Color.blue(colorTo));
        }

        //Without a target color, end at the start color made transparent
        if (colorTo == 0) {
            colorTo = Color.argb(0, Color.red(colorFrom), Color.green(colorFrom), Color.blue(colorFrom));
        }

        // When both inputs are 0 they are equal and no animator starts.
        if (colorTo != colorFrom) {
            ArgbEvaluator evaluator = new ArgbEvaluator();
            ObjectAnimator animator = ObjectAnimator.ofObject(view, "backgroundColor", evaluator, colorFrom, colorTo);
            animator.setDuration(duration);
            // Auto-cancel stops any running animator on the same view and property, so rapid calls
            // do not fight each other.
            animator.setAutoCancel(true);
            animator.start();
        }
    }

    /**
     * Apply or stop a schedule by synchronizing with OverlayController
     */
    public static void updateFilterState(Context context, FilterSchedule filterSchedule, boolean startNow) {
        PrefsStore prefs = PrefsStore.getInstance(context);
        // Look up the schedule's filter; give up if it no longer exists
        FilterManager filterManager = FilterManager.getInstance(context);
        // Any lookup failure, such as an index outside the list, makes the method return without
        // changing anything.
        int indexOfFilterId = filterManager.indexOfFilterId(filterSchedule.filterId);
        ColorItem colorItem;
        try {
            colorItem = (ColorItem) ((ArrayList) filterManager.filters).get(indexOfFilterId);
        } catch (Exception e) {
            return;
        }
        // Nothing happens when the schedule is not active right now.
        if (isScheduleActiveNow(filterSchedule)) {
            // start the filter now
            if (startNow) {
                filterManager.setCurrentFilter(colorItem);
                prefs.setAppState(true);
                OverlayController.getInstance().forwardOverlayAction(filterManager.getCurrentLevel(), context, "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER");
            } else if (prefs.isAppActive() && colorItem.staticId == ((ColorItem) filterManager.currentFilter).staticId) {
                prefs.setAppState(false);
                OverlayController.getInstance().startOverlayAction(0, context, "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER");
            }
        }
    }

    public static void updateFilterNames(Context context) {
        ArrayList arrayList = (ArrayList) FilterManager.getInstance(context).filters;
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object next = arrayList.get(i);
            i++;
            ColorItem colorItem = (ColorItem) next;
            // Only factory items with staticId at most 8 are relabelled and saved. Values of 0 or
            // below match no case, so they are saved with their name unchanged.
            if (colorItem.staticId <= 8 && colorItem.factory) {
                switch ((int) colorItem.staticId) {
                    case 1:
                        colorItem.name = context.getString(R.string.bright_filter_name);
                        break;
                    case 2:
                        colorItem.name = context.getString(R.string.medium_filter_name);
                        break;
                    case 3:
                        colorItem.name = context.getString(R.string.dark_filter_name);
                        break;
                    case 4:
                        colorItem.name = context.getString(R.string.ultra_dark_filter_name);
                        break;
                    case 5:
                        colorItem.name = context.getString(R.string.no_tint_filter_name);
                        break;
                    case 6:
                        colorItem.name = context.getString(R.string.purple_sky_filter_name);
                        break;
                    case 7:
                        colorItem.name = context.getString(R.string.sunrays_filter_name);
                        break;
                    case 8:
                        colorItem.name = context.getString(R.string.forest_filter_name);
                        break;
                }
                PrefsStore.getInstance(context).saveFilter(colorItem);
            }
        }
    }
}
