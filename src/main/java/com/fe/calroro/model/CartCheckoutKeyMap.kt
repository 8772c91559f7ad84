package com.fe.calroro.model

/**
 * 購物車要回傳給後台的明細keyMap
 */
data class CartCheckoutKeyMap(
    var k:String? = null,
    var v:List<List<String>>? = null
)
