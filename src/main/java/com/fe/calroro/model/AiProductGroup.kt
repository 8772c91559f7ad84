/*
 * Holds one product group; Gson reads the category_id and catg_name keys into cid and name.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

data class AiProductGroup(
  @SerializedName("category_id") val cid: String?,
  @SerializedName("catg_name") val name: String?,
  val num: Int?,
  val pids: List<String>?,
)
