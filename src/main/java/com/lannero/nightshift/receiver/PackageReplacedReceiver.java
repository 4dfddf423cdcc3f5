/*
 * Restores the filter after the app is updated, unless the user stopped the app or no filter is
 * selected. An active filter is played at its current level through OverlayController; otherwise
 * only the overlay is started.
 */
package com.lannero.nightshift.receiver;

import android.content.Context;
import android.content.Intent;

import app.base.BaseReceiver;

import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;

public class PackageReplacedReceiver extends BaseReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        PrefsStore prefsStore = PrefsStore.getInstance(context);

        // The isXPressed check keeps an update from bringing back a filter the user stopped from
        // the notification.
        if(Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())
                && !prefsStore.isXPressed() && prefsStore.isFilterSelected()) {

            if (prefsStore.isAppActive()) {
                FilterManager filterManager = FilterManager.getInstance(context);

                OverlayController.getInstance().forwardOverlayAction(
                        filterManager.getCurrentLevel(),
                        context,
                        "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER");

            } else OverlayController.getInstance().startOverlay(context);
        }
    }
}
