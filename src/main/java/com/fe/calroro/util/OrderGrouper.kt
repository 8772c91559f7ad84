/*
 * Turns a flat list of order items into parent items that carry their add-on items as children.
 * groupOrders makes two passes over shared state. The first sorts each item into the returned list
 * of parents or into a map of child lists, keyed by cart batch id or parent id. The second looks
 * each parent up in that map, splits its children by product type, and stores them and their
 * counts on the parent, mutating the Orders objects passed in. filterBySupplierCode is a separate
 * single-pass filter.
 */
package com.fe.calroro.util

import com.fe.calroro.model.Orders
import com.fe.calroro.model.OrdersProductType

/**
 * 根據 `cartBatchId` 與 `productType` 將多個訂單分組與編組，產出結構清晰的訂單列表。
 */

class OrderGrouper {
    /**
     * 根據 `cartBatchId` 將訂單分組，並將具有相同批次的子商品（如：COMBO、ACC、GIFT）歸類為對應的母項。
     * - 若 `productType` == "PRD"，則直接視為主項。
     * - 其他商品會根據 `cartBatchId` 被歸入對應主項商品的 `childData` 中。
     *
     * @param data 原始訂單資料列表，可包含多種 `productType`。
     * @return 編組後的訂單列表，每筆 `Orders` 可能包含內含的 `childData`：
     *         - COMBO（加購）
     *         - ACC（配件）
     *         - GIFT（贈品）
     */
    fun groupOrders(data: List<Orders>?): List<Orders> {
        val ordersList = ArrayList<Orders>()

        if (data == null) return ordersList

        // Null and empty input both give a new empty list.
        val tmpData = data.takeIf { it.isNotEmpty() } ?: return ordersList
        val tmpMap = hashMapOf<String, ArrayList<Orders>>()

        // 乾淨第一次把 Orders cartBatchId & parentId set up
        for (ord in tmpData.toList()) {

            // An item with a non-empty cartBatchId is a parent when its productType is PRD;
            // otherwise it is a child filed under that id. A cartBatchId made only of spaces fails
            // the blank check below and falls through to the parentId rules.
            if (ord != null && !ord.cartBatchId.isNullOrEmpty()) {
                if (ord.productType == "PRD") {
                    ordersList.add(ord)
                    continue
                }

                val batchId = ord.cartBatchId?.takeIf { it.isNotBlank() }
                if (batchId != null) {
                    // Copying the old list and adding to it gives the same contents as appending,
                    // in input order.
                    val tempList = ArrayList<Orders>()

                    val tmp = tmpMap[batchId]
                    if (tmp != null) tempList.addAll(tmp)

                    tempList.add(ord)
                    tmpMap[batchId] = tempList
                    continue
                }
            }

            // 無有效的 cartBatchId 時，改以 parentId 分組
            if (ord.parentId == OrdersProductType.PRD.id) {
                ordersList.add(ord)
                continue
            }

            ord.parentId?.takeIf { it.isNotBlank() }?.let { parentId ->
                val tempList = ArrayList<Orders>()

                val tmp = tmpMap[parentId]
                if (tmp != null) tempList.addAll(tmp)

                tempList.add(ord)
                tmpMap[parentId] = tempList
            }
        }

        // 將加購、配件、贈登歸類到對應的 Orders
        for (ord in ordersList) {

            // A parent without a batch id finds its children under its own productId, which is
            // matched against the parentId keys from the first pass.
            if (ord.cartBatchId.isNullOrBlank()) {

                val prdId = ord.productId
                if (prdId.isNullOrBlank()) continue

                if (ord.productId == OrdersProductType.PRD.id) continue

                // 本批次銷售品與訂單子商品
                val outputData = tmpMap[prdId]?.takeIf { it.isNotEmpty() } ?: continue

                //分類父子商品
                val comboList = arrayListOf<Orders>() //加購品數量小計
                val accList = arrayListOf<Orders>() //配件數量小計
                val giftList = arrayListOf<Orders>() //贈品數量小計
                // Children whose type is not COMBO, ACC or GIFT are left out of childData.
                outputData.forEach { ordMember ->
                    when (ordMember.productType) {
                        "COMBO" -> comboList.add(ordMember)
                        "ACC"   -> accList.add(ordMember)
                        "GIFT"  -> giftList.add(ordMember)
                    }
                }

                //結果 加購 配件 贈品
                val childList = arrayListOf<Orders>().apply {
                    addAll(comboList)
                    addAll(accList)
                    addAll(giftList)
                }

                ord.apply {
                    comboChildSize = comboList.size
                    addOnChildSize = accList.size

                    childData = childList
                }

                continue
            }

            //本批次銷售品與訂單子商品
            val outputData = tmpMap[ord.cartBatchId]?.takeIf { it.isNotEmpty() } ?: continue

            //分類父子商品
            val comboList = arrayListOf<Orders>() //加購品數量小計
            val accList = arrayListOf<Orders>() //配件數量小計
            val giftList = arrayListOf<Orders>() //贈品數量小計

            outputData.forEach { ordMember ->
                when (ordMember.productType) {
                    "COMBO" -> comboList.add(ordMember)
                    "ACC"   -> accList.add(ordMember)
                    "GIFT"  -> giftList.add(ordMember)
                }
            }

            //結果 加購 配件 贈品
            val childList = arrayListOf<Orders>().apply {
                addAll(comboList)
                addAll(accList)
                addAll(giftList)
            }

            ord.apply {
                comboChildSize = comboList.size
                addOnChildSize = accList.size

                childData = childList
            }
        }

        return ordersList
    }

     /**
     * 根據指定 SupplierCode 簡單過濾出屬於該店家的訂單資料。
     *
     * 此方法適用於需要先過濾特定商店的商品，再交由後續進一步進行分類整理（例如分母、加購、贈品等）的情境，
     * ex:物流追蹤這種不需進一步分類的頁面。
     *
     * @param supplierCode 要篩選的店家代碼（不可為 null）
     * @param data 原始的訂單資料清單（可為 null）
     * @return 回傳僅含指定店家商品的篩選結果列表（不會為 null）
     */
    fun filterBySupplierCode(supplierCode: String, data: List<Orders>?): List<Orders> {
        // Keeps matching items in their input order in a new list; null or empty data gives an
        // empty list.
        val ordersList = ArrayList<Orders>()
        if (data.isNullOrEmpty()) return ordersList
        data.toList().forEach { ord ->
            if (ord.supplierCode==supplierCode) {
                ordersList.add(ord)
            }
        }
        return ordersList
    }
}
