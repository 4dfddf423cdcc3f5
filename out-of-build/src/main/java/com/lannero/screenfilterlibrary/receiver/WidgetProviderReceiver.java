/*
 * Keeps home-screen widgets in step with the filter state. onUpdate wires each widget's tap to a
 * play/pause broadcast for NotificationReceiver and draws the current icon. onReceive redraws all
 * widgets when an UPDATE_WIDGET broadcast arrives. Both paths share the static isPlaying flag and
 * draw through updateWidget. onUpdate and onDisabled keep the widget-enabled preference current,
 * and onReceive checks it before drawing.
 */
package com.lannero.screenfilterlibrary.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lannero.screenfilterlibrary.R;
import com.lannero.screenfilterlibrary.service.OverlayService;
import com.lannero.screenfilterlibrary.util.AppPreferences;
import com.lannero.screenfilterlibrary.util.FilterManager;

public class WidgetProviderReceiver extends AppWidgetProvider {

    /**
     * Being static, the flag lasts only as long as the process, and onUpdate recomputes it from
     * the service and preferences.
     */
    private static boolean isPlaying = false;

    @Override
    public void onDisabled(Context context) {
        AppPreferences.getInstance(context).setWidgetEnabled(false);
        super.onDisabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive is called first so that the standard widget broadcasts still reach
        // onUpdate and onDisabled.
        super.onReceive(context, intent);

        if ("com.lannero.screenfilterlibrary.util.UPDATE_WIDGET".equals(intent.getAction())) {
            AppPreferences prefs = AppPreferences.getInstance(context);
            String source = intent.getStringExtra("source");

            // Play/pause reads the active flag from preferences, and stop forces paused. Any other
            // source keeps the last value.
            if ("com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_PAUSE_FILTER".equals(source)) {
                isPlaying = prefs.isFilterActive();
            } else if ("com.lannero.screenfilterlibrary.util.NOTIFICATION_STOP_APPLICATION".equals(source)) {
                isPlaying = false;
            }

            if (prefs.isWidgetEnabled()) {
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                int[] widgetIds = widgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), WidgetProviderReceiver.class.getName()));

                for (int id : widgetIds) {
                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_widget);
                    updateWidget(context, views, widgetManager, id, isPlaying);
                }
            }

        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int widgetId : appWidgetIds) {

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_widget);

            AppPreferences.getInstance(context).setWidgetEnabled(true);

            // Request code 0 with FLAG_UPDATE_CURRENT gives every widget the same PendingIntent,
            // and each pass replaces its extras with the latest appWidgetIds.
            Intent serviceIntent = new Intent(context, NotificationReceiver.class);
            serviceIntent.setAction("com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_PAUSE_FILTER");
            serviceIntent.setPackage(context.getPackageName());
            serviceIntent.putExtra("appWidgetIds", appWidgetIds);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);

            isPlaying = OverlayService.running && AppPreferences.getInstance(context).isFilterActive();

            updateWidget(context, views, appWidgetManager, widgetId, isPlaying);
        }

    }

    private static void updateWidget(Context context, RemoteViews views, AppWidgetManager widgetManager, int widgetId, boolean isPlaying) {

        // With no active filter, resource 0 clears the icon. Otherwise the icon shows pause while
        // playing and play while paused.
        if (FilterManager.getInstance(context).hasActiveFilter()) {
            if (isPlaying) {
                views.setImageViewResource(R.id.update, R.drawable.ic_pause_black);
            } else {
                views.setImageViewResource(R.id.update, R.drawable.ic_play_black);
            }
        } else {
            views.setImageViewResource(R.id.update, 0);
        }

        // A partial update merges these changes into the existing widget views. Redraws from
        // onReceive therefore keep the click intent set in onUpdate, even though they build new
        // RemoteViews without one.
        widgetManager.partiallyUpdateAppWidget(widgetId, views);

    }

}
