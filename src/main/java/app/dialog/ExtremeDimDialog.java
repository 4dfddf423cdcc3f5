/*
 * Warns when the dim filter goes past its safe values. onCreateDialog loads preferences, builds
 * the view and marks the dialog as showing. onDismiss notifies the overlay controller, clears the
 * flag and lowers the stored safeFilterValuesExceededDialogTimesShown counter by one.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.ui.AlertDialogBuilder;
import app.ui.AppDialogFragment;
import app.ui.DialogParams;

import com.lannero.nightshift.service.OverlayService;

import com.lannero.eyeshieldpro.R;

public class ExtremeDimDialog extends AppDialogFragment {

    public static boolean isShowing;

    /**
     * Set in onCreateDialog and read again in onDismiss, so dismissal depends on creation having
     * run first.
     */
    public PrefsStore preferences;

    @Override
    public final Dialog onCreateDialog() {
        this.preferences = PrefsStore.getInstance(this.getContext());

        View view = this.requireActivity().getLayoutInflater().inflate(R.layout.dialog_extreme_dim, null);

        // The extra explanation text is made visible only when OverlayService reports
        // accessibility as blocked for this context.
        if (OverlayService.isAccessibilityBlocked(getContext())) {
            TextView android12ExtraDimText = view.findViewById(R.id.android_12_extra_dim_text);
            android12ExtraDimText.setVisibility(View.VISIBLE);
        }

        Button accessibilityAndroid9Info = view.findViewById(R.id.button_positive);
        accessibilityAndroid9Info.setOnClickListener(new com.google.android.material.datepicker.k_2(2, this));

        isShowing = true;

        AlertDialogBuilder builder = new AlertDialogBuilder(this.requireActivity());
        ((DialogParams) builder.params).view = view;
        return builder.create();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        OverlayController.getInstance().notifyAction("com.lannero.screenfilterlibrary.util.SAFE_FILTER_VALUES_EXCEEDED_DIALOG_CLOSED");

        isShowing = false;

        SharedPreferences prefs = (SharedPreferences) preferences.source;
        // The counter defaults to 2 when never written and drops by one per dismissal, going 2,
        // then 1, then 0. Nothing here stops it going below zero.
        int safeFilterExceededDialogTimesShown = prefs.getInt("safeFilterValuesExceededDialogTimesShown", 2);
        prefs.edit().putInt("safeFilterValuesExceededDialogTimesShown", safeFilterExceededDialogTimesShown - 1).apply();

        super.onDismiss(dialog);
    }
}
