/*
 * Records one exposure (an id, its duration and start time), with Gson names in snake_case.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

data class ExposureInfo(
  val pid: String,
  @SerializedName("ex_duration") val exDuration: Long,
  @SerializedName("ex_start_time") val exStartTime: Long
)
