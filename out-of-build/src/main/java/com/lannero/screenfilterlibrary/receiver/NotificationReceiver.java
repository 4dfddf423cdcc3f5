/*
 * Handles the play/pause and stop-app actions coming from the notification and the widget. If
 * OverlayService is not running, play/pause resolves and applies a filter, marks the filter as
 * running, and hands an OverlayService intent tagged "widget" to d.a. If the service is running,
 * the action is forwarded through Broadcaster instead. Stop is always forwarded.
 */
package com.lannero.screenfilterlibrary.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.b.d;

import com.lannero.screenfilterlibrary.model.Filter;
import com.lannero.screenfilterlibrary.service.OverlayService;
import com.lannero.screenfilterlibrary.util.AppPreferences;
import com.lannero.screenfilterlibrary.util.Broadcaster;
import com.lannero.screenfilterlibrary.util.FilterManager;

import java.util.ArrayList;

public class NotificationReceiver extends d {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_PAUSE_FILTER".equals(intent.getAction())) {
            if (!OverlayService.running) {
                FilterManager filterManager = FilterManager.getInstance(context);
                AppPreferences preferences = AppPreferences.getInstance(context);
                int i = preferences.getSelectedIndex();
                // A negative selected index skips choosing a filter, but the filter is still
                // marked running and the service intent is still sent.
                if (i >= 0) {
                    ArrayList<Filter> filters = preferences.loadFilters("SetOfIds");
                    if (!filters.isEmpty()) {
                        i = filterManager.indexOfId(preferences.getCurrentFilterId());
                        // The current filter id is resolved through FilterManager but used to
                        // index the freshly loaded list. Any index that is negative or too large,
                        // such as -1 for a missing id, falls back to the first filter.
                        i = (i >= 0 && i < filters.size()) ? i : 0;
                        Filter displayFilter = filters.get(i);
                        FilterManager.getInstance(context).applyFilter(displayFilter);
                    }
                }
                preferences.setFilterRunning(true);

                Intent serviceIntent = new Intent(context, OverlayService.class)
                        .putExtra("com.lannero.screenfilterlibrary.service.KEY_SERVICE_CALLER", "widget");
                d.a(context, serviceIntent);
            } else {
                Broadcaster.getInstance().sendAction("com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_PAUSE_FILTER");
            }
        } else if ("com.lannero.screenfilterlibrary.util.NOTIFICATION_STOP_APPLICATION".equals(intent.getAction())) {
            Broadcaster.getInstance().sendAction("com.lannero.screenfilterlibrary.util.NOTIFICATION_STOP_APPLICATION");
        }
    }

}
