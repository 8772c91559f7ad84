/*
 * Has four fixed kinds, with a wallet alongside three coin and point types.
 */
package com.fe.calroro.model

/**
 * 會員點數 / 產品提供的點數類型
 */
enum class CartAvailablePointType{
    F_COIN,
    SHOPPING_COIN,
    HAPPY_GO_POINT,
    WALLET
}
