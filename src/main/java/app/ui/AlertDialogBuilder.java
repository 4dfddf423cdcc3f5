/*
 * Collects dialog content in a DialogParams and calls the builder's setters only in create(), so
 * params can still change up to that call. Null title, view or items leave the builder as it was.
 */
package app.ui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/** MaterialAlertDialogBuilder whose dialog is described by params, applied in create(). */
public class AlertDialogBuilder extends MaterialAlertDialogBuilder {

    public final DialogParams params;

    public AlertDialogBuilder(Context context) {
        // Starts with a fresh, empty DialogParams for the same context.
        this(context, new DialogParams(context));
    }

    public AlertDialogBuilder(Context context, DialogParams params) {
        super(context);
        this.params = params;
    }

    @Override
    public AlertDialog create() {
        if (params.title != null) {
            setTitle(params.title);
        }
        if (params.view != null) {
            setView(params.view);
        }
        if (params.items != null) {
            // singleChoice gives a radio list with checkedItem preselected; otherwise a plain list
            // that closes the dialog on a tap. Both use the same itemClickListener.
            if (params.singleChoice) {
                setSingleChoiceItems(params.items, params.checkedItem, params.itemClickListener);
            } else {
                setItems(params.items, params.itemClickListener);
            }
        }
        return super.create();
    }
}
