/*
 * Handles taps on settings rows, with action choosing the response. 0 opens the system
 * accessibility settings, and 3 and 4 show the factory reset and language dialogs. 5 opens this
 * app's notification settings. 1, 2 and the default (the page passes 6) flip the matching switch
 * instead of saving directly. The flip fires the SettingsCheckListener on that switch, so a row
 * tap and a switch toggle share one save path.
 */
package app.filter.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import app.dialog.FactoryResetDialog;
import app.dialog.LanguageDialog;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                Intent customIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                customIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.fragment.startActivity(customIntent);
                break;
            }
            case 1: {
                // The same default of true that SettingsFragment uses when it first sets the
                // switch. Negating it gives the opposite of the stored state, so the switch always
                // changes and its listener fires.
                this.fragment.darkThemeSwitch.setChecked(!((SharedPreferences) this.fragment.settings.source).getBoolean("Dark theme", true));
                break;
            }
            case 2: {
                // The switch shows the inverse of isReminderOn, so setting it to isReminderOn
                // flips it. With reminders on, the unchecked switch becomes checked, and kind 1
                // then saves reminderOn as false.
                this.fragment.reminderSwitch.setChecked(this.fragment.settings.isReminderOn());
                break;
            }
            case 3: {
                // A dialog is shown only while an activity is attached and not finishing.
                if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
                    new FactoryResetDialog().showDialog(this.fragment.getActivity().getSupportFragmentManager(), null);
                }
                break;
            }
            case 4: {
                if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
                    new LanguageDialog().showDialog(this.fragment.getActivity().getSupportFragmentManager(), null);
                }
                break;
            }
            case 5: {
                try {
                    Intent intent = new Intent();
                    // On API 26 and later the platform package extra is used. Earlier versions get
                    // the app_package and app_uid extras instead, and API 28 and later also get
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (Build.VERSION.SDK_INT >= 26) {
                        if (Build.VERSION.SDK_INT >= 28) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, view.getContext().getPackageName());
                    } else {
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra("app_package", view.getContext().getPackageName());
                        intent.putExtra("app_uid", view.getContext().getApplicationInfo().uid);
                    }

                    this.fragment.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                this.fragment.bootSwitch.setChecked(!((SharedPreferences) this.fragment.settings.source).getBoolean("Start on device boot", false));
                break;
            }
        }

    }
}
