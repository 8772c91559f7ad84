/*
 * Groups a prize list under one probability; isPrize is false when omitted.
 */
package com.fe.calroro.model

data class TurnPrizeGroup(val isPrize: Boolean?  = false, val probability: Float?, val prizeList: List<TurnPrize>?) {
}
