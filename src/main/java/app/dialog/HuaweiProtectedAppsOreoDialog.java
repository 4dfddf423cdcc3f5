/*
 * Shows an informational dialog from a custom layout whose subtitle text is chosen by the running
 * platform version.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import app.ui.AlertDialogBuilder;
import app.ui.AppDialogFragment;
import app.ui.DialogParams;

import com.lannero.eyeshieldpro.R;

public class HuaweiProtectedAppsOreoDialog extends AppDialogFragment {

    @Override
    public final Dialog onCreateDialog() {
        View view = this.requireActivity().getLayoutInflater().inflate(R.layout.dialog_huawei_protected_apps_oreo, null);

        TextView subtitle = view.findViewById(R.id.huawei_dialog_subtitle_oreo);
        // API level P and above get the pie subtitle; every earlier version gets the oreo one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            subtitle.setText(this.getString(R.string.dialog_huawei_protected_apps_subtitle_pie));
        } else {
            subtitle.setText(this.getString(R.string.dialog_huawei_protected_apps_subtitle_oreo));
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(this.requireActivity());
        ((DialogParams) builder.params).view = view;
        return builder.create();
    }
}
