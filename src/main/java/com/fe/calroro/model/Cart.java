package com.fe.calroro.model;

/**
 * The cart block of a product; the products carry it and callers read none of its fields.
 */
public class Cart implements java.io.Serializable {
}
