/*
 * The framework's Bundle version of onCreateDialog records the fragment's tag and then delegates
 * to the subclass's no-argument version, without reading the saved state. showDialog stores the
 * tag before showing, so tag is set both for a new show and after re-creation.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The app's dialog base over AppCompatDialogFragment. A subclass builds its dialog in
 * onCreateDialog(); tag is the tag the dialog was shown with.
 */
public abstract class AppDialogFragment extends AppCompatDialogFragment {

    public String tag;

    public abstract Dialog onCreateDialog();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.tag = getTag();
        return onCreateDialog();
    }

    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        // true uses dismissAllowingStateLoss, which can be called after the state is saved; false
        // uses plain dismiss.
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        this.tag = tag;
        show(fragmentManager, tag);
    }
}
