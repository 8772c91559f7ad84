/*
 * Pairs a nullable personal discount with nullable rebate info.
 */
package com.fe.calroro.model

data class ProductSaleInfo(
    val discount: PersonalProductDiscount?,
    val rebate: RebateInfo?
)
