/*
 * Runs a checkout screen's state. It asks repositories and a CheckoutHelper for pay types, point
 * balances, stores, cities and invoice checks, and publishes each answer through its own LiveData
 * for the screen to observe. Results are published with postValue, so observers receive them later
 * on the main thread rather than at the call. Shipping fees are computed locally from the deal
 * data's fee rules, and the rules that were counted are kept in shippingFeeItems. The checkout
 * answer arrives through CheckoutResultCallback, which reads _resultData and currentStatus to
 * build a UiState, so both must hold the current deal before that answer comes in.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import checkout.CartCheckoutListener
import com.calroro.mobileapp.R
import app.ui.attrs.LoginSession
import com.fe.calroro.App
import com.fe.calroro.api.data.CvsInfo
import com.fe.calroro.helper.CheckoutHelper
import com.fe.calroro.model.CartCheckoutResult
import com.fe.calroro.model.CartPayTypeResp
import com.fe.calroro.model.CheckoutResultPayType
import com.fe.calroro.model.CityInfo
import com.fe.calroro.model.DealOrders
import com.fe.calroro.model.PayInfo
import com.fe.calroro.model.PaymentErrorStatus
import com.fe.calroro.model.PaymentInfoItem.PaymentType
import com.fe.calroro.model.SelectBuyerResult
import com.fe.calroro.model.ShippingFeeRuleInfo
import com.fe.calroro.provider.ConsigneeProvider
import com.fe.calroro.repository.CityInfoRepository
import com.fe.calroro.repository.CvsStoreRepo
import com.fe.calroro.repository.FCoinRepo
import com.fe.calroro.repository.HappyGoPointRepo
import com.fe.calroro.repository.InvoiceRepo
import com.fe.calroro.repository.ShoppingCartDataRepo
import com.fe.calroro.repository.ShoppingCoinRepo
import com.fe.calroro.repository.WalletRepo
import com.fe.calroro.state.CheckoutDealData
import com.fe.calroro.viewmodel.ShoppingCartFragmentViewModel.CartPayListState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckoutFragmentViewModel : ViewModel() {

    private val tag = CheckoutFragmentViewModel::class.simpleName
    val tracker by lazy { createTracker() }

    /**
     * Each collaborator is built by its factory below on first use, so a request that is never
     * made never creates its repository.
     */
    private val cityRepo by lazy { createCityRepo() }
    private val cartDataRepo by lazy { createCartDataRepo() }
    private val apiProvider by lazy { createApiProvider() }
    private val shoppingCoinRepo by lazy { createShoppingCoinRepo() }
    private val happyGoPointRepo by lazy { createHappyGoPointRepo() }
    private val fCoinRepo by lazy { createFCoinRepo() }
    private val cvsStoreRepo by lazy { createCvsStoreRepo() }
    private val invoiceRepo by lazy { createInvoiceRepo() }
    private val walletRepo by lazy { createWalletRepo() }
    private val checkoutHelper by lazy { createCheckoutHelper() }

    /** 付款選項 */
    private val _payTypeData = MutableLiveData<CartPayListState>()
    /**
     * Filled by publishPayTypes once postCartPayType gets its response.
     */
    val payTypeData: LiveData<CartPayListState> = _payTypeData
    /** 購物金點數 */
    private val _shoppingCoinData = MutableLiveData<Float?>()
    val shoppingCoinData: LiveData<Float?> = _shoppingCoinData
    /** 幸福金點數 */
    private val _happyGoPointData = MutableLiveData<Int?>()
    val happyGoPointData: LiveData<Int?> = _happyGoPointData
    /** FCoin點數 */
    private val _fCoinData = MutableLiveData<Int?>()
    val fCoinData: LiveData<Int?> = _fCoinData
    /** Consignee */
    val _consigneeData = MutableLiveData<Any>()
    val consigneeData: LiveData<Any> = _consigneeData
    /** CVS List info */
    private val _cvsListData = MutableLiveData<CvsListInfo>()
    val cvsListData: LiveData<CvsListInfo> = _cvsListData
    /** CVS store info*/
    val _cvsStoreInfoData = MutableLiveData<Any>()
    val cvsStoreInfoData: LiveData<Any> = _cvsStoreInfoData
    /** 剛選取好的配送方式*/
    val _shippingTypeData = MutableLiveData<Any>()
    val shippingTypeData: LiveData<Any> = _shippingTypeData
    /** UI的變化*/
    private val _uiStateData = MutableLiveData<UiState>()
    val uiStateData: LiveData<UiState> = _uiStateData
    /** 新增超商門市的結果*/
    private val _walletPointData = MutableLiveData<CvsInfoUpdate>()
    /**
     * Carries the outcome of postAddCvsStore.
     */
    val walletPointData: LiveData<CvsInfoUpdate> = _walletPointData
    /** invoice的條碼*/
    private val _invoiceCheckData = MutableLiveData<Boolean>()
    /**
     * Carries the repository's answer for the code given to postCheckMobileInvoice.
     */
    val invoiceCheckData: LiveData<Boolean> = _invoiceCheckData
    /** 地址*/
    private val _cityData = MutableLiveData<CityInfo>()
    val cityData: LiveData<CityInfo> = _cityData

    /** 運費條件*/
    private val _shippingFeeData = MutableLiveData<ShippingFeeInfo>()
    /**
     * Posted by updateShippingFee and initShippingFee. resetFlowStatus and startLoading later
     * change flowStatus on the held object.
     */
    val shippingFeeData: LiveData<ShippingFeeInfo> = _shippingFeeData


    /** Checkout的result*/
    val _resultData = MutableLiveData<Any>()

    /** 當前的flow*/
    var currentStatus: Int = 0


    // Payment
    /** 付款狀態*/
    sealed class UiState {
        object LoadingState : UiState()
        data class ProcessState(val url: String? = null, val html: String? = null) : UiState()
        data class FinishState(val dealId: String?, val result: CartCheckoutResult?) : UiState()
        data class ErrorState(val errorCode: String? = null, val errorMessage: String? = null) : UiState()
    }
    /**
     * flowStatus is a var so that resetFlowStatus and startLoading can clear it on the current value.
     */
    data class ShippingFeeInfo(var flowStatus: Int?, val totalShippingFee: Int)
    /**
     * status is the argument passed to fetchCvsList, returned unchanged beside the list.
     */
    data class CvsListInfo(val status: Int?, val list: List<CvsInfo>?)
    data class CvsInfoUpdate(val isSuccess: Boolean, val data: CvsInfo?, val message: String?)


    /** 流程狀態*/
    enum class FlowStatus(val status: Int) {
        DEFAULT(0),
        INIT(1),
        UPDATE(2),
    }
    /**
     * Rebuilt by every calculateShippingFee call, so it lists only the rules counted in the latest
     * fee.
     */
    var shippingFeeItems: MutableList<ShippingFeeRuleInfo> = ArrayList()
    /**
     * Bound to this view model, it writes _uiStateData when a checkout answer arrives.
     */
    val modelCallback = CheckoutResultCallback(this@CheckoutFragmentViewModel)
    /**
     * In this class only postCartCheckout attaches it. A throw there is logged and becomes an
     * ErrorState, with a fixed fallback text when the throwable has no message.
     */
    val exceptionHandler by lazy {
        CoroutineExceptionHandler { _, throwable ->
            val errorMessage = throwable.message ?: "Default Fail message."
            App.logError(tag, errorMessage)
            _uiStateData.postValue(UiState.ErrorState(errorMessage = errorMessage))
        }
    }


    //<editor-fold desc="Factory API">
    private fun createCityRepo() = CityInfoRepository()
    private fun createCartDataRepo() = ShoppingCartDataRepo()

    private fun createApiProvider() = ConsigneeProvider(App.appContext)

    private fun createShoppingCoinRepo() = ShoppingCoinRepo()

    private fun createTracker() = LoginSession()

    private fun createCheckoutHelper() = CheckoutHelper()

    //endregion

    private fun createHappyGoPointRepo(): HappyGoPointRepo {
        return HappyGoPointRepo()
    }

    private fun createCvsStoreRepo(): CvsStoreRepo {
        return CvsStoreRepo()
    }

    private fun createFCoinRepo(): FCoinRepo {
        return FCoinRepo()
    }

    private fun createInvoiceRepo(): InvoiceRepo {
        return InvoiceRepo()
    }

    private fun createWalletRepo(): WalletRepo {
        return WalletRepo()
    }


    //<editor-fold desc="Update States">
    /** 重設live data裡面onData所收到的值*/
    fun resetStates() {
        // Reset
        _uiStateData.postValue(null)
        // Observers receive these nulls and must ignore them. The consignee, CVS store, city,
        // invoice and point data keep their values.
        _resultData.postValue(null)
        _shippingTypeData.postValue(null)
        _shippingFeeData.postValue(null)
        _walletPointData.postValue(null)
        _cvsListData.postValue(null)
    }
    fun resetFlowStatus() {
        // This edits the held object without posting, so observers are not notified, and it does
        // nothing before any fee exists. A fee posted just before may not be the held value yet,
        // because postValue applies later.
        _shippingFeeData.value?.flowStatus = 0
    }
    fun startLoading() {
        _shippingFeeData.value?.flowStatus = 0
        // Besides the same in-place reset, this tells the screen to show loading.
        _uiStateData.postValue(UiState.LoadingState)
    }
    //endregion

    //<editor-fold desc="Post Request">
    fun postCartCheckout(
        dealData: CheckoutDealData,
        buyerResult: SelectBuyerResult,
        orderSerialNo: Int,
        totalPrice: Int,
        isAllDone: Boolean
    ) {
        // Runs on the IO pool with exceptionHandler, so a throw inside the helper turns into an
        // ErrorState. The helper gets this view model so it can report back through it.
        viewModelScope.launch (Dispatchers.IO + exceptionHandler) {
            checkoutHelper.postCartCheckout(
                dealData, this@CheckoutFragmentViewModel, orderSerialNo, totalPrice, buyerResult, isAllDone
            )
        }
    }
    fun postCartPayType(
        cartType: String,
        selectedOrder: Map<String, DealOrders>,
        totalAmount: Int,
        useDiscount: Boolean
    ) {
        // Builds the body, sends it and converts the response all on IO, which works because
        // publishPayTypes posts with postValue.
        viewModelScope.launch(Dispatchers.IO) {

            val payTypeQueryInfo = cartDataRepo.buildCartPayTypeBody(
                cartType, selectedOrder, totalAmount, useDiscount
            )
            val cartPayTypeResp = cartDataRepo.postCartPayType(payTypeQueryInfo)

            publishPayTypes(cartType, cartPayTypeResp)
        }
    }
    fun postCartInstallmentType(
        cartType: String,
        selectedOrder: Map<String, DealOrders>,
        orderSerialNo: Int,
        isConsolidated: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            checkoutHelper.postCartInstallmentType(
                selectedOrder, this@CheckoutFragmentViewModel, cartType, orderSerialNo, isConsolidated
            )
        }
    }
    fun postCheckMobileInvoice(invoiceCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The Boolean from the repository is posted as is.
            val checkInfo = invoiceRepo.getMobileInvoiceCheck(invoiceCode)
            _invoiceCheckData.postValue(checkInfo)
        }
    }
    fun removeCartItem(
        dealData: CheckoutDealData,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            checkoutHelper.removeCartItem(dealData, this@CheckoutFragmentViewModel)
        }
    }

    fun postFCoinSuggestion(
        status: Int,
        mDealData: CheckoutDealData
    ) {
        // No dispatcher is given, so this starts on viewModelScope's main dispatcher.
        viewModelScope.launch {
            checkoutHelper.postFCoinSuggestion(mDealData, status, this@CheckoutFragmentViewModel)
        }
    }

    fun postAddCvsStore(data: CvsInfo) {
        viewModelScope.launch {
            // Success needs the response code's string form to be "1", so a null response gives
            // false. Example: code 1 with info [a, b] gives (true, a, null). The message is kept
            // only when data is null.
            val resp = cvsStoreRepo.postAddCvsStore(data)
            val result = CvsInfoUpdate(
                resp?.code.toString() == "1",
                resp?.data?.info?.firstOrNull(),
                if (resp?.data == null) resp?.message else null,

            )
            _walletPointData.postValue(result)
        }
    }

    //endregion

    //<editor-fold desc="Fetch api">
    fun fetchDeliveryCity() {
        viewModelScope.launch () {
            cityRepo.loadCityInfo {
                // Posts each CityInfo that the repository hands to the callback.
                _cityData.postValue(it)
            }
        }
    }
    fun fetchShoppingCoin() {
        viewModelScope.launch {
            val coinAmount = shoppingCoinRepo.fetchFloatShoppingCoin()
            _shoppingCoinData.postValue(coinAmount)
        }
    }
    fun fetchHappyGoPoint() {
        viewModelScope.launch {
            val resp = happyGoPointRepo.postWya2HgPoints()
            // A missing response or missing data posts null.
            val coinAmount = resp?.data?.coinAmount
            _happyGoPointData.postValue(coinAmount)
        }
    }
    fun fetchFCoinPoint() {
        viewModelScope.launch {
            val resp = fCoinRepo.postWya2FCoinPoint()
            _fCoinData.postValue(resp?.coinAmount)
        }
    }

    fun fetchCvsList(status: Int) {
        viewModelScope.launch {
            // This uses a new CvsStoreRepo rather than the lazy field. A null response posts the
            // status with a null list.
            val resp = CvsStoreRepo().fetchDefaultCvsInfo()
            _cvsListData.postValue(CvsListInfo(status, resp?.info))
        }
    }

    fun fetchHappyGoConfig(
        mDealData: CheckoutDealData
    ) {
        viewModelScope.launch {
            checkoutHelper.fetchHappyGoConfigResp(mDealData, this@CheckoutFragmentViewModel)
        }
    }
    //endregion

    //<editor-fold desc="Shipping Fee">
    fun updateShippingFee(
        shippingWay: String,
        data: CheckoutDealData?,
        totalCartPrice: Int
    ) {
        data?.let {
            // totalCartPrice is carried through as ShippingFeeInfo.flowStatus, not used in the fee
            // sum. A null data posts nothing, so observers keep the previous fee.
            val fee = calculateShippingFee(totalCartPrice, shippingWay, it)
            _shippingFeeData.postValue(fee)
        }
    }

    fun initShippingFee(
        shippingWay: String,
        data: CheckoutDealData?
    ) {
        data?.let {
            // The first parameter of calculateShippingFee ends up in ShippingFeeInfo.flowStatus. So
            // this passes FlowStatus.INIT.ordinal (1) as the status, not a cart price.
            val fee = calculateShippingFee(com.fe.calroro.viewmodel.CheckoutFragmentViewModel.FlowStatus.INIT.ordinal, shippingWay, it)
            _shippingFeeData.postValue(fee)
        }
    }

    /**
     * Called from onCheckoutSuccess, so the consignee is saved after every checkout that carries
     * deal data.
     */
    private fun postSaveConsignee(dealData: CheckoutDealData) {
        viewModelScope.launch(Dispatchers.IO) {
            checkoutHelper.postSaveConsignee(dealData, this@CheckoutFragmentViewModel)
        }
    }
    private fun publishPayTypes(cartType: String, resp: CartPayTypeResp?) {
        val list = ArrayList<PayInfo>()

        val payInfo = PayInfo(PaymentType.PAY_CREDIT_INSTALLMENT_TITLE, null, null, null)
        // An empty list is turned into null, so empty and missing both give an empty pay list.
        val allPayType = resp?.availablePayType?.takeIf { it.isNotEmpty() }
        var isAddPayTypeDone = false
        // Holds the card entry's position in list, read right after that entry is added.
        var isAddPayTypeCard: Int? = null

        allPayType?.forEach { s ->
            val type = PaymentType.values().firstOrNull { it.name == s } ?: return@forEach
            list.add(PayInfo(type, null, null, null))
            when (type) {
                PaymentType.PAYTYPE_DONE_0 -> isAddPayTypeDone = true
                PaymentType.PAYTYPE_CARD_1 -> isAddPayTypeCard = list.lastIndex
                else -> Unit
            }
        }

        // 信用卡之後插入分期標題
        if (!isAddPayTypeDone) {
            // Each known pay type adds exactly one entry and the card index is taken from the list,
            // so it + 1 places the installment title right after the card entry. If the card type
            // appears more than once, the last index wins. No title is added when PAYTYPE_DONE_0
            // is present.
            isAddPayTypeCard?.let { list.add(it + 1, payInfo) }
        }

        _payTypeData.postValue(CartPayListState(
            cartType,
            list,
            resp?.availablePointType,
            resp?.pointPriority,
            resp?.payTypeComment,
            resp?.pointComment,
            resp?.walletPoint?.comment,
            resp?.walletPoint?.balance,
            resp?.walletPoint?.available ?: false,
        ))
    }

    /**
     * Keeps the fee rules that have not reached their free-shipping threshold and match the
     * shipping way, then sums their amounts. Example: rule A (total 800, threshold 1000, amount
     * 60) is kept, and rule B (total 600, threshold 500, amount 80) is dropped, giving a fee of
     * 60.
     */
    private fun calculateShippingFee(
        totalCartPrice: Int,
        shippingWay: String,
        data: CheckoutDealData
    ): ShippingFeeInfo {
        // Cleared first because the list is shared state that callers read after this returns.
        shippingFeeItems.clear()
        val cityList = data.cityList
        val cityListMissing = cityList.isNullOrEmpty()
        if (data.paymentCode == "2" && cityListMissing) {
            // The fee field takes data.retryCount here, and shippingFeeItems stays empty.
            return ShippingFeeInfo(totalCartPrice, data.retryCount)
        }
        val feeRules = data.pointDiscounts
        // 只保留未達免運門檻的運費規則
        val discountRules
                = LinkedHashMap<String, ShippingFeeRuleInfo>()
        // For payment code "2" the rule must match the given shippingWay. Otherwise HOME and WHD
        // rules qualify, whatever shippingWay is.
        if (data.paymentCode == "2") {
            feeRules.forEach {
                val key = it.key
                val rule = it.value
                rule.let {
                    // A null threshold counts as 0, so such a rule is reached whenever its product
                    // amount is 0 or more, and is then dropped.
                    val thresholdReached = (it.totalProductAmount ?: 0) >= (it.threshold ?: 0)
                    val wayMatches = it.shippingWay == shippingWay
                    if (!thresholdReached && wayMatches) discountRules[key] = it
                }
            }
        }
        else {
            feeRules.forEach { (k, it) ->
                it.let {
                    val thresholdReached = (it.totalProductAmount ?: 0) >= (it.threshold ?: 0)
                    val wayMatches = it.shippingWay == "HOME" || it.shippingWay == "WHD"
                    if (!thresholdReached && wayMatches) discountRules[k] = it
                }
            }
        }

        var amount = 0
        // LinkedHashMap keeps the rules' order, and a null amount adds 0.
        discountRules.forEach {
            amount += it.value.amount ?: 0
            shippingFeeItems.add(it.value)
        }

        return ShippingFeeInfo(totalCartPrice, amount)
    }
    //endregion

    /**
     * Turns the checkout answer into a UiState. It reads the deal data that postCartCheckout put in
     * resultData and the cash total kept in currentStatus.
     */
    class CheckoutResultCallback(private val viewModel: CheckoutFragmentViewModel) : CartCheckoutListener {

        override fun onCheckoutError(errorCode: String?, errorMessage: String?) {
            App.logDebug(viewModel.tag, "onError errorCode: $errorCode, errorMessage:$errorMessage")
            // A missing or differently typed value leaves paymentType empty in the fallback text.
            val resultData = viewModel._resultData.value as? CheckoutDealData
            val paymentType = resultData?.order?.paymentType ?: ""
            val msg = if (errorMessage.isNullOrEmpty()) {
                App.appContext.getString(R.string.checkout_page_checkout_fail, paymentType)
            } else errorMessage
            // A null errorCode is sent as an empty string. An empty message is swapped for the
            // formatted failure text.
            viewModel._uiStateData.postValue(UiState.ErrorState(errorCode ?: "", msg))
        }

        override fun onCheckoutSuccess(result: CartCheckoutResult) {
            // With no deal data in resultData, a successful checkout posts no UI state at all.
            val mDealData = viewModel._resultData.value as? CheckoutDealData ?: return
            // The save starts before any UI state is posted, and it runs even when the outcome
            // below is an error.
            viewModel.postSaveConsignee(mDealData)
            val paymentType = mDealData.order?.paymentType
            // Matches only "PAYTYPE_CARD" followed by at least one more character.
            val isCreditType = """PAYTYPE_CARD.+""".toRegex().matches(paymentType.toString())
            // This value stands on the credit path. Otherwise it is overwritten below with the
            // order's own payment type.
            result.paymentType = mDealData.newPayType?.paymentType?.toString() ?: "PAYTYPE_DONE_0"
            // The amount comes from currentStatus, which also decides Default versus ThirdParty
            // below.
            result.payAmount = viewModel.currentStatus
            if (isCreditType) {
                // With no URL or HTML, a card payment is finished or failed on the spot, depending
                // on whether a dealId exists.
                if (result.paymentUrl.isNullOrEmpty() && result.paymentHtml.isNullOrEmpty()) {
                    if (result.dealId != null) {
                        result.payType = CheckoutResultPayType.CreditCard.ordinal
                        viewModel._uiStateData.postValue(UiState.FinishState(result.dealId, result))
                    } else {
                        viewModel._uiStateData.postValue(UiState.ErrorState(errorMessage = App.appContext.getString(
                            R.string.checkout_page_checkout_fail_data,
                            PaymentErrorStatus.PaymentCreditResultNotComplete.value)))
                    }
                    return
                }
                // At least one of URL or HTML is non-empty here, and the screen uses it to
                // complete the payment.
                viewModel._uiStateData.postValue(UiState.ProcessState(result.paymentUrl, result.paymentHtml))
                return
            }
            val dealId = result.dealId
            if (dealId == null) {
                viewModel._uiStateData.postValue(UiState.ErrorState(errorMessage = App.appContext.getString(
                    R.string.checkout_page_checkout_fail_data,
                    PaymentErrorStatus.PaymentCheckoutResultNotComplete.value)))
                return
            }
            result.paymentType = paymentType.toString()
            // Example: PAYTYPE_LINE_PAY with currentStatus 0 gives Default, and with 120 gives
            // ThirdParty.
            result.payType = when (paymentType) {
                PaymentType.PAYTYPE_DONE_0, PaymentType.PAYTYPE_STOR_1 -> CheckoutResultPayType.Default.ordinal
                PaymentType.PAYTYPE_MATM_1 -> CheckoutResultPayType.ATM.ordinal
                else -> if (viewModel.currentStatus <= 0) CheckoutResultPayType.Default.ordinal
                        else CheckoutResultPayType.ThirdParty.ordinal
            }
            if (paymentType == PaymentType.PAYTYPE_LINE_PAY && result.paymentUrl.isNullOrEmpty()) {
                // The flag is set only when there is no payment URL, and it is true only for
                // dealNote "Y".
                result.autoLinePayUsing = mDealData.dealNote == "Y"
            }
            viewModel._uiStateData.postValue(UiState.FinishState(dealId, result))
        }
    }
}
