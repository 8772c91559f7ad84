package app.metadata

import app.version.NumericVersion
import java.io.DataInputStream
import java.io.InputStream

class BinaryVersion(vararg numbers: Int) : NumericVersion(*numbers) {

    override fun isCompatible() = this.isCompatibleWith(CURRENT)
    companion object {
        @JvmField
        val CURRENT = BinaryVersion(1,0,7)
        @JvmField
        val EMPTY = BinaryVersion()

        // Reads a count followed by that many version numbers
        fun read(stream: InputStream): BinaryVersion {
            val stream = DataInputStream(stream)

            return BinaryVersion(*(1..stream.readInt()).map { stream.readInt() }.toIntArray())
        }
    }
}
