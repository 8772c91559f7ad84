/*
 * Backs the wallet bank-account screen by loading, adding and deleting the user's accounts through
 * WalletRepo, and loading bank and branch choices through DealRefundRepo. Each public method
 * launches a coroutine in viewModelScope, awaits one repository call and posts the result to a
 * private MutableLiveData exposed read-only. Adds and deletes both report through actionResult,
 * and only a successful delete reloads the account list.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.RefundBankInfo
import com.fe.calroro.model.WalletBankAccount
import com.fe.calroro.model.WalletBankAccountBody
import com.fe.calroro.repository.DealRefundRepo
import com.fe.calroro.repository.WalletRepo
import kotlinx.coroutines.launch

class WalletBankInfoViewModel: ViewModel() {
    /**
     * Outcome of an add or delete; message carries the server message, or a fixed text when a
     * delete succeeds.
     */
    data class WalletBankActionResult(
        val success: Boolean,
        val message: String?
    )

    private val walletRepo by lazy { WalletRepo() }

    private val dealRefundRepo by lazy { DealRefundRepo() }

    private val bankAccountsLiveData = MutableLiveData<List<WalletBankAccount>?>()
    var bankAccounts: LiveData<List<WalletBankAccount>?> = bankAccountsLiveData
        private set

    private val actionResultLiveData = MutableLiveData<WalletBankActionResult>()
    val actionResult: LiveData<WalletBankActionResult> = actionResultLiveData

    private val bankListLiveData = MutableLiveData<List<RefundBankInfo>?>()
    private val branchListLiveData = MutableLiveData<List<RefundBankInfo>?>()
    val bankList: LiveData<List<RefundBankInfo>?> = bankListLiveData
    val branchList: LiveData<List<RefundBankInfo>?> = branchListLiveData


    /**
     * Called only from deleteBankAccount; it is suspend because success triggers a second
     * repository call, so actionResult is posted before the refreshed list.
     */
    private suspend fun handleActionResult(code: Int?, message: String?) {
        // A null code becomes the string "null", so only a code of 1 succeeds: 1 gives "1" and
        // true, null gives false.
        val success = code.toString() == "1"
        actionResultLiveData.value = WalletBankActionResult(
            success = success,
            message = if (success) { "\u522a\u9664\u9280\u884c\u5e33\u865f\u6210\u529f" } else { message }
        )
        // 刪除成功後重新載入帳號列表
        if (success) {
            val list = walletRepo.fetchWalletBankAccounts()
            bankAccountsLiveData.value = list
        }
    }

    fun fetchWalletBankAccounts() {
        viewModelScope.launch {
            val list = walletRepo.fetchWalletBankAccounts()
            bankAccountsLiveData.value = list
        }
    }

    fun addBankAccount(data: WalletBankAccountBody) {
        viewModelScope.launch {
            val result = walletRepo.addWalletBankAccount(data)
            // Same success test as handleActionResult, but the server message is kept on success
            // and the list is not reloaded.
            val success = result?.code.toString() == "1"
            actionResultLiveData.value = WalletBankActionResult(success, result?.message)
        }
    }

    fun deleteBankAccount(id: String) {
        viewModelScope.launch {
            val result = walletRepo.deleteWalletBankAccount(id)
            handleActionResult(result?.code, result?.message)
        }
    }

    fun fetchBankList() {
        viewModelScope.launch {
            val list = dealRefundRepo.fetchRefundBankList()
            list?.forEach {
                // Entries lacking a code or name keep their displayName but stay in the published
                // list; code "004" with name "Bank" gives "004 Bank".
                if (it.name.isNullOrBlank() || it.code.isNullOrBlank()) {
                    return@forEach
                } else {
                    it.displayName = "${it.code} ${it.name}"
                }
            }
            bankListLiveData.value = list
        }
    }

    /**
     * Builds labels the same way as fetchBankList for the branches of the bank with this id.
     */
    fun fetchBankBranchList(id: Int) {
        viewModelScope.launch {
            val list = dealRefundRepo.fetchRefundBankBranchList(id)
            list?.forEach {
                if (it.name.isNullOrBlank() || it.code.isNullOrBlank()) {
                    return@forEach
                } else {
                    it.displayName = "${it.code} ${it.name}"
                }
            }
            branchListLiveData.value = list
        }
    }
}
