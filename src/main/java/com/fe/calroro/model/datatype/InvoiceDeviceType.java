package com.fe.calroro.model.datatype;

/**
 * How an invoice is delivered: printed, electronic, or to a mobile barcode carrier.
 */
public enum InvoiceDeviceType {
    PRINT,
    ELECTRONIC,
    MOBILE
}
