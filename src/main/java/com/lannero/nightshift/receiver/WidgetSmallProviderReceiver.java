/*
 * Draws the small home-screen widget as a single play/pause button. When controls are available,
 * tapping the whole widget sends PLAY or PAUSE to QuickControlsReceiver; otherwise it opens the
 * app with the WIDGET_PRESSED_1 action and shows no icon. sendWidgetUpdate rebroadcasts an update
 * for every placed small widget.
 */
package com.lannero.nightshift.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lannero.eyeshieldpro.R;

import app.filter.CompatHelper;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;

public class WidgetSmallProviderReceiver extends AppWidgetProvider {

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {
            PrefsStore prefsStore = PrefsStore.getInstance(context);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_widget_small);
            // This is the same gate as the big widget's: overlay permission, a selected filter and
            // at least one run.
            if (CompatHelper.canDrawOverlays(context) &&
                    prefsStore.isFilterSelected() && prefsStore.getRunCount() > 0) {

                // Shows pause only while the filter is on and the app has not been stopped.
                if (!prefsStore.isXPressed() && prefsStore.isAppActive()) {
                    setPlayPauseAction(remoteViews, context,
                            appWidgetId, "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER");
                    remoteViews.setImageViewResource(R.id.update, R.drawable.ic_pause);
                } else {
                    setPlayPauseAction(remoteViews, context,
                            appWidgetId, "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER");
                    remoteViews.setImageViewResource(R.id.update, R.drawable.ic_play);
                }
            } else {
                // In the controls case no app-opening click is set, so play/pause is the only tap
                // action there.
                remoteViews.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getActivity(context, 10
                        , ScreenFilterHelper.getLaunchIntent(context, "com.lannero.screenfilterlibrary.util.WIDGET_PRESSED_1")
                        , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                // Resource 0 clears the icon.
                remoteViews.setImageViewResource(R.id.update, 0);
            }

            // Pushes the built views to this one widget id.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Sets the intent and onClick Action for the play/pause button depending on what action it
     * should trigger
     *
     * @param view     The view to which the actions are set
     * @param context  The context from which this method is called
     * @param widgetId The id of the widget
     * @param action   INTENT_NOTIFICATION_PAUSE_FILTER/INTENT_NOTIFICATION_PLAY_FILTER
     */
    public static void setPlayPauseAction(RemoteViews view, Context context, int widgetId, String action) {
        // The explicit receiver class and package direct the broadcast to QuickControlsReceiver.
        Intent playPauseIntent = new Intent(context, QuickControlsReceiver.class);
        playPauseIntent.setAction(action);
        playPauseIntent.setPackage(context.getPackageName());
        // This key holds one id, and QuickControlsReceiver does not read it.
        playPauseIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetId);
        // Request code 10 differs from the big widget's 11, so play/pause pending intents from the
        // two widget kinds stay separate even for the same action.
        PendingIntent playPausePendingIntent =
                PendingIntent.getBroadcast(context, 10, playPauseIntent
                        , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // Binds to the whole widget layout, the same target the other branch uses to open the app.
        view.setOnClickPendingIntent(R.id.widget_layout, playPausePendingIntent);
    }

    /**
     * Updates all the app widgets.
     *
     * @param context Context from which the method is called
     */
    public static void sendWidgetUpdate(Context context) {
        // Names this provider directly, so the update broadcast goes only to it.
        Intent intent = new Intent(context, WidgetSmallProviderReceiver.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Used to collect the ids of all placed small widgets; an empty array makes onUpdate do
        // nothing.
        ComponentName provider = new ComponentName(context, WidgetSmallProviderReceiver.class);
        // retrieve all ids
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager.getAppWidgetIds(provider));
        // update all widgets
        context.sendBroadcast(intent);
    }

}
