/*
 * Closed set of items for a return page: a fixed hint entry or a deal.
 */
package com.fe.calroro.model

sealed class ReturnPageUiModel {
    object HintInfo : ReturnPageUiModel()
    data class DealInfo(val deal: Deals?) : ReturnPageUiModel()
}
