/*
 * Holds the contact details of a chosen buyer in mutable, nullable properties.
 */
package com.fe.calroro.model

data class SelectBuyerResult(
        var name: String?,
        var mobile: String?,
        var email: String?
)
