package com.fe.calroro.model;

/**
 * A promotion event of the older home page; callers read none of its fields.
 */
public class HomePromoEventVO implements java.io.Serializable {
}
