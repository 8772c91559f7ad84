package com.fe.calroro.model.datatype;

/**
 * How a product may be paid: cash, points for part of the price, or points only.
 */
public enum PayMethod {
    CASH, PARTIAL_POINT, EXCHANGE_POINT
}
