/*
 * Wraps a list of exposures with member and pseudo ids; Gson writes memberId as user_id.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

data class ExposureLogBody(
  @SerializedName("user_id") val memberId: Int,
  @SerializedName("pseudoid") val pseudoId: String?,
  val remote: String?,
  val data: List<ExposureInfo>?
)
