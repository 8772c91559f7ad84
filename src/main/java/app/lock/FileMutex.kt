package app.lock

import java.util.concurrent.locks.ReentrantLock

class FileMutex(filename: String, useFileLock: Boolean)
{
    /**
     * Every FileMutex for the same filename shares one lock, so threads in this process wait here
     * before touching the file lock.
     */
    private val lock = obtainLock(filename)
    private val fileLock:FileLockHandle? = if (useFileLock) createFileLock(filename) else null

    /**
     * Runs [onLocked] while holding the in-process lock and, if enabled, the file lock.
     * Failures that happen before the file lock is held are passed to [onLockError].
     */
    fun<T:Any> withLock(onLocked: () -> T, onLockError: (Throwable) -> Nothing): T
    {
        // The in-process lock comes first because one process cannot hold two overlapping NIO
        // locks on the same file.
        lock.lock()
        var fileLocked = false
        try
        {
            this.fileLock?.acquire()
            // Failures from this point on come from onLocked or release and are rethrown
            // unchanged.
            fileLocked = true
            try
            {
                return onLocked()
            }
            finally
            {
                this.fileLock?.release()
            }
        }
        catch (t: Throwable)
        {
            if (fileLocked) throw t
            // Only a failed acquire reaches here; onLockError returns Nothing, so it has to throw.
            onLockError(t)
        }
        finally { lock.unlock() }
    }


    companion object
    {
        // Keyed by filename; each lock stays in the map for the life of the process.
        private val lockMap = mutableMapOf<String, ReentrantLock>()

        private fun createFileLock(filename: String) = FileLockHandle(filename)

        private fun obtainLock(filename: String): ReentrantLock
        {
            // Guards the plain mutable map against concurrent getOrPut calls.
            synchronized(this)
            {
                return lockMap.getOrPut(filename) { ReentrantLock() }
            }
        }

    }

}
