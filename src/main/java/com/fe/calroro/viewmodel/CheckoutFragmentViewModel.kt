/*
 * Drives checkout for the cart screen. It builds a checkout request from the deal data, submits it
 * through the cart repository, and turns the listener callback into UiState values on uiStateLive.
 * postCartCheckout stores the deal in resultLive and the cash total in currentStatus before
 * submitting, and CheckoutResultCallback reads both back when the result arrives, so the callback
 * depends on that call having run first. Separate calls load HappyGo point rules and installment
 * pay types into their own LiveData. Any exception thrown in a launched block is logged and posted
 * as an ErrorState through exceptionHandler.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.App
import com.fe.calroro.api.ApiErrorCode
import com.fe.calroro.model.CartCheckoutBody
import com.fe.calroro.model.CartCheckoutResult
import com.fe.calroro.model.CartPayTypeBody
import com.fe.calroro.model.CartShipments
import com.fe.calroro.model.CheckoutResultPayType
import com.fe.calroro.model.DealOrders
import com.fe.calroro.model.HappyGoRule
import com.fe.calroro.model.NewPayType
import com.fe.calroro.model.PayInfo
import com.fe.calroro.model.PayInfoItem
import com.fe.calroro.model.PaymentErrorStatus
import com.fe.calroro.model.PaymentInfoItem.PaymentType
import com.fe.calroro.model.SelectBuyerResult
import com.fe.calroro.model.UserProfileObj
import com.fe.calroro.repository.HappyGoPointRepo
import com.fe.calroro.repository.SharedStateRepo
import com.fe.calroro.repository.ShoppingCartDataRepo
import com.fe.calroro.repository.UserRepo
import com.fe.calroro.state.CheckoutDealData
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.util.CheckoutHelper
import com.fe.calroro.util.LogTracker
import com.calroro.mobileapp.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import listener.CartCheckoutListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.UUID
import kotlin.coroutines.CoroutineContext

class CheckoutFragmentViewModel : KoinComponent, ViewModel() {

    private val mTag: String = CheckoutFragmentViewModel::class.java.simpleName
    val tracker: LogTracker by inject()
    val coroutineContext: CoroutineContext by inject()
    private val sharedStateRepo: SharedStateRepo by inject()
    private val cartDataRepo: ShoppingCartDataRepo by inject()
    private val userRepo: UserRepo by inject()
    private val checkoutHelper: CheckoutHelper by inject()
    private val happyGoPointRepo: HappyGoPointRepo by inject()
    /**
     * One callback instance is reused for every submission; being an inner class, it reads this
     * ViewModel's resultLive and currentStatus at the moment the result arrives.
     */
    private val modelCallback by lazy { CheckoutResultCallback() }
    /**
     * postValue is used because the handler may run on whatever thread threw, and postValue works
     * from any thread; a null throwable message falls back to the fixed text.
     */
    val exceptionHandler by lazy {
        CoroutineExceptionHandler { _, throwable ->
            val errorMessage = throwable.message ?: "Default Fail message."
            App.logError(mTag, errorMessage)
            uiStateLive.postValue(UiState.ErrorState(errorMessage = errorMessage))
        }
    }

    /**
     * 地址清單(含選取的) live data
     */
    private val consigneeLive = MutableLiveData<List<UserProfileObj>?>()

    /**
     * 顯示狀態 live data
     */
    val uiStateLive by lazy { MutableLiveData<UiState>() }

    /**
     * 資料 結果 live data
     */
    val resultLive by lazy { MutableLiveData<CheckoutDealData?>(CheckoutDealData.instance()) }

    /**
     * 購物車運費分類 live data
     */
    private val shippingTypeLive by lazy { MutableLiveData<List<NewPayType?>?>() }

    /**
     * HappyGo 點數規則 live data
     */
    val happyGoRuleLive by lazy { MutableLiveData<HappyGoRule?>() }

    /**
     * Cash amount of the last submitted checkout, copied into payAmount on success and used to
     * choose between Default and ThirdParty pay types.
     */
    private var currentStatus: Int = 0

    /* Shipping Fee List */
    private var shippingFeeItems: List<CartShipments> = emptyList()

    /**
     * 跳轉 買購物車購結果(成功/失敗) 回傳結果
     * @param dealData CheckoutDealData
     */
    fun postCartCheckout(
        dealData: CheckoutDealData,
        totalAmount: Int,
        creditFee: Int,
        buyerResult: SelectBuyerResult,
        isNewCreditCard: Boolean
    ) {
        viewModelScope.launch(exceptionHandler) {
            // A deal without a payment code returns silently: nothing is submitted and no UiState
            // is posted.
            val cartType = dealData.paymentCode ?: return@launch

            // Each call gets a new random UUID, so every submission carries a distinct token of
            // the form uuid_memberId.
            val uuid = UUID.randomUUID().toString()
            val checkoutBody = CartCheckoutBody()
            // Cash is total plus credit fee plus wallet used, e.g. 1000 + 20 + 0 = 1020; it must
            // be set before setWalletPay, which receives it.
            currentStatus = totalAmount + creditFee + dealData.walletUsed
            checkoutBody.cash = currentStatus
            checkoutBody.memberId = UserSessionManager.instance.memberId
            checkoutBody.hCookie = dealData.orderSerial
            checkoutBody.buyer = buyerResult // 購買者資訊 aka 收件者
            // A non-numeric payment code is sent as cart type 0.
            checkoutBody.cartType = cartType.toIntOrNull() ?: 0
            checkoutBody.checkoutToken = "${uuid}_${checkoutBody.memberId}"
            checkoutBody.setInvoiceInfo(dealData)
            checkoutBody.setLogisticInfo(dealData, buyerResult)
            checkoutBody.setPaymentInfo(dealData, creditFee, isNewCreditCard)
            checkoutBody.setWalletPay(dealData, currentStatus)
            checkoutBody.setReductionDiscount(dealData)
            checkoutBody.setCartPromotionDiscount(dealData)
            checkoutBody.setProductInfo(checkoutHelper, dealData)
            // Uses whatever list setShippingFeeList last stored, or an empty list if it was never
            // called.
            checkoutBody.setShippingFeeList(dealData, shippingFeeItems)

            // Must be set before submitting, because both callback methods read resultLive.value
            // for the payment type, and onSuccess also reads it for the consignee data.
            resultLive.value = dealData

            cartDataRepo.submitCartCheckout(checkoutBody, modelCallback)
        }
    }

    /**
     * 獲取 HappyGo 點數規則
     * @param mDealData CheckoutDealData
     */
    fun fetchHappyGoConfig(mDealData: CheckoutDealData) {
        viewModelScope.launch(exceptionHandler) {
            // 取第一個有效的商品 sku id
            val productId = mDealData.dealOrderMap?.values?.asSequence()
                ?.flatMap { it.orderLineItems?.asSequence() ?: emptySequence() }
                ?.mapNotNull { it.product?.skuId?.toIntOrNull() }
                ?.firstOrNull { it > 0 }

            // productId is the first positive numeric skuId across all orders' line items in map
            // order, with null lists and non-numeric skus skipped; skus "abc", "0", "57" give 57.
            // When none qualifies, the rule is cleared to null and no request is made.
            if (productId == null) {
                happyGoRuleLive.value = null
                return@launch
            }

            // Only that single product id is sent, wrapped in a list.
            val rule = happyGoPointRepo.postHgPointsRule(listOf(productId))
            happyGoRuleLive.value = rule
        }
    }

    /**
     * 取得分期可用資訊
     * @param selectedOrder 選擇的訂單
     * @param cartType Cart 的類型
     * @param totalAmount 總金額
     * @param useDiscount 是否使用 discount info
     */
    fun postCartInstallmentType(
        selectedOrder: Map<String, DealOrders>,
        cartType: String,
        totalAmount: Int,
        useDiscount: Boolean
    ) {
        viewModelScope.launch(exceptionHandler) {
            val itemList = arrayListOf<String>()

            // Orders without a promotionId contribute their orderId; promoted orders contribute
            // each line item's itemId instead, and null ids are dropped. Order A1 without a
            // promotion plus a promoted order with items b1 and b2 gives [A1, b1, b2].
            for (entry in selectedOrder.entries) {
                val varEntry = entry.value
                when (varEntry.promotionId) {
                    null -> {
                        val itemId = varEntry.orderId
                        if (itemId != null) {
                            itemList.add(itemId)
                        }
                    }
                    else -> {
                        val lineItems = varEntry.orderLineItems ?: arrayListOf()
                        for (lineItem in lineItems) {
                            val itemId = lineItem.itemId
                            if (itemId != null) {
                                itemList.add(itemId)
                            }
                        }
                    }
                }
            }

            val platformId = tracker.getPlatformId()
            val body = CartPayTypeBody(
                cartType = cartType,
                itemList = itemList,
                useDiscountInfo = useDiscount,
                totalAmount = totalAmount,
                platformId = platformId
            )

            // Exceptions from this call skip the rest of the block and reach exceptionHandler,
            // leaving shippingTypeLive unchanged.
            val postPayTypes = cartDataRepo.postCartInstallmentType(body)

            val payTypes = arrayListOf<NewPayType>()
            // A null or empty response still posts an empty list below, replacing any earlier
            // options.
            if (!postPayTypes.isNullOrEmpty()) {
                for (result in postPayTypes) {
                    // This PayInfo exists only to feed the helper's name and price-text lookups;
                    // its second field is left null.
                    val payInfo = PayInfo(
                        result.payType,
                        null,
                        result.period,
                        result.finalInterestRate,
                        result.banks
                    )

                    val type = NewPayType()
                    type.paymentType = result.payType
                    type.name = checkoutHelper.getPayTypeName(App.appContext, payInfo, result.payType)
                    type.finalInterestRate = result.finalInterestRate
                    type.period = result.period
                    type.banks = result.banks
                    type.eachPeriodCash = result.eachPeriodCash
                    type.priceText = checkoutHelper.getPriceText(App.appContext, payInfo, totalAmount)
                    payTypes.add(type)
                }
            }
            shippingTypeLive.value = payTypes
        }
    }

    /**
     * 清除 于 session -> 顯示狀態 live data
     */
    fun clearShowStateSession() {
        // Resets the shared state to None rather than null, so a later read returns None instead
        // of the null fallback.
        sharedStateRepo.setStateC(UiState.None())
    }

    /**
     * 取得 于 session -> 顯示狀態 live data
     */
    fun getShowStateSession(): UiState? {
        // Returns whatever was last stored in the shared repository, with null passed as the
        // default value.
        return sharedStateRepo.getStateC(null)
    }

    /**
     * Consignee + Select Consignee Live
     */
    fun getConsigneeLive(): MutableLiveData<List<UserProfileObj>?> {
        // Hands out the mutable instance itself, so callers can also write to it.
        return consigneeLive
    }

    /**
     * 回傳顯示狀態內部 class
     */
    sealed class UiState {
        /**
         * Idle state, stored by clearShowStateSession.
         */
        class None : UiState()

        /**
         * Carries either an HTML page or a URL for the card payment step; onSuccess fills only one
         * of them, preferring html.
         */
        class ProcessState(
            val url: String? = null,
            val html: String? = null
        ) : UiState()

        /**
         * When no code is given, the code defaults to PaymentCheckoutResultFail; onError always
         * passes a code, empty if the listener sent none.
         */
        class ErrorState(
            val errorStatusCode: String = PaymentErrorStatus.PaymentCheckoutResultFail.value,
            val errorMessage: String?
        ) : UiState()

        /**
         * onSuccess passes the result's dealId as orderSerial.
         */
        class FinishState(
            val orderSerial: String,
            val resultData: CartCheckoutResult?
        ) : UiState()

        class ShowState(
            val shipmentTypes: List<PayInfoItem?>?
        ) : UiState()
    }

    /**
     * Replaces the list that postCartCheckout reads, so it must be called before that method to
     * take effect.
     */
    fun setShippingFeeList(shippings: List<CartShipments>) {
        shippingFeeItems = shippings
    }

    /**
     * 儲存此次結帳的收件人資料
     */
    private fun saveConsigneeOf(dealData: CheckoutDealData) {
        // Runs only after a successful checkout with non-null deal data.
        userRepo.saveConsignee(dealData)
    }

    private inner class CheckoutResultCallback : CartCheckoutListener {

        /**
         * The message falls back to the localized failure text formatted with the order's payment
         * type, and the code falls back to an empty string. onSuccess also calls this with just a
         * code.
         */
        override fun onError(errorCode: String?, errorMessage: String?) {
            App.logDebug(mTag, "onError errorCode: $errorCode, errorMessage:$errorMessage")

            val resultData = resultLive.value
            // If postCartCheckout never set a deal, the payment type is formatted as an empty
            // string.
            val paymentType = resultData?.order?.paymentType ?: ""

            val s1 = App.appContext.getString(R.string.checkout_page_checkout_fail, paymentType)
            var msg: String = s1
            if (!errorMessage.isNullOrEmpty()) {
                msg = errorMessage
            }

            var code: String = ""
            if (!errorCode.isNullOrEmpty()) {
                code = errorCode
            }

            val errorState = UiState.ErrorState(errorStatusCode = code, errorMessage = msg)
            // Setting value directly means this callback has to run on the main thread.
            uiStateLive.value = errorState
        }

        override fun onSuccess(data: CartCheckoutResult) {
            // With no stored deal, a success result posts no UiState at all.
            val mDealData = resultLive.value

            if (mDealData != null) {
                saveConsigneeOf(mDealData)
                val paymentType = mDealData.order?.paymentType
                // Matches PAYTYPE_CARD followed by at least one character; "PAYTYPE_CARD_1"
                // matches, while plain "PAYTYPE_CARD" or a null type (which becomes the string
                // "null") does not.
                val isCreditType = """PAYTYPE_CARD.+""".toRegex().matches(paymentType.toString())
                // Taken from newPayType with a PAYTYPE_DONE_0 fallback; the credit path keeps this
                // value, and the non-credit path overwrites it below.
                data.paymentType = mDealData.newPayType?.paymentType?.toString() ?: "PAYTYPE_DONE_0"
                data.payAmount = currentStatus
                App.logDebug(mTag, "isCreditType: $isCreditType")

                if (isCreditType) {
                    // A card result with neither URL nor HTML counts as finished when a dealId
                    // exists, and otherwise becomes an error carrying
                    // PaymentCreditResultNotComplete.
                    if (data.paymentUrl.isNullOrEmpty() && data.paymentHtml.isNullOrEmpty()) {
                        val dealId = data.dealId
                        if (dealId != null) {
                            data.payType = CheckoutResultPayType.CreditCard.ordinal
                            uiStateLive.value = UiState.FinishState(dealId, data)
                        } else {
                            val s1 = App.appContext.getString(
                                R.string.checkout_page_checkout_fail_data,
                                PaymentErrorStatus.PaymentCreditResultNotComplete.value
                            )
                            val errorState = UiState.ErrorState(
                                errorMessage = s1
                            )
                            uiStateLive.value = errorState
                        }

                        return
                    }

                    // HTML wins over a URL when both are present.
                    if (!data.paymentHtml.isNullOrEmpty()) {
                        uiStateLive.value = UiState.ProcessState(html = data.paymentHtml)
                    } else if (!data.paymentUrl.isNullOrEmpty()) {
                        uiStateLive.value = UiState.ProcessState(url = data.paymentUrl)
                    } else {
                        onError(ApiErrorCode.CheckoutGenericErrors.D1011.toString())
                    }
                    return
                }

                // Non-card results must carry a dealId; without one, an error with
                // PaymentCheckoutResultNotComplete is posted.
                val dealId = data.dealId
                if (dealId == null) {
                    val text = App.appContext.getString(
                        R.string.checkout_page_checkout_fail_data,
                        PaymentErrorStatus.PaymentCheckoutResultNotComplete.value
                    )
                    uiStateLive.value = UiState.ErrorState(
                        errorMessage = text
                    )
                    return
                }

                data.paymentType = paymentType.toString()
                // DONE_0 and STOR_1 map to Default and MATM_1 maps to ATM. Every other type is
                // ThirdParty unless the cash is zero or less: LINE_PAY with cash 500 gives
                // ThirdParty, while cash 0 gives Default.
                when (paymentType) {
                    PaymentType.PAYTYPE_DONE_0 -> {
                        data.payType = CheckoutResultPayType.Default.ordinal
                    }
                    PaymentType.PAYTYPE_STOR_1 -> {
                        data.payType = CheckoutResultPayType.Default.ordinal
                    }
                    PaymentType.PAYTYPE_MATM_1 -> {
                        data.payType = CheckoutResultPayType.ATM.ordinal
                    }
                    else -> {
                        if (currentStatus <= 0) {
                            data.payType = CheckoutResultPayType.Default.ordinal
                        } else {
                            data.payType = CheckoutResultPayType.ThirdParty.ordinal
                        }
                    }
                }
                // For LINE_PAY without a payment URL, autoLinePayUsing is true only when dealNote
                // is exactly "Y".
                if (paymentType == PaymentType.PAYTYPE_LINE_PAY) {
                    if (data.paymentUrl.isNullOrEmpty()) {
                        data.autoLinePayUsing = mDealData.dealNote == "Y"
                    }
                }

                uiStateLive.value = UiState.FinishState(dealId, data)
            }
        }
    }
}
