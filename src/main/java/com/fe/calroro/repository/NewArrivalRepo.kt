/*
 * Fetches two store home payloads on the IO dispatcher. Each method builds a ShopApiService from a
 * new RetrofitProvider, runs the request through BaseRepo's safeApiCall, and returns the payload's
 * data only on Success.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.IStoreHomeData
import com.fe.calroro.model.NewStoreHomeData
import com.fe.calroro.model.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewArrivalRepo : BaseRepo() {

    suspend fun fetchIStoreHomeData() : IStoreHomeData? = withContext(Dispatchers.IO) {
        // A provider is created per call; a null retrofit leaves apiService null, so the request
        // lambda yields null.
        val retrofit = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).retrofit
        val apiService = retrofit?.create(ShopApiService::class.java)
        val response = safeApiCall {
            apiService?.getIStoreHomeData()
        }
        // Any non-Success result gives null, as does a Success with a null value.
        when(response){
            is ResultWrapper.Success -> response.value?.data
            else -> null
        }
    }

    /**
     * Same steps as fetchIStoreHomeData, against the new-store endpoint.
     */
    suspend fun fetchIStoreNewStoreHomeData() : NewStoreHomeData? = withContext(Dispatchers.IO) {
        val retrofit = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).retrofit
        val apiService = retrofit?.create(ShopApiService::class.java)
        val response = safeApiCall {
            apiService?.getNewStoreHomeData()
        }
        when (response) {
            is ResultWrapper.Success -> response.value?.data
            else -> null
        }
    }
}
