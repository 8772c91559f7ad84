/*
 * Binds Credit items to CreditViewHolder rows, using the type from TypedAdapter as the layout
 * resource to inflate. Each bind passes the holder the adapter-wide editable flag, whether the
 * item's express-checkout id matches selectedId, and a per-id flag looked up in selectedFlags.
 */
package com.fe.calroro.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.elveno.BaseViewHolder;
import viewholder.CreditViewHolder;

import com.fe.calroro.model.Credit;

import java.util.Map;

public class CreditAdapter extends TypedAdapter {

  private View.OnLongClickListener longClickListener;
  private boolean editable = false;
  private String selectedId;
  private Map selectedFlags;
  public CreditAdapter(int type, View.OnLongClickListener longClickListener) {
    super(type);
    this.longClickListener = longClickListener;
  }
  private boolean isSelectedId(String id) {
    return !TextUtils.isEmpty(id)
            && id.equals(selectedId);
  }

  private boolean isFlagged(String id) {
    // The ternary covers the whole && test, so a null map or missing id yields false. A stored
    // value must be a Boolean, since null or another type fails the cast.
    return selectedFlags != null
            && selectedFlags.containsKey(id) ? ((boolean)selectedFlags.get(id)) : false;
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    bindItem((CreditViewHolder) holder,position);
  }

  public void bindItem(CreditViewHolder holder,int position) {
    Credit c =(Credit)getItem(position);
    String id = c.getExpressCheckoutId();
    boolean isFlagged = isFlagged(id);
    boolean isSelected = isSelectedId(id);
    holder.setEditable(editable);
    holder.setSelected(isSelected);
    holder.setFlagged(isFlagged);
    holder.bindData(c);
  }

  @Override
  public CreditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(getType(), parent, false);
    return new CreditViewHolder(v, getClickListener(), longClickListener);
  }
  /**
   * Neither this nor setEditable notifies the RecyclerView, so rows keep their old state until
   * rebound.
   */
  public void setSelectedFlags(Map flags) {
    this.selectedFlags = flags;
  }
  public void setEditable(boolean editable) {
    this.editable = editable;
  }}
