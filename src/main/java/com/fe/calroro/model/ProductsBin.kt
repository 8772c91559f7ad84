/*
 * Immutable pid, ek and bin triple; unlike ProductVector, no field may be null.
 */
package com.fe.calroro.model

data class ProductsBin(val pid: String, val ek: Double, val bin: String)
