/*
 * Holds the fields sent in a reverse logistics request, each one nullable.
 */
package com.fe.calroro.model

data class ReverseLogisticsBody(
        val dealId: String?,
        val supplierCode: String?,
        val name: String?,
        val phone: String?,
        val address: String?,
        val postalCode: String?
)
