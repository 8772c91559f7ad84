/*
 * Loads a product compass response for a product id and type, derives a name-filtered product list
 * from it, and posts a product cover price, each exposed as read-only LiveData. The repository is
 * built lazily on first use. filterProducts works only on the response already stored by
 * fetchProductCompass, so it must run after that fetch completes; before then it publishes null.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.ProductCompassResp
import com.fe.calroro.repository.ProductDataRepo
import kotlinx.coroutines.launch

class SimpleProductListViewModel : ViewModel() {
    private val repo: ProductDataRepo by lazy { createProductDataRepo() }

    private val _compassResp = MutableLiveData<ProductCompassResp?>()
    val compassRespLive: LiveData<ProductCompassResp?>
        get() = _compassResp
    private val _filteredProducts = MutableLiveData<List<AiProduct>?>()
    val filteredProductsLive: LiveData<List<AiProduct>?>
        get() = _filteredProducts

    private val _coverPrice = MutableLiveData<Int?>()
    val coverPriceLive: LiveData<Int?>
        get() = _coverPrice

    private fun createProductDataRepo(): ProductDataRepo {
        return ProductDataRepo()
    }

    fun fetchProductCompass(pid: String?, type: String) {
        viewModelScope.launch {
            // A null or blank pid launches a coroutine that does nothing, leaving the previous
            // response in place.
            if (!pid.isNullOrBlank()) {
                _compassResp.value = repo.fetchProductCompass(pid, type, true)
            }
        }
    }

    fun filterProducts(query: String?) {
        // Filtering reads the stored response rather than fetching again, so a null response or
        // product list yields a null filtered list.
        val products = _compassResp.value?.products
        if (query.isNullOrBlank()) {
            // A blank query republishes the full list unchanged.
            _filteredProducts.value = products
        } else {
            // Match the query as-is first, then case-insensitively
            _filteredProducts.value =
                products?.filter {
                    // For a name "Green Tea" and query "tea", the exact test fails and the
                    // lowercase test ("green tea" contains "tea") passes; products with a null
                    // name never match.
                    it.name?.contains(query) == true ||
                        it.name?.lowercase()?.contains(query.lowercase()) == true
                }
        }
    }

    fun postProductCoverPrice(pid: String) {
        viewModelScope.launch {
            _coverPrice.value = repo.postProductCoverPrice(pid)
        }
    }
}
