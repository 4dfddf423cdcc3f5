package com.lannero.nightshift.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.input.InputManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.activity.MainActivity;
import com.lannero.nightshift.receiver.QuickControlsReceiver;
import com.lannero.nightshift.receiver.WidgetBigProviderReceiver;
import com.lannero.nightshift.receiver.WidgetProviderReceiver;
import com.lannero.nightshift.receiver.WidgetSmallProviderReceiver;
import com.lannero.screenfilterlibrary.service.MyAccessibilityService;
import com.lannero.screenfilterlibrary.service.TileIconService;

import app.color.Event;
import app.color.OverlayCountdownTimer;
import app.filter.CompatHelper;
import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;
import app.notification.NotificationChannelHelper;

import compat.Api31Calls;

import java.util.Observable;
import java.util.Observer;

/**
 * Keeps an overlay view in step with the KEY_ACTION of each start and observes OverlayController
 * for the accessibility service's events; it runs as a foreground service.
 */
public class OverlayService extends Service implements Observer {
    private final IBinder binder = new LocalBinder();

    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    protected LinearLayout overlayView;
    protected PrefsStore preferences;
    protected FilterManager filterManager;
    protected OverlayController stateNotifier;
    /** True from a show until the next hide starts; the view stays attached while it fades out. */
    protected boolean filterShown;
    /** The type onCreate gives the overlay window, used while no accessibility service adds it. */
    private int appOverlayType;

    /**
     * Runs while the overlay is hidden for an excluded app; when it finishes it clears this field
     * and sends NOTIFICATION_PLAY_FILTER to QuickControlsReceiver.
     */
    public OverlayCountdownTimer resumeTimer;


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
     * True when the app's accessibility service is in the system's list of enabled accessibility
     * services.
     */
    public static boolean isServiceEnabled(Context context) {
        String enabledServices = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabledServices == null) {
            return false;
        }
        ComponentName ownService = new ComponentName(context, MyAccessibilityService.class);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabledServices);
        for (String enabledService : splitter) {
            if (ownService.equals(ComponentName.unflattenFromString(enabledService))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAccessibilityServiceEnabled(Context context) {
        return isServiceEnabled(context);
    }

    /**
     * From Android 12 a plain overlay lets touches through only up to the input manager's
     * opacity limit; with the accessibility service on, showFilter adds the overlay through it
     * as an accessibility overlay, which that limit does not hold.
     */
    public static boolean isAccessibilityBlocked(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isServiceEnabled(context);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before anything else so the service is in the foreground for every start, including
        // a sticky restart with a null intent.
        startForeground(1234, buildNotification());

        // A null intent means the system restarted the sticky service; like a start without
        // extras, it resyncs the overlay from preferences.
        String action = null;
        int data = 0;
        if (intent != null && intent.getExtras() != null) {
            action = intent.getExtras().getString("com.lannero.screenfilterlibrary.service.KEY_ACTION");
            data = intent.getExtras().getInt("com.lannero.screenfilterlibrary.service.KEY_DATA_INT", 0);
        }

        // Before API 25 NotificationRemoverService clears the notification and reports back with
        // NOTIFICATION_REMOVER_DONE, which starts no further remover.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1
                && !"com.lannero.screenfilterlibrary.util.NOTIFICATION_REMOVER_DONE".equals(action)) {
            Intent removerIntent = new Intent();
            removerIntent.setClass(this, NotificationRemoverService.class);
            startService(removerIntent);
        }

        handleAction(action, data);

        return START_STICKY;
    }


    private void sendWidgetUpdate() {
        WidgetSmallProviderReceiver.sendWidgetUpdate(this);
        WidgetBigProviderReceiver.sendWidgetUpdate(this);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        if (appWidgetManager != null) {
            int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, WidgetProviderReceiver.class));
            // Skips the broadcast when no widgets exist.
            if (widgetIds.length > 0) {
                Intent widgetIntent = new Intent(this, WidgetProviderReceiver.class);
                widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                sendBroadcast(widgetIntent);
            }
        }
    }


    private PendingIntent actionIntent(String action) {
        Intent intent = new Intent(this, QuickControlsReceiver.class);
        intent.setAction(action);
        intent.setPackage(getPackageName());
        return PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * The foreground notification: tapping it opens the app; its actions send pause (or play
     * while the overlay is hidden) and stop to QuickControlsReceiver.
     */
    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.registerOverlayChannel(this);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationChannelHelper.OVERLAY_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_tile_on)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_subtitle))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 0,
                        ScreenFilterHelper.getLaunchIntent(this, Intent.ACTION_MAIN),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (isFilterShown()) {
            builder.addAction(R.drawable.ic_pause, getString(R.string.notification_action_pause),
                    actionIntent("com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER"));
        } else {
            builder.addAction(R.drawable.ic_play, getString(R.string.notification_action_play),
                    actionIntent("com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER"));
        }
        builder.addAction(R.drawable.ic_close, getString(R.string.notification_action_stop),
                actionIntent("com.lannero.screenfilterlibrary.util.NOTIFICATION_STOP_APPLICATION"));
        return builder.build();
    }


    private void refreshNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(1234, buildNotification());
        }
    }


    /**
     * Adds the time since filterStartTime to overlayTime and drops the start, so
     * PrefsStore.getOverlayTime stops growing while the overlay is hidden.
     */
    private void recordFilterStop() {
        preferences.source.edit()
                .putLong("overlayTime", preferences.getOverlayTime())
                .remove("filterStartTime")
                .apply();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        filterManager = FilterManager.getInstance(getBaseContext());
        preferences = PrefsStore.getInstance(getBaseContext());

        stateNotifier = OverlayController.getInstance();
        // From here on, every OverlayController event reaches update(); onDestroy removes the
        // observer.
        stateNotifier.addObserver(this);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (windowManager != null) {
            // The height is 1.2 times the display height, for example 1920 px gives 2304. With
            // FLAG_LAYOUT_NO_LIMITS the view can extend past the screen edge. Because of the
            // not-focusable and not-touchable flags, input goes to the windows underneath.
            // From API 26 an app may only add TYPE_APPLICATION_OVERLAY windows.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    (int) (windowManager.getDefaultDisplay().getHeight() * 1.2),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            appOverlayType = layoutParams.type;
        }

        overlayView = new LinearLayout(this);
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
            if (!hasOverlayPermission()) {
                // Without overlay permission the overlay is not re-added, it is hidden.
                hideFilter();
            } else {
                // The view is removed and added again so the window picks up the new layout
                // parameters.
                windowManager.removeViewImmediate(overlayView);
                windowManager.addView(overlayView, layoutParams);
            }
        }
    }


    private boolean hasOverlayPermission() {
        return CompatHelper.canDrawOverlays(getBaseContext());
    }


    public final boolean isFilterShown() {
        return filterShown;
    }


    private void hideFilter() {
        if (isFilterShown()) {
            filterShown = false;
            // The fade lasts 300 ms and the view is removed after the same delay. Preferences,
            // notification, widgets and tile are updated at once rather than when the view is
            // gone.
            ScreenFilterHelper.animateBackground(overlayView, 300, 0);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The view may already be detached by then, for example by onDestroy, or
                    // shown again. removeView on a detached view throws.
                    if (!isFilterShown() && overlayView.getParent() != null) {
                        windowManager.removeView(overlayView);
                    }
                }
            }, 300);
            recordFilterStop();
            sendWidgetUpdate();
            requestTileUpdate(getApplicationContext());
        }
    }


    private void showFilter(int color) {
        if (!hasOverlayPermission()) {
            // Without permission no state changes. The launcher activity is opened only if
            // MainActivity is not already visible.
            if (!MainActivity.activityVisible) {
                // A service context needs NEW_TASK to start an activity.
                startActivity(ScreenFilterHelper.getLaunchIntent(this, Intent.ACTION_MAIN)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else {
            if (!isFilterShown()) {
                preferences.saveFilterStartTime();
                filterShown = true;
                if (overlayView.getParent() == null) {
                    // Where touches are limited to an opacity, the window gets that opacity and
                    // ScreenFilterHelper raises the colour's alpha to match.
                    layoutParams.alpha = isAccessibilityBlocked(this)
                            ? Api31Calls.getTouchOpacityLimit((InputManager) getSystemService(INPUT_SERVICE))
                            : 1.0f;
                    // While MyAccessibilityService is connected the overlay is added through it as
                    // an accessibility overlay, a window Android 12+ lets touches through at any
                    // opacity. Every removal goes through this same windowManager.
                    MyAccessibilityService accessibilityService = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                            ? MyAccessibilityService.connected : null;
                    windowManager = (WindowManager) (accessibilityService != null ? accessibilityService : this)
                            .getSystemService(WINDOW_SERVICE);
                    layoutParams.type = accessibilityService != null
                            ? WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY : appOverlayType;
                    windowManager.addView(overlayView, layoutParams);
                    // The fade runs from transparent to the colour over 800 ms.
                    ScreenFilterHelper.animateBackgroundColor(overlayView, 800, 0, color);
                } else {
                    // Still fading out: it fades back in.
                    ScreenFilterHelper.animateBackground(overlayView, 800, color);
                }
                sendWidgetUpdate();
                requestTileUpdate(getApplicationContext());
            } else {
                ScreenFilterHelper.animateBackground(overlayView, 800, color);
                sendWidgetUpdate();
            }
        }
    }


    private void cancelResumeTimer() {
        if (resumeTimer != null) {
            resumeTimer.cancel();
            resumeTimer = null;
        }
    }


    @Override
    public void onDestroy() {
        cancelResumeTimer();
        // The view is removed immediately because a delayed removal would run after the service is
        // gone.
        if (isFilterShown()) {
            filterShown = false;
            recordFilterStop();
        }
        if (overlayView.getParent() != null) {
            windowManager.removeViewImmediate(overlayView);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(1234);
            }
        }
        stateNotifier.deleteObserver(this);
        requestTileUpdate(getApplicationContext());
        sendWidgetUpdate();
        super.onDestroy();
    }


    /**
     * Acts on the KEY_ACTION of a start; data is the KEY_DATA_INT that came with it.
     */
    private void handleAction(String action, int data) {
        if (action == null) {
            // No extras: show or hide the overlay according to the stored state.
            if (preferences.isAppActive() && filterManager.hasCurrentFilter()) {
                showFilter(filterManager.getCurrentLevel());
            } else {
                hideFilter();
            }
            refreshNotification();
            return;
        }
        switch (action) {
            case "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER":
                // data is the colour to show; a shown overlay fades to it.
                cancelResumeTimer();
                showFilter(data);
                refreshNotification();
                break;
            case "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER":
                cancelResumeTimer();
                hideFilter();
                refreshNotification();
                break;
            case "com.lannero.screenfilterlibrary.util.EDIT_PRESSED":
            case "com.lannero.screenfilterlibrary.util.FILTER_LIST_CHANGED":
            case "com.lannero.screenfilterlibrary.util.SAVE_DIALOG_NEGATIVE":
            // The editor's live preview: a new filter, a palette tile, a mode or a slider recolours.
            case "com.lannero.screenfilterlibrary.util.FILTER_CREATED":
            case "com.lannero.screenfilterlibrary.util.PALETTE_TILE_CHANGED":
            case "com.lannero.screenfilterlibrary.util.CONTROLS_MODE_CHANGED":
            case "com.lannero.screenfilterlibrary.util.SLIDER_PROGRESS_CHANGED":
                refreshNotification();
                sendWidgetUpdate();
                if (filterManager.hasCurrentFilter() && isFilterShown()) {
                    ScreenFilterHelper.animateBackground(overlayView, 800, filterManager.getCurrentLevel());
                }
                break;
            case "com.lannero.screenfilterlibrary.util.FILTER_LIST_EMPTY":
                hideFilter();
                refreshNotification();
                break;
            case "com.lannero.screenfilterlibrary.util.LANGUAGE_CHANGED":
                // data is the language index, or -1 for the system language.
                ScreenFilterHelper.setAppLocale(this, data);
                refreshNotification();
                break;
            case "com.lannero.screenfilterlibrary.util.NOTIFICATION_REMOVER_DONE":
                // The remover has cleared the notification; nothing is left to do.
                break;
        }
    }


    @Override
    public void update(Observable o, Object arg) {
        // OverlayController carries an Event with every event; actions sent to this service
        // arrive through onStartCommand, so only the accessibility service's events are handled.
        Event e = (Event) arg;
        switch (e.name) {
            case "com.lannero.screenfilterlibrary.util.EXCLUDED_APP_SHOWN":
                // An excluded app may refuse touches under an overlay: the overlay is hidden and
                // comes back when resumeTimer finishes.
                if (isFilterShown()) {
                    hideFilter();
                    refreshNotification();
                    cancelResumeTimer();
                    resumeTimer = new OverlayCountdownTimer(this);
                    resumeTimer.start();
                }
                break;
        }
    }
}
