/*
 * Computes checkout deductions and shipping-fee bookkeeping over a shared CheckoutDealData,
 * reading its balances and rules and writing results back into its fields.
 * calcUnderThresholdShippingFee stores the summed under-threshold fees in retryCount, and
 * calcMaxPointsDiscount subtracts that value from the payable total, so the former should run
 * first when both are needed. applyPaymentCoins walks an ordered list of point sources, hands
 * F-coin handling to applyFCoinDeduction and carries the remaining amount from one source to the
 * next. updateShippingFeeForOrder and removeOrderFromShippingFee maintain each discountRecords
 * entry's orderList and totalProductAmount, and rebuildShippingFeeMap reads those same records to
 * rebuild pointDiscounts.
 */
package com.fe.calroro.helper

import com.fe.calroro.App
import com.fe.calroro.model.CartInitPointData
import com.fe.calroro.model.DealOrders
import com.fe.calroro.model.GiftDeliveryDateRange
import com.fe.calroro.model.OrderLineItems
import com.fe.calroro.model.PromotionFCoinVO
import com.fe.calroro.model.ShippingFeeRuleInfo
import com.fe.calroro.model.ShippingGroup
import com.fe.calroro.state.CheckoutDealData
import com.calroro.mobileapp.R
import java.util.concurrent.CopyOnWriteArrayList

class CartPointsCalculator {
    /**
     * 套用 F 幣折抵，回傳剩餘待折抵金額。
     */
    private fun applyFCoinDeduction(amount: Int, data: CheckoutDealData, vo: PromotionFCoinVO?): Int {
        var remaining = amount
        // With no vo, sellPrice falls back to 1, which the next two lines turn into one unit per
        // coin.
        val fcoinPrice = vo?.sellPrice ?: 1

        // Each coin is worth sellPrice minus one, with a floor of 1. For example, sellPrice 3
        // gives 2 per coin, and sellPrice 1 or 0 gives 1.
        var amountPerCoin = fcoinPrice - 1
        if (amountPerCoin <= 0) amountPerCoin = 1

        if (remaining > 0) {
            val maxFCoin = vo?.canUseMaxFcoin ?: 0
            val actualFCoinUsed = minOf(maxFCoin, remaining)
            
            // Coins are capped by both canUseMaxFcoin and the remaining amount, and the deduction
            // by the remaining amount. For example, a cap of 50, remaining 30 and 2 per coin gives
            // 30 coins worth 60, so ticketCount is 30.
            val maxDeductionAmount = minOf(actualFCoinUsed * amountPerCoin, remaining)
            
            // When canUseMaxFcoin is missing or zero, ticketCount is reset to 0, so a value left
            // by an earlier call does not carry over.
            if ((vo?.canUseMaxFcoin ?: 0) > 0) {
                data.ticketCount = maxDeductionAmount
            } else {
                data.ticketCount = 0
            }
            
            // When welfarePointBalance covers the whole remaining amount, the benefit is the
            // remainder after ticketCount and nothing is left. For example, remaining 100,
            // ticketCount 30 and balance 200 give a benefit of 70 and return 0.
            if (data.welfarePointBalance >= remaining) {
                data.setBenefit(remaining - data.ticketCount)
                remaining = 0
            } else {
                // Otherwise the balance and the coin deduction are both taken. For example,
                // remaining 100, balance 50 and ticketCount 30 give a benefit of 80 and leave 20.
                // The result is not floored, and callers treat any value at or below zero as fully
                // covered.
                data.setBenefit(data.welfarePointBalance + data.ticketCount)
                remaining -= data.welfarePointBalance + data.ticketCount
            }
        }
        return remaining
    }

    /**
     * 試算本訂單「最多可以折抵幾元」的上限（折抵上限）。
     * Formula: min(Payable_Amount / Dollars, User_Balance / Points) * Dollars
     */
    fun calcMaxPointsDiscount(data: CheckoutDealData?): Int {
        if (data == null || data.happyGoRule == null) return 0

        // A missing or zero dollars or points value returns 0, which also keeps the divisions
        // below from dividing by zero.
        val dollars = data.happyGoRule?.dollars ?: 0
        val points = data.happyGoRule?.points ?: 0
        if (dollars == 0 || points == 0) return 0

        // retryCount holds the under-threshold shipping fees stored by
        // calcUnderThresholdShippingFee, so those fees are excluded from the amount that points
        // can cover.
        val payable = CheckoutHelper().calcPayableTotal(data) - data.retryCount

        // Both values are whole units from integer division. For example, dollars 10, points 20,
        // payable 1000 and balance 1500 give 100 and 75 units, so the result is 75 × 10 = 750.
        val thresholdPointsDiscount = payable / dollars
        
        val userBalance = data.happyGoBalance
        val userAllowedPoints = userBalance / points

        // 取兩者較小的單位數，再換算回金額
        val finalMaxPoints = Math.min(thresholdPointsDiscount, userAllowedPoints) * dollars
        
        return finalMaxPoints
    }

    /**
     * 依點數來源順序套用 F 幣與購物金折抵。
     * @return CartInitPointData (isFinished, selectedPointSourceList)
     */
    fun applyPaymentCoins(amount: Int, data: CheckoutDealData?, vo: PromotionFCoinVO?, pointSourceStr: List<String>?): CartInitPointData {
        // The sources are iterated from a copy, so the caller's list is never changed while being
        // walked. The order of the list sets the order in which sources are applied.
        val sourceList = pointSourceStr?.let { CopyOnWriteArrayList(it) }
        // Holds the sources that were actually applied, in the order they were applied. Callers
        // get it back as selectedPointSourceList.
        val emptySourceList: MutableList<String> = mutableListOf()
        var remaining = amount
        var isFinished = false
        
        if (data != null && sourceList != null && sourceList.isNotEmpty()) {
            for (type in sourceList) {
                when (type) {
                    "F_COIN" -> {
                        remaining = this.applyFCoinDeduction(remaining, data, vo)
                        emptySourceList.add("F_COIN")
                        // The F-coin step counts as finished even when some amount is still left.
                        // The loop then moves on to the next source with that remainder.
                        isFinished = true
                        if (remaining <= 0) break
                    }
                    "HAPPY_GO_POINT" -> {
                        // 遇到 HAPPY_GO_POINT 即停止，且不視為完成
                        isFinished = false
                        break
                    }
                    "SHOPPING_COIN" -> {
                        // This source is skipped silently, and not recorded, when
                        // happyGoUpperBound is zero or negative. Strings that match no branch are
                        // ignored the same way.
                        if (data.happyGoUpperBound > 0) {
                            // The deduction is capped at happyGoUpperBound. For example, remaining
                            // 500 and a bound of 300 set a shopping point of 300 and pass 200 on
                            // to the next source.
                            if (data.happyGoUpperBound >= remaining) {
                                data.setShoppingPoint(remaining)
                                remaining = 0
                            } else {
                                data.setShoppingPoint(data.happyGoUpperBound)
                                remaining -= data.happyGoUpperBound
                            }
                            emptySourceList.add("SHOPPING_COIN")
                            isFinished = true
                            if (remaining <= 0) break
                        }
                    }
                }
            }
        }
        
        return CartInitPointData(isFinished, emptySourceList)
    }

    /**
     * 計算消費金額低於該運費規則免運門檻時，需額外支付的運費。
     */
    fun calcUnderThresholdShippingFee(mDealData:CheckoutDealData): Int{
        var totalRetryCount = 0
        
        // Only records that have orders and are below their threshold contribute. For example,
        // threshold 1000, total 800 and amount 100 adds 100, while a total of 1200 adds nothing. A
        // null threshold counts as 0, so such a record never contributes.
        for (shipInfo in mDealData.discountRecords.values){
                val orderListSize = shipInfo.orderList?.size ?: 0
                val threshold = shipInfo.threshold ?: 0
                val totalProductAmount = shipInfo.totalProductAmount ?: 0
                val amount = shipInfo.amount ?: 0
                if (orderListSize > 0 && totalProductAmount < threshold) {
                    totalRetryCount += amount
                }
        }
        // The sum is stored as well as returned, because calcMaxPointsDiscount reads retryCount.
        mDealData.retryCount = totalRetryCount
        return totalRetryCount
    }

    /**
     * 依未達免運門檻的運費規則，重建各配送方式的運費候選規則。
     */
    fun rebuildShippingFeeMap(groupList: Map<String, List<ShippingFeeRuleInfo>>, dealData: CheckoutDealData) {
        // Preserves insertion order. A later candidate that produces the same key replaces the
        // earlier one.
        val newMap = linkedMapOf<String, ShippingFeeRuleInfo>()

        // Applies the same under-threshold filter as calcUnderThresholdShippingFee. Candidates are
        // looked up in groupList by the same record id.
        for ((id, rec) in dealData.discountRecords) {
            val orderListSize = rec.orderList?.size ?: 0
            val threshold = rec.threshold ?: 0
            val totalProductAmount = rec.totalProductAmount ?: 0
            // 有訂單且未達免運門檻
            if (orderListSize > 0 && totalProductAmount < threshold) {
                // The key uses the record's supplierId rather than the candidate's. This matches
                // buildShippingRuleKey's format once supplierId has been assigned below.
                groupList[id]?.forEach { candidate ->
                    val key = "${candidate.shippingWay}_${candidate.preserve}_${rec.supplierId}"
                    // 複製候選規則，並帶入原規則的供應商、金額與 orderList
                    val newRec = candidate.copy()
                    newRec.supplierId = rec.supplierId
                    newRec.totalProductAmount = totalProductAmount
                    // This assigns the record's own map object, so later changes to that orderList
                    // are visible through both entries.
                    newRec.orderList = rec.orderList
                    newMap[key] = newRec
                }
            }
        }
        // 把 newMap（已更新）塞回
        dealData.pointDiscounts.clear()
        dealData.pointDiscounts.putAll(newMap)
    }

    /**
     * 判斷 pointOverride 是否大於 0。
     */
    fun hasDiscountAmount(data: CheckoutDealData?): Boolean {
        return (data?.pointOverride ?: 0) > 0
    }

    /**
     * 取得缺貨訊息文字，若有庫存不足的商品。
     */
    fun getOutOfStockMessage(orders: List<DealOrders>): String {

        val app = App.appContext

        for (order in orders) {
            // Orders with a null or empty orderLineItems list are skipped.
            val lineItems = order.orderLineItems?.takeIf { it.isNotEmpty() } ?: continue

            for (item in lineItems) {
                // Only product types 0, 1, 3 and 6 are checked. A null productType falls into the
                // else branch and is skipped.
                when (item.productType?.toString()) {
                    "0",
                    "1",
                    "3",
                    "6" -> {}
                    else -> continue
                }

                // A missing qtyMax counts as 0, so an item with no qtyMax is reported as out of
                // stock, since the default quantity of 1 is greater than 0.
                val purchaseQty = item.purchaseQuantity ?: 1
                val qtyMax = item.qtyMax ?: 0

                if (purchaseQty > qtyMax) {
                    // Returns on the first item found, formatting the product name and qtyMax into
                    // the string resource. An empty string means no item exceeded its limit.
                    return app.getString(
                        R.string.car_order_off_stock,
                        item.product?.name ?: "",
                        qtyMax.toString()
                    )
                }
            }
        }

        return ""
    }

    /**
     * 將金額轉換為對應的點數數量
     */
    fun convertAmountToPoints(amount: Int, data: CheckoutDealData?): Int {
        val rule = data?.happyGoRule ?: return 0
        val dollars = rule.dollars ?: 0
        val points = rule.points ?: 0
        // Only whole dollar units count. For example, dollars 10, points 20 and amount 95 give 9 ×
        // 20 = 180 points. A zero dollars value returns 0.
        if (dollars == 0) return 0
        return (amount / dollars) * points
    }

    /**
     * 取得訂單中商品的「贈品出貨日期區間」與「贈品配送時段」。
     */
    fun getGiftDeliveryInfo(dealData: CheckoutDealData, isGift: Boolean): Pair<GiftDeliveryDateRange, Collection<*>> {
        if (!isGift) {
            return Pair(GiftDeliveryDateRange("", ""), emptyList<Any>())
        }

        val orderList = dealData.orderList

        for (order in orderList) {
            val lineItems = order.orderLineItems ?: continue
            for (item in lineItems) {

                val product = item.product

                val range = product?.giftDeliveryDateRange
                val slots = product?.giftDeliveryTimeSlots

                // Returns the first product that has both a date range and at least one time slot.
                // If no such product exists, the empty fallback below is used.
                if (range != null && slots != null && slots.isNotEmpty()) {
                    return Pair(range, slots)
                }
            }
        }


        // fallback
        return Pair(GiftDeliveryDateRange("", ""), emptyList<Any>())
    }

    /**
     * 購物車類型為 "99" 時，找出指定頁面（pageId）品項中最大的正整數 itemId。
     * @param pageId 品項所屬頁面
     */
    fun getMaxItemIdForPage(isGift: Boolean, cartType: String, pageId: String, orders: List<DealOrders>): String? {
        if (isGift && cartType == "99") {
            // Gathers items on the given page across every order. Orders without line items add
            // nothing.
            val allItems = orders.flatMap { order ->
                order.orderLineItems?.filter { item -> item.pageId == pageId } ?: emptyList()
            }

            // Non-numeric itemIds count as -1, and results of zero or less are dropped. For
            // example, "3", "x" and "7" give "7", while no items at all gives null.
            val maxItemId = allItems.maxOfOrNull { it.itemId?.toIntOrNull() ?: -1 }?.takeIf { it > 0 }

            return maxItemId?.toString()
        }
        return null
    }

    /**
     * 在 [List<ShippingFeeRuleInfo>] 中，挑出「金額最高（amount 最大）」的 rule。  <br>
     *
     * 邏輯說明： <ul>
     * <li>使用 [maxByOrNull] 以 [ShippingFeeRuleInfo.amount] 比較大小。若該 rule 的 amount 為 `null`，則以 `0` 視為其值。</li>
     * <li>如果清單為 `null` 或為空，函式回傳 `null`。</li>
     * </ul>
     *
     * 回傳值：
     * - 回傳 [ShippingFeeRuleInfo]：金額最大的規則（同額時取最前面者）。
     * - 回傳 `null`：清單為 `null` 或為空。
     */
    fun getMaxAmountShippingRule(list: List<ShippingFeeRuleInfo>?,): ShippingFeeRuleInfo? {
        return list?.maxByOrNull {
            it.amount ?: 0
        }
    }

    /**
     * 在品項清單中找出第一個商品類型為 "0"、"1"、"5" 或 "6" 的品項。 <br>
     *
     * 回傳值： <ul>
     * <li>回傳第一個符合條件的 [OrderLineItems]。</li>
     * <li>若清單為 `null` 或無符合條件的品項，回傳 `null`。</li>
     * </ul>
     */
    fun findFirstDeliverableItem(list: List<OrderLineItems>?): OrderLineItems?  {
        return list?.find { item ->
            val productType = item.productType.toString()
            productType == "0"
                        || productType == "1"
                        || productType == "5"
                        || productType == "6"
        }
    }

    /**
     * 建立【運費規則 (ShippingFeeRuleInfo)】的 key。 <br>
     *
     * key 由三個欄位組成： <ul>
     * <li>shippingWay：配送方式</li>
     * <li>preserve：保存類型</li>
     * <li>supplierId：供應商識別碼</li>
     * </ul>
     *
     * 串接成 `$shippingWay_$preserve_$supplierId`。 <br>
     *
     * 回傳值： <ul>
     * <li>回傳字串型別 **( String? )**，為該運費規則的 key。</li>
     * <li>若 `rule` 為 `null`，回傳 `null`。</li>
     * </ul>
     *
     * 使用範例： <pre>{@code
     * val key = buildShippingRuleKey(rule)
     * // 例如 rule: shippingWay="A", preserve="COLD", supplierId="S001"
     * // key = "A_COLD_S001"
     * }</pre>
     */
    fun buildShippingRuleKey(rule: ShippingFeeRuleInfo?): String? {
        // Only a null rule returns null. Null fields inside a non-null rule are interpolated as
        // the text "null".
        return rule?.let {
            "${rule.shippingWay}_${rule.preserve}_${rule.supplierId}"
        }
    }

    /**
     * 建立 [ShippingGroup] 的查詢鍵（group key）。 <br>
     *
     * key 的組成為： <ul>
     * <li>shippingWay：配送方式</li>
     * <li>preserve：保存類型</li>
     * <li>supplierId：供應商識別碼</li>
     * </ul>
     *
     * 核心邏輯說明： <ul>
     * <li>只要任一欄位為 <code>null</code> 或為空字串，則回傳 <code>null</code>。</li>
     * <li>僅當以上三個欄位均為有效值（非 null，也非空字串），才會組合成 key 字串。</li>
     * </ul>
     *
     * 回傳值： <ul>
     * <li>回傳類型：<strong>String?</strong></li>
     * <li>格式範例：<code>"宅配_常溫_VENDOR01"</code></li>
     * <li>若無法組成有效 key（欄位缺失或為空），則回傳 <code>null</code>。</li>
     * </ul>
     */
    fun buildShippingGroupKey(rule: ShippingGroup): String? {
        if (rule.shippingWay.isNullOrEmpty() || rule.preserve.isNullOrEmpty() || rule.supplierId.isNullOrEmpty())
            return null
        return "${rule.shippingWay}_${rule.preserve}_${rule.supplierId}"
    }

    /**
     * 判斷訂單中是否至少有一個「可附加贈品資訊」的商品項目。 <br>
     *
     * 此方法會遍歷 dealData 中的每一筆訂單的 orderLineItems，檢查是否存在任一項目具有 canAttachGiftInfo = true。 <br>
     *
     * 其中判斷條件為： <ul>
     * <li><code>item.canAttachGiftInfo == true</code>：代表該品項可附加贈品資訊。</li>
     * </ul>
     *
     * 回傳值為 <code>Boolean</code>，表示是否存在此類商品。
     */
    fun hasGiftWrappableItem(dealData: CheckoutDealData):Boolean{
        // A null orderList, or an order with null line items, counts as no match.
        return dealData.orderList?.any { order ->
            order.orderLineItems?.any { item -> item.canAttachGiftInfo == true } ?: false
        } ?: false
    }

    /**
     * 判斷訂單中「可附加贈品資訊」的訂單數量是否為 0 或 1。 <br>
     *
     * 此方法會檢查 dealData.orderList 中每一筆訂單的 orderLineItems，若訂單中存在至少一個 canAttachGiftInfo = true 的品項，則計為一筆可贈品訂單。 <br>
     *
     * 函式會統計滿足此條件的訂單數量。如果數量 <= 1，就回傳 true。 <br>
     *
     * 回傳值為 <code>Boolean</code>，表示是否最多只有 1 筆可贈品訂單。
     */
    fun hasAtMostOneGiftOrder(dealData: CheckoutDealData): Boolean {
        // A null orderList gives a count of 0, so the function returns true.
        val count = dealData.orderList?.count { order ->
            order.orderLineItems?.any { item -> item.canAttachGiftInfo == true } ?: false
        } ?: 0

        return count <= 1
    }


    /**
     * 判斷 happyGoBalance 是否大於 0。
     */
    fun hasPoints(dealData: CheckoutDealData):Boolean {
        return dealData.happyGoBalance > 0
    }

    /**
     * Reads the same field that applyPaymentCoins uses as the SHOPPING_COIN cap.
     */
    fun hasShoppingCoin(dealData: CheckoutDealData):Boolean{
        return dealData.happyGoUpperBound > 0
    }

    /**
     * Reads the same balance that applyFCoinDeduction draws on.
     */
    fun hasFCoin(dealData: CheckoutDealData):Boolean{
        return dealData.welfarePointBalance > 0
    }

    /**
     * 從 discountRecords 對應的運費規則中移除某筆訂單，
     * 並扣除該訂單在此規則（shippingFeeId）中的商品金額。
     */
    fun removeOrderFromShippingFee(mDealData:CheckoutDealData, order: DealOrders) {
        val shippingFeeId = order.shippingFeeId
        if (shippingFeeId == null) return

        if (mDealData.discountRecords.containsKey(shippingFeeId) &&
            mDealData.discountRecords[shippingFeeId] != null
        ) {
            val orderList = mDealData.discountRecords[shippingFeeId]?.orderList ?: return
            // Subtracts the amount stored for this order in the record, not any value passed in.
            // An order missing from the map subtracts 0.
            val currentAmount = orderList[order.orderId] ?: 0

            // The total is floored at 0. For example, 800 minus a stored 300 leaves 500, and 800
            // minus 900 becomes 0.
            mDealData.discountRecords[shippingFeeId]?.apply {
                totalProductAmount =
                    ((totalProductAmount ?: 0) - currentAmount).takeIf { it > 0 } ?: 0
            }
            // Removes the entry from the existing map object in place. updateShippingFeeForOrder,
            // by contrast, swaps in a new map.
            orderList.remove(order.orderId)
        }
    }

    /**
     * 更新或新增某筆訂單對應的運費規則資訊。
     */
    fun updateShippingFeeForOrder(
        mDealData:CheckoutDealData,
        isAdd: Boolean,
        order: DealOrders,
        shippingFee: Int?
    ) {
        val shippingFeeId = order.shippingFeeId
        if (shippingFeeId == null) return

        val containsKey = mDealData.discountRecords.containsKey(shippingFeeId)
        var finalAmount = 0

        if (containsKey && mDealData.discountRecords[shippingFeeId] != null) {
            val currentRule = mDealData.discountRecords[shippingFeeId]

            // order.orderId must be non-null on the paths that use !!, or those calls throw
            // NullPointerException.
            if (isAdd) {
                // 新增狀況：
                if (currentRule?.orderList != null &&
                    currentRule.orderList!!.containsKey(order.orderId)
                ) {
                    // The order is already counted, so the total stays the same. This keeps
                    // repeated adds from being counted twice.
                    finalAmount = currentRule.totalProductAmount ?: 0
                } else {
                    // Builds a new map holding the existing entries plus this order. For example,
                    // {o1: 800} with total 800 plus o2 at 200 gives {o1: 800, o2: 200} with total
                    // 1000.
                    val newOrderList = HashMap<String, Int>().apply {
                        this[order.orderId!!] = shippingFee ?: 0
                        currentRule?.orderList?.let { this.putAll(it) }
                    }
                    currentRule?.orderList = newOrderList
                    finalAmount = (currentRule?.totalProductAmount ?: 0) + (shippingFee ?: 0)
                }
            } else {
                // 移除狀況：
                if (currentRule?.orderList != null &&
                    currentRule.orderList!!.containsKey(order.orderId)
                ) {
                    val newOrderList = HashMap<String, Int>().apply {
                        currentRule.orderList?.let {
                            this.putAll(it)
                            this.remove(order.orderId!!)
                        }
                    }
                    currentRule.orderList = newOrderList
                    // Subtracts the shippingFee argument, not the amount stored for the order, and
                    // floors the result at 0.
                    finalAmount = (currentRule.totalProductAmount ?: 0) - (shippingFee ?: 0)
                    if (finalAmount <= 0) finalAmount = 0
                } else {
                    finalAmount = currentRule?.totalProductAmount ?: 0
                }
            }

            currentRule?.totalProductAmount = finalAmount
            // The updated record is written back under the same id.
            mDealData.discountRecords[shippingFeeId] = currentRule

        } else if (isAdd) {
            // 若原本沒有運費資料，且訂單有 shippingFeeRule，則新建一筆
            val rule = order.shippingFeeRule
            // With no existing record, only an add that has a shippingFeeRule creates one. That
            // rule object itself is stored, with this order as its only entry. A remove with no
            // record does nothing.
            if (rule != null) {
                order.shippingFeeRule?.totalProductAmount = shippingFee
                rule.orderList = HashMap<String, Int>().apply {
                    this[order.orderId!!] = shippingFee ?: 0
                }
                mDealData.discountRecords[shippingFeeId] = rule
            }
        }
    }

}
