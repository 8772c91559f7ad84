/*
 * Compresses and decompresses whole byte arrays in memory with the gzip format, holding the full
 * input and output at once.
 */
package com.fe.calroro.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object GzipUtils {
    fun compress(data: ByteArray): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // use closes the gzip stream, which writes its trailer, before the bytes are read out.
        GZIPOutputStream(byteArrayOutputStream).use {
            it.write(data)
        }
        return byteArrayOutputStream.toByteArray()
    }

    @Throws(IOException::class)
    fun decompress(data: ByteArray): ByteArray {
        val byteArrayInputStream = ByteArrayInputStream(data)
        return GZIPInputStream(byteArrayInputStream).use {
            it.readBytes()
        }
    }
}
