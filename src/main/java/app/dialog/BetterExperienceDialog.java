/*
 * Shows an informational dialog from a custom layout and records that it was shown, both in a
 * static flag and in preferences.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import app.filter.PrefsStore;
import app.ui.AlertDialogBuilder;
import app.ui.AppDialogFragment;
import app.ui.DialogParams;

import com.lannero.eyeshieldpro.R;

public class BetterExperienceDialog extends AppDialogFragment {

    /**
     * Shared by every instance; true from dialog creation until onDismiss resets it.
     */
    public static boolean isShowing;

    @Override
    public final Dialog onCreateDialog() {
        PrefsStore preferences = PrefsStore.getInstance(this.getContext());

        View view = this.requireActivity().getLayoutInflater().inflate(R.layout.dialog_better_experience, null);

        Button accessibilityAndroid9Info = view.findViewById(R.id.button_positive);
        accessibilityAndroid9Info.setOnClickListener(new com.google.android.material.datepicker.m_2(1, this));

        isShowing = true;

        ((SharedPreferences) preferences.source).edit().putBoolean("isBetterExperienceDialogShown", true).apply();

        AlertDialogBuilder builder = new AlertDialogBuilder(this.requireActivity());
        ((DialogParams) builder.params).view = view;
        return builder.create();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowing = false;
    }
}
