/*
 * Runs after this app's package is replaced. If the upgrade has not been shown, it restores the
 * current filter and hands an OverlayService intent tagged "upgrade" to d.a. Nothing is started
 * when the selected index is negative or no filters are stored.
 */
package com.lannero.screenfilterlibrary.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.b.d;

import com.lannero.screenfilterlibrary.model.Filter;
import com.lannero.screenfilterlibrary.service.OverlayService;
import com.lannero.screenfilterlibrary.util.AppPreferences;
import com.lannero.screenfilterlibrary.util.FilterManager;

import java.util.ArrayList;

public class OnMyPackageReplacedReceiver extends d {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        FilterManager filterManager = FilterManager.getInstance(context);

        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            if (!prefs.hasShownUpgrade()) {

                int i = prefs.getSelectedIndex();
                if (i >= 0) {
                    ArrayList<Filter> filters = prefs.loadFilters("SetOfIds");
                    if (!filters.isEmpty()) {
                        i = filterManager.indexOfId(prefs.getCurrentFilterId());
                        // The current id's index, clamped to 0 when it is missing or out of range,
                        // picks which loaded filter to apply.
                        i = (i >= 0 && i < filters.size()) ? i : 0;
                        Filter displayFilter = filters.get(i);
                        FilterManager.getInstance(context).applyFilter(displayFilter);
                        Intent serviceIntent = new Intent(context, OverlayService.class)
                                .putExtra("com.lannero.screenfilterlibrary.service.KEY_SERVICE_CALLER", "upgrade");
                        d.a(context, serviceIntent);
                    }
                }
            }

        }
    }

}
