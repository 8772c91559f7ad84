/*
 * Turns home-screen response data into an ordered list of UI sections (banner, then store block,
 * then products), skipping any null or empty part.
 */
package com.fe.calroro.model

data class IStoreHomeData(val banner: String?,
                          val title: String?,
                          val goodBSites: GoodBSites?,
                          val products: List<ProductsBin>?,
                          var pids: List<AiProduct>?,
                          var message: String?){
    fun toUiModelList(): List<IStoreHomeUiData>{
        val data = mutableListOf<IStoreHomeUiData>()

        banner?.let {
            data.add(IStoreHomeUiData.BannerInfo(it))
        }

        goodBSites?.data?.takeIf { it.isNotEmpty() }?.let {
            data.add(IStoreHomeUiData.StoreInfo(title, it))
        }

        // Collects the pids of bins tagged exactly "new"; a null products list gives an empty
        // list, so nothing is flagged.
        val newProducts = products?.filter {
            it.bin == "new"
        }?.map {
            it.pid
        } ?: listOf()

        // Sets isNew in place on matching products by npid, and only ever sets it to true.
        pids?.forEach { product ->
            if (newProducts.contains(product.npid)){
                product.isNew = true
            }
        }

        pids?.takeIf { it.isNotEmpty() }?.let {
            data.add(IStoreHomeUiData.ProductInfo(it))
        }
        return data
    }
}
