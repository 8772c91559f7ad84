/*
 * Wraps a one-argument function as a lifecycle Observer that passes each change to it.
 */
package com.fe.calroro.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/*
 * 統一利用 Function 的方式來呼叫 Observer
 */
class FunctionObserverWrapper(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }

    override fun onChanged(data: Any?) {
        function(data)
    }

    override fun equals(other: Any?): Boolean {
        // Equality and hash both come from the wrapped function, so two wrappers around the same
        // function object count as the same observer.
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
