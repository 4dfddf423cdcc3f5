/*
 * A mutable holder that the caller fills and AlertDialogBuilder.create() reads; null fields are
 * skipped there.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** What AlertDialogBuilder puts into its dialog: custom view, title, single-choice items. */
public class DialogParams {

    public final Context context;

    public View view;

    public CharSequence title;

    public CharSequence[] items;

    public DialogInterface.OnClickListener itemClickListener;

    /**
     * -1 preselects no choice; this is read only when singleChoice is true.
     */
    public int checkedItem = -1;

    /**
     * false gives a plain item list.
     */
    public boolean singleChoice;

    public DialogParams(Context context) {
        this.context = context;
    }
}
