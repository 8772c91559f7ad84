/*
 * Backs the shopping cart screen: it loads the cart, deletes and updates items, asks the server
 * for the best discount and the allowed pay types, claims discount codes, and loads member
 * campaigns and recommended products. Each public fetch or post starts a coroutine on
 * Dispatchers.IO and hands its result to a LiveData with postValue. The member campaign ids that
 * the campaign fetches store are read later by postBestDiscount, so those fetches should finish
 * first if their ids are to be sent. Best-discount results and recompute flags are kept per cart
 * type and are cleared on every cart reload.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.App
import com.fe.calroro.helper.CheckoutHelper
import com.fe.calroro.model.ApiResponse
import com.fe.calroro.model.BestDiscountBody
import com.fe.calroro.model.BestDiscountResp
import com.fe.calroro.model.CampaignDiscountCodeResp
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.model.CampaignTicketTitle
import com.fe.calroro.model.CartItemBody
import com.fe.calroro.model.CartPayTypeResp
import com.fe.calroro.model.CartRecommendProduct
import com.fe.calroro.model.DealOrders
import com.fe.calroro.model.DealOrdersInfo
import com.fe.calroro.model.PayInfo
import com.fe.calroro.model.PaymentInfoItem
import com.fe.calroro.model.ProductPageType
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.model.ShippingFeeRuleInfo
import com.fe.calroro.model.ShippingGroup
import com.fe.calroro.repository.ProductCampaignRepo
import com.fe.calroro.repository.ShoppingCartDataRepo
import com.calroro.mobileapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShoppingCartFragmentViewModel : ViewModel() {
	private val helper: CheckoutHelper by lazy { CheckoutHelper() }
	private val dataRepo: ShoppingCartDataRepo by lazy { ShoppingCartDataRepo() }
	private val campaignRepo: ProductCampaignRepo by lazy { ProductCampaignRepo() }
	
	private val _cartListLiveData = MutableLiveData<CartListResponse>()
	val cartListLiveData: LiveData<CartListResponse> = _cartListLiveData
	
	private val _payListLiveData = MutableLiveData<CartPayListState>()
	val payListLiveData: LiveData<CartPayListState> = _payListLiveData
	
	/**
	 * Delete and update results share this one LiveData, so observers tell them apart by the
	 * CartActionResult subtype.
	 */
	private val _removeCartItemLiveData = MutableLiveData<CartActionResult>()
	val actionResultLiveData: LiveData<CartActionResult> = _removeCartItemLiveData
	
	/**
	 * Each post hands over the same hmBestDiscount object, so an observer sees the entries for
	 * every cart type gathered so far, not just the latest one.
	 */
	private val _bestDiscountLiveData = MutableLiveData<HashMap<String, BestDiscountResp?>>()
	val bestDiscountLiveData: LiveData<HashMap<String, BestDiscountResp?>> = _bestDiscountLiveData
	private val hmBestDiscount = hashMapOf<String, BestDiscountResp?>()
	
	private val _drawDiscountCodeLiveData = MutableLiveData<CartDrawDiscountCode>()
	val discountCodeLiveData: LiveData<CartDrawDiscountCode> = _drawDiscountCodeLiveData
	
	private val _recommendLiveData = MutableLiveData<List<CartRecommendProduct>>()
	val recommendLiveData: LiveData<List<CartRecommendProduct>> = _recommendLiveData
	
	/**
	 * Holds the member campaign ids that postBestDiscount sends: null after a failed fetch, and an
	 * empty list when the member has no campaigns.
	 */
	private val _campaignListData = MutableLiveData<List<String>?>()
	
	private val _memberCampaignLiveData = MutableLiveData<HashMap<String, Boolean>>()
	val memberCampaignLiveData: LiveData<HashMap<String, Boolean>> = _memberCampaignLiveData
	
	/**
	 * Maps each cart type to whether its best discount should be recomputed; the whole map is
	 * posted through memberCampaignLiveData.
	 */
	private val _updateBestDiscount = hashMapOf<String, Boolean>()
	
	/**
	 * Shipping fee rules keyed by group id. putShippingFee fills this map and clearShippingFeeMap
	 * empties it.
	 */
	val shippingFeeMap: MutableMap<String, List<ShippingFeeRuleInfo>?> = mutableMapOf()
	
	/**
	 * Runs at the start of every cart reload so that discount results and flags built for the old
	 * cart contents are dropped.
	 */
	private fun clearDiscountCache() {
		hmBestDiscount.clear()
		_updateBestDiscount.clear()
	}
	
	fun fetchShoppingCartList() {
		viewModelScope.launch(Dispatchers.IO) {
			clearDiscountCache()
			val result = dataRepo.fetchShoppingCartList()
			// On success the code, carts and announcement are copied over. Every failure kind
			// gives a null result, but only ResultWrapper.Error supplies an errorMessage;
			// GenericError and NetworkError leave it null.
			when (result) {
				is ResultWrapper.Success -> _cartListLiveData.postValue(
					CartListResponse(
						code = result.value?.code,
						result = result.value?.data?.carts,
						announcement = result.value?.data?.announcement
					)
				)
				is ResultWrapper.Error, is ResultWrapper.GenericError, ResultWrapper.NetworkError -> _cartListLiveData.postValue(CartListResponse(errorMessage = (result as? ResultWrapper.Error)?.errorMessage, result = null))
			}
		}
	}
	
	fun removeCartItem(itemId: String) {
		viewModelScope.launch(Dispatchers.IO) {
			val response = dataRepo.deleteCartItem(itemId)
			val errMsg = App.appContext.getString(R.string.response_error)
			// A null response gets the generic localized error; resultCode 0 means the delete
			// worked; any other code passes on the server's resultMsg.
			when {
				response == null -> _removeCartItemLiveData.postValue(CartActionResult.Deleted(false, errMsg))
				response.resultCode == 0 -> _removeCartItemLiveData.postValue(CartActionResult.Deleted(true))
				else -> _removeCartItemLiveData.postValue(CartActionResult.Deleted(false, response.resultMsg))
			}
		}
	}
	
	fun updateCartItem(itemId: String, quantity: Int?, pageId: String) {
		viewModelScope.launch(Dispatchers.IO) {
			val body = CartItemBody(quantity, pageId)
			val response: ApiResponse? = dataRepo.updateCartItem(itemId, body)
			val errMsg = App.appContext.getString(R.string.response_error)
			if (response == null) {
				_removeCartItemLiveData.postValue(CartActionResult.Update(false, errMsg))
				return@launch
			}
			// Success needs isSuccess to be exactly true, so a null flag counts as a failure.
			if (response.isSuccess == true) _removeCartItemLiveData.postValue(
				CartActionResult.Update(true)
			) else {
				// Uses the server message when there is one, else the generic error text.
				val errMsg = response.message ?: errMsg
				val result = CartActionResult.Update(false, errMsg)
				_removeCartItemLiveData.postValue(result)
			}
		}
	}
	
	/**
	 * Builds one request entry for each bundle, gift or add-on order, and one entry for each line
	 * item of any other page type. It then posts them all in one call together with the member
	 * campaign ids and stores the reply under cartType.
	 */
	fun postBestDiscount(cartType: String, selectedOrder: Collection<DealOrders>) {
		viewModelScope.launch(Dispatchers.IO) {
			try {
				// An empty selection leaves hmInfo empty, but the request is still sent.
				val selectedItems = selectedOrder.toList().ifEmpty { null }
				val hmInfo = mutableListOf<BestDiscountBody>()
				selectedItems?.forEach { orders ->
					val arrCampaigns = mutableListOf<CampaignInfo>()
					// Bundle, gift and add-on pages use the order's campaigns, while other pages
					// use each product's campaigns; in both cases the display campaigns come
					// before the hidden ones.
					when (orders.pageType) {
						ProductPageType.BUNDLE_PRODUCT.type -> {
							val displayCampaigns = orders.campaigns?.displayCampaigns?.ifEmpty { null }
							displayCampaigns?.let { arrCampaigns.addAll(it) }
							val hiddenCampaigns = orders.campaigns?.hiddenCampaigns?.ifEmpty { null }
							hiddenCampaigns?.let { arrCampaigns.addAll(it) }
							var bundleInfo: BestDiscountBody? = null
							// Only items whose productType reads "1" count. If several match, the
							// last one wins; if none match, this order adds no entry.
							orders.orderLineItems?.ifEmpty { null }?.forEach {
								if (it.productType.toString() == "1") bundleInfo = BestDiscountBody(
									orders.pageId,
									it.product?.price,
									it.purchaseQuantity,
									arrCampaigns,
									it.createDate
								)
							}
							bundleInfo?.let { hmInfo.add(it) }
						}
						ProductPageType.GIFT.type -> {
							val displayCampaigns = orders.campaigns?.displayCampaigns?.ifEmpty { null }
							displayCampaigns?.let { arrCampaigns.addAll(it) }
							val hiddenCampaigns = orders.campaigns?.hiddenCampaigns?.ifEmpty { null }
							hiddenCampaigns?.let { arrCampaigns.addAll(it) }
							var giftInfo: BestDiscountBody? = null
							// Gifts send the equivalentPrice of the last item whose productType
							// reads "0"; an order with no such item adds nothing.
							orders.orderLineItems?.ifEmpty { null }?.forEach {
								if (it.productType.toString() == "0") {
									giftInfo = BestDiscountBody(
										orders.pageId,
										it.product?.equivalentPrice,
										it.purchaseQuantity,
										arrCampaigns,
										it.createDate
									)
								}
							}
							giftInfo?.let { hmInfo.add(it) }
						}
						ProductPageType.ADD_ON.type -> {
							// The whole add-on page is sent as one unit: a subtotal of 300 from
							// the helper becomes price 300 with quantity 1.
							val addOnTotal = helper.calcOrderSubtotal(orders)
							val displayCampaigns = orders.campaigns?.displayCampaigns?.ifEmpty { null }
							displayCampaigns?.let { arrCampaigns.addAll(it) }
							val hiddenCampaigns = orders.campaigns?.hiddenCampaigns?.ifEmpty { null }
							hiddenCampaigns?.let { arrCampaigns.addAll(it) }
							// Takes the create date of the last main item ("0"), or empty when it has none
							var createDate = ""
							orders.orderLineItems?.ifEmpty { null }?.forEach {
								if (it.productType.toString() == "0") createDate = it.createDate ?: ""
							}
							val info = BestDiscountBody(orders.pageId, addOnTotal, 1, arrCampaigns, createDate)
							hmInfo.add(info)
						}
						else -> {
							orders.orderLineItems?.ifEmpty { null }?.forEach { item ->
								val arrCampaigns = mutableListOf<CampaignInfo>()
								val displayCampaigns = item.product?.campaigns?.displayCampaigns?.ifEmpty { null }
								displayCampaigns?.let { arrCampaigns.addAll(it) }
								val hiddenCampaigns = item.product?.campaigns?.hiddenCampaigns?.ifEmpty { null }
								hiddenCampaigns?.let { arrCampaigns.addAll(it) }
								val info = BestDiscountBody(
									item.pageId,
									item.product?.price,
									item.purchaseQuantity,
									arrCampaigns,
									item.createDate
								)
								hmInfo.add(info)
							}
						}
					}
				}
				// This reads whatever value is already set. If a campaign fetch has posted but not
				// yet delivered, the earlier value is used, and a null value is sent as an empty
				// list.
				val campaignList = _campaignListData.value
				val result = dataRepo.postBestDiscount(hmInfo, campaignList.orEmpty())
				// A failed request stores null under cartType, so observers can tell a failed
				// request apart from a cart type that was never requested.
				when {
					result != null -> {
						result.cartType = cartType
						hmBestDiscount[cartType] = result
						_bestDiscountLiveData.postValue(hmBestDiscount)
					}
					else -> {
						hmBestDiscount[cartType] = null
						_bestDiscountLiveData.postValue(hmBestDiscount)
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}
	
	/**
	 * The repo builds the body from the selection, total and discount flag; a null reply still
	 * reaches updatePayList and yields an empty pay list.
	 */
	fun postCartPayType(cartType: String, selectedOrder: Map<String, DealOrders>, totalAmount: Int, useDiscount: Boolean) {
		viewModelScope.launch(Dispatchers.IO) {
			val body = dataRepo.buildCartPayTypeBody(cartType, selectedOrder, totalAmount, useDiscount)
			val result = dataRepo.postCartPayType(body)
			updatePayList(cartType, result)
		}
	}
	
	fun postDrawDiscountCode(discountCode: String, cartType: String) {
		viewModelScope.launch(Dispatchers.IO) {
			val result = campaignRepo.postMemberDiscountCode(discountCode)
			// The reply is posted as is, even when null, paired with the cart type that asked for
			// it.
			_drawDiscountCodeLiveData.postValue(CartDrawDiscountCode(cartType, result))
		}
	}
	
	private fun updatePayList(cartType: String, cartPayTypeResp: CartPayTypeResp?) {
		val payList = mutableListOf<PayInfo>()
		val installment = PayInfo(PaymentInfoItem.PaymentType.PAY_CREDIT_INSTALLMENT_TITLE, null, null, null)
		var hasCOD = false
		// Each known pay type adds exactly one entry, and cardIdx is the card's position in payList.
		// For example, with [CARD, ATM], cardIdx is 0 and the result is [CARD, INSTALLMENT, ATM].
		// No installment entry is added when COD is offered.
		var cardIdx: Int? = null
		cartPayTypeResp?.availablePayType?.ifEmpty { null }?.forEach { payType ->
			val type = PaymentInfoItem.PaymentType.values().firstOrNull { it.name == payType } ?: return@forEach
			payList.add(PayInfo(type, null, null, null))
			if (type == PaymentInfoItem.PaymentType.PAYTYPE_DONE_0) hasCOD = true
			else if (type == PaymentInfoItem.PaymentType.PAYTYPE_CARD_1) cardIdx = payList.lastIndex
		}
		// Installment title goes right after the card entry
		if (!hasCOD && cardIdx != null) payList.add(cardIdx!! + 1, installment)
		// The wallet fields keep their defaults here: null, null and false.
		_payListLiveData.postValue(
			CartPayListState(
				cartType = cartType,
				payList = payList,
				availablePointList = cartPayTypeResp?.availablePointType,
				pointPriority = cartPayTypeResp?.pointPriority,
				payTypeComment = cartPayTypeResp?.payTypeComment,
				coinComment = cartPayTypeResp?.pointComment
			)
		)
	}
	
	fun clearShippingFeeMap() {
		shippingFeeMap.clear()
	}
	
	/**
	 * Observers get the last value again when they reattach, so setting Idle after a result is
	 * handled keeps it from being replayed.
	 */
	fun resetActionResult() {
		_removeCartItemLiveData.postValue(CartActionResult.IdleResult)
	}
	
	/**
	 * Refreshes the member campaign ids, then records the recompute flag for cartType and posts
	 * the whole flag map. The flag is posted even when the campaign fetch fails.
	 */
	fun fetchMemberCampaignListWithCart(isUpdateBestDiscount: Boolean, cartType: String) {
		viewModelScope.launch(Dispatchers.IO) {
			val result = campaignRepo.fetchMemberCampaignsResp()
			when (result) {
				is ResultWrapper.Success -> {
					// Because this is .let and not ?.let, a missing or empty campaign list still
					// reaches the block and is posted as an empty list.
					result.value?.data?.campaigns?.ifEmpty { null }?.map { it.id!! }.let { campaignIdList ->
						_campaignListData.postValue(campaignIdList ?: listOf())
					}
				}
				else -> _campaignListData.postValue(null)
			}
			_updateBestDiscount[cartType] = isUpdateBestDiscount
			_memberCampaignLiveData.postValue(_updateBestDiscount)
		}
	}
	
	/**
	 * Loads the same campaign ids as fetchMemberCampaignListWithCart but changes no recompute
	 * flag.
	 */
	fun fetchCampaignList() {
		viewModelScope.launch(Dispatchers.IO) {
			val result = campaignRepo.fetchMemberCampaignsResp()
			when (result) {
				is ResultWrapper.Success -> {
					result.value?.data?.campaigns?.ifEmpty { null }?.map { it.id!! }.let { campaignIdList ->
						_campaignListData.postValue(campaignIdList ?: listOf())
					}
				}
				else -> _campaignListData.postValue(null)
			}
		}
	}
	
	/**
	 * Replaces any rules already stored for groupId; a group with no fee data stores null.
	 */
	fun putShippingFee(groupId: String, group: ShippingGroup) {
		val data = group.shippingFeeData
		shippingFeeMap[groupId] = data
	}
	
	/**
	 * Always posts a one-element list. The wrapper holds null when there are no recommendations,
	 * so observers get a placeholder row instead of an empty list.
	 */
	fun fetchCartRecommendProducts() {
		viewModelScope.launch(Dispatchers.IO) {
			val list = dataRepo.fetchCartRecommendProducts()
			if (list.isNullOrEmpty()) _recommendLiveData.postValue(listOf(
				CartRecommendProduct(
					null
				)
			)) else _recommendLiveData.postValue(listOf(CartRecommendProduct(list)))
		}
	}
	
	/**
	 * Everything the pay-type section needs for one cart type; updatePayList sets every field
	 * except the three wallet fields.
	 */
	data class CartPayListState(
		val cartType: String?,
		val payList: List<PayInfo>?,
		val availablePointList: List<String>?,
		val pointPriority: List<String>?,
		val payTypeComment: String?,
		val coinComment: CampaignTicketTitle?,
		val walletComment: String? = null,   // 錢包訊息字串
		val walletBalance: Int? = null,      // 錢包剩餘點數
		val walletAvailable: Boolean = false
	)
	
	/**
	 * errorMessage is set only for ResultWrapper.Error failures; result is null on every failure.
	 */
	data class CartListResponse(
		val errorMessage: String? = null,
		val code: Int? = null,
		val result: List<DealOrdersInfo>?,
		val announcement: String? = null
	)
	
	data class CartDrawDiscountCode(val cartType: String?, val result: CampaignDiscountCodeResp?)
	
	/**
	 * The outcome of a delete or an update, plus IdleResult, which resetActionResult posts once a
	 * result has been handled.
	 */
	sealed class CartActionResult {
		data class Deleted(val result: Boolean, val errMsg: String? = null) : CartActionResult()
		data class Update(val result: Boolean, val errMsg: String? = null) : CartActionResult()
		object IdleResult : CartActionResult()
	}
}
