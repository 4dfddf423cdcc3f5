/*
 * Click handler for the upgrade screen's buttons. Kinds 0 and 1 just dismiss the screen; any other
 * kind closes it for good, first saving the close time and the countdown state's current value and
 * stopping the countdown when a timed price is active, then clearing shouldShowPaywall and
 * finishing.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.View;

import com.lannero.nightshift.activity.ProUpgradeActivity;

import app.color.ProUpgradeViewModel;
import app.filter.PrefsStore;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public final class ProUpgradeClickListener implements View.OnClickListener {
    public final int kind;
    public final ProUpgradeActivity activity;

    /**
     * The source argument is not stored; this constructor always makes a kind 1 listener.
     */
    public ProUpgradeClickListener(ProUpgradeActivity activity, String source) {
        this.kind = 1;
        this.activity = activity;
    }

    public ProUpgradeClickListener(ProUpgradeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        switch (this.kind) {
            case 0:
                int i = ProUpgradeActivity.initialResult;
                this.activity.dismiss();
                return;
            case 1:
                int i1 = ProUpgradeActivity.initialResult;
                this.activity.dismiss();
                return;
            default:
                int i2 = ProUpgradeActivity.initialResult;
                ProUpgradeActivity activity = this.activity;
                // Without an active timed price, only the paywall flag is cleared before
                // finishing.
                if (((SharedPreferences)activity.getPreferencesHelper().source).getBoolean("timedPriceActive", false)) {
                    ((SharedPreferences)activity.getPreferencesHelper().source).edit().putLong("proClosedTime", Calendar.getInstance().getTimeInMillis()).apply();
                    PrefsStore prefsStore = activity.getPreferencesHelper();
                    ProUpgradeViewModel proActivityVM = activity.viewModel;
                    if (proActivityVM == null) {
                        // viewModel is a late-initialised property; reaching here before it is set
                        // throws UninitializedPropertyAccessException.
                        Intrinsics.throwUninitializedPropertyAccessException("proActivityVM");
                        throw null;
                    } else {
                        // The value is read before the countdown is cancelled, so lastTimerTime
                        // holds the countdown state at the moment of the click.
                        Object value = proActivityVM.state.getValue();
                        // When state holds no value yet, value is null and the longValue() call
                        // below throws.
                        Long milliseconds = (Long)value;
                        ((SharedPreferences)prefsStore.source).edit().putLong("lastTimerTime", milliseconds.longValue()).apply();
                        ProUpgradeViewModel timerViewModel = activity.viewModel;
                        if (timerViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("proActivityVM");
                            throw null;
                        } else {
                            CountDownTimer countdown = timerViewModel.countdown;
                            // When no countdown was created, there is nothing to cancel.
                            if (countdown != null) {
                                Intrinsics.checkNotNull(countdown);
                                countdown.cancel();
                            }
                        }
                    }
                }
                ((SharedPreferences)activity.getPreferencesHelper().source).edit().putBoolean("shouldShowPaywall", false).apply();
                // shouldShowPaywall was just cleared on both paths, so the intro's index 5 check
                // no longer opens this screen unless the flag is set again.
                activity.finish();
                return;
        }
    }
}
