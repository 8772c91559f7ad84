/*
 * Immutable record pairing a bin with a count and a pidList string.
 */
package com.fe.calroro.model

data class BinStatWithPidsInfo(val bin: String,
                               val count: Int,
                               val pidList: String)
