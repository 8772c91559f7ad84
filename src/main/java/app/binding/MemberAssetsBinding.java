/*
 * Gives typed access to the views of one layout section. bind finds nineteen child views by id
 * under an existing root and passes them, with the root cast to ConstraintLayout, to the private
 * constructor. There is no inflate method, so the view tree must already exist.
 * MemberPageBinding.bind obtains an instance this way from the view it finds under
 * ic_member_welfare_info. Binding stops at the first id that is not found and throws an exception
 * naming it.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class MemberAssetsBinding implements ViewBinding {
  /**
   * Only reachable through getRoot. bind casts its argument to ConstraintLayout, so the section's
   * top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressCoupon;

  @NonNull
  public final ProgressBar progressFcoin;

  @NonNull
  public final ProgressBar progressHg;

  @NonNull
  public final ProgressBar progressShoppingCoin;

  @NonNull
  public final TextView textCoupon;

  @NonNull
  public final TextView textCouponCaption;

  @NonNull
  public final TextView textFCoinCaption;

  @NonNull
  public final TextView textFcoin;

  @NonNull
  public final TextView textHg;

  @NonNull
  public final TextView textHgPointCaption;

  /**
   * Bound from the id tvFCoinBinding, which does not follow the text_ pattern of most ids here.
   * Renaming that id in the layout means changing the matching lookup in bind.
   */
  @NonNull
  public final TextView textFCoinBinding;

  /**
   * Bound from the id tvHgPoint, while textHg comes from text_hg; the two are separate views.
   */
  @NonNull
  public final TextView textHgPoint;

  @NonNull
  public final TextView tvShoppingCoin;

  @NonNull
  public final TextView tvShoppingCoinTitle;

  @NonNull
  public final ConstraintLayout viewCoupon;

  @NonNull
  public final ConstraintLayout viewFCoin;

  @NonNull
  public final ConstraintLayout viewHgPoint;

  @NonNull
  public final ConstraintLayout viewPoint;

  @NonNull
  public final ConstraintLayout viewShoppingCoin;

  /**
   * Called only from bind, once every lookup has succeeded. Ten of the arguments are TextViews and
   * five are ConstraintLayouts. An order slip between bind's call and this list therefore compiles
   * and silently wires the wrong view into a field.
   */
  private MemberAssetsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressCoupon, @NonNull ProgressBar progressFcoin,
      @NonNull ProgressBar progressHg, @NonNull ProgressBar progressShoppingCoin,
      @NonNull TextView textCoupon, @NonNull TextView textCouponCaption,
      @NonNull TextView textFCoinCaption, @NonNull TextView textFcoin, @NonNull TextView textHg,
      @NonNull TextView textHgPointCaption, @NonNull TextView textFCoinBinding,
      @NonNull TextView textHgPoint, @NonNull TextView tvShoppingCoin,
      @NonNull TextView tvShoppingCoinTitle, @NonNull ConstraintLayout viewCoupon,
      @NonNull ConstraintLayout viewFCoin, @NonNull ConstraintLayout viewHgPoint,
      @NonNull ConstraintLayout viewPoint, @NonNull ConstraintLayout viewShoppingCoin) {
    this.rootView = rootView;
    this.progressCoupon = progressCoupon;
    this.progressFcoin = progressFcoin;
    this.progressHg = progressHg;
    this.progressShoppingCoin = progressShoppingCoin;
    this.textCoupon = textCoupon;
    this.textCouponCaption = textCouponCaption;
    this.textFCoinCaption = textFCoinCaption;
    this.textFcoin = textFcoin;
    this.textHg = textHg;
    this.textHgPointCaption = textHgPointCaption;
    this.textFCoinBinding = textFCoinBinding;
    this.textHgPoint = textHgPoint;
    this.tvShoppingCoin = tvShoppingCoin;
    this.tvShoppingCoinTitle = tvShoppingCoinTitle;
    this.viewCoupon = viewCoupon;
    this.viewFCoin = viewFCoin;
    this.viewHgPoint = viewHgPoint;
    this.viewPoint = viewPoint;
    this.viewShoppingCoin = viewShoppingCoin;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, the type bind cast the root to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the section's own root, not an ancestor, because lookups search beneath it
   * and the final cast needs a ConstraintLayout. Each found view is cast to its declared type on
   * assignment. An id attached to a view of another class therefore fails with a
   * ClassCastException, not the missing-view error.
   */
  @NonNull
  public static MemberAssetsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // id is set before every lookup, so when a break happens it still holds the id just searched.
    // With progress_coupon and text_hg both absent, the message names progress_coupon because it
    // comes first.
    missingId: {
      id = R.id.progress_coupon;
      ProgressBar progressCoupon = ViewBindings.findChildViewById(rootView, id);
      if (progressCoupon == null) {
        break missingId;
      }

      id = R.id.progress_fcoin;
      ProgressBar progressFcoin = ViewBindings.findChildViewById(rootView, id);
      if (progressFcoin == null) {
        break missingId;
      }

      id = R.id.progress_hg;
      ProgressBar progressHg = ViewBindings.findChildViewById(rootView, id);
      if (progressHg == null) {
        break missingId;
      }

      id = R.id.progress_shopping_coin;
      ProgressBar progressShoppingCoin = ViewBindings.findChildViewById(rootView, id);
      if (progressShoppingCoin == null) {
        break missingId;
      }

      id = R.id.text_coupon;
      TextView textCoupon = ViewBindings.findChildViewById(rootView, id);
      if (textCoupon == null) {
        break missingId;
      }

      id = R.id.text_coupon_caption;
      TextView textCouponCaption = ViewBindings.findChildViewById(rootView, id);
      if (textCouponCaption == null) {
        break missingId;
      }

      id = R.id.text_f_coin_caption;
      TextView textFCoinCaption = ViewBindings.findChildViewById(rootView, id);
      if (textFCoinCaption == null) {
        break missingId;
      }

      id = R.id.text_fcoin;
      TextView textFcoin = ViewBindings.findChildViewById(rootView, id);
      if (textFcoin == null) {
        break missingId;
      }

      id = R.id.text_hg;
      TextView textHg = ViewBindings.findChildViewById(rootView, id);
      if (textHg == null) {
        break missingId;
      }

      id = R.id.text_hg_point_caption;
      TextView textHgPointCaption = ViewBindings.findChildViewById(rootView, id);
      if (textHgPointCaption == null) {
        break missingId;
      }

      id = R.id.tvFCoinBinding;
      TextView textFCoinBinding = ViewBindings.findChildViewById(rootView, id);
      if (textFCoinBinding == null) {
        break missingId;
      }

      id = R.id.tvHgPoint;
      TextView textHgPoint = ViewBindings.findChildViewById(rootView, id);
      if (textHgPoint == null) {
        break missingId;
      }

      id = R.id.tv_shopping_coin;
      TextView tvShoppingCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvShoppingCoin == null) {
        break missingId;
      }

      id = R.id.tv_shopping_coin_title;
      TextView tvShoppingCoinTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShoppingCoinTitle == null) {
        break missingId;
      }

      id = R.id.view_coupon;
      ConstraintLayout viewCoupon = ViewBindings.findChildViewById(rootView, id);
      if (viewCoupon == null) {
        break missingId;
      }

      id = R.id.view_f_coin;
      ConstraintLayout viewFCoin = ViewBindings.findChildViewById(rootView, id);
      if (viewFCoin == null) {
        break missingId;
      }

      id = R.id.view_hg_point;
      ConstraintLayout viewHgPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewHgPoint == null) {
        break missingId;
      }

      id = R.id.view_point;
      ConstraintLayout viewPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewPoint == null) {
        break missingId;
      }

      id = R.id.view_shopping_coin;
      ConstraintLayout viewShoppingCoin = ViewBindings.findChildViewById(rootView, id);
      if (viewShoppingCoin == null) {
        break missingId;
      }

      // Reached only after all nineteen views are found; the root cast here can still fail with a
      // ClassCastException.
      return new MemberAssetsBinding((ConstraintLayout) rootView, progressCoupon, progressFcoin,
          progressHg, progressShoppingCoin, textCoupon, textCouponCaption, textFCoinCaption,
          textFcoin, textHg, textHgPointCaption, textFCoinBinding, textHgPoint, tvShoppingCoin,
          tvShoppingCoinTitle, viewCoupon, viewFCoin, viewHgPoint, viewPoint, viewShoppingCoin);
    }
    // getResourceName maps the int id back to its package:type/entry name for the message. The
    // exception type is NullPointerException, so callers that want to catch a missing view must
    // catch that.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
