/*
 * Lists the ticket barcode symbologies Code 39 and Code 128.
 */
package com.fe.calroro.model

enum class TicketBarCodeType {

    CODE_39,

    CODE_128;
}
