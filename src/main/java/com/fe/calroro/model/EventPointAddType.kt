/*
 * Pairs each event point action with a one-letter string key.
 */
package com.fe.calroro.model

enum class EventPointAddType(val key: String) {
  VIEW_PRODUCT("A"),
  ADD_TO_CART("B"),
  CHECKOUT_PURCHASE("C")
}
