/*
 * Collects checkout options through chained setters and turns them into an Android Bundle under
 * fixed string keys. build can be called at any point, and fields never set are written as null
 * or, for the discount flag, false.
 */
package com.fe.calroro.ui.activity;

import android.os.Bundle;

import com.fe.calroro.model.CampaignTicketTitle;
import com.fe.calroro.provider.RequestIdProvider;

import java.util.ArrayList;

public class CheckoutArgsBuilder {
  private boolean checkoutUsingDiscount = false;

  private String cartType;
  private String payTypeComment;
  private String orderListBundleKey;
  private CampaignTicketTitle payCoinCommentHint;

  /**
   * Every key is always written, so a reader sees null for a string never set rather than a
   * missing key.
   */
  private Bundle buildBundle() {
    Bundle args = new Bundle();
    args.putString("cartType", cartType);
    args.putBoolean("checkoutUsingDiscount", checkoutUsingDiscount);

    args.putString("orderListBundleKey", orderListBundleKey);

    args.putString("payTypeComment", payTypeComment);
    args.putSerializable("payCoinCommentHint", payCoinCommentHint);
    return args;
  }

  public Bundle build() {
    return buildBundle();
  }

  public CheckoutArgsBuilder setCartType(String cartType){
    this.cartType = cartType;
    return this;
  }

  /**
   * Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed into the
   * primitive field.
   */
  public CheckoutArgsBuilder setCheckoutUsingDiscount(Boolean checkoutUsingDiscount){
    this.checkoutUsingDiscount = checkoutUsingDiscount;
    return this;
  }

  public CheckoutArgsBuilder setOrderList(ArrayList orderList){
    // The list itself is not put in the Bundle: RequestIdProvider stores it and only the returned
    // key is kept, so the reader must fetch the list from the same provider.
    this.orderListBundleKey = RequestIdProvider.instance.store(orderList);
    return this;
  }

  public CheckoutArgsBuilder setPayCoinCommentHint(CampaignTicketTitle payCoinCommentHint){
    this.payCoinCommentHint = payCoinCommentHint;
    return this;
  }

  public CheckoutArgsBuilder setPayTypeComment(String payTypeComment){
    this.payTypeComment = payTypeComment;
    return this;
  }
}
