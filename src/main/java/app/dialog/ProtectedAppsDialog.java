package app.dialog;

import android.app.Dialog;
import android.view.View;

import com.lannero.eyeshieldpro.R;

import i.e0_2;

public class ProtectedAppsDialog extends e0_2 {

    @Override
    public Dialog P() {
        // This only shows the layout. No buttons are wired, so nothing here reacts to clicks.
        View rootView = H().getLayoutInflater().inflate(R.layout.dialog_wiko_protected_apps, null);

        a4.f extended = new a4.f(H());
        i.c_2 builder = (i.c_2) extended.b;
        builder.j = rootView;
        return extended.b();
    }


}
