/*
 * Pairs a product detail with a compare-price flag that defaults to false, and a discount source.
 */
package com.fe.calroro.model

data class ProductDescribeData(
    val productDetail: SimpleProductDetail?,
    val doComparePrice: Boolean = false,
    val discountSource: String?
)
