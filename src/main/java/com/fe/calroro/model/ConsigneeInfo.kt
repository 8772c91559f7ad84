/*
 * Bundles a name, mobile and nested ConsigneeAddressInfo; isDefault is a String, not Boolean.
 */
package com.fe.calroro.model

data class ConsigneeInfo(
    val addr: ConsigneeAddressInfo?,
    val name: String?,
    val mobile: String?,
    val isDefault: String?
)
