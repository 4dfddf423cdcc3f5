/*
 * Applies the language picked in LanguageDialog. It stores the chosen index, sets the app locale
 * and overlay language from it, and refreshes filter names. It then closes the dialog and
 * recreates the host activity.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.filter.OverlayController;
import app.filter.ScreenFilterHelper;

public final class LanguageClickListener implements DialogInterface.OnClickListener {
    public final LanguageDialog owner;

    public LanguageClickListener(LanguageDialog languageDialog) {
        this.owner = languageDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LanguageDialog languageDialog = this.owner;
        ((SharedPreferences) languageDialog.preferences.source).edit().putInt("language_options", i).apply();

        // Reading back right after apply returns the index just stored, since apply updates the
        // in-memory preferences at once.
        ScreenFilterHelper.setAppLocale(languageDialog.getContext(), ((SharedPreferences) languageDialog.preferences.source).getInt("language_options", -1));

        OverlayController.getInstance().startOverlayAction(i, languageDialog.getContext(), "com.lannero.screenfilterlibrary.util.LANGUAGE_CHANGED");
        ScreenFilterHelper.updateFilterNames(languageDialog.getContext());

        languageDialog.dismissInternal(false, false);
        // Recreate is skipped when the fragment is no longer attached to an activity.
        if (languageDialog.getActivity() != null) {
            languageDialog.requireActivity().recreate();
        }
    }
}
