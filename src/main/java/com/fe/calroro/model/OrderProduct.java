package com.fe.calroro.model;

import java.io.Serializable;

/**
 * A product line of an order; PRODUCT_TYPE_CODE names the product_type values an order line carries.
 */
public class OrderProduct implements Serializable {

    public enum PRODUCT_TYPE_CODE {
        STANDARD,
        POINT,
        PARTIAL_POINT,
        PURCHASE,
        GIFT
    }
}
