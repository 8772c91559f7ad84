package com.fe.calroro.ui.activity

/**
 * Binds the member's HappyGo account for HappyGo points.
 */
class HappyGoBindingActivity : PointBindingFlutterActivity() {
    override val pageMethod = "happyGoBinding"
}
