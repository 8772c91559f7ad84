/*
 * Wraps the shop's order endpoints in suspend functions that each switch to the IO dispatcher,
 * build a fresh ShopApiService from RetrofitProvider, run the request through safeApiCall and
 * unwrap the ResultWrapper it returns. A Success result is cast to an AiResponse. Most methods
 * return only that response's data, while postSetReturn and postReverseLogistics return the whole
 * response. Any other outcome becomes null. fetchOrderItemsState and postDealOrderList read the
 * site id from the lazily created LoginSession, fetchDealOrderLogistic reads it from a new one,
 * and the remaining calls send no site id.
 */
package com.fe.calroro.repository

import app.ui.attrs.LoginSession
import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.DealDetailBody
import com.fe.calroro.model.DealOrderArrivalBody
import com.fe.calroro.model.DealOrderLogisticBody
import com.fe.calroro.model.DealOrderLogisticResp
import com.fe.calroro.model.Deals
import com.fe.calroro.model.DealsInfo
import com.fe.calroro.model.DealsInfoBody
import com.fe.calroro.model.OrderItemsStateResp
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.model.ReturnResult
import com.fe.calroro.model.ReverseLogisticsBody
import com.fe.calroro.model.ReverseLogisticsResp
import com.fe.calroro.model.SetReturnBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrderRepo : BaseRepo() {

    /**
     * Created on first use and then shared by every call on this repo except fetchDealOrderLogistic,
     * which reads the site id from its own session.
     */
    private val helper by lazy { LoginSession() }


    /**
     * Requests the order state counts for the site id held by helper. Null comes back both when
     * the call does not succeed and when the response or its data is null.
     */
    suspend fun fetchOrderItemsState(): OrderItemsStateResp? = withContext(Dispatchers.IO) {
        val baseUrl = "https://mobile.shop.example/"
        // A new provider and service are built on every call. If getRetrofit yields null, the
        // service is null and the safe call inside the lambda produces null instead of sending a
        // request.
        val retrofit = RetrofitProvider(baseUrl, App.appContext).getRetrofit()?.create(ShopApiService::class.java)

        val resp = safeApiCall {
            retrofit?.getOrderStateCount(helper.getSiteId())
        }.let {
            // The cast is unchecked because the generic type is erased. A payload of another shape
            // is not rejected here, and would only fail where a caller reads data as the expected
            // type.
            if (it is ResultWrapper.Success<*>) {
                val aiResp = it.value as AiResponse<OrderItemsStateResp>?
                aiResp?.data
            } else {
                // The labelled return leaves the whole withContext block, so resp is only ever
                // assigned on the Success path.
                return@withContext null
            }
        }

        return@withContext resp
    }

    /**
     * 訂單查詢
     * */
    suspend fun postDealOrderList(
        pageIndex: Int,
        orderState: String,
        startOrderDate: String,
        endOrderDate: String,
        productName: String,
        receiverName: String
    ): DealsInfo? = withContext(Dispatchers.IO) {

        val baseUrl = "https://mobile.shop.example/"
        val retrofit = RetrofitProvider(baseUrl, App.appContext).getRetrofit()?.create(ShopApiService::class.java)

        val resp = safeApiCall {
            // receiverName is passed fifth and productName sixth, the reverse of this method's
            // parameter order. The constructor's positional order decides which field each value
            // lands in.
            val body = DealsInfoBody(pageIndex, orderState, startOrderDate, endOrderDate, receiverName, productName)
            // The site id is passed positionally and the body by the named argument data.
            retrofit?.dealInfoList(helper.getSiteId(), data = body)
        }.let {
            if (it is ResultWrapper.Success<*>) {
                val aiResp = it.value as AiResponse<DealsInfo>?
                aiResp?.data
            } else {
                return@withContext null
            }
        }

        return@withContext resp
    }


    /**
     * 訂單明細
     * */
    suspend fun getDealDetail(dealId: String): Deals? = withContext(Dispatchers.IO) {

        val baseUrl = "https://mobile.shop.example/"
        val retrofit = RetrofitProvider(baseUrl, App.appContext).getRetrofit()?.create(ShopApiService::class.java)

        val resp = safeApiCall {
            val body = DealDetailBody(dealId)
            // Unlike the list query, this request carries no site id, only the deal id inside the
            // body.
            retrofit?.getDealsDetail(data = body)
        }.let {
            if (it is ResultWrapper.Success<*>) {
                val aiResp = it.value as AiResponse<Deals>?
                aiResp?.data
            } else {
                return@withContext null
            }
        }

        return@withContext resp
    }


    /**
     * 取得單據連結
     * */
    suspend fun getReceiptUrlPath(dealId: String): String? = withContext(Dispatchers.IO) {

        val baseUrl = "https://mobile.shop.example/"
        val retrofit = RetrofitProvider(baseUrl, App.appContext).getRetrofit()?.create(ShopApiService::class.java)

        val resp = safeApiCall {
            // The deal id goes straight to the service call without a body wrapper. The returned
            // String is the data of the response.
            retrofit?.getDealsPaymentBarcode(dealId)
        }.let {
            if (it is ResultWrapper.Success<*>) {
                val aiResp = it.value as AiResponse<String>?
                aiResp?.data
            } else {
                return@withContext null
            }
        }

        return@withContext resp
    }


    /**
     * 取得配達狀態
     * */
    suspend fun fetchDealOrderLogistic(
        dealId: String?,
        orderId: String?,
        addrId: String?,
        shipId: String?,
        shipmentNo: String?,
        logisticName: String?
    ): DealOrderLogisticResp? = withContext(Dispatchers.IO) {

        // the site id is read from a fresh session before the request is built
        val siteId = LoginSession().getSiteId()
        val baseUrl = "https://mobile.shop.example/"
        val retrofit = RetrofitProvider(baseUrl, App.appContext).getRetrofit()?.create(ShopApiService::class.java)

        val resp = safeApiCall {
            // The site id comes first, followed by the six ids and names exactly as received,
            // nulls included. No field is checked or defaulted before sending.
            val body = DealOrderLogisticBody(
                siteId,
                dealId, orderId, addrId, shipId, shipmentNo, logisticName
            )
            retrofit?.getLogistic(body)
        }.let {
            if (it is ResultWrapper.Success<*>) {
                val aiResp = it.value as AiResponse<DealOrderLogisticResp>?
                aiResp?.data
            } else {
                return@withContext null
            }
        }

        return@withContext resp
    }


    /**
     * 取得配達狀態-折讓單URL
     * */
    suspend fun getAllowanceUrlPath(dealId: String): String? = withContext(Dispatchers.IO) {

        val baseUrl = "https://mobile.shop.example/"
        val retrofit = RetrofitProvider(baseUrl, App.appContext).getRetrofit()?.create(ShopApiService::class.java)

        val resp = safeApiCall {
            // The same pattern as getReceiptUrlPath, but against the allowance endpoint.
            retrofit?.getDealAllowance(dealId)
        }.let {
            if (it is ResultWrapper.Success<*>) {
                val aiResp = it.value as AiResponse<String>?
                aiResp?.data
            } else {
                return@withContext null
            }
        }

        return@withContext resp
    }


    /**
     * 配達完成（配达完成API）
     * */
    suspend fun postOrderArrival(
        body: DealOrderArrivalBody
    ): Boolean? = withContext(Dispatchers.IO) {

        val baseUrl = "https://mobile.shop.example/"
        val retrofit = RetrofitProvider(baseUrl, App.appContext).getRetrofit()?.create(ShopApiService::class.java)

        val resp = safeApiCall {
            // The caller's body is sent unchanged. The Boolean result is the response's data, so
            // null cannot distinguish a failed call from a missing value.
            retrofit?.setOrderArrivalDone(body)
        }.let {
            if (it is ResultWrapper.Success<*>) {
                val aiResp = it.value as AiResponse<Boolean>?
                aiResp?.data
            } else {
                return@withContext null
            }
        }

        return@withContext resp
    }

    /**
     * 設定退貨申請
     * */
    suspend fun postSetReturn(
        body: SetReturnBody
    ): AiResponse<ReturnResult>? = withContext(Dispatchers.IO) {

        val baseUrl = "https://mobile.shop.example/"
        val retrofit = RetrofitProvider(baseUrl, App.appContext).getRetrofit()?.create(ShopApiService::class.java)

        val resp = safeApiCall {
            retrofit?.setReturnDeal(body)
        }.let {
            if (it is ResultWrapper.Success<*>) {
                // Here the whole AiResponse is returned rather than its data, so the caller
                // receives every field of the envelope. Null still means the call did not succeed
                // or the body was empty.
                it.value as AiResponse<ReturnResult>?
            } else {
                return@withContext null
            }
        }

        return@withContext resp
    }

    /**
     * 逆物流申請
     * */
    suspend fun postReverseLogistics(
        body: ReverseLogisticsBody
    ): AiResponse<ReverseLogisticsResp>? = withContext(Dispatchers.IO) {

        val baseUrl = "https://mobile.shop.example/"
        val retrofit = RetrofitProvider(baseUrl, App.appContext).getRetrofit()?.create(ShopApiService::class.java)

        val resp = safeApiCall {
            retrofit?.submitReverseLogistics(body)
        }.let {
            if (it is ResultWrapper.Success<*>) {
                // As with postSetReturn, the full response envelope is passed back, and null
                // stands for any non-Success result.
                it.value as AiResponse<ReverseLogisticsResp>?
            } else {
                return@withContext null
            }
        }

        return@withContext resp
    }
}
