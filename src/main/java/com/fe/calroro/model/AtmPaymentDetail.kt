/*
 * Serializable ATM payment info: bank, bankName, account and payDeadline, all nullable strings.
 */
package com.fe.calroro.model

import java.io.Serializable

data class AtmPaymentDetail (

    val bank: String?,
    val bankName: String?,
    val account: String?,
    val payDeadline: String?

) : Serializable
