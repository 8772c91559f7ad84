package com.fe.calroro.repository

import com.fe.calroro.App
import com.fe.calroro.model.CartCheckoutResult
import com.fe.calroro.model.FrontApiResponse
import com.fe.calroro.model.PaymentErrorStatus
import com.calroro.mobileapp.R
import com.google.gson.Gson
import checkout.CartCheckoutListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShoppingCartDataRepo {

    /**
     * Success is reported only when resultCode is "0", resultData is non-null and the re-parsed
     * result is non-null. Every other outcome goes to onCheckoutError.
     */
    class CheckoutCallback(val listener: CartCheckoutListener, val repo: ShoppingCartDataRepo) : Callback<Any> {
        private fun showCheckoutNotComplete(resultCode : String?) {
            val failMsg = App.appContext.getString(R.string.checkout_page_checkout_fail_data, PaymentErrorStatus.PaymentCheckoutResultNotComplete.value)
            listener.onCheckoutError(resultCode, failMsg)
        }

        override fun onResponse(call: Call<Any>, response: Response<Any>) {
            if (response.isSuccessful) {
                // Converted to a string so it can be compared with "0" below. It stays null when
                // the body or its code is absent.
                val resultCode = if ((response.body() as FrontApiResponse<*>?)?.resultCode != null) {
                    (response.body() as FrontApiResponse<*>?)?.resultCode.toString()
                } else {
                    null
                }
                val resultMsg = if ((response.body() as FrontApiResponse<*>?)?.resultMsg != null) {
                    (response.body() as FrontApiResponse<*>?)?.resultMsg
                } else {
                    null
                }

                val resultData = (response.body() as FrontApiResponse<*>?)?.resultData
                try {
                    if (resultData != null && resultCode == "0") {
                        // Under Callback<Any> resultData has no concrete type, so it is serialized
                        // to JSON and parsed into CartCheckoutResult.
                        val json = repo.gson.toJson(resultData)
                        val result = Gson().fromJson(json, CartCheckoutResult::class.java)
                        // A null parse is treated as an incomplete checkout, not a server error.
                        if (result != null) {
                            listener.onCheckoutSuccess(result)
                        }
                        else {
                            showCheckoutNotComplete(resultCode)
                        }
                    }
                    else {
                        // A code other than "0", or missing data, passes on the server's code and
                        // message unchanged.
                        listener.onCheckoutError(resultCode, resultMsg)
                    }

                } catch (ex : Exception) {
                    // Parse failures are reported with no result code and the exception's message.
                    ex.printStackTrace()
                    listener.onCheckoutError(null, ex.message)
                }
            }
            else {
                // For an HTTP error status, no code is read from the body; only a generic
                // localized message is sent.
                listener.onCheckoutError(null, App.appContext.getString(R.string.response_not_successful))
            }
        }

        override fun onFailure(call: Call<Any>, t: Throwable) {
            // repo.resolveErrorMessage turns the network or conversion failure into the text
            // shown.
            val errMsg = repo.resolveErrorMessage(t)
            listener.onCheckoutError(null, errMsg)
        }
    }
}
