/*
 * Builds the filter save dialog from its layout and wires the positive button to action 1 and the
 * negative button to action 0 of FilterSaveButtonListener, which does the work and dismisses the
 * dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lannero.eyeshieldpro.R;

import i.e0_2;

public class FilterSaveDialog extends e0_2 {

    @Override
    public Dialog createDialog() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View rootView = layoutInflater.inflate(R.layout.dialog_filter_save, null);
        Button positiveButton = rootView.findViewById(R.id.button_positive);
        Button negativeButton = rootView.findViewById(R.id.button_negative);

        positiveButton.setOnClickListener(new FilterSaveButtonListener(this, 1));
        negativeButton.setOnClickListener(new FilterSaveButtonListener(this, 0));

        // The inflated layout is put on the builder before the dialog is built from it.
        a4.f extended = new a4.f(getActivity());
        i.c_2 builder = (i.c_2) extended.b;
        builder.view = rootView;
        return extended.b();
    }


}
