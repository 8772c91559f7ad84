/*
 * Holds a nullable list of DealOrdersInfo plus an announcement, which is the only field that can
 * be reassigned after construction.
 */
package com.fe.calroro.model

data class DealCart(val carts: List<DealOrdersInfo>?, var announcement: String?)
