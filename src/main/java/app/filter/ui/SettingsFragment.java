/*
 * Builds the settings page from fragment_settings. It finds each row and switch, sets the switches
 * from stored preferences, and attaches SettingsClickListener to rows and SettingsCheckListener to
 * switches, using the action numbers those classes switch on. The switch fields are public so the
 * click listener can flip them, and settings is assigned here before any listener can run.
 * onStarted hides the privacy row when the host MainActivity has a privacyHelper.
 */
package app.filter.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import app.filter.PrefsStore;
import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.activity.MainActivity;
import e1.r_2;

public class SettingsFragment extends r_2 {

    /**
     * Assigned in onCreateView; both listener classes read preferences through it.
     */
    public PrefsStore settings;
    public SwitchCompat darkThemeSwitch;
    public SwitchCompat bootSwitch;
    public SwitchCompat reminderSwitch;

    @Override
    public final void onStarted() {
        J = true;
        // view is checked because the view may be absent. The cast requires the host to be
        // MainActivity. The privacy row hides only when privacyHelper exists.
        if (view != null && getActivity() != null && ((MainActivity) getActivity()).privacyHelper != null) {
            // hide the privacy option
            LinearLayout layout = view.findViewById(R.id.settings_privacy_options);
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Preferences file
        settings = PrefsStore.getInstance(view.getContext());

        view.findViewById(R.id.settings_nougat_notification_option_divider);
        LinearLayout accessibilityLayout = view.findViewById(R.id.settings_accessibility_layout);
        // The accessibility row and its divider are shown only on API 26 and later, and only there
        // does it get a click action.
        if (Build.VERSION.SDK_INT >= 26) {
            accessibilityLayout.setOnClickListener(new SettingsClickListener(this, 0));
        } else {
            accessibilityLayout.setVisibility(View.GONE);
            view.findViewById(R.id.settings_accessibility_divider).setVisibility(View.GONE);
        }

        // Dark theme checkbox
        LinearLayout darkThemeLayout = view.findViewById(R.id.settings_dark_theme_layout);
        darkThemeLayout.setOnClickListener(new SettingsClickListener(this, 1));
        darkThemeSwitch = view.findViewById(R.id.settings_dark_theme_switch);
        darkThemeSwitch.setChecked(
                ((SharedPreferences) settings.source).getBoolean("Dark theme", true));
        // Each listener is attached after the initial setChecked, so loading the stored state does
        // not save it again or recreate the activity.
        darkThemeSwitch.setOnCheckedChangeListener(new SettingsCheckListener(0, this));

        // Start on boot checkbox
        LinearLayout startOnBootLayout = view.findViewById(R.id.settings_start_on_boot_layout);
        // Action 6 has no case of its own and reaches the default branch, which flips the boot
        // switch.
        startOnBootLayout.setOnClickListener(new SettingsClickListener(this, 6));
        bootSwitch = view.findViewById(R.id.settings_start_on_boot_switch);
        bootSwitch.setChecked(((SharedPreferences) settings.source).getBoolean("Start on device boot", false));
        bootSwitch.setOnCheckedChangeListener(new SettingsCheckListener(2, this));

        // Manage notifications
        LinearLayout manageNotificationLayout = view.findViewById(R.id.settings_manage_notification_layout);
        manageNotificationLayout.setOnClickListener(new SettingsClickListener(this, 5));

        // Disable reminder notification
        LinearLayout disableReminderNotificationLayout =
                view.findViewById(R.id.settings_disable_reminder_notification_layout);
        disableReminderNotificationLayout.setOnClickListener(new SettingsClickListener(this, 2));
        reminderSwitch = view.findViewById(R.id.settings_disable_reminder_notification_switch);
        // Inverted because the switch means disable the reminder.
        reminderSwitch.setChecked(!settings.isReminderOn());
        reminderSwitch.setOnCheckedChangeListener(new SettingsCheckListener(1, this));

        // Deleted filters
        LinearLayout deleteFiltersLayout = view.findViewById(R.id.settings_deleted_filters_layout);
        deleteFiltersLayout.setOnClickListener(new ActionClickListener(1));

        // Language Options
        LinearLayout languageOptionsLayout = view.findViewById(R.id.settings_language_options_layout);
        // The language row stays hidden unless enable_language_options has been stored as true;
        // the default is false.
        boolean show_language_options = ((SharedPreferences) settings.source).getBoolean("enable_language_options", false);
        if (show_language_options) {
            languageOptionsLayout.setOnClickListener(new SettingsClickListener(this, 4));
        } else {
            languageOptionsLayout.setVisibility(View.GONE);
        }

        // Factory reset
        LinearLayout factoryResetLayout = view.findViewById(R.id.settings_factory_reset_layout);
        factoryResetLayout.setOnClickListener(new SettingsClickListener(this, 3));

        return view;
    }
}
