/*
 * Wraps the reflection library's numeric version; it is read from a stream and checked for
 * compatibility against CURRENT.
 */
package app.metadata

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion as NumericVersion
import java.io.DataInputStream
import java.io.InputStream

class BinaryVersion(vararg numbers: Int) : NumericVersion(*numbers) {

    fun isCompatible() = this.isCompatibleTo(CURRENT)
    companion object {
        @JvmField
        val CURRENT = BinaryVersion(1,0,7)
        @JvmField
        val EMPTY = BinaryVersion()

        // Reads a count followed by that many version numbers
        fun read(stream: InputStream): BinaryVersion {
            val stream = DataInputStream(stream)

            // A count of zero or less gives an empty range, so no numbers are read and the version
            // is empty.
            return BinaryVersion(*(1..stream.readInt()).map { stream.readInt() }.toIntArray())
        }
    }
}
