/*
 * A flat set of nullable string fields for a consignee, with the default flag kept as text.
 */
package com.fe.calroro.model

data class ConsigneeSaveParams(
    val addr: String?,
    val city: String?,
    val county: String?,
    val email: String?,
    val isDefault: String?,
    val mobile: String?,
    val name: String?,
    val tel: String?
)
