/*
 * Binds the cart's bottom layer: a ConstraintLayout root holding an included checkout summary and
 * a divider line. inflate builds the tree and calls bind. bind finds checkout_layout first and
 * wraps it in a CheckoutSummaryBinding, then finds divider_line. Either missing child stops
 * binding with an exception naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class LayerCartBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding over the included checkout_layout subtree, so that subtree's views are
   * reached through it.
   */
  @NonNull
  public final CheckoutSummaryBinding checkoutLayout;

  @NonNull
  public final View dividerLine;

  private LayerCartBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckoutSummaryBinding checkoutLayout, @NonNull View dividerLine) {
    this.rootView = rootView;
    this.checkoutLayout = checkoutLayout;
    this.dividerLine = dividerLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerCartBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layer_cart_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerCartBottomBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.checkout_layout;
      // Taken as a plain View because it is only passed on to CheckoutSummaryBinding.bind.
      View checkoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLayout == null) {
        break missingId;
      }
      // This nested bind runs its own lookups before divider_line is searched, so a problem inside
      // the summary surfaces first even if the divider is also missing.
      CheckoutSummaryBinding binding_checkoutLayout = CheckoutSummaryBinding.bind(checkoutLayout);

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      // Reached only when both children were found and the nested binding was built.
      return new LayerCartBottomBinding((ConstraintLayout) rootView, binding_checkoutLayout,
          dividerLine);
    }
    // Reached only through a break, with id holding checkout_layout or divider_line, whichever was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
