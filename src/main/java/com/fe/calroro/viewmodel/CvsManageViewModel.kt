/*
 * Holds a convenience-store list and the outcome of add, delete and update requests for screens
 * that observe them through LiveData. Each change method launches a coroutine in viewModelScope
 * and calls the repository. It then posts a CvsInfoUpdate tagged with the action name and reloads
 * the list through fetchCvsStoreList. Observers therefore get the result first and the refreshed
 * list afterwards. buildArguments packs a bit mask and a list type into a Bundle.
 */
package com.fe.calroro.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.api.data.CvsInfo
import com.fe.calroro.model.CvsStoreResp
import com.fe.calroro.repository.CvsStoreRepo
import kotlinx.coroutines.launch

class CvsManageViewModel : ViewModel() {
    /**
     * Returns 1 for a null or empty list and 2 otherwise, and buildArguments stores this under
     * "type".
     */
    private fun getStoreListType(storeList: List<CvsInfo>?): Int {
        return if (storeList.isNullOrEmpty()) 1 else 2
    }
    /**
     * Built on first use, so the repository is not created until a fetch or post runs.
     */
    private val repo: CvsStoreRepo by lazy { createRepo() }
    private fun createRepo() = CvsStoreRepo()

    private val mutableStoreList = MutableLiveData<CvsStoreResp>()
    val storeList : LiveData<CvsStoreResp> = mutableStoreList

    private val mutableModifyResult = MutableLiveData<CvsInfoUpdate>()
    val modifyResult : LiveData<CvsInfoUpdate> = mutableModifyResult

    fun fetchCvsStoreList(isFromShoppingCart: Boolean) {
        viewModelScope.launch {
            // The store list is always requested with the shopping-cart flag set
            val result = repo.fetchCvsStoreList(true)
            mutableStoreList.value = result
        }
    }

    fun postAddCvsStore(data: CvsInfo, isFromShoppingCart: Boolean) {
        viewModelScope.launch {
            val result = repo.postAddCvsStore(data)
            // The code is turned into a string before comparing, so a numeric 1 and a string "1"
            // both count as success, while a null result gives "null" and counts as failure.
            val isSuccess = result?.code.toString() == "1"
            // The message is set only when the response has no data, and with a null result both
            // the message and the data are null.
            mutableModifyResult.value = CvsInfoUpdate(
                isSuccess = isSuccess,
                action = CvsModifyActionType.ADD.name,
                message = if (result?.data == null) result?.message else null
            )
            // Runs after the result is posted, so observers see modifyResult before the reloaded
            // list, which arrives from a separate coroutine.
            fetchCvsStoreList(isFromShoppingCart)
        }
    }

    fun postDeleteCvsStore(data: List<String>, isFromShoppingCart: Boolean) {
        viewModelScope.launch {
            val result = repo.postDeleteCvsStore(data.toMutableList())
            val isSuccess = result?.code.toString() == "1"
            mutableModifyResult.value = CvsInfoUpdate(
                isSuccess = isSuccess,
                action = CvsModifyActionType.DELETE.name,
                message = if (result?.data == null) result?.message else null
            )
            fetchCvsStoreList(isFromShoppingCart)
        }
    }

    fun postUpdateCvsStore(data: String, isFromShoppingCart: Boolean) {
        viewModelScope.launch {
            val result = repo.postUpdateCvsStore(data)
            val isSuccess = result?.code.toString() == "1"
            mutableModifyResult.value = CvsInfoUpdate(
                isSuccess = isSuccess,
                action = CvsModifyActionType.UPDATE.name,
                message = if (result?.data == null) result?.message else null
            )
            fetchCvsStoreList(isFromShoppingCart)
        }
    }

    /**
     * For example, bitMask 5 with an empty or null list gives a Bundle holding bitMask=5 and
     * type=1.
     */
    fun buildArguments(bitMask: Int, storeList: List<CvsInfo>?): Bundle {
        val type = getStoreListType(storeList)
        return Bundle().also {
            it.putInt("bitMask", bitMask)
            it.putInt("type", type)
        }
    }

    /**
     * The methods here never set data, so it stays null, and observers read isSuccess, action and
     * message.
     */
    data class CvsInfoUpdate(
        val isSuccess: Boolean,
        val action: String?,
        val data: CvsStoreResp? = null,
        val message: String?
    )

    /**
     * Observers receive only a constant's name, as the string in CvsInfoUpdate.action.
     */
    enum class CvsModifyActionType {
        DEFAULT,
        DELETE,
        UPDATE,
        ADD
    }
}
