/*
 * Base RecyclerView adapter over an untyped item list, with an optional click listener and item
 * callback that subclasses read through the protected getters. Subclasses supply view creation and
 * binding.
 */
package com.fe.calroro.ui.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.elveno.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
  private final ArrayList items;
  private ItemCallback callback;
  private View.OnClickListener clickListener;

  public BaseListAdapter() {
    this.items = new ArrayList();
  }

  /**
   * The index is clamped to the size, so a too-large index appends: with 3 items, index 10 inserts
   * at 3. A negative index still throws.
   */
  public void addItem(int index,Object item) {
    items.add(Math.min(items.size(),index), item);
  }

  public void addItems(int index,List list) {
    items.addAll(Math.min(items.size(),index), list);
  }

  public void add(Object item) {
    items.add( item);
  }

  public void addAll(List list) {
    items.addAll(list);
  }
  @Override
  public int getItemCount() {
    return items.size();
  }

  public void clear() {
    items.clear();
  }

  public Object getItem(int index) {
    return items.get(index);
  }

  /**
   * Returns the live backing list, not a copy, so changes made through it alter what the adapter
   * shows.
   */
  public List getItems() {
    return items;
  }

  protected final ItemCallback getCallback() {
    return callback;
  }

  protected final View.OnClickListener getClickListener() {
    return clickListener;
  }

  /**
   * Runs the base recycle step before the holder's own onRecycle.
   */
  public void recycleHolder(BaseViewHolder vh) {
    super.onViewRecycled(vh);
    vh.onRecycle();
  }

  /**
   * Only setItems notifies; add, addAll, addItem, addItems and clear leave the caller to notify
   * the RecyclerView.
   */
  public void setItems(List args) {
    clear();
    if (args != null) {
      addAll(args);
    }
    notifyDataSetChanged();
  }

  public void setClickListener(View.OnClickListener listener) {
    this.clickListener = listener;
  }

  @Override
  public void onViewRecycled(BaseViewHolder holder) {
    recycleHolder(holder);
  }

  public void setCallback(ItemCallback callback) {
    this.callback = callback;
  }

  public BaseListAdapter(View.OnClickListener listener) {
    this.items = new ArrayList();
    this.clickListener = listener;
  }

  public interface ItemCallback {
    void onItemClick(Bundle bundle);
  }

}
