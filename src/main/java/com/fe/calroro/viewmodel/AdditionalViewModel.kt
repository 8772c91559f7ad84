/*
 * Loads accessory data for a product id from the repository on the view model's scope and posts
 * the returned value, as is, to result. Callers fill items separately through setItems.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.ProductAccessory
import com.fe.calroro.repository.ProductDataRepo
import kotlinx.coroutines.launch

class AdditionalViewModel(private val repository: ProductDataRepo = ProductDataRepo()) : ViewModel() {

    private val mutableResult: MutableLiveData<ProductAccessory> = MutableLiveData()
    val result: LiveData<ProductAccessory> = mutableResult

    val items: MutableList<Any> = mutableListOf()

    fun fetchProductAccessory(pid: String) {
        viewModelScope.launch {
            val result = repository.fetchProductAccessory(pid)
            mutableResult.value = result
        }
    }

    fun setItems(items: List<Any>) {
        // Clearing first makes each call replace the contents rather than append. The list object
        // itself is kept, so anyone holding items sees the change.
        this.items.clear()
        this.items.addAll(items)
    }
}
