/*
 * Shows a fixed informational dialog built entirely from one inflated layout, with no listeners,
 * state or preferences handled in this class.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.ui.AlertDialogBuilder;
import app.ui.AppDialogFragment;
import app.ui.DialogParams;

import com.lannero.eyeshieldpro.R;

public class HuaweiProtectedAppsDialog extends AppDialogFragment {

    @Override
    public final Dialog onCreateDialog() {
        View view = this.requireActivity().getLayoutInflater().inflate(R.layout.dialog_huawei_protected_apps, null);

        AlertDialogBuilder builder = new AlertDialogBuilder(this.requireActivity());
        ((DialogParams) builder.params).view = view;
        return builder.create();
    }
}
