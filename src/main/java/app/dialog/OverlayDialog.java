/*
 * Builds a non-cancelable dialog whose positive button opens overlay settings and whose negative
 * button finishes the host activity, both through OverlayButtonListener. The static overlayShowing
 * flag is set while the dialog is built and is cleared both by those buttons and by onDismiss, so
 * any way the dialog closes resets it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lannero.eyeshieldpro.R;

import i.e0_2;

public class OverlayDialog extends e0_2 {

    public static boolean overlayShowing = false;

    @Override
    public Dialog createDialog() {
        LayoutInflater layoutInflater = requireActivity().getLayoutInflater();
        View rootView = layoutInflater.inflate(R.layout.dialog_overlay, null);
        Button positiveButton = rootView.findViewById(R.id.button_positive);
        Button negativeButton = rootView.findViewById(R.id.button_negative);

        positiveButton.setOnClickListener(new OverlayButtonListener(this, 1));
        negativeButton.setOnClickListener(new OverlayButtonListener(this, 0));

        // With mCancelable cleared, back presses and outside touches do not close the dialog, so
        // the two buttons are the way out.
        this.mCancelable = false;

        // mDialog can still be null here, so the cancelable flag is only set when it exists.
        Dialog dialog = mDialog;
        if(dialog != null){
            dialog.setCancelable(false);
        }
        overlayShowing = true;
        a4.f extended = new a4.f(requireActivity());
        i.c_2 builder = (i.c_2) extended.b;
        builder.view = rootView;
        return extended.b();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        overlayShowing = false;
        super.onDismiss(dialog);
    }
}
