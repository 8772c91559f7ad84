/*
 * Links each product page UI operation to the string resource id used as its label.
 */
package com.fe.calroro.model

import com.calroro.mobileapp.R

enum class ProductUiOperationContentType(val resId: Int) {
    MORE(R.string.click_product_ui_operation_label_more),
    PHOTO(R.string.click_product_ui_operation_label_photo),
    TAB(R.string.click_product_ui_operation_label_tab),
    RELATIVE_PRODUCT(R.string.click_product_ui_operation_label_relative),
    PRODUCT_CODE(R.string.click_product_ui_operation_label_pid),
    PURCHASE_REMIND(R.string.click_product_ui_operation_label_purchase_remind),
    /**
     * SHARE takes the general share button string instead of a click_product label.
     */
    SHARE(R.string.btn_share)
}
