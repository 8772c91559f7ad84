/*
 * Fetches product compass data from a lazily created ProductDataRepo. Each response goes to one of
 * two LiveData streams chosen by its type string, so extension results and other results can be
 * observed apart.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.ProductCompassResp
import com.fe.calroro.repository.ProductDataRepo
import kotlinx.coroutines.launch

class ProductRelativesViewModel : ViewModel() {

    private val repo by lazy { createRepo() }

    private fun createRepo() = ProductDataRepo()

    private val extensionCompassData= MutableLiveData<ProductCompassResp?>()

    /**
     * Cast exposes a read-only view of the mutable holder.
     */
    val extensionCompass = extensionCompassData as LiveData<ProductCompassResp?>

    private val compassData = MutableLiveData<ProductCompassResp?>()

    val compass = compassData as LiveData<ProductCompassResp?>

    fun fetchProductCompass(pid:String?,type:String) {
        viewModelScope.launch {
            // A null or blank pid skips the repository call and leaves both streams unchanged.
            if(pid.isNullOrBlank()){
                return@launch
            }
            // pid is non-null here after the check above.
            val compassResp = repo.fetchProductCompass(
                pid,
                type
            )
            // "EXTENSION" results are published separately from the other compass types
            if(type == "EXTENSION"){
                // A null response is published too, replacing any earlier extension data.
                extensionCompassData.value = compassResp
            }else{
                compassData.value = compassResp
            }
        }
    }
}
