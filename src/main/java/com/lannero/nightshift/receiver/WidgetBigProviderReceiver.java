/*
 * Draws the large home-screen widget: a play/pause button, the current filter's name, and a
 * background tinted with the filter's current level. onUpdate chooses between working controls and
 * a prompt to add a filter. Play/pause taps go as broadcasts to QuickControlsReceiver, and other
 * taps open the app. sendWidgetUpdate asks the system to run onUpdate for every placed big widget.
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

import app.color.ColorItem;
import app.filter.CompatHelper;
import app.filter.FilterManager;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;

public class WidgetBigProviderReceiver extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {
            // PrefsStore and FilterManager are fetched inside the loop, and every widget reads the
            // same shared state.
            PrefsStore prefsStore = PrefsStore.getInstance(context);
            FilterManager filterManager = FilterManager.getInstance(context);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_widget_big);
            // The whole widget opens the app with the WIDGET_PRESSED_2 action.
            remoteViews.setOnClickPendingIntent(R.id.widget_big_layout, PendingIntent.getActivity(context, 11
                    , ScreenFilterHelper.getLaunchIntent(context, "com.lannero.screenfilterlibrary.util.WIDGET_PRESSED_2")
                    , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            // Controls appear only when overlays can be drawn, a filter is selected and the app
            // has run at least once.
            if (CompatHelper.canDrawOverlays(context) &&
                    prefsStore.isFilterSelected() && prefsStore.getRunCount() > 0) {

                // The button shows pause and sends PAUSE only while the filter is on and the app
                // has not been stopped; otherwise it offers play.
                if (!prefsStore.isXPressed() && prefsStore.isAppActive()) {
                    setPlayPauseAction(remoteViews, context,
                            appWidgetId, "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER");
                    remoteViews.setImageViewResource(R.id.big_widget_play_pause, R.drawable.ic_pause);

                } else {
                    setPlayPauseAction(remoteViews, context,
                            appWidgetId, "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER");
                    remoteViews.setImageViewResource(R.id.big_widget_play_pause, R.drawable.ic_play);
                }
                remoteViews.setTextViewText(R.id.widget_filter_name_text,
                        ((ColorItem) filterManager.currentFilter).name);
                // Calls setColorFilter on the background with the current level value as the
                // color.
                remoteViews.setInt(R.id.widget_background,
                        "setColorFilter", filterManager.getCurrentLevel());
            } else {
                // Without controls, the play/pause area also opens the app, with the same request
                // code and action as the whole widget.
                remoteViews.setOnClickPendingIntent(R.id.big_widget_play_pause_layout, PendingIntent.getActivity(context, 11
                        , ScreenFilterHelper.getLaunchIntent(context, "com.lannero.screenfilterlibrary.util.WIDGET_PRESSED_2")
                        , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                // Resource 0 clears the button image.
                remoteViews.setImageViewResource(R.id.big_widget_play_pause, 0);
                remoteViews.setTextViewText(
                        R.id.widget_filter_name_text,
                        context.getString(R.string.tooltip_add_filter));
                // A color of 0 is fully transparent, leaving the background untinted.
                remoteViews.setInt(R.id.widget_background,
                        "setColorFilter", 0);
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
        // A single id is stored under the plural ids key; QuickControlsReceiver does not read it.
        playPauseIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetId);
        // Request code 11 with FLAG_UPDATE_CURRENT means big widgets setting the same action share
        // one pending intent, whose extras the latest call replaces.
        PendingIntent playPausePendingIntent =
                PendingIntent.getBroadcast(context, 11, playPauseIntent
                        , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // The tap target is the play/pause layout, not the whole widget.
        view.setOnClickPendingIntent(R.id.big_widget_play_pause_layout, playPausePendingIntent);
    }

    /**
     * Updates all the app widgets.
     *
     * @param context Context from which the method is called
     */
    public static void sendWidgetUpdate(Context context) {
        // Names this provider directly, so the update broadcast goes only to it.
        Intent intent = new Intent(context, WidgetBigProviderReceiver.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Used to collect the ids of all placed big widgets; with none, onUpdate gets an empty
        // array and does nothing.
        ComponentName provider = new ComponentName(context, WidgetBigProviderReceiver.class);
        // retrieve all ids
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager.getAppWidgetIds(provider));
        // update all widgets
        context.sendBroadcast(intent);
    }
}
