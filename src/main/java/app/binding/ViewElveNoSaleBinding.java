/*
 * Gives typed access to a CardView layout containing a background image and a product container.
 * The container holds a center spacer and two promo product items. inflate takes its views from
 * view_ai_hot_sale and passes the root to bind. bind finds each child by id and wraps both promo
 * items in PromoProductItemBinding. It throws on the first missing id, so a constructed instance
 * has all fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ViewElveNoSaleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final ConstraintLayout productContainer;

  @NonNull
  public final Space spaceCenter;

  /**
   * Nested binding for the first promo item, produced by PromoProductItemBinding.bind from the
   * view found by id.
   */
  @NonNull
  public final PromoProductItemBinding viewFirstProduct;

  @NonNull
  public final PromoProductItemBinding viewSecondProduct;

  private ViewElveNoSaleBinding(@NonNull CardView rootView, @NonNull ImageView imgBackground,
      @NonNull ConstraintLayout productContainer, @NonNull Space spaceCenter,
      @NonNull PromoProductItemBinding viewFirstProduct,
      @NonNull PromoProductItemBinding viewSecondProduct) {
    this.rootView = rootView;
    this.imgBackground = imgBackground;
    this.productContainer = productContainer;
    this.spaceCenter = spaceCenter;
    this.viewFirstProduct = viewFirstProduct;
    this.viewSecondProduct = viewSecondProduct;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewElveNoSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated is view_ai_hot_sale, so edits to this binding's views belong in that
    // layout file. parent supplies layout params only, and attaching happens below when requested.
    View root = inflater.inflate(R.layout.view_ai_hot_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewElveNoSaleBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing child.
    missingId: {
      id = R.id.imgBackground;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.productContainer;
      ConstraintLayout productContainer = ViewBindings.findChildViewById(rootView, id);
      if (productContainer == null) {
        break missingId;
      }

      id = R.id.spaceCenter;
      Space spaceCenter = ViewBindings.findChildViewById(rootView, id);
      if (spaceCenter == null) {
        break missingId;
      }

      // Lookup uses view_first_product, while the field is named viewFirstProduct.
      id = R.id.view_first_product;
      View viewFirstProduct = ViewBindings.findChildViewById(rootView, id);
      if (viewFirstProduct == null) {
        break missingId;
      }
      PromoProductItemBinding binding_viewFirstProduct = PromoProductItemBinding.bind(viewFirstProduct);

      id = R.id.view_second_product;
      View viewSecondProduct = ViewBindings.findChildViewById(rootView, id);
      if (viewSecondProduct == null) {
        break missingId;
      }
      PromoProductItemBinding binding_viewSecondProduct = PromoProductItemBinding.bind(viewSecondProduct);

      // Cast assumes the layout's root is a CardView; any other root type throws
      // ClassCastException.
      return new ViewElveNoSaleBinding((CardView) rootView, imgBackground, productContainer,
          spaceCenter, binding_viewFirstProduct, binding_viewSecondProduct);
    }
    // The missing id is turned into its resource name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
