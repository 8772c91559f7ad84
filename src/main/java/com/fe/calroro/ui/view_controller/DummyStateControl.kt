package com.fe.calroro.ui.view_controller

import android.util.Log

/**
 * Fixed placeholder: index and attempts are always 0 and data is null. onResult only logs the
 * label.
 */
internal class DummyStateControl : IStateControl {
    private val tag = DummyStateControl::class.java.simpleName
    override val index: Int
        get() = 0
    override val label: String
        get() = "Dummy End StateControl"
    override val data: Any?
        get() = null
    override val attempts: Int
        get() = 0

    override fun onResult(prev: Int, data: Any?, attempts: Int) {
        Log.d(tag, label)
    }
}
