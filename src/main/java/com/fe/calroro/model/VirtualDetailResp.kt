/*
 * Flattens one virtual detail response into a display list: a header entry first, then one product
 * entry per product, each repeating the response's extension type, transfer and expiry flags.
 */
package com.fe.calroro.model

data class VirtualDetailResp(
    val pageId: String?,
    val name: String?,
    val extensionType: String?,
    val isTransferred: Boolean,
    val isExpired: Boolean,
    val expiredAt: String?,
    val products: List<RedeemVirtualProductItem>
) {
    fun toUiModelList(): List<VirtualDetailUiModel> {
        val result = mutableListOf<VirtualDetailUiModel>()
        result.add(
            VirtualDetailUiModel.HeaderInfo(
                pageId,
                name,
                extensionType,
                isTransferred,
                isExpired,
                expiredAt
            )
        )
        // Products keep their order, and an empty product list yields just the header.
        for (item in products) {
            result.add(
                VirtualDetailUiModel.Product(
                    extensionType,
                    isTransferred,
                    isExpired,
                    item
                )
            )
        }

        return result
    }
}
