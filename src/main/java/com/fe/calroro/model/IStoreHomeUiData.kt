/*
 * A closed set of home-screen sections; StoreInfo's mutable isLookMore starts as false.
 */
package com.fe.calroro.model

sealed class IStoreHomeUiData {

    data class BannerInfo(val banner: String?) : IStoreHomeUiData()
    data class StoreInfo(val title: String?, val goodBSites: List<GoodBSiteItem>?, var isLookMore: Boolean = false) : IStoreHomeUiData()
    data class ProductInfo(val products: List<AiProduct>?) : IStoreHomeUiData()
}
