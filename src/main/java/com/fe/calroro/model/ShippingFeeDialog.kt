/*
 * Holds a shipping name, fee and threshold as mutable, nullable strings.
 */
package com.fe.calroro.model

data class ShippingFeeDialog(
    var shipName: String?,
    var fee: String?,
    var threshold: String?
)
