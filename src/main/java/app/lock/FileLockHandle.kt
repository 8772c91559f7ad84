/*
 * Holds an exclusive OS lock on the file named by filename plus ".lck" for as long as its channel
 * is open.
 */
package app.lock

import java.io.File
import java.io.FileOutputStream
import java.nio.channels.FileChannel

class FileLockHandle(filename: String)
{
    private var channel: FileChannel? = null
    private val path = "$filename.lck"

    fun acquire()
    {
        // A second acquire while the lock is held does nothing and does not block.
        if (this.channel != null) return

        val file: File
        try
        {
            file = File(this.path)
            file.parentFile?.mkdirs()
            // FileOutputStream creates or truncates the lock file; lock() then blocks until the
            // lock is exclusive.
            channel = FileOutputStream(file).channel
            channel?.lock()
        }
        catch (t: Throwable)
        {
            // Any failure, including a failed mkdirs that causes an open error, closes the partly
            // opened channel and resets state, so a later acquire can retry.
            channel?.close()
            channel = null
            throw IllegalStateException("Unable to lock file: '$path'.", t)
        }
    }

    fun release()
    {
        val openChannel = channel ?: return

        // Closing the channel releases the lock; the finally block clears the field even if close
        // throws.
        try { openChannel.close() } finally { channel = null }
    }
}
