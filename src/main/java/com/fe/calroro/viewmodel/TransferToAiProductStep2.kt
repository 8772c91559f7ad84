/*
 * Applies personal discounts to AI products for a user with a token whose check has not yet run,
 * skipping them when the stored timestamp is from today.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.AiProduct
import com.fe.calroro.state.UserInfoHelper

suspend fun HomePageActivityViewModel.transferToAiProductStep2(helper: UserInfoHelper, list: List<AiProduct>){
    // 開始計算個人化
    if (helper.hasToken() && !isPersonalDiscountChecked()) {
        val timeStamp = EncryptedPrefs.getStringPref(App.appContext, "personalDiscountTimeStamp", "")?.toLongOrNull()
        // A missing or non-numeric timestamp gives false, so discounts are applied; a same-day
        // timestamp gives true and skips them.
        val personalDiscountTimePass = timeStamp?.let { !isDifferentDay(it) } ?: false

        if (!personalDiscountTimePass) {
            setPersonalDiscountLoaded(true)
            applyAiProducts(list)
        }
    }
}
