package com.fe.calroro.model;

/**
 * An instalment plan of a product; the product detail carries the list and callers read none of
 * its fields.
 */
public class Installment implements java.io.Serializable {
}
