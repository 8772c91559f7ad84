package com.fe.calroro.model

import java.io.Serializable

/**
 * 訂單查詢 - 訂單清單 Deals
 */
data class Deals(
    val dealId: String?,                                           // dealId 訂單號碼
    val orderDate: String?,                                        // 訂購日期
    val shippingType: String?,                                     // 出貨方式
    val payType: String?,                                          // 付款方式
    val atmPaymentData: AtmPaymentDetail?,                         // ATM付款資料
    val payment: DealPaymentDetail?,                               // 付款金額明細
    val totalProductPrice: Int?,                                   // 商品總金額
    val dealPayAmount: Int?,                                       // dealPayAmount 應付金額
    val linePointRewardAmount: String?,                            // 可獲得 LinePoint 回饋
    val shoppingCoinRewardAmount: String?,                         // 可獲得 購物金 回饋
    val dealAmountDetail: List<DealAmountDetail>?,                 // 訂單金額明細
    val receiverName: String?,                                     // 收件人姓名
    val receiverAddress: String?,                                  // 收件地址
    val pickupStoreName: String?,                                  // 自取門市名稱
    val productData: List<Orders>?,                                // 商品資訊
    var orderData: List<Orders>?,                                  // 顯示"商品資訊"
    var orderItemData: List<Orders>?,                              // 顯示"訂單內容"
    val dealReceipt: String?,                                      // 發票
    val hasDealReceipt: Boolean?,                                  // 是否包含發票
    val conversationUrl: String?,                                  // 客服連結
    val hasDealAllowance: Boolean?,                                // 是否包含折讓資訊
    val payMemo: String?,                                          // 付款備註
    val headColor: String?,                                        // UI: 訂單編號背景色
    val borderColor: String?,                                      // UI: 訂單編號邊框色
    val canReturn: Boolean? = false,                               // 是否可退貨
    val unreadMsgCount: Int?,                                      // 未讀訊息數
    val simpleDealStatus: String?,                                 // 訂單簡易狀態
    var isConsigneeShown: Boolean? = true,                         // (default : true)顯示收件資訊
    var expendProduct: Boolean? = true,                            // (default : true) 展開
    var tabStatus: String?                                         // 分頁狀態
): Serializable
