/*
 * Holds the combo product list, a quantity and index that can each be set once, a product
 * description loaded from the repository, and selection state built from shopping cart lines.
 * updateSelection reads the cart lines on the default dispatcher into a main quantity and a
 * comboId-to-specid map. It then stamps selectedId on the current combos, posts a SelectionState,
 * and finally copies the map into the public selectionMap on the main thread. replaceItems and
 * onCleared call resetState, so setQty and setIndex accept a new value again.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.ProductCombo
import com.fe.calroro.model2.ShoppingCart
import com.fe.calroro.repository.ProductDetailRepo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProductComboListFragmentViewModel(private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default) :
    ViewModel() {

    /**
     * Lazy, so the repository is only built on the first fetchProductDescribe call.
     */
    private val repo by lazy {
        createRepo()
    }

    private fun createRepo() = ProductDetailRepo()

    /**
     * Bit mask tested by setQty and setIndex; once set in qtyFlags or indexFlags, later values are
     * ignored until resetState clears them.
     */
    private val flags = 1

    private val mDescribe = MutableLiveData<String>()
    val describe: LiveData<String> = mDescribe

    private var qtyFlags = 0
    private var indexFlags = 0

    private var qty = 0
    private var index = 0

    //商品清單
    val items = mutableListOf<ProductCombo>()

    val selectionMap = mutableMapOf<String, String>()

    val maxItems = 3

    private fun resetState() {
        qtyFlags = 0
        indexFlags = 0
        index = 0
        qty = 0
    }

    override fun onCleared() {
        super.onCleared()
        items.clear()
        selectionMap.clear()
        resetState()
    }

    /**
     * Returns a new list with the first maxItems entries, e.g. 5 items gives remainingItems 2, so
     * the last two are removed and 3 remain. With 2 items remainingItems is -1, repeat runs zero
     * times, and both are kept.
     */
    val visibleItems: MutableList<ProductCombo>
        get() {
            val visibleItems = mutableListOf<ProductCombo>()

            try {
                items.takeIf { it.isNotEmpty() }?.run {
                    val remainingItems = size - maxItems
                    visibleItems += items
                    repeat(remainingItems) {
                        visibleItems.removeAt(visibleItems.size - 1)
                    }
                }
            } catch (_: Exception) {}

            return visibleItems
        }

    /**
     * Only the first call after a reset counts: setQty(2) then setQty(5) leaves qty at 2.
     */
    fun setQty(qty: Int) {
        if (qtyFlags and flags == 0) {
            qtyFlags = qtyFlags or flags
            this.qty = qty
        }
    }

    fun getQty() = qty

    fun setIndex(index: Int) {
        if (indexFlags and flags == 0) {
            indexFlags = indexFlags or flags
            this.index = index
        }
    }

    fun getIndex() = index

    fun replaceItems(list: MutableList<ProductCombo>) {
        resetState()
        this.items.clear()
        this.items.addAll(list)
    }

    /**
     * A null pid posts null without calling the repository.
     */
    fun fetchProductDescribe(pid: String?) {
        viewModelScope.launch {
            mDescribe.postValue(pid?.let { repo.fetchProductDescription(it) })
        }
    }

    private val mSelection = MutableLiveData<SelectionState>()
    val selection: LiveData<SelectionState> = mSelection


    private val _combos = MutableLiveData<List<ProductCombo>?>()
    val combos: LiveData<List<ProductCombo>?> = _combos

    /**
     * A ptype "1" line sets the main quantity, and the last such line wins. A ptype "2" line is
     * only mapped when both specid and comboId are non-empty; a repeated comboId keeps its last
     * specid.
     */
    fun updateSelection(list: List<ShoppingCart>?) {

        viewModelScope.launch {
            val result = withContext(defaultDispatcher) {
                val selectionMap = mutableMapOf<String, String>()
                var qty = 0
                list?.run {
                    for (item in this) {
                        if (item.ptype == "1") {
                            qty = item.qty
                        } else if (item.ptype == "2") {
                            //選擇結果


                            val specId = item.specid
                            if (specId.isNullOrEmpty()) {
                                continue
                            }

                            item.comboId?.takeIf { it.isNotEmpty() }?.run {
                                selectionMap[this] = specId

                            }
                        }
                    }
                }

                // When the map has entries, each combo whose comboId is absent from it gets a null
                // selectedId.
                if (selectionMap.isNotEmpty()) {
                    _combos.value?.forEach {
                        it.selectedId = selectionMap[it.comboId]
                    }
                }

                // A new map is built for each update, so a later update does not change this one.
                mSelection.postValue(SelectionState.Selection(qty, selectionMap, _combos.value))
                selectionMap
            }
            // Runs on the main thread after the background block returns, replacing the public
            // map's contents with this update's result.
            selectionMap.clear()
            selectionMap.putAll(result)
        }
    }

    sealed class SelectionState {
        data class Selection(
            val mainPurchaseQty: Int,
            val selectionMap: MutableMap<String, String>,
             val list: List<ProductCombo>?
        ) : SelectionState()
    }

}
