/*
 * Waits out a sell period and then reloads the product. Ticks do nothing, and all the work happens
 * at finish.
 */
package com.fe.calroro.ui.activity

import android.os.CountDownTimer
import androidx.lifecycle.lifecycleScope
import com.fe.calroro.App
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * Countdown timer for sell period - auto-refreshes product when countdown ends.
 */
class SellCountDownTimer(
    millisInFuture: Long,
    private val activity: ProductActivity
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        App.logDebug("SellCountDown", "countdown finished, refreshing product")
        val viewModel = activity.getViewModel()
        // The countdown is reset before the reload. The refresh then waits a random 0 to 2000 ms,
        // because nextLong's bound 2001 is exclusive. It runs in the activity's lifecycleScope, so
        // it is cancelled with the activity.
        viewModel.resetCountdown()
        activity.lifecycleScope.launch {
            delay(Random.nextLong(0, 2001))
            activity.refreshFromView()
        }
    }
}
