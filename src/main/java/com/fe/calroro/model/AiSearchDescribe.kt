/*
 * Pairs a nullable pseudoId with a nullable desc text.
 */
package com.fe.calroro.model

data class AiSearchDescribe(
  val pseudoId: String?,
  val desc: String?,
)
