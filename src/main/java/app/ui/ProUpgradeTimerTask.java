/*
 * Each Timer tick runs on the Timer's own thread and hands the work to the main thread by posting
 * a kind 8 DeferredRunnable for the activity with no delay.
 */
package app.ui;

import app.tasks.DeferredRunnable;

import android.os.Handler;
import android.os.Looper;

import com.lannero.nightshift.activity.ProUpgradeActivity;

import java.util.TimerTask;

public final class ProUpgradeTimerTask extends TimerTask {
    public final ProUpgradeActivity activity;

    public ProUpgradeTimerTask(ProUpgradeActivity proUpgradeActivity) {
        this.activity = proUpgradeActivity;
    }

    @Override public void run() {
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredRunnable(8, this.activity), 0L);
    }
}
