/*
 * Holds hot-sale product data for a fragment. fetchHotSaleData loads products for a site inside
 * viewModelScope, through a LandingAiRepo created only on first use, and posts them to hotSaleData
 * for observers. A separate count starts at 0 and changes only through setHotSaleCount.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.ElveNoSale
import com.fe.calroro.repository.LandingAiRepo
import kotlinx.coroutines.launch

class HotSaleFragmentViewModel : ViewModel() {

    // 將 LandingAiRepo 設為懶加載，第一次用到時才初始化
    private val repo: LandingAiRepo by lazy { createRepo() }

    private fun createRepo(): LandingAiRepo {
        return LandingAiRepo()
    }

    // LiveData 用於存儲熱銷商品資料
    private val _hotSaleData = MutableLiveData<List<ElveNoSale>?>()
    val hotSaleData: LiveData<List<ElveNoSale>?> = _hotSaleData

    private val _hotSaleCount: MutableLiveData<Int> = MutableLiveData(0)
    /**
     * Private, so the count can be read only from inside this class.
     */
    private val hotSaleCount: LiveData<Int> = _hotSaleCount

    fun fetchHotSaleData(siteId: String) {
        viewModelScope.launch {
            val hotSaleProducts = repo.fetchHotSale(siteId)
            // The repo result may be null, and postValue passes it through unchanged, so observers
            // must handle null.
            _hotSaleData.postValue(hotSaleProducts)
        }
    }

    fun setHotSaleCount(size: Int) {
        _hotSaleCount.postValue(size)
    }

}
