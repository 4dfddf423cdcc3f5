/*
 * Binds one schedule card in a recycler list and reacts to it. The holder is built once per item
 * view with a shared header bitmap; schedule must be set before refreshState runs or the switch is
 * toggled, because both read it. The listeners created in the constructor send card, delete and
 * edit taps back with codes 0, 1 and 2. State flows from the switch into the schedule object, then
 * out to the alarms, the running filter and PrefsStore.
 */
package ui.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.lannero.eyeshieldpro.R;

import app.color.FilterSchedule;
import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;
import app.filter.ui.SettingsCheckListener;
import app.loader.TooltipHelper;
import recycler.BaseViewHolder;

/**
 * View holder of one schedule card (layout view_schedule): start and end time, the filter's name
 * over its colour, the seven days, an on/off switch, an enabled icon and delete/edit buttons.
 * Tapping the card flips the switch; the switch turns the schedule and its alarms on or off.
 */
public final class ReminderHelper extends BaseViewHolder {

    public final CardView card;
    public final View rootView;
    // The view whose background fades to the schedule's filter colour.
    public final View backgroundView;
    public final ImageView headerView;
    public final Bitmap headerBitmap;
    public final TextView startTimeView;
    public final TextView endTimeView;
    public final TextView nameView;
    public final View enabledIcon;
    public final SwitchCompat activeSwitch;
    public final PrefsStore prefsStore;
    public final FilterManager filterManager;
    public final OverlayController overlayController;
    // The activity that holds the snackbar layout (fab_layout); null when none is reachable.
    public final Activity filterFragment;
    public FilterSchedule schedule;
    // Colour last shown by backgroundView, the start of the next fade.
    public int currentColor;

    public ReminderHelper(final View view, final Bitmap bitmap) {
        super(view);
        // The store, manager, controller and activity are fetched once here from the item view's
        // context and kept for the holder's whole life.
        Context context = view.getContext();
        prefsStore = PrefsStore.getInstance(context);
        filterManager = FilterManager.getInstance(context);
        overlayController = OverlayController.getInstance();
        filterFragment = ScreenFilterHelper.getMainActivity(context);
        headerBitmap = bitmap;

        card = view.findViewById(R.id.filter_card_view);
        rootView = view.findViewById(R.id.filter_view);
        // backgroundView and rootView are the same view, so fading the background colours the
        // whole filter_view.
        backgroundView = rootView;
        headerView = view.findViewById(R.id.card_image);
        startTimeView = view.findViewById(R.id.schedule_start_time);
        endTimeView = view.findViewById(R.id.schedule_end_time);
        nameView = view.findViewById(R.id.filter_name);
        enabledIcon = view.findViewById(R.id.filter_schedule_set_icon);
        activeSwitch = view.findViewById(R.id.schedule_switch);

        LinearLayout daysLayout = view.findViewById(R.id.edit_schedule_days);
        TooltipHelper.setupDayViews(daysLayout, true);

        // Each listener gets this holder and a code: 0 for the card, 1 for delete, 2 for edit.
        card.setOnClickListener(new ScheduleClickListener(this, 0));
        view.findViewById(R.id.button_delete).setOnClickListener(new ScheduleClickListener(this, 1));
        view.findViewById(R.id.button_edit).setOnClickListener(new ScheduleClickListener(this, 2));
    }

    /**
     * Shows the schedule's on/off state on the switch without running the switch's listener.
     */
    public void refreshState() {
        // The listener is removed first. Otherwise setChecked during binding would set or cancel
        // alarms and save the schedule for a card that is only being shown.
        activeSwitch.setOnCheckedChangeListener(null);
        activeSwitch.setChecked(schedule.isActive);
        // A new listener is attached only after the state is set, so only later toggles reach it.
        activeSwitch.setOnCheckedChangeListener(new SettingsCheckListener(3, this));
    }

    /**
     * Puts the shared header image on the card.
     */
    public void refreshCard() {
        headerView.setImageBitmap(headerBitmap);
    }

    // A tap on the card flips the switch, which runs onSwitchToggled.
    public static void onScheduleClicked(ReminderHelper holder) {
        holder.activeSwitch.toggle();
    }

    /**
     * The switch turned the schedule on or off: its alarms are set or cancelled, a schedule
     * running now starts or stops its filter, and the schedule is stored.
     */
    public static void onSwitchToggled(ReminderHelper holder) {
        Context context = holder.itemView.getContext();
        FilterSchedule schedule = holder.schedule;
        // The switch is the source of truth: its state is copied into the schedule before any of
        // the calls below read schedule.isActive.
        schedule.isActive = holder.activeSwitch.isChecked();
        if (schedule.isActive) {
            ScreenFilterHelper.scheduleAlarms(context, schedule);
            // The flag passed to updateFilterState says which way the schedule was switched: true
            // here, false in the other branch.
            ScreenFilterHelper.updateFilterState(context, schedule, true);
            // The enabled icon follows the switch in both branches.
            holder.enabledIcon.setVisibility(View.VISIBLE);
        } else {
            ScreenFilterHelper.cancelTimedAlarms(context, schedule);
            ScreenFilterHelper.updateFilterState(context, schedule, false);
            holder.enabledIcon.setVisibility(View.GONE);
        }
        // Saved last in both branches, after the alarms and the filter state, so the stored flag
        // matches the switch.
        holder.prefsStore.saveSchedule(schedule);
    }
}
