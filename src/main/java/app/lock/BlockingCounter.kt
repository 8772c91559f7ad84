/*
 * Counts active blocks under the instance monitor. tryBlock adds a block only while the counter is
 * not closed, and unblock removes one.
 */
package app.lock

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class BlockingCounter(private val closeAction: () -> Unit)
{
    private val blockCount = AtomicInteger(0)
    private val closed = AtomicBoolean(false)

    private val isClosed get() = closed.get()


    fun tryBlock(): Boolean
    {
        synchronized(this)
        {
            return if (!isClosed)
            {
                // The count goes up only on success, so callers must call unblock only after a
                // tryBlock that returned true.
                blockCount.incrementAndGet()
                true
            }
            else
                false
        }
    }

    fun unblock()
    {
        synchronized(this)
        {
            // The counter is decremented before the check, so an unbalanced call leaves it at -1
            // when the exception is thrown.
            blockCount.decrementAndGet()
            if (blockCount.get() < 0)
                throw IllegalStateException("Unbalanced call to unblock() detected.")
        }
    }

}
