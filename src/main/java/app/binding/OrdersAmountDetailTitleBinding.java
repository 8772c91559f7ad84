/*
 * Binds the component_orders_amount_detail_title layout into six required child fields plus its
 * root. inflate builds the layout and passes it to bind, which checks each id in a fixed order and
 * throws with the resource name of the first one missing. Because of this, a partly bound object
 * is never returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class OrdersAmountDetailTitleBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final View divider;

  /**
   * A second divider view, separate from divider; bind looks it up under divider_line.
   */
  public final View dividerLine;

  public final ConstraintLayout productView;

  public final TextView tvProductContent;

  public final TextView tvProductName;

  public final TextView tvProductPrice;

  private OrdersAmountDetailTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull View dividerLine, @NonNull ConstraintLayout productView,
      @NonNull TextView tvProductContent, @NonNull TextView tvProductName,
      @NonNull TextView tvProductPrice) {
    this.rootView = rootView;
    this.divider = divider;
    this.dividerLine = dividerLine;
    this.productView = productView;
    this.tvProductContent = tvProductContent;
    this.tvProductName = tvProductName;
    this.tvProductPrice = tvProductPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrdersAmountDetailTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, since the flag below decides that; a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.component_orders_amount_detail_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrdersAmountDetailTitleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The order is divider, divider_line, productView, then the three text views; if productView
    // and tvProductPrice are both absent, the error names productView.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.productView;
      ConstraintLayout productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
        break missingId;
      }

      id = R.id.tvProductContent;
      TextView tvProductContent = ViewBindings.findChildViewById(rootView, id);
      if (tvProductContent == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvProductPrice;
      TextView tvProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductPrice == null) {
        break missingId;
      }

      // The root cast comes last, after all six lookups succeed, and throws ClassCastException for
      // a root that is not a ConstraintLayout.
      return new OrdersAmountDetailTitleBinding((ConstraintLayout) rootView, divider, dividerLine,
          productView, tvProductContent, tvProductName, tvProductPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
