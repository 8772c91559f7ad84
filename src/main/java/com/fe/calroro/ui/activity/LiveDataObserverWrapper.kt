/*
 * Adapts a lambda that takes a nullable value into a LiveData Observer that hands each value to
 * it.
 */
package com.fe.calroro.ui.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * LiveData observer wrapper
 */
class LiveDataObserverWrapper<T>(private val function: (T?) -> Unit) : Observer<T?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(t: T?) {
        function.invoke(t)
    }

    /**
     * Equality and hashing go by the wrapped lambda. A fresh wrapper around the same function
     * instance therefore matches one already registered, for example in removeObserver.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate())
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
