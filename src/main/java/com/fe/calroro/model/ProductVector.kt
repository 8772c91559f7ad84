/*
 * Serializable product record where only ek is mutable; vector defaults to null and isPrize to
 * false.
 */
package com.fe.calroro.model

import java.io.Serializable

data class ProductVector(val pid: String?, val vector: List<Double>? = null,  var ek:Double?,
                         val bin: String?, val isPrize: Boolean? = false) : Serializable
