/*
 * Holds a nullable rebate title and a nullable message as plain strings.
 */
package com.fe.calroro.model

data class RebateInfo(
    val rebateTitle: String?,
    val rebateMessage: String?
)
