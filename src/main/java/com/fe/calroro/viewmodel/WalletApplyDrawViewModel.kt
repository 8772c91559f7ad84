/*
 * Backs a withdrawal screen by choosing one bank account from the repository's list and reporting
 * the outcome of a withdrawal request. Both are filled from coroutines in viewModelScope and
 * exposed as read-only LiveData. clearWithdrawResult resets the result back to null.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.WalletBankAccount
import com.fe.calroro.repository.WalletRepo
import kotlinx.coroutines.launch

class WalletApplyDrawViewModel : ViewModel() {
    private val repo by lazy { createRepo() }

    private fun createRepo() = WalletRepo()

    private val withdrawResult = MutableLiveData<WalletDrawActionResult?>()
    private val withdrawResultLiveData: LiveData<WalletDrawActionResult?> = withdrawResult

    private val bankAccount = MutableLiveData<WalletBankAccount?>()
    private val bankAccountLiveData: LiveData<WalletBankAccount?> = bankAccount

    fun fetchWalletBankAccounts() {
        viewModelScope.launch {
            val list: List<WalletBankAccount>? = repo.fetchWalletBankAccounts()
            // Prefer the account marked as default, else fall back to the first one
            val default = list?.firstOrNull { it.isDefault == true }
            // A null or empty list posts null, so observers receive no account.
            bankAccount.postValue(default ?: list?.firstOrNull())
        }
    }

    fun getBankAccountLiveData(): LiveData<WalletBankAccount?> {
        return bankAccountLiveData
    }

    fun getWithdrawResultLiveData(): LiveData<WalletDrawActionResult?> {
        return withdrawResultLiveData
    }

    fun requestWithdrawal() {
        viewModelScope.launch {
            val response: AiResponse<*>? =
 repo.requestWalletWithdrawal()
            // Success holds only when the code's string form equals "1". A null response turns
            // into the string "null", giving a failed result with a null message.
            withdrawResult.postValue(
                WalletDrawActionResult(
                    response?.code.toString() == "1",
                    response?.message,
                )
            )
        }
    }

    fun clearWithdrawResult() {
        // This sets value directly instead of posting it, so it must run on the main thread, and
        // the change happens immediately.
        withdrawResult.value = null
    }

    data class WalletDrawActionResult(
        val success: Boolean,
        val message: String?,
    )
}
