package com.fe.calroro.api;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.CheckCart;

/**
 * Abstract cart-check task whose result is a list of CheckCart; the constructor passes a
 * null context to the base task.
 */
public abstract class PostCheckCartTask extends BaseApiTask<ApiList<CheckCart>> {

    protected PostCheckCartTask() {
        super(null);
    }

    /**
     * Numeric codes the cart check can report; the 301xx codes concern cart categories and the
     * 402xx codes single products.
     */
    public enum ERROR_CODE {
        CATEGORY_CART_DETAIL_HAS_CHANGED(30101),
        CATEGORY_STORE_CART_TOTAL_PRICE_OVER(30102),
        CATEGORY_CART_DETAIL_HAS_DOWN(30103),
        PRODUCT_SHELF_OFF(40201),
        PRODUCT_NOT_EXISTS(40202),
        PRODUCT_SOLD_OUT(40203),
        PRODUCT_QTY_INSUFFICIENT(40204),
        PRODUCT_HAS_CHANGED(40205),
        PRODUCT_PRICE_HAS_CHANGED(40206),
        PRODUCT_HAS_NOT_INCART(40207),
        PRODUCT_HAS_CHANGE_CATEGORY(40208);

        int errorCode;
        ERROR_CODE(int errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * Returns the numeric code so a response value can be compared against a constant.
         */
        public int getErrorCode() {
            return errorCode;
        }
    }

}
