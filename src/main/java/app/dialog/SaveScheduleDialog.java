/*
 * Builds the save schedule dialog with the positive button on action 1 and the negative button on
 * action 0. The settings store is loaded first because ScheduleSaveButtonListener writes the
 * current tab through dialog.settings on either click.
 */
package app.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.filter.PrefsStore;

import com.lannero.eyeshieldpro.R;

import i.e0_2;

public class SaveScheduleDialog extends e0_2 {

    public PrefsStore settings;

    @Override
    public Dialog createDialog() {
        settings = PrefsStore.getInstance(i());

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View rootView = layoutInflater.inflate(R.layout.dialog_save_schedule, null);
        Button positiveButton = rootView.findViewById(R.id.button_positive);
        Button negativeButton = rootView.findViewById(R.id.button_negative);

        positiveButton.setOnClickListener(new ScheduleSaveButtonListener(this, 1));
        negativeButton.setOnClickListener(new ScheduleSaveButtonListener(this, 0));

        a4.f extended = new a4.f(getActivity());
        i.c_2 builder = (i.c_2) extended.b;
        builder.view = rootView;
        return extended.b();
    }
}
