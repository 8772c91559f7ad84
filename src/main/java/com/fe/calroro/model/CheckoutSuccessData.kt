/*
 * Wraps an optional collection response for a successful checkout.
 */
package com.fe.calroro.model

data class CheckoutSuccessData(
    val collectionResult: CollectionResp?
)
