/*
 * Holds store home content and turns it into UI section items.
 */
package com.fe.calroro.model

data class NewStoreHomeData(
    val banner: String?,
    val title: String?,
    val newBSites: GoodBSites?,
    var products: List<AiProduct>?,
    var message: String?
) {
    /**
     * Order is banner, store, products; banner is skipped only when null, the lists when null or
     * empty, and message is unused.
     */
    fun toUiModelList(): MutableList<IStoreHomeUiData> {
        val uiList = mutableListOf<IStoreHomeUiData>()
        banner?.let { uiList.add(IStoreHomeUiData.BannerInfo(it)) }
        newBSites?.data?.takeIf { it.isNotEmpty() }?.let { uiList.add(IStoreHomeUiData.StoreInfo(title, it)) }
        products?.takeIf { it.isNotEmpty() }?.let { uiList.add(IStoreHomeUiData.ProductInfo(it)) }
        return uiList
    }
}
