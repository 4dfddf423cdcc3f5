/*
 * Adds nothing to DialogParams beyond a constructor that passes the context through.
 */
package i;

import android.content.Context;

import app.ui.DialogParams;

/** The dialog params the dialogs cast the builder's params to (AlertController.AlertParams). */
public class c_2 extends DialogParams {

    public c_2(Context context) {
        super(context);
    }
}
