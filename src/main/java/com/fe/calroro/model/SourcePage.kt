/*
 * Maps a source string to the page that opened a screen.
 */
package com.fe.calroro.model

enum class SourcePage(val source: String) {
    SOURCE_CART_LIST("cart_list"), // 購物車
    SOURCE_PRODUCT_PAGE("product_page"); //產品頁

    companion object {
        /**
         * Matches the string against each entry's source; any other string, such as "home", falls
         * back to SOURCE_PRODUCT_PAGE.
         */
        fun toClientActivity(activity: String): SourcePage {
            var clientActivity = SOURCE_PRODUCT_PAGE

            when (activity) {
                SOURCE_CART_LIST.source -> clientActivity = SOURCE_CART_LIST
                SOURCE_PRODUCT_PAGE.source -> clientActivity = SOURCE_PRODUCT_PAGE
            }

            return clientActivity
        }
    }
}
