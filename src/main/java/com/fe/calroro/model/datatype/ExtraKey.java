/*
 * Shared string key names for a deal id, an order and an order list.
 */
package com.fe.calroro.model.datatype;

public class ExtraKey {
    public static final String KEY_DEAL_ID = "dealId";
    public static final String KEY_DATA_ORDER_LIST = "order_list";
    public static final String KEY_DATA_ORDER = "order";
}
