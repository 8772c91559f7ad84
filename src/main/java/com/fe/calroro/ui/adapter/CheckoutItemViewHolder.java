package com.fe.calroro.ui.adapter;

import android.os.Bundle;
import android.view.View;

import app.elveno.BaseViewHolder;

public abstract class CheckoutItemViewHolder extends BaseViewHolder {

  public CheckoutItemViewHolder(View namecard) {
    super(namecard);
  }

  public CheckoutItemViewHolder(View itemView, View.OnClickListener listener) {
    super(itemView,listener);
  }

  /**
   * Allow subclass to receive extra data
   * @param bundle [in] extra data
   */
  public void bindExtras(Bundle bundle) {

  }
}
