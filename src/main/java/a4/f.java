/*
 * Subclass of AlertDialogBuilder that gives it a new c_2, keeps that same object from params as b,
 * and returns create()'s dialog from b().
 */
package a4;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.ui.AlertDialogBuilder;

import i.c_2;

/** MaterialAlertDialogBuilder for the dialogs: b is its params, b() creates the dialog. */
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
