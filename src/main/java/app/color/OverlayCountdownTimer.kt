package app.color

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.os.CountDownTimer
import app.filter.PrefsStore
import app.prefs.PrefUtils
import com.lannero.nightshift.receiver.QuickControlsReceiver
import com.lannero.nightshift.service.OverlayService

/**
 * Counts down in one of two modes. Mode 0 reports each one-second tick to a ProUpgradeViewModel. Mode 1
 * waits 60 seconds, then tells the OverlayService to resume.
 */
class OverlayCountdownTimer : CountDownTimer {

    /** The [ProUpgradeViewModel] or [OverlayService] that this timer reports to. */
    val owner: Any

    /**
     * The value is 0 for a ProUpgradeViewModel owner and 1 for an OverlayService owner. onTick and
     * onFinish cast owner based on this value.
     */
    val mode: Int

    constructor(viewModel: ProUpgradeViewModel, millisInFuture: Long) : super(millisInFuture, 1000) {
        this.owner = viewModel
        this.mode = 0
    }

    constructor(service: OverlayService) : super(60000, 1000) {
        this.owner = service
        this.mode = 1
    }

    private fun ignoreTick(millis: Long) {}

    override fun onTick(millisUntilFinished: Long) {
        when (mode) {
            1 -> {
                // the overlay service only acts when the timer finishes
            }

            else -> {
                // Only mode 0 reaches this branch, so owner is a ProUpgradeViewModel.
                val viewModel = owner as ProUpgradeViewModel
                viewModel.state.setValue(millisUntilFinished)
            }
        }
    }

    override fun onFinish() {
        when(mode) {
            0 -> {
                val viewModel = owner as ProUpgradeViewModel
                val application = viewModel.getApplication<Application>()

                val store = PrefsStore.getInstance(application)
                store.clearTimerEndTime()
                PrefUtils.putBoolean(store.source as SharedPreferences, "proActivityWithProTimedOpen", true)

                // The last onTick value stays above zero, so zero is published here.
                viewModel.state.setValue(0L)
                // Drops the view model's reference to this finished timer.
                viewModel.countdown = null
            }

            else -> {
                val service = owner as OverlayService
                service.resumeTimer = null

                val intent = Intent(service, QuickControlsReceiver::class.java)
                intent.action = "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER"
                // Limits delivery of the broadcast to this app's own package.
                intent.setPackage(service.packageName)
                service.sendBroadcast(intent)
            }
        }
    }
}
