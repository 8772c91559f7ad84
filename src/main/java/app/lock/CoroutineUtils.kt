/*
 * Wraps the kotlinx ThreadLocal context-element builder under an import alias, and reads the
 * current thread id.
 */
package app.lock

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asContextElement as threadLocalContextElement

fun <T> ThreadLocal<T>.asContextElement(value: T): CoroutineContext.Element =
    threadLocalContextElement(value)

internal fun currentThreadId() = Thread.currentThread().id
