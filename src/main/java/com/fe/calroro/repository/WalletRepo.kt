/*
 * Wallet data is fetched and changed over the network off the main thread. Each method switches to
 * Dispatchers.IO, runs one ShopApiService request through the inherited safeApiCall, and returns
 * the success value or null. A caller therefore cannot tell a failed call from an empty success.
 * No state is kept between calls, so the methods can run in any order.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.model.WalletBankAccount
import com.fe.calroro.model.WalletBankAccountBody
import com.fe.calroro.model.WalletInfo
import com.fe.calroro.model.WalletTransactionPage
import com.fe.calroro.model.WalletWithdrawalResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WalletRepo : BaseRepo() {
    // Builds a new service instance on every access.
    private val api: ShopApiService?
        get() = RetrofitProvider("https://api.store.example/", App.appContext)
            .build()?.create(ShopApiService::class.java)

    suspend fun fetchWalletInfo(): AiResponse<WalletInfo>? = withContext(Dispatchers.IO) {
        safeApiCall { api?.getMemberWallet() }.let { if (it is ResultWrapper.Success) it.value else null }
    }

    suspend fun addWalletBankAccount(body: WalletBankAccountBody): AiResponse<Any>? = withContext(Dispatchers.IO) {
        safeApiCall { api?.addWithdrawBank(body) }.let { if (it is ResultWrapper.Success) it.value else null }
    }

    suspend fun deleteWalletBankAccount(id: String): AiResponse<Any>? = withContext(Dispatchers.IO) {
        safeApiCall { api?.deleteWithdrawBank(id) }.let { if (it is ResultWrapper.Success) it.value else null }
    }

    suspend fun fetchWalletBankAccounts(): List<WalletBankAccount>? = withContext(Dispatchers.IO) {
        // Unlike most methods here, only the data field is returned, not the AiResponse wrapper,
        // so it is also null when a successful body has no data.
        safeApiCall { api?.getWithdrawBankList() }.let { if (it is ResultWrapper.Success) it.value?.data else null }
    }

    /**
     * Null filters are passed on unchanged; the defaults ask for page 0 holding up to 20 entries.
     */
    suspend fun fetchWalletTransactions(
        status: String? = null,
        type: String? = null,
        createdAtFrom: String? = null,
        createdAtTo: String? = null,
        page: Int = 0,
        size: Int = 20
    ): WalletTransactionPage? = withContext(Dispatchers.IO) {
        safeApiCall { api?.getWalletTransactions(status, type, createdAtFrom, createdAtTo, page, size) }.let {
            if (it is ResultWrapper.Success) it.value?.data else null
        }
    }

    suspend fun requestWalletWithdrawal(): AiResponse<WalletWithdrawalResult>? = withContext(Dispatchers.IO) {
        safeApiCall { api?.submitWithdraw() }.let { if (it is ResultWrapper.Success) it.value else null }
    }
}
