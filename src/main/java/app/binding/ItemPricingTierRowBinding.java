/*
 * Wraps one row of a pricing-tier table: a LinearLayout root with four text fields for quantity,
 * discount, price after discount and summed discount. inflate builds the row detached and hands
 * its root to bind. bind finds the four texts by id in a fixed order and throws on the first that
 * is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ItemPricingTierRowBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot gives callers that type without a cast.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView tvAfterDiscountPrice;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvSumDiscount;

  /**
   * Four same-typed TextView parameters; bind must pass them in exactly this order, since a swap
   * would still compile.
   */
  private ItemPricingTierRowBinding(@NonNull LinearLayout root,
      @NonNull TextView tvAfterDiscountPrice, @NonNull TextView tvDiscount,
      @NonNull TextView tvQuantity, @NonNull TextView tvSumDiscount) {
    this.root = root;
    this.tvAfterDiscountPrice = tvAfterDiscountPrice;
    this.tvDiscount = tvDiscount;
    this.tvQuantity = tvQuantity;
    this.tvSumDiscount = tvSumDiscount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPricingTierRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row root itself, which bind requires; the parent
    // only lends layout params.
    View root = inflater.inflate(R.layout.item_pricing_tier_row, parent, false);
    // If attachToParent is true, parent must not be null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPricingTierRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // id is updated before each lookup so that a break leaves it holding the missing id, for
      // example R.id.tvDiscount when only that view is absent.
      id = R.id.tvAfterDiscountPrice;
      TextView tvAfterDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterDiscountPrice == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tvSumDiscount;
      TextView tvSumDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvSumDiscount == null) {
        break missingId;
      }

      // The root must be a LinearLayout, unlike most layouts in this package; another root type
      // throws ClassCastException here.
      return new ItemPricingTierRowBinding((LinearLayout) rootView, tvAfterDiscountPrice,
          tvDiscount, tvQuantity, tvSumDiscount);
    }
    // Resolves the failing id to its full resource name so the exception shows a readable name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
