/*
 * Generic envelope that carries one payload type in both data and resultData.
 */
package com.fe.calroro.model

data class AiResponse<T>(
  val status: Int?,
  val message: String?,
  val code: Int?,
  val data: T,
  val resultData: T,
)
