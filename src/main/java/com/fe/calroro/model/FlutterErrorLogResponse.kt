/*
 * Maps an error log response, reading the request_id JSON key into requestId.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

data class FlutterErrorLogResponse(
    @SerializedName(value = "request_id")
    var requestId: String,
    @SerializedName(value = "description")
    var description: String
)
