/*
 * A closed set of virtual detail list entries: a header with the item's info, and product rows
 * carrying the extension type, transfer and expiry flags with each product.
 */
package com.fe.calroro.model

sealed class VirtualDetailUiModel {
    data class HeaderInfo(
        val pageId: String?,
        val name: String?,
        val extensionType: String?,
        val isTransferred: Boolean,
        val isExpired: Boolean,
        val expiredAt: String?
    ) : VirtualDetailUiModel()

    data class Product(
        val extensionType: String?,
        val isTransferred: Boolean,
        val isExpired: Boolean,
        val product: RedeemVirtualProductItem
    ): VirtualDetailUiModel()
}
