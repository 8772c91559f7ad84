/*
 * Enumerates seven kinds of action a shortcut item can take.
 */
package com.fe.calroro.model

enum class ShortcutActionType {
    PRODUCT_LIST, IN_APP_WEB_VIEW, DEEP_LINK, EXTERNAL_BROWSER, BSITE_LIST, COUNTER_LIST, COUPON_LIST
}
