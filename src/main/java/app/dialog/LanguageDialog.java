/*
 * Shows a single-choice list of language names. The checked row is the stored language_options
 * index, and a tap is handled by LanguageClickListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;
import app.ui.AlertDialogBuilder;
import app.ui.AppDialogFragment;
import app.ui.DialogParams;

import com.lannero.eyeshieldpro.R;

public class LanguageDialog extends AppDialogFragment {

    public PrefsStore preferences;

    @Override
    public final Dialog onCreateDialog() {
        this.preferences = PrefsStore.getInstance(this.getContext());

        AlertDialogBuilder builder = new AlertDialogBuilder(this.requireActivity());
        DialogParams params = (DialogParams) builder.params;
        params.title = params.context.getText(R.string.preference_language_options);

        // This is -1 when no language was ever saved; otherwise it is the row index saved earlier.
        // The listener stores the tapped position as is, so languageNames order must stay aligned
        // with stored values.
        int checkedItem = ((SharedPreferences) preferences.source).getInt("language_options", -1);

        DialogInterface.OnClickListener onClickListener = new LanguageClickListener(this);

        params.items = ScreenFilterHelper.languageNames;
        params.itemClickListener = onClickListener;
        params.checkedItem = checkedItem;
        params.singleChoice = true;

        return builder.create();
    }
}
