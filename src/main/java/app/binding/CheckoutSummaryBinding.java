/*
 * Gives typed references to nineteen child views of a layout with a ConstraintLayout root. No
 * inflate method exists here, so the caller must pass a view that has already been inflated, for
 * example one included inside a larger layout. bind looks up each child by id in a fixed order
 * inside a labeled block. It builds the binding only when every child is present. Otherwise it
 * throws NullPointerException naming the first id that was not found, and the views already found
 * are discarded.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class CheckoutSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout amountLayout;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final ConstraintLayout productPriceLayout;

  @NonNull
  public final ConstraintLayout reductionLayout;

  /**
   * Typed as ImageView. If the view under select_button is another class, the assignment in bind
   * fails with ClassCastException instead of producing null.
   */
  @NonNull
  public final ImageView selectButton;

  @NonNull
  public final ConstraintLayout selectView;

  @NonNull
  public final ConstraintLayout shippingFeeLayout;

  @NonNull
  public final TextView tvCartCheckout;

  @NonNull
  public final TextView tvCheckoutAmount;

  @NonNull
  public final TextView tvCheckoutAmountTitle;

  @NonNull
  public final TextView tvFeeTitle;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceTitle;

  @NonNull
  public final TextView tvReductionAmount;

  @NonNull
  public final TextView tvReductionAmountMore;

  @NonNull
  public final TextView tvReductionAmountTitle;

  @NonNull
  public final TextView tvSelected;

  @NonNull
  public final TextView tvShippingFee;

  @NonNull
  public final TextView useDiscountCode;

  private CheckoutSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout amountLayout, @NonNull ConstraintLayout priceLayout,
      @NonNull ConstraintLayout productPriceLayout, @NonNull ConstraintLayout reductionLayout,
      @NonNull ImageView selectButton, @NonNull ConstraintLayout selectView,
      @NonNull ConstraintLayout shippingFeeLayout, @NonNull TextView tvCartCheckout,
      @NonNull TextView tvCheckoutAmount, @NonNull TextView tvCheckoutAmountTitle,
      @NonNull TextView tvFeeTitle, @NonNull TextView tvPrice, @NonNull TextView tvPriceTitle,
      @NonNull TextView tvReductionAmount, @NonNull TextView tvReductionAmountMore,
      @NonNull TextView tvReductionAmountTitle, @NonNull TextView tvSelected,
      @NonNull TextView tvShippingFee, @NonNull TextView useDiscountCode) {
    this.rootView = rootView;
    this.amountLayout = amountLayout;
    this.priceLayout = priceLayout;
    this.productPriceLayout = productPriceLayout;
    this.reductionLayout = reductionLayout;
    this.selectButton = selectButton;
    this.selectView = selectView;
    this.shippingFeeLayout = shippingFeeLayout;
    this.tvCartCheckout = tvCartCheckout;
    this.tvCheckoutAmount = tvCheckoutAmount;
    this.tvCheckoutAmountTitle = tvCheckoutAmountTitle;
    this.tvFeeTitle = tvFeeTitle;
    this.tvPrice = tvPrice;
    this.tvPriceTitle = tvPriceTitle;
    this.tvReductionAmount = tvReductionAmount;
    this.tvReductionAmountMore = tvReductionAmountMore;
    this.tvReductionAmountTitle = tvReductionAmountTitle;
    this.tvSelected = tvSelected;
    this.tvShippingFee = tvShippingFee;
    this.useDiscountCode = useDiscountCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Nothing is inflated or attached here, and the given view must already contain every child
   * listed below. Ids are resolved through R, so a layout variant that lacks one of them fails at
   * runtime here rather than at compile time.
   */
  @NonNull
  public static CheckoutSummaryBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id holding the first missing child.
    // For example, with amountLayout present and priceLayout absent, the message names priceLayout
    // and the remaining seventeen ids are never searched.
    missingId: {
      id = R.id.amountLayout;
      // The lookup covers the root's children and their descendants, not the root itself. It
      // returns null when nothing matches, which triggers the break below.
      ConstraintLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.productPriceLayout;
      ConstraintLayout productPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (productPriceLayout == null) {
        break missingId;
      }

      id = R.id.reductionLayout;
      ConstraintLayout reductionLayout = ViewBindings.findChildViewById(rootView, id);
      if (reductionLayout == null) {
        break missingId;
      }

      // Ids are listed in the layout's own naming, so select_button maps to the selectButton
      // field. Renaming the id in the layout means changing both this line and the field.
      id = R.id.select_button;
      ImageView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.select_view;
      ConstraintLayout selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.shippingFeeLayout;
      ConstraintLayout shippingFeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingFeeLayout == null) {
        break missingId;
      }

      id = R.id.tvCartCheckout;
      TextView tvCartCheckout = ViewBindings.findChildViewById(rootView, id);
      if (tvCartCheckout == null) {
        break missingId;
      }

      id = R.id.tvCheckoutAmount;
      TextView tvCheckoutAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckoutAmount == null) {
        break missingId;
      }

      id = R.id.tvCheckoutAmountTitle;
      TextView tvCheckoutAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckoutAmountTitle == null) {
        break missingId;
      }

      id = R.id.tvFeeTitle;
      TextView tvFeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeeTitle == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceTitle;
      TextView tvPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTitle == null) {
        break missingId;
      }

      id = R.id.tvReductionAmount;
      TextView tvReductionAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvReductionAmount == null) {
        break missingId;
      }

      id = R.id.tvReductionAmountMore;
      TextView tvReductionAmountMore = ViewBindings.findChildViewById(rootView, id);
      if (tvReductionAmountMore == null) {
        break missingId;
      }

      id = R.id.tvReductionAmountTitle;
      TextView tvReductionAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReductionAmountTitle == null) {
        break missingId;
      }

      id = R.id.tvSelected;
      TextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      id = R.id.tvShippingFee;
      TextView tvShippingFee = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingFee == null) {
        break missingId;
      }

      // Last of the nineteen checks. Reaching the constructor therefore guarantees that every
      // public field is non-null, matching the NonNull annotations.
      id = R.id.useDiscountCode;
      TextView useDiscountCode = ViewBindings.findChildViewById(rootView, id);
      if (useDiscountCode == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type fails after all
      // the lookups rather than before them.
      return new CheckoutSummaryBinding((ConstraintLayout) rootView, amountLayout, priceLayout,
          productPriceLayout, reductionLayout, selectButton, selectView, shippingFeeLayout,
          tvCartCheckout, tvCheckoutAmount, tvCheckoutAmountTitle, tvFeeTitle, tvPrice,
          tvPriceTitle, tvReductionAmount, tvReductionAmountMore, tvReductionAmountTitle,
          tvSelected, tvShippingFee, useDiscountCode);
    }
    // Only reached by break. getResourceName converts the numeric id into a readable resource
    // name, and the failure surfaces as an unchecked NullPointerException that callers are not
    // forced to catch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
