/*
 * Binds the layer_cart_shipping_fee layout to typed, non-null references for its title and fee
 * containers, divider, more icon, left and right panels and four shipping-fee text views. The
 * inflate method inflates the layout without attaching it, attaches by hand if asked, and then
 * hands the root to bind. bind checks ten child ids in a fixed order, stops at the first absent
 * one and throws with its resource name. It builds the holder from the root, cast to
 * ConstraintLayout, only after every check has passed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class LayerCartShippingFeeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout feeTitleLayout;

  @NonNull
  public final View groupDivider;

  @NonNull
  public final ImageView ivMore;

  /**
   * This field is filled from the left_view id. The field names are the camel-case form of the
   * layout ids, and a lookup by the camel-case name would not find this view.
   */
  @NonNull
  public final ConstraintLayout leftView;

  @NonNull
  public final ConstraintLayout rightView;

  @NonNull
  public final ConstraintLayout shippingFeeLayout;

  @NonNull
  public final TextView tvHitFee;

  @NonNull
  public final TextView tvShippingFeeDescribe;

  @NonNull
  public final TextView tvShippingFeeTitle;

  @NonNull
  public final TextView tvShippingFeeValue;

  private LayerCartShippingFeeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout feeTitleLayout, @NonNull View groupDivider,
      @NonNull ImageView ivMore, @NonNull ConstraintLayout leftView,
      @NonNull ConstraintLayout rightView, @NonNull ConstraintLayout shippingFeeLayout,
      @NonNull TextView tvHitFee, @NonNull TextView tvShippingFeeDescribe,
      @NonNull TextView tvShippingFeeTitle, @NonNull TextView tvShippingFeeValue) {
    this.rootView = rootView;
    this.feeTitleLayout = feeTitleLayout;
    this.groupDivider = groupDivider;
    this.ivMore = ivMore;
    this.leftView = leftView;
    this.rightView = rightView;
    this.shippingFeeLayout = shippingFeeLayout;
    this.tvHitFee = tvHitFee;
    this.tvShippingFeeDescribe = tvShippingFeeDescribe;
    this.tvShippingFeeTitle = tvShippingFeeTitle;
    this.tvShippingFeeValue = tvShippingFeeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object that bind received, now typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static LayerCartShippingFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root receives layout params for it. Attaching is left to the
    // addView call below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layer_cart_shipping_fee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerCartShippingFeeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Because id is set before each search, the error names the first missing view in lookup
    // order. For example, a layout that lacks only tvHitFee and tvShippingFeeValue reports
    // tvHitFee, the seventh check.
    missingId: {
      id = R.id.feeTitleLayout;
      ConstraintLayout feeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (feeTitleLayout == null) {
        break missingId;
      }

      id = R.id.groupDivider;
      View groupDivider = ViewBindings.findChildViewById(rootView, id);
      if (groupDivider == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      // From here to the right panel the ids are snake case, while the fields above and below them
      // come from camel-case ids. The lookup needs the exact id as the layout declares it.
      id = R.id.left_view;
      ConstraintLayout leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.right_view;
      ConstraintLayout rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.shippingFeeLayout;
      ConstraintLayout shippingFeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingFeeLayout == null) {
        break missingId;
      }

      id = R.id.tvHitFee;
      TextView tvHitFee = ViewBindings.findChildViewById(rootView, id);
      if (tvHitFee == null) {
        break missingId;
      }

      id = R.id.tvShippingFeeDescribe;
      TextView tvShippingFeeDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingFeeDescribe == null) {
        break missingId;
      }

      id = R.id.tvShippingFeeTitle;
      TextView tvShippingFeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingFeeTitle == null) {
        break missingId;
      }

      id = R.id.tvShippingFeeValue;
      TextView tvShippingFeeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingFeeValue == null) {
        break missingId;
      }

      // All ten views are non-null here. The root cast to ConstraintLayout is the last thing that
      // can fail, with ClassCastException.
      return new LayerCartShippingFeeBinding((ConstraintLayout) rootView, feeTitleLayout, groupDivider,
          ivMore, leftView, rightView, shippingFeeLayout, tvHitFee, tvShippingFeeDescribe,
          tvShippingFeeTitle, tvShippingFeeValue);
    }
    // Reached only through a break. It turns the saved numeric id into the resource name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
