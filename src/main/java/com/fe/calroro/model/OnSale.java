package com.fe.calroro.model;

/**
 * The on-sale block of a product; the products carry it and callers read none of its fields.
 */
public class OnSale implements java.io.Serializable {
}
