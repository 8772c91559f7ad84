/*
 * Immutable record holding a bin, its clickCount and impCount, and a pidList string.
 */
package com.fe.calroro.model

data class BinStatWithPidsRaw(val bin: String,
                              val clickCount: Int,
                              val impCount: Int,
                              val pidList: String)
