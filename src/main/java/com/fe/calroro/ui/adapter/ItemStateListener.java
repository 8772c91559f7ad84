/*
 * Three queries an implementer answers about orders and items; there is no behavior here.
 */
package com.fe.calroro.ui.adapter;

public interface ItemStateListener {
  boolean containsOrder(String orderId);
  int getSelectedOrderCount();
  boolean hasItems();
}
