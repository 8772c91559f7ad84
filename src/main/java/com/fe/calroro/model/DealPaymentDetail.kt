/*
 * Holds a payment result's code, status, time and failure reason, in serializable form.
 */
package com.fe.calroro.model

import java.io.Serializable

data class DealPaymentDetail(val code: Int?,
                             val status: String?,
                             val timestamp: String?,
                             val failReason: String?): Serializable
