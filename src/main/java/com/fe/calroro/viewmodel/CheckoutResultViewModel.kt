/*
 * Backs the checkout result screen with three observable streams: an insurance ad for the deal, a
 * collection reward response, and that reward's animation. Private mutable LiveData are written
 * from background coroutines with postValue and exposed only as read-only LiveData through the
 * getters.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.attrs.LoginSession
import com.fe.calroro.model.CollectionCheckoutBody
import com.fe.calroro.model.CollectionResp
import com.fe.calroro.model.InsuranceAd
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.repository.ShoppingCartDataRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckoutResultViewModel : ViewModel() {
    private val cartRepo: ShoppingCartDataRepo by lazy { ShoppingCartDataRepo() }
    private val mInsuranceAdLive = MutableLiveData<InsuranceAd?>()
    private val mInsuranceAdNullable: LiveData<InsuranceAd?> = mInsuranceAdLive

    private val mAnimationLive = MutableLiveData<Any?>()
    private var mAnimationNullable: LiveData<Any?> = mAnimationLive
    private val mCollectionRespLive = MediatorLiveData<CollectionResp?>() // for collection
    private val mCollectionResultNullable: LiveData<CollectionResp?> = mCollectionRespLive // for collection

    fun fetchPhoneInsureInfo(dealId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null or empty deal id posts nothing, so observers keep the last value they
            // received.
            if (!dealId.isNullOrEmpty()) {
                val insuranceAdData = cartRepo.fetchPhoneInsureInfo(dealId)
                mInsuranceAdLive.postValue(insuranceAdData)
            }
        }
    }

    fun getCollectionResult(): LiveData<CollectionResp?> {
        return mCollectionResultNullable
    }
    fun getAnimationData(): LiveData<Any?> {
        return mAnimationNullable
    }
    fun getInsuranceAd(): LiveData<InsuranceAd?> {
        return mInsuranceAdNullable
    }

    fun postCollectionCheckoutSuccess(payType: String) {
        // Runs in a standalone IO scope rather than viewModelScope, so it is not cancelled when
        // the ViewModel is cleared. The material prize is fetched first, and the checkout-success
        // body is sent only when that prize exists.
        CoroutineScope(Dispatchers.IO).launch {
            val material = CollectionRepo().fetchCollectionMaterialPrize()
            if (material == null) {
                // Both streams are posted together on every path. A null pair means there is no
                // reward to show, whether the material or the checkout response was missing.
                mCollectionRespLive.postValue(null)
                mAnimationLive.postValue(null)
                return@launch
            }
            val body = CollectionCheckoutBody(payType, LoginSession().sessionValue())
            val data = cartRepo.postCheckoutSuccess(body)
            if (data != null) {
                mCollectionRespLive.postValue(data)
                // The animation comes from the material fetched earlier, not from the checkout
                // response.
                mAnimationLive.postValue(material.animation)
            } else {
                mCollectionRespLive.postValue(null)
                mAnimationLive.postValue(null)
            }
        }
    }
}
