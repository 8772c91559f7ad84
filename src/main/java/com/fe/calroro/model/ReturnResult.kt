/*
 * Splits the outcome of a return into lists of succeeded and failed SetReturnDetail entries.
 */
package com.fe.calroro.model

data class ReturnResult(
    val success: List<SetReturnDetail>?,
    val fail: List<SetReturnDetail>?
)
