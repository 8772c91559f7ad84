/*
 * Gives typed access to a CardView layout holding a logo, a spacer and two product cards. inflate
 * creates the view tree and passes its root to bind. bind finds each child by id and wraps the
 * left and right cards in ProductCardBinding2. It throws on the first missing id, so an instance
 * is only built when every view is present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class LayoutBsiteWithProductBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Bound to the view with id divide2; the field name and the resource id differ, so search the
   * layout for divide2.
   */
  @NonNull
  public final Space divider;

  @NonNull
  public final ImageView ivBSiteLogo;

  /**
   * Nested binding for the left product card, built by ProductCardBinding2.bind from the found
   * view.
   */
  @NonNull
  public final ProductCardBinding2 viewLeftProduct;

  @NonNull
  public final ProductCardBinding2 viewRightProduct;

  private LayoutBsiteWithProductBinding(@NonNull CardView rootView, @NonNull Space divider,
      @NonNull ImageView ivBSiteLogo, @NonNull ProductCardBinding2 viewLeftProduct,
      @NonNull ProductCardBinding2 viewRightProduct) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivBSiteLogo = ivBSiteLogo;
    this.viewLeftProduct = viewLeftProduct;
    this.viewRightProduct = viewRightProduct;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBsiteWithProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the root is added to parent by addView and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bsite_with_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBsiteWithProductBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // id tracks the current lookup so a break reports the first child that was not found.
    missingId: {
      // Lookup uses divide2 while the local and field are named divider.
      id = R.id.divide2;
      Space divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivBSiteLogo;
      ImageView ivBSiteLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBSiteLogo == null) {
        break missingId;
      }

      id = R.id.viewLeftProduct;
      View viewLeftProduct = ViewBindings.findChildViewById(rootView, id);
      if (viewLeftProduct == null) {
        break missingId;
      }
      ProductCardBinding2 binding_viewLeftProduct = ProductCardBinding2.bind(viewLeftProduct);

      id = R.id.viewRightProduct;
      View viewRightProduct = ViewBindings.findChildViewById(rootView, id);
      if (viewRightProduct == null) {
        break missingId;
      }
      ProductCardBinding2 binding_viewRightProduct = ProductCardBinding2.bind(viewRightProduct);

      // The root is cast to CardView, so the layout's root element must be a CardView or this
      // throws ClassCastException.
      return new LayoutBsiteWithProductBinding((CardView) rootView, divider, ivBSiteLogo,
          binding_viewLeftProduct, binding_viewRightProduct);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
