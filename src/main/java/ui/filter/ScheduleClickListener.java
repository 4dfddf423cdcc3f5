package ui.filter;

import android.view.View;

import com.lannero.eyeshieldpro.R;

import app.color.Event;
import app.filter.OverlayController;
import app.filter.ScreenFilterHelper;

/**
 * Custom on click listener for schedules
 *
 */
public final class ScheduleClickListener implements View.OnClickListener {

    public final ReminderHelper holder;
    public final int actionType;

    public ScheduleClickListener(final ReminderHelper holder, final int actionType) {
        this.actionType = actionType;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.actionType) {
            // Tapping the schedule is handled entirely by ReminderHelper.
            case 0:
                ReminderHelper.onScheduleClicked(holder);
                break;
            case 1:
                // cancel the schedule and its alarms
                ScreenFilterHelper.cancelTimedAlarms(view.getContext(), holder.schedule);
                // update the filter state of the schedule
                ScreenFilterHelper.updateFilterState(view.getContext(), holder.schedule, false);
                // mark schedule as disabled
                holder.schedule.isActive = false;
                // display 'schedule canceled' message
                if (holder.filterFragment != null) {
                    ScreenFilterHelper.showSnackbar(holder.filterFragment.findViewById(R.id.fab_layout), R.string.snackbar_schedule_canceled_message);
                }
                // delete schedule from prefs
                holder.prefsStore.removeIdFromSet("SetOfSchedules", holder.schedule.id);
                // The state is refreshed after the id leaves the saved set and before observers
                // are notified.
                holder.refreshState();
                // notify that the schedule has been deleted
                holder.overlayController.notifyWithData(holder.getAdapterPosition(), "com.lannero.screenfilterlibrary.util.SCHEDULE_DELETED");
                break;
            // Every action type other than 0 and 1 edits the schedule, identified by its number.
            default:
                // notify that the edit schedule button was pressed
                final Event event = new Event("com.lannero.screenfilterlibrary.util.EDIT_SCHEDULE_PRESSED", holder.schedule.id, 1L);
                OverlayController.getInstance().notifyObservers(event);
                break;
        }
    }
}
