/*
 * Saves a consignee address through the shop API and reports the outcome to a listener callback.
 * callSaveConsignee launches a coroutine on a new IO scope, which calls the private suspend save
 * and passes the serviceCode back with the Boolean result.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.Consignee
import com.fe.calroro.model.ConsigneeSaveParams
import com.fe.calroro.model.ResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import callback.InvoiceErrorListener as BankListListener

class ConsigneeDataRepo: BaseRepo() {
    private suspend fun postSaveConsignee(consignee: Consignee): Boolean {
        return withContext(Dispatchers.IO) {
            val retrofitProvider = RetrofitProvider("https://mobile.shop.example/", App.appContext)
            val retrofit = retrofitProvider.retrofit
            val service = retrofit?.create(ShopApiService::class.java)

            val result = this@ConsigneeDataRepo.safeApiCall {
                // city and county go through toString(), so a null value is sent as the text
                // "null". isDefault is always "N".
                val body = ConsigneeSaveParams(
                    addr = consignee.address?.text,
                    city = consignee.address?.city.toString(),
                    county = consignee.address?.county.toString(),
                    email = consignee.email,
                    isDefault = "N",
                    mobile = consignee.phone,
                    name = consignee.name,
                    tel = consignee.telephone
                )
                service?.addReceiver(body)
            }
            val bean = (result as? ResultWrapper.Success)?.value
            // toString() turns a missing bean or code into "null", so only a code whose text is
            // exactly "1" counts as saved. For example, code 1 gives "1" and returns true.
            val code: String? = bean?.code.toString()


            return@withContext code == "1"

        }
    }

    fun callSaveConsignee(bankListListener: BankListListener?, serviceCode: Int, data : Consignee) {
        // The scope is not tied to any lifecycle, and the listener is invoked on an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            val data = postSaveConsignee(data)
            // onFailure is evaluated only when the left side is null. With a null listener,
            // neither call runs.
            bankListListener?.onResult(serviceCode, data) ?: bankListListener?.onFailure(serviceCode)
        }
    }


}
