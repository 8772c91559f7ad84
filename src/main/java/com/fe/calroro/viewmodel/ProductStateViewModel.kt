/*
 * Keeps the product page's display flags and text as LiveData, plus a small purchasability state.
 * The display setters post their values asynchronously, and the three numeric setters turn null
 * into 0. Quantity, enabled and selected are instead written synchronously with setValue, so their
 * setters must run on the main thread. enabled is recomputed from inStock and quantity on each
 * change, and selected is forced off when enabled becomes false.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds product display state for the product page UI.
 */
class ProductStateViewModel : ViewModel() {
    // Basic delivery/shipping flags
    private val freeShipping = MutableLiveData<Boolean>()
    fun getFreeShipping(): LiveData<Boolean> = freeShipping

    private val deliverable = MutableLiveData<Boolean>()
    fun getDeliverable(): LiveData<Boolean> = deliverable

    private val installmentAvailable = MutableLiveData<Boolean>()
    fun getInstallmentAvailable(): LiveData<Boolean> = installmentAvailable

    private val pickupAvailable = MutableLiveData<Boolean>()
    fun getPickupAvailable(): LiveData<Boolean> = pickupAvailable

    private val rewardsEnabled = MutableLiveData<Boolean>()
    fun getRewardsEnabled(): LiveData<Boolean> = rewardsEnabled

    // Bundle promo
    private val bundleCount = MutableLiveData<Int>()
    fun getBundleCount(): LiveData<Int> = bundleCount

    // Shipping days promo
    private val shippingDays = MutableLiveData<Int?>()
    fun getShippingDays(): LiveData<Int?> = shippingDays

    // Scarcity label
    private val stockLeft = MutableLiveData<Int>()
    fun getStockLeft(): LiveData<Int> = stockLeft

    // Seller / brand
    private val brandName = MutableLiveData<String?>()
    fun getBrandName(): LiveData<String?> = brandName

    private val sellerName = MutableLiveData<String?>()
    fun getSellerName(): LiveData<String?> = sellerName

    // Product basic info
    private val productTitle = MutableLiveData<String?>()
    fun getProductTitle(): LiveData<String?> = productTitle

    private val promoText = MutableLiveData<Boolean>()
    fun getPromoText(): LiveData<Boolean> = promoText

    private val warrantyText = MutableLiveData<String?>()
    fun getWarrantyText(): LiveData<String?> = warrantyText

    fun setFreeShipping(value: Boolean) {
        freeShipping.postValue(value)
    }

    fun setDeliverable(value: Boolean) {
        deliverable.postValue(value)
    }

    fun setInstallmentAvailable(value: Boolean) {
        installmentAvailable.postValue(value)
    }

    fun setPickupAvailable(value: Boolean) {
        pickupAvailable.postValue(value)
    }

    fun setRewardsEnabled(value: Boolean) {
        rewardsEnabled.postValue(value)
    }

    fun setBundleCount(value: Int?) {
        bundleCount.postValue(value ?: 0)
    }

    fun setShippingDays(value: Int?) {
        // Null is stored as 0 even though the LiveData type allows null, so observers never see
        // null from this setter.
        shippingDays.postValue(value ?: 0)
    }

    fun setStockLeft(value: Int?) {
        stockLeft.postValue(value ?: 0)
    }

    fun setBrandName(value: String?) {
        brandName.postValue(value)
    }

    fun setSellerName(value: String?) {
        sellerName.postValue(value)
    }

    fun setProductTitle(value: String?) {
        productTitle.postValue(value)
    }

    fun setPromoText(value: Boolean) {
        promoText.postValue(value)
    }

    fun setWarrantyText(value: String?) {
        warrantyText.postValue(value)
    }

    // 商品是否有庫存
    private var inStock: Boolean = false

    // 商品數量
    private val quantity = MutableLiveData<Int?>()
    private val quantityLive: LiveData<Int?> = quantity

    // 商品是否被選中；enabled 變為 false 時會被清除
    private val selected = MutableLiveData<Boolean>(false)
    private val selectedLive: LiveData<Boolean> = selected

    // 商品可購買狀態（庫存且數量 > 0）
    private val enabled = MutableLiveData<Boolean>(false)
    private val enabledLive: LiveData<Boolean> = enabled

    // 取得商品數量
    fun getQuantity(): LiveData<Int?> = quantityLive

    fun getEnabled(): LiveData<Boolean> = enabledLive

    /**
     * 設定庫存狀態，僅作為 updateEnabled() 的輸入；不直接更新 `enabled`
     */
    fun setInStock(value: Boolean) {
        inStock = value
        // Recomputing here means a change in stock alone can enable or disable the product and
        // clear the selection.
        updateEnabled()
    }

    /**
     * 更新商品數量，若為 null 則視為 0。同步更新 enabled。
     */
    fun setQuantity(value: Int?) {
        // This uses setValue, not postValue, so updateEnabled below reads the new quantity
        // immediately.
        quantity.value = value
        updateEnabled()
    }

    private fun updateEnabled() {
        val q = quantity.value ?: 0
        // Example: with inStock true and quantity 3 the result is true. A later setQuantity(0) or
        // setQuantity(null) gives false and clears selected.
        val newEnabled = inStock && q > 0
        // This writes only on a real change, so observers are not notified again with the same
        // value.
        if (enabled.value != newEnabled) enabled.value = newEnabled
        // enabled 為 false 時清除 selected
        if (!newEnabled && selected.value == true) selected.value = false
    }

    /**
     * 取得商品數量，若商品被選中則回傳數量，否則回傳 0
     */
    fun getSelectedQuantity(): Int = if (selected.value == true) quantity.value ?: 0 else 0

    fun getSelected(): LiveData<Boolean> = selectedLive

    /**
     * Unlike toggleSelected, this does not check enabled; it only skips writes that would not
     * change the value.
     */
    fun setSelected(value: Boolean) {
        if (selected.value != value) selected.value = value
    }

    /**
     * 切換商品選中狀態，只會在 enabled 為 true 時生效
     */
    fun toggleSelected() {
        // A null or false enabled blocks the toggle, so nothing can be selected until stock and a
        // positive quantity are set.
        if (enabled.value != true) return
        // A null selection counts as false, so the first toggle on an enabled product selects it.
        selected.value = !(selected.value ?: false)
    }
}
