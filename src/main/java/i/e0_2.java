/*
 * onCreateDialog first stores the currently held dialog in mDialog, then asks the subclass for a
 * new one, and only then applies mCancelable. A subclass can therefore change mCancelable inside
 * createDialog and the change still takes effect.
 */
package i;

import android.app.Dialog;
import android.content.Context;

import app.ui.AppDialogFragment;

/**
 * Dialog base over AppDialogFragment: a subclass builds its dialog in createDialog(), and
 * mCancelable (the cancelable flag) is applied to it afterwards; mDialog is the dialog held before.
 */
public abstract class e0_2 extends AppDialogFragment {

    public boolean mCancelable = true;

    public Dialog mDialog;

    public abstract Dialog createDialog();

    @Override
    public Dialog onCreateDialog() {
        this.mDialog = getDialog();
        Dialog dialog = createDialog();
        setCancelable(this.mCancelable);
        return dialog;
    }

    public Context i() {
        return getContext();
    }
}
