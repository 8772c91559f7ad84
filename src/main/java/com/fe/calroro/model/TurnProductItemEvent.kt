/*
 * Mutable entry for one product; every field starts null except isPrize, false.
 */
package com.fe.calroro.model

class TurnProductItemEvent {
    var index: Int? = null;
    var name: String? = null
    var pid: String? = null
    var isPrize: Boolean? = false
}
