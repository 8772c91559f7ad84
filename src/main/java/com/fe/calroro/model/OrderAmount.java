package com.fe.calroro.model;

/**
 * An amount line of the member's processing orders; callers read none of its fields.
 */
public class OrderAmount implements java.io.Serializable {
}
