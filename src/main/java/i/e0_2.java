package i;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import app.ui.AppDialogFragment;
import app.ui.BaseActivity;

/**
 * AppCompatDialogFragment under its obfuscated member names: P() builds the dialog, O() dismisses,
 * g0 is the cancelable flag and l0 the dialog. The same base as AppDialogFragment.
 */
public abstract class e0_2 extends AppDialogFragment {

    public boolean g0 = true;

    public Dialog l0;

    public abstract Dialog P();

    @Override
    public Dialog onCreateDialog() {
        this.l0 = getDialog();
        Dialog dialog = P();
        setCancelable(this.g0);
        return dialog;
    }

    public void O(boolean allowStateLoss, boolean fromOnDismiss) {
        dismissInternal(allowStateLoss, fromOnDismiss);
    }

    public BaseActivity g() {
        return (BaseActivity) getActivity();
    }

    public BaseActivity H() {
        return (BaseActivity) requireActivity();
    }

    public Context i() {
        return getContext();
    }

    public void N(Intent intent) {
        startActivity(intent);
    }
}
