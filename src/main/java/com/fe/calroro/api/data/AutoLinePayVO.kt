/*
 * Immutable pair of optional values, both null unless given.
 */
package com.fe.calroro.api.data

data class AutoLinePayVO(val paynum: String? = null, val keyValue: String? = null)
