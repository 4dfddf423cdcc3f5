/*
 * Handles the three buttons of SuggestionsDialog by action code, and every branch ends with
 * dismissInternal. One opens a help web page, one starts a feedback email, and one only dismisses.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class SuggestionsButtonListener implements View.OnClickListener {

    public final int action;
    public final SuggestionsDialog dialog;

    public SuggestionsButtonListener(SuggestionsDialog dialog, int id) {
        this.action = id;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // 1 opens the fixed URL, 0 only calls dismissInternal, and any other value, such as the positive
        // button's 2, sends feedback email.
        switch(action) {
            case 1:
                // If no app can open the page, the exception is printed and the dialog is still
                // dismissed.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/help"));
                    dialog.startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                dialog.dismissInternal(false, false);
                break;
            default:
                // The email chooser is started from the host activity, not from the dialog.
                SuggestionsDialog.sendFeedbackEmail(dialog.requireActivity());

                dialog.dismissInternal(false, false);
                break;
            case 0:
                dialog.dismissInternal(false, false);
                break;
        }
    }
}
