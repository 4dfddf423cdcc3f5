/*
 * Builds a confirmation dialog from a custom layout and wires its buttons to
 * FactoryResetClickListener. The positive button gets action 1, which performs the reset, and the
 * negative button gets action 0, which only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import app.ui.AlertDialogBuilder;
import app.ui.AppDialogFragment;
import app.ui.DialogParams;

import com.lannero.eyeshieldpro.R;

public class FactoryResetDialog extends AppDialogFragment {

    @Override
    public final Dialog onCreateDialog() {
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_factory_reset, null);

        Button positiveButton = view.findViewById(R.id.button_positive);
        positiveButton.setOnClickListener(new FactoryResetClickListener(this, 1));

        Button negativeButton = view.findViewById(R.id.button_negative);
        negativeButton.setOnClickListener(new FactoryResetClickListener(this, 0));

        AlertDialogBuilder builder = new AlertDialogBuilder(this.getActivity());
        ((DialogParams) builder.params).view = view;
        return builder.create();
    }
}
