/*
 * Holds a credit card list and the outcome of the latest add, delete or update, exposing both as
 * read-only LiveData. The list is fetched once at construction and fetched again after each
 * modification the server reports as successful. Every request runs in viewModelScope, so it is
 * cancelled when the view model is cleared, and the repository is built lazily on first use.
 */
package com.fe.calroro.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.api.data.CreditCardInfo
import com.fe.calroro.api.data.CreditCardPayload
import com.fe.calroro.model.Credit
import com.fe.calroro.repository.CreditCardRepo
import kotlinx.coroutines.launch

class CreditCardManageViewModel : ViewModel() {
    private val repoLazy = lazy { createRepo() }
    private val repo by repoLazy

    private val _creditList = MutableLiveData<CreditCardPayload>()
    val creditList: LiveData<CreditCardPayload>
        get() = _creditList

    private fun fetchCreditList() {
        viewModelScope.launch {
            _creditList.value = repo.fetchCreditCardList()
        }
    }

    /**
     * action holds a CardModifyActionType name as a plain String; message comes from the server
     * response and may be null.
     */
    data class CardModifyAction(val status: Boolean, val action: String?, val message: String?)

    enum class CardModifyActionType {
        DEFAULT, DELETE, UPDATE, ADD
    }

    private val _modifyAction = MutableLiveData<CardModifyAction>()
    val modifyAction: LiveData<CardModifyAction>
        get() = _modifyAction

    init {
        fetchCreditList()
    }

    /**
     * Returns null for an empty id or list without scanning; otherwise the first card whose
     * expressCheckoutId matches, so duplicates resolve to the earliest.
     */
    fun findCredit(cardId: String, cardList: List<Credit>): Credit? {
        if (TextUtils.isEmpty(cardId) || cardList.isEmpty()) {
            return null
        }
        return cardList.firstOrNull { it.expressCheckoutId == cardId }
    }

    fun postAddCreditCard(credit: Credit) {
        viewModelScope.launch {
            val addCard = CreditCardInfo(credit)
            // A null response gives a null code, which toString turns into "null", so it counts as
            // failure.
            val response = repo.postAddCreditCard(addCard)
            // A response code of "1" marks success
            val result = response?.code.toString() == "1"
            updateAfterModify(result, CardModifyAction(result, "ADD", response?.message))
        }
    }

    fun postDeleteCredit(cardIds: List<String>) {
        viewModelScope.launch {
            val response = repo.postDeleteCreditCard(cardIds)
            val result = response?.code.toString() == "1"
            updateAfterModify(result, CardModifyAction(result, "DELETE", response?.message))
        }
    }

    fun postUpdateCard(card: Credit) {
        viewModelScope.launch {
            val updating = CreditCardInfo(card)
            val response = repo.postUpdateCard(updating)
            val result = response?.code.toString() == "1"
            updateAfterModify(result, CardModifyAction(result, "UPDATE", response?.message))
        }
    }

    fun resetAction() {
        // Replaces the last result with a failed DEFAULT action, so observers no longer see the
        // earlier add, delete or update.
        _modifyAction.value = CardModifyAction(false, "DEFAULT", null)
    }

    /**
     * The action is published before the refetch starts, so observers see the result before the
     * refreshed list; a failure leaves the list untouched.
     */
    private fun updateAfterModify(status: Boolean, action: CardModifyAction) {
        _modifyAction.value = action
        if (status) {
            fetchCreditList()
        }
    }

    private fun createRepo(): CreditCardRepo {
        return CreditCardRepo()
    }
}
