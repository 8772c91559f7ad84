/*
 * Pairs non-null barcode content with an optional type.
 */
package com.fe.calroro.model

data class BarCodeItemData(val content: String, val type: String?)
