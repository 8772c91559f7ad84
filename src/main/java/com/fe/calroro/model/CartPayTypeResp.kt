/*
 * Response for cart payment options: usable point types, their deduction order, usable pay types,
 * hint texts and wallet credit.
 */
package com.fe.calroro.model

/**
 * Every field is nullable.
 */
data class CartPayTypeResp (val availablePointType: List<String>?, //可使用點數
                            val pointPriority: List<String>?,	 //	點數扣除順序
                            val availablePayType: List<String>?,  //	可使用付款
                            val payTypeComment: String?,
                            val pointComment: CampaignTicketTitle?, //點數來源提示文字
                            val walletPoint: CartWalletPoint?)  //購物金
