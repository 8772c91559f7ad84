/*
 * Carries an exception report from a Flutter module; appendProductIdAndName can be chained to add
 * product keys to params before toLog formats them as one line.
 */
package com.fe.calroro.model

import util.ifNotEmpty

data class FlutterModuleExceptionLog(
    val content: String?,
    val page: String?,
    val url: String?,
    var params: Map<String, String>?,
    val touch: String?
) {
    /**
     * Append productId and productName to params.
     * */
    fun appendProductIdAndName(pid: String?, productName: String?): FlutterModuleExceptionLog {
        // Copies existing params (null counts as empty) so earlier entries stay; both keys replace
        // same-named entries, and null arguments are stored as empty strings.
        params = params.orEmpty().toMutableMap().apply {
            set("pid", pid.orEmpty())
            set("productName", productName.orEmpty())
        }
        return this
    }

    /**
     * Any exception while building the text yields an empty string.
     */
    fun toLog() = try {
        StringBuilder().apply {
            append("FlutterModuleExceptionLog -> ")
            content.ifNotEmpty { append("content: $it ") }
            touch.ifNotEmpty { append("touch: $it ") }
            url.ifNotEmpty { append("url: $it ") }
            params?.toString().ifNotEmpty { append("params: $it") }
        }.toString()
    } catch (e: Exception) {
        ""
    }
}
