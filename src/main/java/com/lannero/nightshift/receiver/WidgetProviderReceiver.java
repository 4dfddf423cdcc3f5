/*
 * Keeps each home-screen widget's tap action and icon in step with the stored filter state. On
 * each update, every widget ID gets fresh views built from the preferences. When a filter is
 * selected and the "SetOfIds" set is non-empty, a tap broadcasts a pause or play action to
 * QuickControlsReceiver and carries the full ID array. Otherwise a tap opens the app and the icon
 * is cleared.
 */
package com.lannero.nightshift.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lannero.eyeshieldpro.R;

import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;

public class WidgetProviderReceiver extends AppWidgetProvider {
    private static Intent createActionIntent(Context context, int[] appWidgetIds, String action) {
        Intent actionIntent = new Intent(context, QuickControlsReceiver.class);
        actionIntent.setAction(action);
        actionIntent.setPackage(context.getPackageName());
        actionIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        return actionIntent;
    }

    private static void bindActionButton(RemoteViews views, Context context, int[] appWidgetIds, String action) {
        // Request code 10 with FLAG_UPDATE_CURRENT means binds for the same action reuse one
        // PendingIntent, and the latest call replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10, createActionIntent(context, appWidgetIds, action), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            final int appWidgetId = appWidgetIds[i];
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_widget);
            PrefsStore filterPreferences = PrefsStore.getInstance(context);
            if (filterPreferences.isFilterSelected() && filterPreferences.loadFilters("SetOfIds").size() > 0) {
                // Pause shows only while the app is active and X was not pressed; in every other
                // case play is offered, so the icon matches what a tap will do.
                if (!filterPreferences.isXPressed() && (filterPreferences.isAppActive())) {
                    bindActionButton(views, context, appWidgetIds, "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER");
                    views.setImageViewResource(R.id.update, R.drawable.ic_pause);
                } else {
                    bindActionButton(views, context, appWidgetIds, "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER");
                    views.setImageViewResource(R.id.update, R.drawable.ic_play);
                }
            } else {
                // Not set up yet: tapping the widget opens the app
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 10, ScreenFilterHelper.getLaunchIntent(context, Intent.ACTION_MAIN), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
                // Resource 0 clears the image, so no play or pause icon shows before setup.
                views.setImageViewResource(R.id.update, 0);
            }
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
