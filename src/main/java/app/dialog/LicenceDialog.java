/*
 * Shows the licence problem dialog from a custom layout. Through LicenceClickListener, the
 * positive button (action 1) triggers a licence retry and the negative button (action 0) opens the
 * store page.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import app.ui.AlertDialogBuilder;
import app.ui.AppDialogFragment;
import app.ui.DialogParams;

import com.lannero.eyeshieldpro.R;

public class LicenceDialog extends AppDialogFragment {

    /**
     * Shared flag, true from creation until a button press or onDismiss resets it.
     */
    public static boolean isShowing;

    @Override
    public final Dialog onCreateDialog() {
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_licence, null);

        Button positiveButton = view.findViewById(R.id.button_positive);
        positiveButton.setOnClickListener(new LicenceClickListener(this, 1));

        Button negativeButton = view.findViewById(R.id.button_negative);
        negativeButton.setOnClickListener(new LicenceClickListener(this, 0));

        isShowing = true;

        AlertDialogBuilder builder = new AlertDialogBuilder(this.getActivity());
        ((DialogParams) builder.params).view = view;
        return builder.create();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        isShowing = false;
        super.onDismiss(dialog);
    }
}
