/*
 * Backs a product spec-selection dialog: it adds the chosen spec to the cart, asks for a
 * quotation, registers restock notifications and logs add-to-cart events. Network work runs in
 * viewModelScope, and outcomes reach the UI through three LiveData streams: cart results,
 * email-check states and quotation loading. The email-check stream merges two inputs: direct
 * assignments from the notification flow, and the repository's notificationResult mapped through
 * switchMap. The suspend helpers copy the dialog's selection into a ShoppingCart or AddToCartBody
 * that the caller owns, and they run on Dispatchers.Default.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.ui.attrs.LoginSession
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.api.ApiException
import com.fe.calroro.model.AddToCartBody
import com.fe.calroro.model.DeliverInfo
import com.fe.calroro.model.MemberInfoDetail
import com.fe.calroro.model.NewAddToCartBody
import com.fe.calroro.model.SelectedSpecPrice
import com.fe.calroro.model.SimpleProductDetail
import com.fe.calroro.model.SpecSelectionResponse
import com.fe.calroro.model.SpecVO
import com.fe.calroro.model2.ShoppingCart
import com.fe.calroro.repository.MemberDataRepo
import com.fe.calroro.repository.ProductDataRepo
import com.fe.calroro.repository.ShoppingCartDataRepo
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.util.TrackingEvents
import com.calroro.mobileapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FlutterSpecDialogFragmentViewModel : ViewModel() {
    
    /**
     * Success carries the caller's shoppingCartList unchanged, not data from the add-to-cart
     * response.
     */
    sealed class CartResult {
        data class Success(
            val isBuyNow: Boolean,
            val cartType: String?,
            val resultList: List<ShoppingCart>
        ) : CartResult()
        
        data class Fail(val apiException: ApiException?) : CartResult()
        /**
         * The default message is read from app resources each time a TokenExpired is built.
         */
        data class TokenExpired(val msg: String = App.appContext.getString(R.string.token_is_expire)) : CartResult()
    }
    
    /**
     * States for restock-notification registration; NoEmail and NotLogin carry the selection so
     * the UI can resume after the user supplies what is missing.
     */
    sealed class EmailCheckState {
        object Ready : EmailCheckState()
        data class NoEmail(val selectedSpec: SpecSelectionResponse?, val memberDetail: MemberInfoDetail?) : EmailCheckState()
        data class NotLogin(val selectedSpec: SpecSelectionResponse?) : EmailCheckState()
        data class Fail(val apiException: ApiException? = null) : EmailCheckState()
    }

    /**
     * Taken from the session once at construction; registerProductNotification replaces it after a
     * successful fetch, so a later login or profile change in this ViewModel's lifetime is not
     * seen.
     */
    private var memberDetail = UserSessionManager.getInstance().getMemberDetail()

    private val shoppingCartRepo: ShoppingCartDataRepo by lazy { createShoppingCartRepo() }

    private val cartResultState = MutableLiveData<SingleUseValue<CartResult>>()
    val cartResultLive: LiveData<SingleUseValue<CartResult>> = cartResultState

    private val emailCheckState = MediatorLiveData<EmailCheckState>()
    val emailCheckLive: LiveData<EmailCheckState> = emailCheckState
    
    private val quotationLoadingState = MutableLiveData<Boolean>()
    val quotationLoadingLive: LiveData<Boolean> = quotationLoadingState
    
    private val productRepo by lazy { createProductRepo() }
    /**
     * Evaluating this initializer touches productRepo, so the lazy repository is created during
     * construction rather than on first use.
     */
    private val _registerProductNotificationResultState: LiveData<EmailCheckState> =
        productRepo.notificationResult.switchMap { buildProductNotificationLiveData(it) }

    init {
        // Each mapped notification result is copied into the same MediatorLiveData that checkEmail
        // and registerProductNotification assign, so observers see whichever update came last.
        emailCheckState.addSource(_registerProductNotificationResultState) {
            emailCheckState.value = it
        }
    }

    companion object {
        private fun createProductRepo() = ProductDataRepo()
        
        private fun createShoppingCartRepo() = ShoppingCartDataRepo()
        
        private fun buildProductNotificationLiveData(result: ProductDataRepo.NotificationResult) = liveData<EmailCheckState> {
            // Only code "1" is a registered notice.
            emit(
                when (result) {
                    is ProductDataRepo.NotificationResult.Done ->
                        if (result.response?.code?.toString() == "1") EmailCheckState.Ready else EmailCheckState.Fail()
                    is ProductDataRepo.NotificationResult.Error -> EmailCheckState.Fail(result.apiException)
                }
            )
        }
    }

    /**
     * Runs on Main so the LiveData can be set with value; a null pid reports false without calling
     * the repository.
     */
    fun askProductQuotation(pid: String?) {
        viewModelScope.launch(Dispatchers.Main) {
            if (pid == null) {
                quotationLoadingState.value = false
                return@launch
            }
            // The answer of the request: true once the quotation is asked for.
            quotationLoadingState.value = productRepo.postProductAskQuotation(pid)
        }
    }

    /**
     * Launches its own coroutine, so the caller returns before the request finishes. A null or
     * empty email yields NoEmail and sends no request; otherwise only a response code of "1"
     * yields Ready, and a null response or any other code yields Fail.
     */
    private fun checkEmail(email: String?, selectedSpec: SpecSelectionResponse) {
        viewModelScope.launch {
            if (email.isNullOrEmpty()) {
                emailCheckState.value = EmailCheckState.NoEmail(selectedSpec, memberDetail)
                return@launch
            }
            
            val aiResponse = productRepo.postProductNotification(selectedSpec.id, selectedSpec.spec.orEmpty())
            
            if (aiResponse?.code.toString() == "1") {
                emailCheckState.value = EmailCheckState.Ready
            } else {
                emailCheckState.value = EmailCheckState.Fail()
            }
        }
    }

    /**
     * Order of checks: not logged in gives NotLogin; a cached member detail goes straight to
     * checkEmail; otherwise the detail is fetched, cached in memory and in EncryptedPrefs, then
     * checked. A failed fetch, or data that is not a MemberInfoDetail, gives Fail.
     */
    fun registerProductNotification(selectedSpec: SpecSelectionResponse) {
        viewModelScope.launch {
            if (!UserSessionManager.getInstance().isLoggedIn()) {
                emailCheckState.value = EmailCheckState.NotLogin(selectedSpec)
                return@launch
            }

            if (memberDetail != null) {
                checkEmail(memberDetail!!.email, selectedSpec)
            } else {
                val aiResponse = MemberDataRepo().fetchMemberDetail()
                
                val memberInfoDetail = aiResponse?.data as? MemberInfoDetail
                
                if (memberInfoDetail != null) {
                    memberDetail = memberInfoDetail
                    EncryptedPrefs.saveMemberDetail(memberInfoDetail)
                    checkEmail(memberInfoDetail.email, selectedSpec)
                } else {
                    emailCheckState.value = EmailCheckState.Fail()
                }
            }
        }
    }

    /**
     * When no delivery matches the spec, it returns without posting any CartResult, so the UI gets
     * no callback for that attempt.
     */
    fun addToCart(
        spec: SpecSelectionResponse,
        deliveries: List<DeliverInfo>?,
        spd: SimpleProductDetail?,
        isBuyNow: Boolean,
        shoppingCartList: List<ShoppingCart>
    ) {
        viewModelScope.launch {
            val cartType = getCartType(spec, deliveries) ?: return@launch
            val laid = LoginSession().getLaid()
            
            val newAddToCartBody = NewAddToCartBody(
                siteId = laid,
                transportationType = cartType,
                pid = spec.id,
                sku = spd?.variants?.find { it.pageId == spec.id }?.skuId,
                // The quantity chosen in the dialog; 1 when none was chosen.
                quantity = spec.quantity.takeIf { it > 0 } ?: 1,
                pageType = spd?.type,
            )
            
            val aiResponse = shoppingCartRepo.newAddToCart(cartType, newAddToCartBody)
            
            // A null response or code becomes the string "null", which matches neither check and
            // falls into Fail.
            val code = aiResponse?.code.toString()
            // Code "1010" is checked before success and maps to TokenExpired.
            if (code == "1010") {
                cartResultState.value = SingleUseValue(CartResult.TokenExpired())
                return@launch
            }
            if (code == "1") {
                cartResultState.value = SingleUseValue(CartResult.Success(
                    isBuyNow = isBuyNow,
                    cartType = cartType,
                    resultList = shoppingCartList
                ))
            } else {
                // When the response or its code is null, the exception gets code 999 and a null
                // message.
                cartResultState.value = SingleUseValue(CartResult.Fail(ApiException(aiResponse?.code ?: 999, aiResponse?.message)))
            }
        }
    }

    /**
     * Picks the first delivery whose name equals the spec's delivery and returns its cartTypeId as
     * text, for example a delivery named "home" with cartTypeId 2 gives "2". A null list, no match
     * or a null id gives null.
     */
    private suspend fun getCartType(spec: SpecSelectionResponse, deliveries: List<DeliverInfo>?): String? = withContext(Dispatchers.Default) {
        deliveries?.firstOrNull { it.deliveryName == spec.delivery }?.cartTypeId?.toString()
    }

    /**
     * Writes the chosen spec into productDetail as a side effect before tracking; a null detail
     * means nothing is logged.
     */
    fun logAddToCart(pid: String, productDetail: SimpleProductDetail?, spec: SpecSelectionResponse, pageName: String) {
        viewModelScope.launch {
            val category = String.format("商品_%s", pid)
            val label = App.appContext.getString(R.string.sale_room_add_cart)
            productDetail?.let { safeDetail ->
                safeDetail.selectedSpec = SpecVO(spec.id, spec.quantity, spec.spec)
                // The page source is set before the add-to-cart event is tracked.
                TrackingEvents.setProductResource(pageName)
                TrackingEvents.trackAddToCart(category, pageName, label, safeDetail)
            }
        }
    }

    /**
     * A null price leaves the cart untouched, and a null cash or coin counts as 0. For example,
     * cash 100 with coin 50 gives partial payment, cash 0 with coin 50 gives pure coin, and coin 0
     * gives CASH with price 100. Fields set by an earlier call in another branch are not cleared.
     */
    suspend fun setSelectedPayMethod(price: SelectedSpecPrice?, shoppingCart: ShoppingCart) {
        withContext(Dispatchers.Default) {
            price?.let {
                val cash = it.cash ?: 0
                val coin = it.coin ?: 0
                
                if (coin > 0) {
                    if (cash > 0) { // 金流折抵
                        shoppingCart.coinCashPartialCoin = coin.toString()
                        shoppingCart.coinCashPartialCash = cash.toString()
                        shoppingCart.payformRadio = "LIFE_PARTIAL_POINT"
                    } else { // 純樂點
                        shoppingCart.pureCoin = coin.toString()
                        shoppingCart.payformRadio = "LIFE_EXCHANGE_POINT"
                    }
                } else {
                    shoppingCart.price = cash
                    shoppingCart.payformRadio = "CASH"
                }
            }
        }
    }

    /**
     * Changes the cart item in place according to ptype; a null ptype, an unlisted ptype or a
     * missing sub or extra product leaves it unchanged.
     */
    suspend fun setSelectedSpec(shoppingCart: ShoppingCart, selectionResult: SpecSelectionResponse) {
        withContext<Unit>(Dispatchers.Default) {
            when (shoppingCart.ptype ?: return@withContext) {
                "0", "1", "5", "6" -> {
                    shoppingCart.qty = selectionResult.quantity
                    shoppingCart.specid = selectionResult.spec
                }
                "2" -> { // 組合包
                    // Sub-products are matched on pid and comboId joined as one string.
                    val subProduct = selectionResult.subProducts?.find { it.id == shoppingCart.pid + shoppingCart.comboId } ?: return@withContext
                    shoppingCart.pqty = selectionResult.quantity
                    shoppingCart.specid = subProduct.specId
                    if (selectionResult.quantity > 0) {
                        // Per-combo qty is scaled by the bundle count, so qty 2 with quantity 3
                        // becomes 6. A quantity of 0 keeps the old qty while pqty still becomes 0.
                        shoppingCart.qty = selectionResult.quantity * shoppingCart.qty
                    }
                }
                "3" -> {
                    // For ptype "3" the item quantity comes from the extra product and pqty from
                    // the overall selection.
                    val extraProduct = selectionResult.extraProducts?.find { it.id == shoppingCart.pid } ?: return@withContext
                    shoppingCart.pqty = selectionResult.quantity
                    shoppingCart.qty = extraProduct.quantity
                    shoppingCart.specid = selectionResult.spec
                }
            }
        }
    }
    
    /**
     * Meant to be called once per cart item: entries accumulate in the caller's lists, while the
     * body fields are overwritten by each main item (ptype "0", "1", "5" or "6"), so the last one
     * wins.
     */
    suspend fun setSelectedSpecWithCartBody(
        shoppingCart: ShoppingCart,
        selectionResult: SpecSelectionResponse,
        data: AddToCartBody,
        giftList: MutableList<String>,
        subProductList: MutableList<String>,
        increaseList: MutableList<String>
    ) {
        withContext<Unit>(Dispatchers.Default) {
            when (shoppingCart.ptype ?: return@withContext) {
                "2" -> { // 組合包
                    val subProduct = selectionResult.subProducts?.find { it.id == shoppingCart.pid + shoppingCart.comboId } ?: return@withContext
                    // Entry format is pid:specId:qty:comboId, for example "12:A:6:7".
                    subProductList.add(shoppingCart.pid + ":" + subProduct.specId + ":" + shoppingCart.qty + ":" + shoppingCart.comboId)
                }
                "3" -> {
                    // Extras with quantity 0 are left out, so such an item adds no entry.
                    val extraProducts = selectionResult.extraProducts?.filter { it.quantity > 0 } ?: return@withContext
                    val extraProduct = extraProducts.find { it.id == shoppingCart.pid } ?: return@withContext
                    increaseList.add(shoppingCart.pid + ":" + extraProduct.quantity + ":" + shoppingCart.price)
                }
                "4" -> { // 贈品
                    // Gift quantity is the smaller of the selection and the cart qty, so selection
                    // 5 with cart qty 3 gives "pid:3".
                    val qty = if (selectionResult.quantity <= shoppingCart.qty) selectionResult.quantity else shoppingCart.qty
                    giftList.add(shoppingCart.pid + ":" + qty)
                }
                "0", "1", "5", "6" -> {
                    data.quantity = selectionResult.quantity
                    // A spec or pid that is not numeric becomes null in the body instead of
                    // throwing.
                    data.specId = selectionResult.spec?.toIntOrNull()
                    data.productId = shoppingCart.pid?.toIntOrNull()
                }
            }
        }
    }
}
