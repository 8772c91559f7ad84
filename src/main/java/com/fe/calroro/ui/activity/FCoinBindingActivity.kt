package com.fe.calroro.ui.activity

/**
 * Binds the member's telecom account for F coin.
 */
class FCoinBindingActivity : PointBindingFlutterActivity() {
    override val pageMethod = "fCoinBinding"
}
