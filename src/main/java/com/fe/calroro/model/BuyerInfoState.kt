/*
 * Keeps the buyer's name, mobile and email as Compose mutable state, each with its own
 * edit-enabled flag, and snapshots the three values into a SelectBuyerResult.
 */
package com.fe.calroro.model

import androidx.compose.runtime.mutableStateOf

class BuyerInfoState {

    val name = mutableStateOf("")
    val mobile= mutableStateOf("")
    val email = mutableStateOf("")
    var enableEditName = mutableStateOf(true)
    var enableEditMobile = mutableStateOf(true)
    var enableEditEmail = mutableStateOf(true)

    /**
     * Reads the values at call time, so later edits do not alter the returned result, and the edit
     * flags are not included.
     */
    fun toBuyerResult(): SelectBuyerResult {
        return SelectBuyerResult(name.value, mobile.value, email.value)
    }
}
