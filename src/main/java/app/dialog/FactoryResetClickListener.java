/*
 * Handles the two buttons of the factory reset dialog. Action 0 only closes it; any other action
 * wipes the settings, restores defaults for language and overlay, and rebuilds the main screen
 * before closing.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.view.View;

import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;

import com.lannero.nightshift.activity.MainActivity;

public final class FactoryResetClickListener implements View.OnClickListener {
    public final int action;
    public final FactoryResetDialog owner;

    public FactoryResetClickListener(FactoryResetDialog factoryResetDialog, int i) {
        this.action = i;
        this.owner = factoryResetDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.owner.dismissInternal(false, false);
                return;
            default:
                // The reset runs only while a MainActivity can be found from the dialog's context;
                // otherwise the dialog simply closes.
                FactoryResetDialog factoryResetDialog = this.owner;
                MainActivity mainActivity = ScreenFilterHelper.getMainActivity(factoryResetDialog.getContext());
                if (mainActivity != null) {
                    PrefsStore preferences = PrefsStore.getInstance(view.getContext());
                    preferences.getClass();
                    ((SharedPreferences) preferences.source).edit().clear().apply();

                    ((SharedPreferences) preferences.store).edit().putBoolean("proUnlockPurchased", true).apply();

                    // Locale index -1, the same default LanguageDialog reads when no language is
                    // stored, is applied so the cleared choice takes effect. The overlay and
                    // filter names are then refreshed to match.
                    ScreenFilterHelper.setAppLocale(factoryResetDialog.getContext(), -1);

                    OverlayController.getInstance().startOverlayAction(-1, view.getContext(), "com.lannero.screenfilterlibrary.util.LANGUAGE_CHANGED");
                    ScreenFilterHelper.updateFilterNames(view.getContext());
                    // Going back and then recreating closes the current screen and rebuilds the
                    // activity with the reset settings.
                    mainActivity.onBackPressed();
                    mainActivity.recreate();
                }
                factoryResetDialog.dismissInternal(false, false);
                return;
        }
    }
}
