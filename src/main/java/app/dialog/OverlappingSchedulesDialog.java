/*
 * Shows a one-button notice about overlapping schedules and tracks it in two ways: a static flag
 * that is true from creation until dismissal, and a stored count of dismissals. createDialog loads
 * the settings store that onDismiss later writes the count to, so createDialog must run before
 * onDismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.filter.PrefsStore;

import com.lannero.eyeshieldpro.R;

import i.e0_2;

public class OverlappingSchedulesDialog extends e0_2 {

    /**
     * Static, so other code can check whether the notice is up without a dialog reference; set in
     * createDialog and cleared in onDismiss.
     */
    public static boolean overlappingDialogShowing = false;
    public PrefsStore settings;

    @Override
    public Dialog createDialog() {
        settings = PrefsStore.getInstance(i());

        LayoutInflater layoutInflater = requireActivity().getLayoutInflater();
        View rootView = layoutInflater.inflate(R.layout.dialog_overlapping_schedules, null);
        Button positiveButton = rootView.findViewById(R.id.button_positive);

        positiveButton.setOnClickListener(new com.google.android.material.datepicker.k_2(3, this));

        overlappingDialogShowing = true;
        a4.f extended = new a4.f(requireActivity());
        i.c_2 builder = (i.c_2) extended.b;
        builder.view = rootView;
        return extended.b();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        overlappingDialogShowing = false;

        // increase the number of times this dialog was shown to the user
        SharedPreferences preferences = settings.source;
        // The counter defaults to 0 when absent, so the first dismissal stores 1 and the second
        // stores 2.
        int overlappingScheduleCounter = preferences.getInt("overlappingScheduleCounter", 0);
        preferences.edit().putInt("overlappingScheduleCounter", ++overlappingScheduleCounter).apply();
        super.onDismiss(dialog);
    }


}
