/*
 * Runnable with two jobs chosen by kind: kind 0 decides whether to show a rating dialog, and any
 * other kind calls CompatHelper.update on the activity.
 */
package app.ui;

import android.content.SharedPreferences;

import com.lannero.nightshift.activity.MainActivity;

import app.dialog.RateDialog;
import app.dialog.RatingDialog;
import app.filter.CompatHelper;

public final class RatingPromptTask implements Runnable {

    public final int kind;
    public final MainActivity activity;

    public RatingPromptTask(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override public void run() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                // Each check below that fails returns without showing anything; a stored press of
                // the never button stops all later prompts.
                if (!((SharedPreferences)mainActivity.preferenceStore.source).getBoolean("ratingDialogNeverButtonPressed", false)) {
                    long lastShownTime = ((SharedPreferences)mainActivity.preferenceStore.source).getLong("ratingLastShownTime", 0L);
                    // 172800000 ms is 48 hours; lastShownTime defaults to 0, so with no stored
                    // time this check passes.
                    if (System.currentTimeMillis() - lastShownTime >= 172800000L) {
                        // Overlay time must reach 7200000, and a stored positive button press on
                        // the other dialog also blocks the prompt.
                        if (mainActivity.preferenceStore.getOverlayTime() >= 7200000L && !((SharedPreferences)mainActivity.preferenceStore.source).getBoolean("googlePlayDialogPositiveButtonPressed", false)) {
                            // Needs the activity visible and not finishing.
                            if (MainActivity.activityVisible && !mainActivity.isFinishing()) {
                                // A rating of 5 shows RateDialog and 0 shows RatingDialog; any
                                // other rating shows nothing.
                                if (mainActivity.preferenceStore.getStarRating() == 5) {
                                    new RateDialog().showDialog(mainActivity.getSupportFragmentManager(), null);
                                    return;
                                }
                                if (mainActivity.preferenceStore.getStarRating() == 0) {
                                    new RatingDialog().showDialog(mainActivity.getSupportFragmentManager(), null);
                                    return;
                                }
                            }
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                MainActivity mainAct = this.activity;
                CompatHelper.update(mainAct);
                return;
        }
    }
}
