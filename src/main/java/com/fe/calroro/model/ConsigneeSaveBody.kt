/*
 * Wraps the optional consignee save parameters under a single nullable data field.
 */
package com.fe.calroro.model

data class ConsigneeSaveBody(
    val data: ConsigneeSaveParams?
)
