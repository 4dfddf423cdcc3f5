/*
 * Shows a dialog built only from its inflated layout, with no listeners attached and no settings
 * read or written.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import com.lannero.eyeshieldpro.R;

import i.e0_2;

public class ProtectedAppsDialog extends e0_2 {

    @Override
    public Dialog createDialog() {
        View rootView = requireActivity().getLayoutInflater().inflate(R.layout.dialog_wiko_protected_apps, null);

        a4.f extended = new a4.f(requireActivity());
        i.c_2 builder = (i.c_2) extended.b;
        builder.view = rootView;
        return extended.b();
    }


}
