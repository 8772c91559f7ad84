/*
 * Wraps a chosen Consignee. By default it is not saved, has no id, and its address is treated as
 * supported.
 */
package com.fe.calroro.model

data class SelectConsigneeResult(val consignee: Consignee?,
                                 val toSave: Boolean = false,
                                 val consigneeId: String? = null,
                                 val isAddressSupport: Boolean = true)
