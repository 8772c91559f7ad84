/*
 * Builds the request body for a cart checkout from a CheckoutDealData snapshot, and also turns
 * that body back into text for logging. Callers fill the body through the public set methods. Each
 * one reads the deal data and overwrites one property: dealDiscount, paymentDiscount, payInfo,
 * invoiceInfo, logisticInfo, products, freightFee or orderPayments. Most sections are
 * CartCheckoutKeyMap values whose k is a string of digits, one digit per list in v, where 0 leaves
 * that slot off and a nonzero digit turns it on or picks a variant. The get methods then serialize
 * the result with the shared Gson instance, or as a plain text summary split into lines of at most
 * 1000 characters.
 */
package com.fe.calroro.model

import android.content.ContentValues
import com.fe.calroro.App
import com.fe.calroro.helper.CheckoutHelper
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.model.datatype.CheckoutInvoiceKey
import com.fe.calroro.state.CheckoutDealData
import com.fe.calroro.state.UserSessionManager
import com.calroro.mobileapp.R

/**
 * A mutable holder whose properties are all nullable and default to null, except mediaType, which
 * defaults to "ANDROID". The set methods replace whole properties, so calling one again discards
 * its earlier result.
 */
data class CartCheckoutBody (
        var memberId: String? = null,
        var buyer:  SelectBuyerResult? = null,
        var cartType: Int? = null,
        var hCookie: String? =null,
        var cash: Int? = null,
        var dealDiscount: List<List<String>>? = null,
        var invoiceInfo: CartCheckoutKeyMap? = null,
        var logisticInfo: CartCheckoutKeyMap? = null,
        var mediaType: String? = "ANDROID",
        var payInfo: CartCheckoutKeyMap? = null,
        var paymentDiscount: CartCheckoutKeyMap? = null,
        var orderPayments: WalletPayment? = null,
        var products: List<CartCheckoutProduct>? = null,
        var freightFee: List<CartCheckoutShippingFee>? = null,
        var checkoutToken: String? = null,
        var invoiceRecipientSource:String? =null
) {
    // 處理字串長度，每1000個自動換行
    fun breakLineByLength(data: String, limit: Int): String {
        // chunked splits the text into consecutive pieces of limit characters, and the last piece
        // can be shorter. For example, 2500 characters with limit 1000 give lines of 1000, 1000
        // and 500. An empty string gives an empty result, and a limit of zero or less makes
        // chunked throw IllegalArgumentException.
        return data.chunked(limit).joinToString(separator = "\n")
    }

    fun getExpression(): String {
        // Serializes the whole body, so the output holds only the sections that the set methods
        // filled before this call.
        return GsonHolder.getGson().toJson(this).let {
            breakLineByLength(it, 1000)
        }
    }

    /**
     * A text summary of the money-related properties only, built from the toString of each one, so
     * null properties print as null. Between the start and end markers it holds one price,
     * quantity and productDiscount block per product.
     */
    fun getPayExpression(): String {
        return "cash:$cash" +
                "\norderPayments:$orderPayments" +
                "\npaymentDiscount:$paymentDiscount" +
                "\ndealDiscount:$dealDiscount" +
                "\n======= product start =======\n" + getProductDiscount() +
                "======= product end =======\n" +
                "freightFee:$freightFee\n"
    }

    fun getProductExpression(): String {
        // Same as getExpression, but serializes only the products list.
        return GsonHolder.getGson().toJson(this.products).let {
            breakLineByLength(it, 1000)
        }
    }

    /**
     * A single pid takes precedence over the pids list. The list is joined with commas, so ["A",
     * "B"] gives "A,B". With neither present the result is an empty string.
     */
    private fun getHitCampaignPids(reductionInfo: HitCampaigns): String {
        return if (reductionInfo.pid != null) {
            reductionInfo.pid!!
        } else if (reductionInfo.pids != null && reductionInfo.pids!!.isNotEmpty()) {
            reductionInfo.pids?.let {
                var temp = ""
                it.forEachIndexed { index, s ->
                    temp += s
                    if (index != it.lastIndex) {
                        temp += ","
                    }
                }
                temp
            } ?: ""
        } else {
            ""
        }
    }
    /**
     * Turns each hit campaign recorded under the current payment code into a four-string entry:
     * discount, campaign id, comma-joined pids and digital sign. A missing discount is written as
     * "0" and missing texts as empty strings. For example, discount 120, campaignId "C1", pids
     * ["P1", "P2"] and no campaign object give ["120", "C1", "P1,P2", ""].
     */
    fun setCartPromotionDiscount(dealData: CheckoutDealData) {
        val usePromotionDiscount = arrayListOf<List<String>>()
        dealData.itemSelections.get(dealData.paymentCode)?.let { hitCampaignList->
            if (hitCampaignList.isEmpty()) {
                return@let
            }
            hitCampaignList.forEach { reductionInfo ->
                val discount: Int = reductionInfo.discount ?: 0
                val campaignId: String = reductionInfo.campaignId.let {
                    it ?: ""
                }
                val cardPids: String = getHitCampaignPids(reductionInfo)
                val digitalSign: String = reductionInfo.campaign?.digitalSign.let {
                    it ?: ""
                }
                val campaignPayload = arrayListOf<String>()
                campaignPayload.add("$discount")
                campaignPayload.add("$campaignId")
                campaignPayload.add("$cardPids")
                campaignPayload.add("$digitalSign")

                usePromotionDiscount.add(campaignPayload)
            }
        }
        // This is assigned even when nothing matched. A payment code with no entry or an empty
        // list therefore leaves dealDiscount as an empty list rather than null.
        this.dealDiscount = usePromotionDiscount
    }
    private fun getProductDiscount(): String {
        // Feeds getPayExpression. Each product adds two lines, and a null products list gives an
        // empty string.
        val data = StringBuilder()
        this.products?.let { list ->
           list.forEach {
                data.append("price:${it.price}, quantity:${it.quantity}\n")
                data.append("productDiscount:${it.productDiscount}\n")
            }
        }
        return data.toString()
    }
    /**
     * Collects the value of every point detail under the current payment code whose pid equals the
     * line's productId, each followed by a comma. Two matches give "v1,v2," with a trailing comma,
     * and no match gives an empty string.
     */
    private fun matchGiftCampaign(dealData: CheckoutDealData, item: OrderLineItems): String {
        var campaignString = ""
        dealData.pointDetails.get(dealData.paymentCode)?.let {
            val giftCampaignOfProduct = it.filter { giftCampaign -> giftCampaign.pid == item.productId }
            for (giftCampaign in giftCampaignOfProduct) {
                campaignString += "${giftCampaign.value},"
            }
        }
        return campaignString
    }

    /**
     * Builds a four-slot channel map in which only the third slot can be used. A non-empty
     * channelId3 gives k "0010" with the id in the third list, while null or empty gives "0000"
     * and four empty lists.
     */
    private fun setChannelId3Map(channelId3: String?): CartCheckoutKeyMap {
        val type1 = ArrayList<String>()
        val type2 = ArrayList<String>()
        val type3 = ArrayList<String>()
        val type4 = ArrayList<String>()
        var enable3 = 0
        if (!channelId3.isNullOrEmpty()) {
            type3.add(channelId3)
            enable3 = 1
        }
        val keyMap = CartCheckoutKeyMap()
        keyMap.k = "00${enable3}0"
        keyMap.v = listOf(type1, type2, type3, type4)
        return keyMap
    }

    /**
     * Sorts tracking entries into four lists by their code key, one list per WT id type, and sets
     * the matching digit of k to 1 once any value of that type is seen. Codes outside the four are
     * ignored, and the value of a matching entry is asserted non-null. For example, entries with
     * WT.mc_id and WT.mg_id give k "1001".
     */
    private fun setChannelMap(traceList: List<ContentValues>?): CartCheckoutKeyMap {
        val mcIds = ArrayList<String>()
        val mdIds = ArrayList<String>()
        val meIds = ArrayList<String>()
        val mgIds = ArrayList<String>()
        var mcEnable = 0
        var mdEnable = 0
        var meEnable = 0
        var mgEnable = 0
        if (!traceList.isNullOrEmpty()) {
            traceList.forEach { values ->
                val code = values.getAsString("code")
                val value = values.getAsString("value")
                when (code) {
                    "WT.mc_id" -> {
                        mcIds.add(value!!)
                        mcEnable = 1
                    }
                    "WT.md_id" -> {
                        mdIds.add(value!!)
                        mdEnable = 1
                    }
                    "WT.me_id" -> {
                        meIds.add(value!!)
                        meEnable = 1
                    }
                    "WT.mg_id" -> {
                        mgIds.add(value!!)
                        mgEnable = 1
                    }
                }
            }
        }
        val keyMap = CartCheckoutKeyMap()
        keyMap.k = "$mcEnable$mdEnable$meEnable$mgEnable"
        keyMap.v = listOf(mcIds, mdIds, meIds, mgIds)
        return keyMap
    }

    /**
     * Stores on the order the purchase quantity of its main line, the line whose productType
     * prints as "1". This only happens for the ADD_ON, BUNDLE_PRODUCT, GIFT and
     * NEW_MULTI_SPEC_DIFF_PRICE page types. If several lines qualify, the last one wins; for other
     * page types the order is left unchanged.
     */
    private fun setMainProductQuantity(order: DealOrders, itemList: List<OrderLineItems>?) {
        if (itemList.isNullOrEmpty()) {
            return
        }
        itemList?.forEach { item ->
            if ((order.pageType == ProductPageType.ADD_ON.type
                            || order.pageType == ProductPageType.BUNDLE_PRODUCT.type
                            || order.pageType == ProductPageType.GIFT.type
                            || order.pageType == ProductPageType.NEW_MULTI_SPEC_DIFF_PRICE.type)
                    && "${item.productType}" == "1"
            ) {
                order.mainProductQuantity = item.purchaseQuantity
            }
        }
    }
    /**
     * For each selected order id, finds the orders with that orderId and appends their non-empty
     * pageId, comma separated with no trailing comma. The result follows the iteration order of
     * the id set, and a null set or list gives an empty string.
     */
    private fun fetchPageId(orderList: List<DealOrders>?, selectedOrders: Set<String>?): String {
        var pageIds = ""
        selectedOrders?.forEach { orderId ->
            orderList?.forEach { deal ->
                if (deal.orderId == orderId) {
                    deal.pageId?.let {
                        if (it.isNotEmpty()) {
                            if (pageIds.isNotEmpty()) {
                                pageIds += ","
                            }
                            pageIds += it
                        }
                    }
                }
            }
        }
        return pageIds
    }
    /**
     * Works like fetchPageId, but appends the specId of every line of each matching order and
     * skips lines without one. For example, two lines with specs "S1" and "S2" give "S1,S2".
     */
    private fun fetchSizeId(orderList: List<DealOrders>?, selectedOrders: Set<String>?): String {
        var specIds = ""
        selectedOrders?.forEach { orderId ->
            orderList?.forEach { deal ->
                if (deal.orderId == orderId) {
                    deal.orderLineItems?.forEach { orderLine ->
                        if (orderLine.specId != null) {
                            if (specIds.isNotEmpty()) {
                                specIds += ","
                            }
                            specIds += orderLine.specId
                        }
                    }
                }
            }
        }
        return specIds
    }

    /**
     * Builds the five-slot paymentDiscount map from the amounts the buyer applied: benefit,
     * shopping points, happyGo dollars with points, and ticket count. Each slot is turned on only
     * when its amount is above zero, and the fifth slot is always off. For example, benefit 0,
     * shoppingPoint 20, happyGoUseDollar 0 and ticketCount 2 give k "01010".
     */
    fun setReductionDiscount(dealData: CheckoutDealData) {
        val enable1 = dealData.benefit > 0
        val type1 = ArrayList<String>()
        val enable2 = dealData.shoppingPoint > 0
        val type2 = ArrayList<String>()
        val enable3 = dealData.order.happyGoUseDollar > 0
        val type3 = ArrayList<String>()
        val enable4 = dealData.ticketCount > 0
        val type4 = ArrayList<String>()
        val enable5 = false
        val type5 = ArrayList<String>()

        if (enable1) {
            type1.add("${dealData.benefit}")
        }

        if (enable2) {
            type2.add("${dealData.shoppingPoint}")
        }

        // The happyGo slot carries two entries, the dollar amount first and the point amount
        // second. The point amount is sent only when the dollar amount is positive.
        if (enable3) {
            type3.add("${dealData.order.happyGoUseDollar}")
            type3.add("${dealData.order.happyGoUsePoint}")
        }

        // With tickets in use, the fourth list holds the ticket count and then the pageIds of
        // every line flagged fetBonus across all orders, comma joined, for example ["2", "P1,P3"].
        // With no flagged line the second entry is an empty string.
        if (enable4) {
            type4.add("${dealData.ticketCount}")
            var fetCheckoutInfo = ""
            dealData.dealOrderMap?.forEach{deal->
                deal.value.orderLineItems?.forEach{ item->
                    if(item.fetBonus == true){
                        if(fetCheckoutInfo.isNotEmpty()){
                            fetCheckoutInfo += ","
                        }
                        fetCheckoutInfo += item.pageId
                    }
                }
            }
            type4.add(fetCheckoutInfo)
        }

        val keyMap = CartCheckoutKeyMap()
        keyMap.k = "${if (enable1) 1 else 0}${if (enable2) 1 else 0}${if (enable3) 1 else 0}${if (enable4) 1 else 0}${if (enable5) 1 else 0}"

        keyMap.v = listOf(type1, type2, type3, type4, type5)
        paymentDiscount = keyMap
    }

    /**
     * Fills payInfo with an eight-slot map built from the chosen payment type. k is enable1,
     * enable2, a fixed 0, enable4, enable5, enable6 and two fixed 0s, so slots three, seven and
     * eight are always off and empty. With no newPayType every digit stays 0, and the resulting k
     * is "00000000".
     */
    fun setPaymentInfo(dealData: CheckoutDealData, creditFee: Int, isNewCreditCard: Boolean) {
        var enable1 = 0
        val type1 = ArrayList<String>()
        var enable2 = 0
        val type2 = ArrayList<String>()
        val type3 = ArrayList<String>()
        var enable4 = 0
        val type4 = ArrayList<String>()
        var enable5 = 0
        val type5 = ArrayList<String>()
        var enable6 = 0
        val type6 = ArrayList<String>()
        val type7 = ArrayList<String>()
        val type8 = ArrayList<String>()
        // The return address for app-based payments, built from the deep-link scheme resource.
        // Only the slot-four branches use it.
        val urlScheme: String = App.appContext.getString(R.string.DEEPLINK_PAYMENT_SCHEME) + "://link=https://ec-m.store.example/checkout/results"
        dealData.newPayType?.let {
            when (it.paymentType) {
                PaymentInfoItem.PaymentType.PAYTYPE_LINE_PAY -> {
                    // PAYTYPE_LINE_PAY is the only type whose code depends on dealNote. "Y" gives
                    // code 6, so k is "00060000"; any other value gives "00010000".
                    enable4 = if (dealData.dealNote == "Y") 6 else 1
                    type4.add(urlScheme)
                }
                PaymentInfoItem.PaymentType.PAYTYPE_JKO_PAY -> {
                    type4.add(urlScheme)
                    enable4 = 2
                }
                PaymentInfoItem.PaymentType.PAYTYPE_UUPAY_PAY -> {
                    type4.add(urlScheme)
                    enable4 = 3
                }
                PaymentInfoItem.PaymentType.PAYTYPE_PLUS_PAY -> {
                    type4.add(urlScheme)
                    enable4 = 4
                }
                PaymentInfoItem.PaymentType.PAYTYPE_HG_PAY -> {
                    type4.add(urlScheme)
                    enable4 = 5
                }
                // Store and ATM payments send the payment type's own string in slot five or slot
                // six, and neither branch uses the return address.
                PaymentInfoItem.PaymentType.PAYTYPE_STOR_1 -> {
                    dealData.newPayType?.let{np->
                        np.paymentType?.let{pt->
                            type5.add(pt.getString())
                        }
                    }
                    enable5 = 1
                }
                PaymentInfoItem.PaymentType.PAYTYPE_MATM_1 -> {
                    dealData.newPayType?.let{np->
                        np.paymentType?.let{pt->
                            type6.add(pt.getString())
                        }
                    }
                    enable6 = 1
                }
                PaymentInfoItem.PaymentType.PAYTYPE_DONE_0 -> {
                    // nothing to send for this payment type
                }
                else -> {
                    // credit card payment: 1 = CARD_1, 3 = CARDC_1, 2 = any other
                    val paymentType = if (it.paymentType == PaymentInfoItem.PaymentType.PAYTYPE_CARD_1) {
                        1
                    } else if (it.paymentType == PaymentInfoItem.PaymentType.PAYTYPE_CARDC_1) {
                        3
                    } else {
                        2
                    }
                    // A new card goes to slot two with number, expiration, holder name, period,
                    // code, fee and callback address; for example, PAYTYPE_CARD_1 gives k
                    // "01000000". A saved card goes to slot one with its expressCheckoutId
                    // instead; for example, PAYTYPE_CARDC_1 gives "30000000". If the order has no
                    // credit data, the list stays empty but the digit is still set.
                    if (isNewCreditCard) {
                        enable2 = paymentType
                        dealData.order?.let { order ->
                            order.credit?.let { ccd ->
                                type2.add(ccd.number)
                                type2.add(ccd.expiration)
                                type2.add(ccd.holderName)
                                type2.add("${it.period}")
                                type2.add(ccd.code)
                                type2.add("$creditFee")
                                type2.add("https://front.store.example/frontendapi/payment/creditcard/3DAuthCallback/response")
                            }
                        }
                    } else {
                        enable1 = paymentType
                        dealData.order?.let { order ->
                            order.credit?.let { ccd ->
                                type1.add(ccd.expressCheckoutId)
                                type1.add("${it.period}")
                                type1.add(ccd.code)
                                type1.add("$creditFee")
                                type1.add("https://front.store.example/frontendapi/payment/creditcard/3DAuthCallback/response")
                            }
                        }
                    }
                }
            }
        }
        val keyMap = CartCheckoutKeyMap()
        keyMap.k = "$enable1$enable2" + "0" + "$enable4$enable5$enable6" + "00"
        keyMap.v = listOf(type1, type2, type3, type4, type5, type6, type7, type8)
        payInfo = keyMap
    }

    /**
     * Fills invoiceInfo with four lists, taking k from CheckoutInvoiceKey for the invoice type. A
     * mobile barcode invoice without a vehicle code switches to the member copies key. Donations
     * put the donate id in the third list, mobile barcodes put the vehicle code in the fourth, and
     * online print puts the VAT number and company name in the first.
     */
    fun setInvoiceInfo(dealData: CheckoutDealData) {
        val invoice = dealData.order.invoice
        val type1 = ArrayList<String>()
        val type2 = ArrayList<String>()
        val type3 = ArrayList<String>()
        val type4 = ArrayList<String>()

        var invoiceKey = CheckoutInvoiceKey.toInvoiceKey(invoice?.type)
        when (invoice?.type) {
            Invoice.Type.DONATION.typeId -> {
                // A missing donate id is sent as an empty string, so the third list always gets
                // exactly one entry for donations.
                val donateId = if (invoice.donation?.donateId != null) {
                    "${invoice.donation?.donateId}"
                } else ""
                type3.add(donateId)
            }
            Invoice.Type.MOBILE_BARCODE.typeId -> {
                invoice.vehicle.let {
                    if (it != null && it.isNotEmpty()) {
                        // The vehicle code is sent with a leading slash, added when missing, so
                        // "ABC1234" becomes "/ABC1234". A code that already contains a slash
                        // anywhere is kept as it is.
                        val vehicleCode = if (it.contains("/")) it else "/$it"
                        type4.add(vehicleCode)
                    } else {
                        invoiceKey = CheckoutInvoiceKey.MEMBER_COPIES.key
                    }
                }
            }
            Invoice.Type.ONLINE_PRINT.typeId -> {
                // A null VAT number or company name is sent as an empty string, so online print
                // always sends two entries in the first list.
                val vatNumber = if (invoice.vat != null) {
                    invoice.vat.toString()
                } else ""

                val businessName = if (invoice.company != null) {
                    invoice.company.toString()
                } else ""

                type1.add(vatNumber)
                type1.add(businessName)
            }
        }
        // Member copies always add three entries to the fourth list: an empty string, the
        // recipient and the address. When the invoice goes to the consignee, all three are empty
        // and the source is RECEIVER. Otherwise the address is city, county and street joined
        // without spaces, and the source is CUSTOM.
        if (invoiceKey == CheckoutInvoiceKey.MEMBER_COPIES.key) {
            if (invoice.isSameAsConsignee) {
                type4.add("")
                type4.add("")
                type4.add("")
                invoiceRecipientSource = "RECEIVER"
            } else {
                val recipient = invoice.recipient ?: ""
                val address = (invoice.cityName ?: "") + (invoice.countyName ?: "") + (invoice.address ?: "")
                type4.add("")
                type4.add(recipient)
                type4.add(address)
                invoiceRecipientSource = "CUSTOM"
            }
        }
        val invoiceKeyMap = CartCheckoutKeyMap()
        invoiceKeyMap.k = invoiceKey
        invoiceKeyMap.v = listOf(type1, type2, type3, type4)
        invoiceInfo = invoiceKeyMap
    }

    /**
     * Fills logisticInfo with six slots through one of three branches. Payment code "2" uses the
     * cvsInfoConsignee store data. A valid cart order sends only the buyer email, and it sends it
     * whether or not the deal is fully paid. Any other case uses the consignee. The sixth digit of
     * k is 1 exactly when isFullyPaid holds, whatever the sixth list received.
     */
    fun setLogisticInfo(dealData: CheckoutDealData, buyerResult: SelectBuyerResult) {
        val isChineseCVS = "2"== dealData.paymentCode
        val isValidCartOrder = dealData.isDealOrdersValid
        val isValidUkashOrder = dealData.isFullyPaid

        var enable1 = 0
        var enable2 = 0
        var enable3 = 0
        var enable4 = 0
        var enable5 = 0
        val type1 = ArrayList<String>()
        val type2 = ArrayList<String>()
        val type3 = ArrayList<String>()
        val type4 = ArrayList<String>()
        val type5 = ArrayList<String>()
        val type6 = ArrayList<String>()

        if (isChineseCVS) {
            dealData.order.cvsInfoConsignee?.let {
                val storeId = if (it.storeId != null) "${it.storeId}" else ""
                val storeName = if (it.storeName != null) it.storeName!! else ""
                val mobile = if (it.mobile != null) it.mobile!! else ""
                val consigneeName = if (it.consigneeName != null) it.consigneeName!! else ""
                val storeSeq = if (it.storeSeq != null) it.storeSeq!! else ""
                val storeInfo = listOf(storeId, storeName, mobile, consigneeName, storeSeq)
                // The five store fields go to slot five for PAYTYPE_STOR_1 and to slot four for
                // any other payment type, with the store type as the digit. For example,
                // PAYTYPE_STOR_1 with storeType 2 on a fully paid deal gives k "000021". Without a
                // payment type, neither slot is set.
                if (dealData.newPayType?.paymentType != null) {
                    // store type 1 or 2 is sent as is, any other as 0
                    val storeType = when (it.storeType) {
                        1 -> 1
                        2 -> 2
                        else -> 0
                    }
                    if (PaymentInfoItem.PaymentType.PAYTYPE_STOR_1 == dealData.newPayType.paymentType) {
                        enable5 = storeType
                        type5.addAll(storeInfo)
                    } else {
                        enable4 = storeType
                        type4.addAll(storeInfo)
                    }
                }
                if (isValidUkashOrder) {
                    type6.add(it.email ?: "")
                }
            }
        } else if (isValidCartOrder) {
            type6.add(buyerResult.email ?: "")
        } else {
            dealData.order.consignee?.let { customer ->
                if (customer.isUserInputInfo == true) {
                    enable2 = 1
                    type2.add(customer.address.fullAddress ?: "")
                    type2.add(customer.address?.zip ?: "")
                    type2.add(customer.getPhone() ?: "")
                    type2.add(customer.name ?: "")
                } else {
                    val customerId = customer.id
                    if (!customerId.isNullOrEmpty()) {
                        enable1 = 1
                        type1.add(customerId)
                    } else {
                        enable3 = 1
                        val memberId: String = UserSessionManager.getInstance().memberId
                        type3.add(memberId)
                    }
                }
                if(isValidUkashOrder){
                    type6.add(customer.email ?: "")
                }
            }
        }
        val keyMap = CartCheckoutKeyMap()
        keyMap.k = "$enable1$enable2$enable3$enable4$enable5${if (isValidUkashOrder) 1 else 0}"

        keyMap.v = listOf(type1, type2, type3, type4, type5, type6)
        logisticInfo = keyMap
    }

    /**
     * Builds one CartCheckoutProduct per order in dealOrderMap and replaces products with them; an
     * order with null or empty lines adds nothing. For the ADD_ON, GIFT, BUNDLE_PRODUCT and
     * NEW_MULTI_SPEC_DIFF_PRICE page types, the main line fills the product's quantity,
     * memberPrice and image, and every other line becomes a variant. For other page types, each
     * line becomes a variant and also sets the product's quantity, trackingCode and image, so the
     * values of the last line remain.
     */
    fun setProductInfo(checkoutHelper: CheckoutHelper, dealData: CheckoutDealData) {
        val realDeals = arrayListOf<CartCheckoutProduct>()
        dealData.dealOrderMap?.forEach { map ->
            val orderLineItems = map.value.orderLineItems
            val order = map.value
            val virtualItem = CartCheckoutProduct()

            val cardsDiscount = arrayListOf<String>()

            val increasePurchase = arrayListOf<String>()

            val dealProduct = arrayListOf<String>()

            // This must run before the line loop, because the number of sub-product copies below
            // reads order.mainProductQuantity.
            setMainProductQuantity(order, orderLineItems)
            orderLineItems?.let { items ->
                if (items.isEmpty()) {
                    // This returns from the outer dealOrderMap loop body, so the order is skipped
                    // entirely and adds nothing to products.
                    return@forEach
                }

                val mainOrderItemId = order.mainOrderItemId
                virtualItem.pageType = order.pageType
                virtualItem.pageId = order.pageId
                virtualItem.nPid = order.npid
                virtualItem.cartBatchId = mainOrderItemId

                val variants = arrayListOf<CartCheckoutProductVariant>()
                items.forEach { item ->
                    val itemDealProduct = arrayListOf<String>()
                    val realVariants = arrayListOf<CartCheckoutProductVariant>()
                    val payload: CartCheckoutProductVariant
                    if (order.pageType == ProductPageType.ADD_ON.type
                            || order.pageType == ProductPageType.GIFT.type
                            || order.pageType == ProductPageType.BUNDLE_PRODUCT.type
                            || order.pageType == ProductPageType.NEW_MULTI_SPEC_DIFF_PRICE.type) {

                        // productType is compared through its string form, so both a number 1 and
                        // the text "1" count as the main line.
                        if ("${item.productType}" == "1") {
                            virtualItem.quantity = item.purchaseQuantity
                            virtualItem.memberPrice = item.product?.price
                            virtualItem.image = item.product?.images
                            // Skips only this line. The main line supplies the product's own
                            // fields and does not become a variant.
                            return@forEach
                        }
                        // 子商品
                        payload = CartCheckoutProductVariant(
                                pageId = item.pageId,
                                nPid = item.product?.npid,
                                skuId = item.product?.skuId,
                                groupId = item.product?.groupId,
                                group1Content = item.product?.group1Content,
                                group2Content = item.product?.group2Content,
                                sellSetId = item.product?.sellSetId,
                                supplierId = "${item.product?.supplierId}",
                                quantity = item.product?.quantityPerSet,
                                image = item.product?.images,
                                isIntangible = item.product?.intangible,
                                memberPrice = item.product?.price,
                                equivalentPrice = item.product?.equivalentPrice,
                                name = "${item.product?.name} ${item.specName}",
                                productLevel = if (item.productLevel == true) "Y" else "N",
                                channelId = setChannelId3Map(item.channelId3),
                                trackingCode = item.channelId3 ?: "",
                                cartBatchId = mainOrderItemId,
                                isDigital = item.product?.digital,
                                intangibleType = item.product?.intangibleType,
                                delayType = item.product?.delayType,
                                delayShipDate = item.product?.delayShipDate,
                                delayShipAfterDays = item.product?.delayShipAfterDays,
                                msgType = item.product?.msgType ?: "",
                                msgInfo = MsgInfo(
                                        dealData.giftCard.deliveryDate ?: "",
                                        dealData.giftCard.deliveryTime ?: "",
                                        dealData.giftCard.content ?: "",
                                        dealData.giftCard.sign ?: ""
                                )
                        )
                        // one more copy of the sub product for each main product beyond the first
                        val mainProductQuantity = order.mainProductQuantity ?: 0
                        // For example, a main quantity of 3 adds the sub product once as payload
                        // and twice more here, giving three entries in all. The copies are the
                        // same object, so the campaignFlags set on payload later appear on every
                        // copy.
                        if (mainProductQuantity > 1) {
                            for (i in 1 until mainProductQuantity) {
                                realVariants.add(payload)
                            }
                        }
                    }
                    else {
                        virtualItem.quantity = item.purchaseQuantity
                        virtualItem.trackingCode = item.channelId3 ?: ""
                        virtualItem.image = item.product?.images

                        payload = CartCheckoutProductVariant(
                                pageId = item.pageId,
                                nPid = item.product?.npid,
                                skuId = item.product?.skuId,
                                groupId = item.product?.groupId,
                                group1Content = item.product?.group1Content,
                                group2Content = item.product?.group2Content,
                                sellSetId = item.product?.sellSetId,
                                supplierId = "${item.product?.supplierId}",
                                quantity = item.purchaseQuantity,
                                image = item.product?.images,
                                isIntangible = item.product?.intangible,
                                memberPrice = item.product?.price,
                                equivalentPrice = item.product?.equivalentPrice,
                                name = item.product?.name,
                                productLevel = if (item.productLevel == true) "Y" else "N",
                                channelId = setChannelId3Map(item.channelId3),
                                trackingCode = item.channelId3 ?: "",
                                cartBatchId = mainOrderItemId,
                                isDigital = item.product?.digital,
                                intangibleType = item.product?.intangibleType,
                                delayType = item.product?.delayType,
                                delayShipDate = item.product?.delayShipDate,
                                delayShipAfterDays = item.product?.delayShipAfterDays,
                                msgType = item.product?.msgType ?: "",
                                msgInfo = MsgInfo(
                                        dealData.giftCard.deliveryDate ?: "",
                                        dealData.giftCard.deliveryTime ?: "",
                                        dealData.giftCard.content ?: "",
                                        dealData.giftCard.sign ?: ""
                                )
                        )
                    }

                    // Campaign ids from the displayed campaigns and then the hidden campaigns
                    // become the variant's campaignFlags, and null ids are skipped.
                    item.product?.campaigns?.displayCampaigns?.let {
                        val promotionsList = ArrayList<String>()
                        it.filter {campaign-> campaign.id != null}.forEach{ campaign->
                            promotionsList.add(campaign.id!!)
                        }
                        itemDealProduct += promotionsList
                    }
                    item.product?.campaigns?.hiddenCampaigns?.let {
                        val promotionsList = ArrayList<String>()
                        it.filter {campaign-> campaign.id != null}.forEach{ campaign->
                            promotionsList.add(campaign.id!!)
                        }
                        itemDealProduct += promotionsList
                    }

                    virtualItem.productName = order.pageProductName
                    payload.campaignFlags = itemDealProduct

                    // variants is shared by all lines of the order and is reassigned to the
                    // product after each line. campaignPostAction is overwritten per line, so the
                    // last line that reaches this point decides it.
                    variants.add(payload)
                    variants.addAll(realVariants)
                    virtualItem.variants = variants
                    virtualItem.campaignPostAction = matchGiftCampaign(dealData, item)// 活動組合
                }
                // These three lists are sent as empty lists rather than null.
                virtualItem.giftList = cardsDiscount
                virtualItem.increaseList = increasePurchase
                virtualItem.subProductList = dealProduct
                realDeals.add(virtualItem)
            }
        }
        products = realDeals
    }

    /**
     * Returns a two-slot map with k "00" and two empty lists, whatever the arguments are.
     */
    private fun setProductDiscount(dealData: CheckoutDealData, item: OrderLineItems): CartCheckoutKeyMap {
        val enable1 = false
        val type1 = ArrayList<String>()
        val enable2 = false
        val type2 = ArrayList<String>()
        val keyMap = CartCheckoutKeyMap()
        keyMap.k = "${if (enable1) 1 else 0}${if (enable2) 1 else 0}"
        keyMap.v = listOf(type1, type2)
        return keyMap
    }

    /**
     * Builds one shipping fee entry per freight rule, copying supplier, preserve flag and amount.
     * sizeId and pageId are collected from the orders whose ids are the keys of that rule's
     * orderList. A null or empty rule list leaves freightFee as an empty list, not null.
     */
    fun setShippingFeeList(dealData: CheckoutDealData, freights: List<ShippingFeeRuleInfo>?) {
        val freightFee = arrayListOf<CartCheckoutShippingFee>()
        freights?.let { freightList ->
            if (freightList.isEmpty()) {
                return@let
            }
            freightList.forEach { fee ->
                val virtualItem = CartCheckoutShippingFee()

                virtualItem.supplierId = fee.supplierId
                virtualItem.shipmentPreserve = fee.shipmentPreserve

                val targetOrder = dealData.orderList
                val orderSummary = fee.orderList
                virtualItem.sizeId = fetchSizeId(targetOrder, orderSummary?.keys)
                virtualItem.pageId = fetchPageId(targetOrder, orderSummary?.keys)
                virtualItem.amount = fee.amount

                freightFee.add(virtualItem)
            }
        }

        this.freightFee = freightFee
    }

    /**
     * Only a positive walletUsed produces a payment split: the rest of totalPayCash first, then
     * the wallet part. For example, a total of 1000 with 300 from the wallet gives
     * WalletPayment(700.0, 300.0). Otherwise orderPayments is reset to null, and a walletUsed
     * above totalPayCash makes the first amount negative.
     */
    fun setWalletPay(dealData: CheckoutDealData, totalPayCash: Int) {
        val useWalletCash = dealData.walletUsed
        val isUseWalletPayment = useWalletCash > 0
        if (isUseWalletPayment) {
            val thirdPartyCashPayment = totalPayCash - useWalletCash
            orderPayments = WalletPayment(thirdPartyCashPayment.toFloat(), useWalletCash.toFloat())
        } else {
            orderPayments = null
        }
    }

}
