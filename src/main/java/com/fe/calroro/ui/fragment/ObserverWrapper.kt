/*
 * Adapts a Kotlin function into a LiveData Observer that forwards each value to it.
 */
package com.fe.calroro.ui.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverWrapper : Observer<Any?>, FunctionAdapter {
    private val function: (Any?) -> Unit
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two wrappers around the same function compare equal, and hashCode agrees.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    constructor(function: (Any?) -> Unit) {
        this.function = function
    }
}
