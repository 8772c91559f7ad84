/*
 * A serializable pair of nullable strings; the amount is held as text, not as a number.
 */
package com.fe.calroro.model

import java.io.Serializable

data class DealAmountDetail(val amountItem: String?, val amount: String?) : Serializable
