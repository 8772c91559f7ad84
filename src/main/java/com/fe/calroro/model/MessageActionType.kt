/*
 * Lists the actions a message can ask the app to take; toActionType turns the action string of a
 * message into one of these constants.
 */
package com.fe.calroro.model

enum class MessageActionType {
    /**
     * 跳轉 商品頁面
     */
    GO_TO_PRODUCT_DETAIL,
    /*
     * 跳轉 店家頁面
     */
    GO_TO_PRODUCT_LIST,
    /*
     * 跳到app 外開啟網頁
     */
    GO_TO_BSITE,
    /*
     * 跳到app 內開啟網頁
     */
    GO_TO_IN_APP_WEB,
    /*
     * 強制更新版本
     */
    APP_UPGRADE,
    /*
     * 跳轉 優惠券
     */
    GO_TO_VOUCHER_PAGE;

    companion object {
        /**
         * Matching is by exact, case-sensitive name, so any unknown, differently cased or null
         * string gives null rather than throwing, as valueOf would.
         */
        fun toActionType(type: String?): MessageActionType? {
            return when(type) {
                "GO_TO_PRODUCT_LIST" -> GO_TO_PRODUCT_LIST
                "GO_TO_BSITE" -> GO_TO_BSITE
                "GO_TO_PRODUCT_DETAIL" -> GO_TO_PRODUCT_DETAIL
                "APP_UPGRADE" -> APP_UPGRADE
                "GO_TO_VOUCHER_PAGE" -> GO_TO_VOUCHER_PAGE
                "GO_TO_IN_APP_WEB" -> GO_TO_IN_APP_WEB
                else -> null
            }
        }
    }
}
