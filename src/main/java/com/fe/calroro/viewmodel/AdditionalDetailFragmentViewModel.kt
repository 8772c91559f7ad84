/*
 * Turns the bundle given at construction into a state for observers: result stays unset until
 * fetchAdditionalDetail runs, then holds Done with the item or Empty.
 */
package com.fe.calroro.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.ProductAdditionItem
import kotlinx.coroutines.launch

class AdditionalDetailFragmentViewModel(private val arguments: Bundle?) : ViewModel() {

    sealed class DetailState {
        data class Done(val additional: ProductAdditionItem) : DetailState()
        object Empty : DetailState()
    }

    private val mutableResult: MutableLiveData<DetailState> = MutableLiveData()
    val result: LiveData<DetailState> = mutableResult

    fun fetchAdditionalDetail() {
        viewModelScope.launch {
            // A null bundle, a missing "data" key or a value of another type all become null here,
            // which yields Empty.
            val item = arguments?.getSerializable("data") as? ProductAdditionItem
            mutableResult.value = if (item != null) DetailState.Done(item) else DetailState.Empty
        }
    }
}
