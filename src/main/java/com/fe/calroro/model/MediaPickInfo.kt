/*
 * Describes one picked media item by a local uri or a remote url with thumbnail, plus a nullable
 * type string.
 */
package com.fe.calroro.model

import android.net.Uri
import java.io.Serializable

data class MediaPickInfo(
    // local
    val uri: Uri?,
    // remote
    val url: String? = null,
    val thumbnail: String? = null,

    val type: String?
): Serializable
