/*
 * Both buttons of SaveScheduleDialog dismiss it, store tab 1 as the current tab and notify the
 * overlay controller. They differ only in the action string: the negative one for code 0, and the
 * positive one for any other code.
 */
package app.dialog;

import android.view.View;

import app.filter.OverlayController;

public final class ScheduleSaveButtonListener implements View.OnClickListener {

    public final SaveScheduleDialog dialog;
    public final int action;

    public ScheduleSaveButtonListener(SaveScheduleDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                dialog.dismissInternal(false, false);
                // dialog.settings is assigned in createDialog, so this relies on the dialog having
                // been created before the click.
                dialog.settings.saveCurrentTab(1);
                OverlayController.getInstance().notifyAction("com.lannero.screenfilterlibrary.util.SAVE_SCHEDULE_DIALOG_NEGATIVE");
                break;
            default:
                dialog.dismissInternal(false, false);
                dialog.settings.saveCurrentTab(1);
                OverlayController.getInstance().notifyAction("com.lannero.screenfilterlibrary.util.SAVE_SCHEDULE_DIALOG_POSITIVE");
                break;
        }
    }
}
