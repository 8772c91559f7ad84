/*
 * Adapts AbstractStateControl2 by making the given observer its listener and answering every
 * success, fail, skip and exception control request with one shared DummyStateControl.
 */
package com.fe.calroro.ui.view_controller

import android.util.Log

abstract class AbstractStateControl(
    index: Int,
    label: String?,
    observer: IStateControl.StateControlObserver
) : AbstractStateControl2(index, label) {
    private val tag = AbstractStateControl::class.java.simpleName

    init {
        listener = observer
    }

    private val dummyControl = DummyStateControl()
    override fun notifyListener() {
        super.notifyListener()
        Log.d(tag, "doWait() you should do something here")
    }

    override fun createSuccessControl(): IStateControl {
        return dummyControl
    }

    override fun createFailControl(): IStateControl {
        return dummyControl
    }

    override fun createSkipControl(): IStateControl {
        return dummyControl
    }

    override fun createExceptionControl(): IStateControl {
        return dummyControl
    }

    /**
     * Checks the control's own data property, not the data argument: when it is null, onException
     * runs and false is returned; prev and attempts are only logged.
     */
    protected fun validate(prev: Int, data: Any?, attempts: Int): Boolean {
        Log.d(tag, "State Index:$index, Label:$label")
        Log.d(tag, "  prev:[$prev], retired:$attempts")
        if (this.data == null) {
            onException()
            return false
        }
        return true
    }
}
