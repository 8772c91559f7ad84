package com.fe.calroro.ui.adapter;

public interface ItemStateListener {
  boolean isSelected(String id);
  int getCount();
  boolean isChecked();
}
