/*
 * Shopping-credit wallet state: balance, whether it can be used, and a note; all fields are
 * nullable.
 */
package com.fe.calroro.model

data class CartWalletPoint(val balance: Int?,  //購物金餘額
                              val available: Boolean?,  //購物金是否可用
                              val comment: String?) //註解
