/*
 * Declares a state step's index, label, data and attempt count, a result callback, start/end
 * observer hooks and outcome states.
 */
package com.fe.calroro.ui.view_controller

interface IStateControl {
    val index: Int
    val label: String?
    val data: Any?
    val attempts: Int
    fun onResult(prev: Int, data: Any?, attempts: Int)

    interface StateControlObserver {
        fun onStateStart(control: IStateControl)
        fun onStateEnd(control: IStateControl)
    }

    enum class State {
        Waiting, Success, Fail, Skip, Exception
    }
}
