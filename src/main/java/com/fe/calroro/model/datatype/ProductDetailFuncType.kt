/*
 * Gives product detail sections fixed integer ids that are not contiguous. It also supplies a
 * default display order that differs from the id order.
 */
package com.fe.calroro.model.datatype

enum class ProductDetailFuncType(val id: Int) {
    DESCRIPTION(0),
    COMBO_CHILD(1),
    GIFT(4),
    RELATIVE_PRODUCTS_KEYWORD(5),
    CATEGORIES(6),
    DETAIL_DESCRIPTION(8),
    ADDITIONAL_PURCHASE(10),
    PURCHASE_TERM(11),
    INTRO(14),
    RELATIVES(15),
    CREDIT_INSTALLMENT(16);

    companion object {
        /**
         * Returns all 11 entries exactly once in a fixed order that differs from id order. For
         * example, CREDIT_INSTALLMENT (16) comes second, right after DESCRIPTION (0).
         */
        fun getBaseLayouts(): List<ProductDetailFuncType> {
            return listOf(
                DESCRIPTION,
                CREDIT_INSTALLMENT,
                COMBO_CHILD,
                RELATIVES,
                INTRO,
                GIFT,
                ADDITIONAL_PURCHASE,
                RELATIVE_PRODUCTS_KEYWORD,
                CATEGORIES,
                DETAIL_DESCRIPTION,
                PURCHASE_TERM
            )
        }
    }
}
