/*
 * Turns a click into an event on the shared OverlayController observable, with the event chosen by
 * kind: kind 0 sends an add-schedule press carrying schedule id -1 and filter id 1, and any other
 * kind sends the deleted-filters preference press.
 */
package app.filter.ui;

import android.view.View;

import java.util.Observable;

import app.color.Event;
import app.filter.OverlayController;

public final class ActionClickListener implements View.OnClickListener {

    public final int kind;

    public ActionClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                Observable observable = OverlayController.getInstance();
                Integer scheduleId = -1;
                Long filterId = 1L;
                observable.notifyObservers(new Event("com.lannero.screenfilterlibrary.util.ADD_SCHEDULE_PRESSED",
                        scheduleId, filterId));
                break;
            }
            // Every kind other than 0 lands here, negative values included.
            default: {
                OverlayController.getInstance().notifyAction("com.lannero.screenfilterlibrary.util.DELETED_FILTERS_PREFERENCE_PRESSED");
                break;
            }
        }
    }
}
