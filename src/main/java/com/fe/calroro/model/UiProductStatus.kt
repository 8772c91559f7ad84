/*
 * Holds non-null background resource, background colour and describe text for a product status.
 */
package com.fe.calroro.model

data class UiProductStatus(val bgResource: Int, val bgColor: Int, val describe: String)
