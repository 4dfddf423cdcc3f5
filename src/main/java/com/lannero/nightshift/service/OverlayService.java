package com.lannero.screenfilterlibrary.service;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lannero.screenfilterlibrary.activity.BaseActivity;
import com.lannero.screenfilterlibrary.model.Event;
import com.lannero.screenfilterlibrary.util.AlarmHelper;
import com.lannero.screenfilterlibrary.util.AppPreferences;
import com.lannero.screenfilterlibrary.util.FadeAnimator;
import com.lannero.screenfilterlibrary.util.FilterManager;
import com.lannero.screenfilterlibrary.util.NotificationController;
import com.lannero.screenfilterlibrary.util.PermissionUtils;
import com.lannero.screenfilterlibrary.util.StateNotifier;
import com.lannero.screenfilterlibrary.receiver.AlarmReceiver;
import com.lannero.screenfilterlibrary.receiver.WidgetProviderReceiver;

import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

/**
 * Observes StateNotifier events and keeps a system overlay view in step with the stored filter
 * state; it runs as a foreground service.
 */
public class OverlayService extends Service implements Observer {
    /**
     * Read by TileIconService.onClick to choose between starting this service and toggling the
     * filter through StateNotifier.
     */
    public static boolean running = false;

    private final IBinder binder = new LocalBinder();

    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    protected LinearLayout overlayView;
    protected AppPreferences preferences;
    protected FilterManager filterManager;
    protected NotificationController notificationController;
    protected StateNotifier stateNotifier;
    protected Intent lastIntent;


    /**
     * TileService.requestListeningState exists only from API 24 (N), so older devices skip the
     * tile refresh.
     */
    private static void requestTileUpdate(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TileIconService.requestListening(context);
        }
    }


    public final class LocalBinder extends Binder {
    }


    /**
     * Only alarm, boot, widget and upgrade callers go to AlarmReceiver; a "tile" start never does.
     */
    private static void dispatchAlarmCaller(Intent intent) {
        if (intent != null
                && intent.getExtras() != null
                && ("alarm".equals(intent.getExtras().getString("com.lannero.screenfilterlibrary.service.KEY_SERVICE_CALLER"))
                || "boot".equals(intent.getExtras().getString("com.lannero.screenfilterlibrary.service.KEY_SERVICE_CALLER"))
                || "widget".equals(intent.getExtras().getString("com.lannero.screenfilterlibrary.service.KEY_SERVICE_CALLER"))
                || "upgrade".equals(intent.getExtras().getString("com.lannero.screenfilterlibrary.service.KEY_SERVICE_CALLER")))) {
            AlarmReceiver.processIntent(intent);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (notificationController == null) {
            notificationController = new NotificationController(this);
        }

        // Runs before anything else so the service is in the foreground for every start, including
        // a sticky restart with a null intent.
        startForeground(1234, notificationController.build());

        // A null intent means the system restarted the sticky service, so the overlay is resynced
        // from preferences just as for the listed callers.
        if (intent == null
                || (intent.getExtras() != null && ("alarm".equals(intent.getExtras().getString("com.lannero.screenfilterlibrary.service.KEY_SERVICE_CALLER"))
                || "tile".equals(intent.getExtras().getString("com.lannero.screenfilterlibrary.service.KEY_SERVICE_CALLER"))
                || "widget".equals(intent.getExtras().getString("com.lannero.screenfilterlibrary.service.KEY_SERVICE_CALLER"))
                || "boot".equals(intent.getExtras().getString("com.lannero.screenfilterlibrary.service.KEY_SERVICE_CALLER"))
                || "upgrade".equals(intent.getExtras().getString("com.lannero.screenfilterlibrary.service.KEY_SERVICE_CALLER"))))) {
            // Handled by update(), which shows or hides the overlay according to
            // preferences.isFilterEnabled().
            stateNotifier.send("com.lannero.screenfilterlibrary.util.SERVICE_CONNECTED");
        }

        running = true;

        preferences.setStopped(false);

        // Before API 25 the caller is dispatched once NotificationRemoverService reports back.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            notificationController.refresh();
            // Kept so the NOTIFICATION_REMOVER_DONE event can dispatch it later.
            lastIntent = intent;
            Intent removerIntent = new Intent();
            removerIntent.setClass(this, NotificationRemoverService.class);
            startService(removerIntent);
        } else {
            dispatchAlarmCaller(intent);
        }

        return START_STICKY;
    }


    private void sendWidgetUpdate(String action) {
        // Skips the broadcast when no widgets exist.
        if (preferences.hasWidgets()) {
            Intent widgetIntent = new Intent(this, WidgetProviderReceiver.class);
            widgetIntent.setAction("com.lannero.screenfilterlibrary.util.UPDATE_WIDGET");
            widgetIntent.putExtra("source", action);
            sendBroadcast(widgetIntent);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        filterManager = FilterManager.getInstance(getBaseContext());
        preferences = AppPreferences.getInstance(getBaseContext());

        notificationController = new NotificationController(this);

        stateNotifier = StateNotifier.getInstance();
        // From here on, every StateNotifier event reaches update(); onDestroy removes the observer
        // before the singletons are released.
        stateNotifier.addObserver(this);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (windowManager != null) {
            // The height is 1.2 times the display height, for example 1920 px gives 2304. With
            // FLAG_LAYOUT_NO_LIMITS the view can extend past the screen edge. Because of the
            // not-focusable and not-touchable flags, input goes to the windows underneath.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    (int) (windowManager.getDefaultDisplay().getHeight() * 1.2),
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
        }

        overlayView = new LinearLayout(this);

        // No alarm stays pending while the service runs; onDestroy schedules a new one when
        // preferences.needsAlarm() is true.
        AlarmHelper.cancel(this);
        preferences.setAlarmTime(0L);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rotation changes the display height, so the 1.2 factor is applied again to the new
        // height.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        //noinspection deprecation
        layoutParams.height = (int) (windowManager.getDefaultDisplay().getHeight() * 1.2);

        if (isFilterShown()) {
            if (!PermissionUtils.hasOverlayPermission(getBaseContext())) {
                // Without overlay permission the overlay is not re-added; this event makes
                // update() hide it when the filter is enabled.
                stateNotifier.send("com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_PAUSE_FILTER");
            } else {
                // The view is removed and added again so the window picks up the new layout
                // parameters.
                windowManager.removeViewImmediate(overlayView);
                windowManager.addView(overlayView, layoutParams);
            }
        }
    }


    public final boolean isFilterShown() {
        return (overlayView != null && overlayView.isShown());
    }


    private void hideFilter() {
        if (isFilterShown()) {
            // The fade lasts 300 ms and the view is removed after the same delay. Preferences,
            // notification, widgets and tile are updated at once rather than when the view is
            // gone.
            FadeAnimator.fade(overlayView, 300, 0);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The view may already be detached by then, for example by onDestroy.
                    // removeView on a detached view throws.
                    if (isFilterShown()) {
                        windowManager.removeView(overlayView);
                    }
                }
            }, 300);
            preferences.setFilterActive(false);
            notificationController.refresh();
            stateNotifier.send("com.lannero.screenfilterlibrary.util.OVERLAY_STATE_CHANGED");
            preferences.recordFilterStop();
            sendWidgetUpdate("com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_PAUSE_FILTER");
            requestTileUpdate(getApplicationContext());
        }
    }


    private void showFilter() {
        if (!PermissionUtils.hasOverlayPermission(getBaseContext())) {
            // Without permission no state changes. The launcher activity is opened only if
            // BaseActivity is not already running.
            if (!BaseActivity.running) {
                startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
            }
        } else {
            if (!isFilterShown()) {
                preferences.sharedPreferences.edit().putLong("filterStartTime", System.currentTimeMillis()).apply();
                windowManager.addView(overlayView, layoutParams);
                // The fade runs from 0 to the current color over 800 ms. With no active filter the
                // view is added without a color change.
                if (filterManager.hasActiveFilter()) {
                    FadeAnimator.fadeBetween(overlayView, 800, 0, filterManager.getCurrentColor());
                }
                preferences.setFilterActive(true);
                notificationController.refresh();
                stateNotifier.send("com.lannero.screenfilterlibrary.util.OVERLAY_STATE_CHANGED");
                sendWidgetUpdate("com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_PAUSE_FILTER");
                requestTileUpdate(getApplicationContext());
            }
        }
    }


    @Override
    public void onDestroy() {
        // The view is removed immediately because a delayed removal would run after the service is
        // gone.
        if (isFilterShown()) {
            preferences.recordFilterStop();
            windowManager.removeViewImmediate(overlayView);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            notificationController.hide();
        }
        if (preferences.needsAlarm()) {
            // Schedule the alarm one week ahead.
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Any earlier alarm is cancelled so only one is pending. The stored alarm time equals
            // the scheduled trigger, seven days from now.
            AlarmHelper.cancel(this);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmHelper.getPendingIntent(this));
            preferences.setAlarmTime(calendar.getTimeInMillis());
        }
        stateNotifier.deleteObserver(this);
        FilterManager.release();
        StateNotifier.release();
        AppPreferences.release();
        // Cleared only after the singletons are released, just before super.onDestroy().
        running = false;
        super.onDestroy();
    }


    @Override
    public void update(Observable o, Object arg) {
        // Every event sent through StateNotifier must carry an Event, or this cast throws.
        Event e = (Event) arg;
        switch (e.action) {
            case "com.lannero.screenfilterlibrary.util.SERVICE_CONNECTED":
                if (preferences.isFilterEnabled()) {
                    showFilter();
                } else {
                    hideFilter();
                }
                break;
            case "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_PAUSE_FILTER":
                // Toggles using the stored enabled flag, not whether the view is currently shown.
                if (preferences.isFilterEnabled()) {
                    hideFilter();
                } else {
                    showFilter();
                }
                break;
            case "com.lannero.screenfilterlibrary.util.NOTIFICATION_STOP_APPLICATION":
                // Set before the tile and widget updates so that they read the stopped state.
                preferences.setStopped(true);
                requestTileUpdate(getApplicationContext());
                sendWidgetUpdate("com.lannero.screenfilterlibrary.util.NOTIFICATION_STOP_APPLICATION");
                stopSelf();
                break;
            case "com.lannero.screenfilterlibrary.util.EDIT_PRESSED":
            case "com.lannero.screenfilterlibrary.util.FILTER_SELECTED":
                notificationController.refresh();
                if (filterManager.hasActiveFilter() && isFilterShown()) {
                    FadeAnimator.fade(overlayView, 800, filterManager.getCurrentColor());
                }
                break;
            case "com.lannero.screenfilterlibrary.util.SAVE_DIALOG_NEGATIVE":
                notificationController.refresh();
            // SAVE_DIALOG_NEGATIVE falls through to here on purpose: it refreshes the notification
            // and then recolors like the cases below.
            case "com.lannero.screenfilterlibrary.util.FILTER_CREATED":
            case "com.lannero.screenfilterlibrary.util.FILTER_REVERTED":
            case "com.lannero.screenfilterlibrary.util.PALETTE_TILE_CHANGED":
            case "com.lannero.screenfilterlibrary.util.CONTROLS_MODE_CHANGED":
                if (filterManager.hasActiveFilter() && isFilterShown()) {
                    FadeAnimator.fade(overlayView, 800, filterManager.getCurrentColor());
                }
                break;
            case "com.lannero.screenfilterlibrary.util.TIMED_PLAY":
                if (!isFilterShown()) {
                    stateNotifier.send("com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_PAUSE_FILTER");
                } else {
                    FadeAnimator.fade(overlayView, 800, filterManager.getCurrentColor());
                }
                break;
            case "com.lannero.screenfilterlibrary.util.TIMED_STOP":
                // e.value must be a Long. The filter stops only if the timed filter is still the
                // active one.
                long id = (Long) e.value;
                if (filterManager.hasActiveFilter() && isFilterShown() && filterManager.currentFilter.id == id) {
                    stateNotifier.send("com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_PAUSE_FILTER");
                }
                break;
            case "com.lannero.screenfilterlibrary.util.FILTER_REMOVED":
                if (!filterManager.hasActiveFilter()) {
                    hideFilter();
                    notificationController.refresh();
                }
                break;
            case "com.lannero.screenfilterlibrary.util.FILTER_LIST_EMPTY":
                hideFilter();
                notificationController.refresh();
                break;
            case "com.lannero.screenfilterlibrary.util.NOTIFICATION_VISIBILITY_CHANGED":
                if (preferences.isNotificationHidden()) {
                    notificationController.hide();
                } else {
                    notificationController.build();
                    notificationController.refresh();
                }
                break;
            case "com.lannero.screenfilterlibrary.util.SLIDER_PROGRESS_CHANGED":
                overlayView.setBackgroundColor(filterManager.getCurrentColor());
                break;
            case "com.lannero.screenfilterlibrary.util.NOTIFICATION_REMOVER_DONE":
                dispatchAlarmCaller(lastIntent);
                break;
        }
    }
}
