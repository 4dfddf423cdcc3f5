package a4;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.ui.AlertDialogBuilder;

import i.c_2;

/** MaterialAlertDialogBuilder under its obfuscated names: b is the params, b() creates. */
public class f extends AlertDialogBuilder {

    public final c_2 b;

    public f(Context context) {
        super(context, new c_2(context));
        this.b = (c_2) this.params;
    }

    public AlertDialog b() {
        return create();
    }
}
