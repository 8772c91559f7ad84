/*
 * Carries a reverse logistics reply as a nullable status code and message.
 */
package com.fe.calroro.model

data class ReverseLogisticsResp(
        val status: Int?,
        val message: String?
)
