/*
 * Asks the user to rate the app. The three buttons map to RateDialogClickListener actions:
 * positive 2 opens the store, neutral 1 records a never-again choice, and negative 0 just closes.
 * Building the dialog stamps when it was shown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import app.filter.PrefsStore;
import app.ui.AlertDialogBuilder;
import app.ui.AppDialogFragment;
import app.ui.DialogParams;

import com.lannero.eyeshieldpro.R;

public class RateDialog extends AppDialogFragment {

    public PrefsStore preferences;

    @Override
    public final Dialog onCreateDialog() {
        this.preferences = PrefsStore.getInstance(this.getContext());

        View view = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_google_rate, null);

        Button positiveButton = view.findViewById(R.id.button_positive);
        positiveButton.setOnClickListener(new RateDialogClickListener(this, 2));

        Button negativeButton = view.findViewById(R.id.button_negative);
        negativeButton.setOnClickListener(new RateDialogClickListener(this, 0));

        Button neutralButton = view.findViewById(R.id.button_neutral);
        neutralButton.setOnClickListener(new RateDialogClickListener(this, 1));

        SharedPreferences prefs = (SharedPreferences) preferences.source;
        // Saved as wall-clock milliseconds at build time, so the stamp is recorded even if the
        // user closes the dialog without choosing.
        prefs.edit().putLong("ratingLastShownTime", System.currentTimeMillis()).apply();

        AlertDialogBuilder builder = new AlertDialogBuilder(this.getActivity());
        ((DialogParams) builder.params).view = view;
        return builder.create();
    }
}
