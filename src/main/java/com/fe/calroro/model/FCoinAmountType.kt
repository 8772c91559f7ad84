/*
 * Turns a nullable Int into a sign: only values above zero give +, while null, 0 and -3 give -.
 */
package com.fe.calroro.model

enum class FCoinAmountType(val sign: String) {
  POSITIVE("+"),
  NEGATIVE("-");

  companion object {
    fun toFCoinAmountType(data: Int?) = if((data ?: 0) > 0) POSITIVE else NEGATIVE
  }
}
