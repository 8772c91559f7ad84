/*
 * Binds a ConstraintLayout that contains three product card views and exposes each one as its own
 * ProductCardCompactBinding rather than as a raw View. There is no inflate counterpart, so callers
 * obtain the root elsewhere. bind then finds view_product_1, view_product_2 and view_product_3 in
 * that order and binds each card as soon as it is found.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ThreeProductsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProductCardCompactBinding viewProduct1;

    @NonNull
    public final ProductCardCompactBinding viewProduct2;

    @NonNull
    public final ProductCardCompactBinding viewProduct3;

    private ThreeProductsBinding(
        @NonNull final ConstraintLayout rootView,
        @NonNull final ProductCardCompactBinding viewProduct1,
        @NonNull final ProductCardCompactBinding viewProduct2,
        @NonNull final ProductCardCompactBinding viewProduct3) {
      this.rootView = rootView;
      this.viewProduct1 = viewProduct1;
      this.viewProduct2 = viewProduct2;
      this.viewProduct3 = viewProduct3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ThreeProductsBinding bind(@NonNull final View rootView) {
      // Each lookup records its ID so a missing view can be reported by name.
      int id;
      // Each card is bound before the next one is looked up. With view_product_2 missing, the
      // first card is already bound when the break fires, the message names view_product_2, and
      // that first nested binding is discarded.
      missingId: {
        id = R.id.view_product_1;
        final View viewProduct1 = ViewBindings.findChildViewById(rootView, id);
        if (viewProduct1 == null) {
          break missingId;
        }
        // Any exception from the nested bind is not caught here and propagates out of this method
        // unchanged.
        final ProductCardCompactBinding binding_viewProduct1 = ProductCardCompactBinding.bind(viewProduct1);

        id = R.id.view_product_2;
        final View viewProduct2 = ViewBindings.findChildViewById(rootView, id);
        if (viewProduct2 == null) {
          break missingId;
        }
        final ProductCardCompactBinding binding_viewProduct2 = ProductCardCompactBinding.bind(viewProduct2);

        id = R.id.view_product_3;
        final View viewProduct3 = ViewBindings.findChildViewById(rootView, id);
        if (viewProduct3 == null) {
          break missingId;
        }
        final ProductCardCompactBinding binding_viewProduct3 = ProductCardCompactBinding.bind(viewProduct3);

        // The cast assumes a ConstraintLayout root and throws ClassCastException otherwise.
        return new ThreeProductsBinding((ConstraintLayout) rootView, binding_viewProduct1,
            binding_viewProduct2, binding_viewProduct3);
      }
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
