/*
 * Serializable media entry with mutable url and video fields; its companion parses JSON into a
 * Photo on Dispatchers.Default via one shared Gson.
 */
package com.fe.calroro.model

import com.google.gson.Gson
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class Photo(
    var url: String,
    val isAudio: Boolean = false,
    val actionUrl: String? = null,
    val photoId: String? = null,
    var isVideoPreview: Boolean = false,
    var videoUrl: String? = null,
) : Serializable{

    companion object {
        /**
         * One instance reused by every fromJson call.
         */
        private val gson = Gson()

        // Parses off the calling thread
        suspend fun fromJson(json: String): Photo = withContext(Dispatchers.Default) {
            gson.fromJson(json, Photo::class.java)
        }
    }

}
