/*
 * Reacts only to the locale-changed broadcast. It reads the stored language choice, applies it as
 * the app's locale and refreshes the preset filter names. Unless the app was closed with X, it
 * then starts the overlay action with that same language and LANGUAGE_CHANGED.
 */
package com.lannero.nightshift.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;

/**
 * On a change of the system language, applies the app's language again (the one picked in the
 * language dialog, or the new system language when none was picked), relabels the preset filters
 * and tells the running overlay service.
 */
public final class LanguageChangedReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action that reaches this receiver is ignored.
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            PrefsStore prefsStore = PrefsStore.getInstance(context);
            // -1 is the value used when no language has been stored.
            int language = prefsStore.source.getInt("language_options", -1);
            // The locale is set before the names are refreshed, and the same stored value,
            // including -1, is what the overlay receives below.
            ScreenFilterHelper.setAppLocale(context, language);
            ScreenFilterHelper.updateFilterNames(context);
            // The service is not started for this when the app was closed with X.
            if (!prefsStore.isXPressed()) {
                OverlayController.getInstance().startOverlayAction(language, context, "com.lannero.screenfilterlibrary.util.LANGUAGE_CHANGED");
            }
        }
    }
}
