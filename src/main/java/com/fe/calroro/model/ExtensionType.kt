/*
 * Pairs each extension kind with a short string code.
 */
package com.fe.calroro.model

enum class ExtensionType(val type: String) {
  ALL("A"),
  EXCHANGE_ONE("A1")
}
