/*
 * Adds an int fixed at construction and read back by getType; the one-argument constructor leaves
 * the callback null.
 */
package com.fe.calroro.ui.adapter;

public abstract class TypedAdapter extends BaseListAdapter {
  private int type;

  public TypedAdapter(int type) {
    this(type, null);
  }

  public int getType() {
    return type;
  }

  public TypedAdapter(int type, ItemCallback callback) {
    super();
    this.type = type;
    setCallback(callback);
  }
}
