/*
 * Click handler for the two buttons of OverlayDialog, chosen by the action code given when the
 * dialog is built: 1 for the positive button and 0 for the negative one.
 */
package app.dialog;

import android.view.View;

import app.filter.CompatHelper;

public final class OverlayButtonListener implements View.OnClickListener {

    public final int action;
    public final OverlayDialog dialog;

    public OverlayButtonListener(OverlayDialog dialogOverlay, int actionId) {
        this.action = actionId;
        this.dialog = dialogOverlay;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 finishes the host activity, and any other value opens overlay settings. Both
        // paths clear the static flag before calling dismissInternal.
        switch(action){
            default:
                // The null checks skip the activity call once the dialog is detached, but the flag
                // is still cleared and the dialog still dismissed.
                if(dialog.getActivity() != null){
                    CompatHelper.openOverlaySettings(dialog.getActivity());
                }
                OverlayDialog.overlayShowing = false;
                dialog.dismissInternal(false, false);
                break;
            case 0:
                if (dialog.getActivity() != null) {
                    dialog.getActivity().finish();
                }
                OverlayDialog.overlayShowing = false;
                dialog.dismissInternal(false, false);
                break;
        }
    }
}
