package com.fe.calroro.model;

import java.io.Serializable;

/**
 * A product of a cart check's purchase list; callers read none of its fields.
 */
public class PurchaseProduct implements Serializable {
}
