/*
 * Fetches the bank list for points deduction on a background coroutine and reports it to a
 * listener, tagged with the caller's service code. The public call launches the suspend fetch, and
 * the result variant picks which callback fires.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.ResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import callback.InvoiceErrorListener as BankListListener

class CreditBankRepo : BaseRepo() {
    private suspend fun fetchCreditBonusBankList(): ResultWrapper<AiResponse<List<String>>?> =
          withContext(Dispatchers.IO) {
          val authTicket = "Bearer ${EncryptedPrefs.getToken(App.appContext)}"
          val retrofitProvider =
              RetrofitProvider("https://api.shop.example/", App.appContext)
          // A null Retrofit instance leaves the service null, so the lambda yields null without
          // calling the API.
          val shopApiService = retrofitProvider.getRetrofit()?.create(ShopApiService::class.java)
          safeApiCall { shopApiService?.getPointsDeductibleBankList(authTicket) }
    }

    fun callCreditBonusBankList(listener: BankListListener?, serviceCode: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // Each callback gets the same serviceCode the caller passed, so one listener can tell
            // requests apart.
            when (val response = fetchCreditBonusBankList()) {
                is ResultWrapper.Success -> listener?.onSuccess(
                    serviceCode,
                    response.value?.data
                )
                is ResultWrapper.GenericError -> {
                    // An error that carries a code is reported as success with no data
                    if (response.code != null) {
                        listener?.onSuccess(serviceCode, null)
                    } else {
                        // A codeless GenericError counts as failure, like every other non-success
                        // variant.
                        listener?.onFailure(serviceCode)
                    }
                }
                else -> listener?.onFailure(serviceCode)
            }
        }
    }
}
