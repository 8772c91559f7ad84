/*
 * Gives typed access to the product-category fragment layout. That layout pairs two text labels
 * with two buttons, and each pair is accompanied by a ConstraintLayout Group. inflate creates the
 * view tree and passes it to bind. bind resolves the six children by id in a fixed order and
 * throws on the first one absent. A constructed instance is therefore complete, and getRoot
 * exposes its ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class FragmentProductCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnRelativeCategoryProducts;

  @NonNull
  public final TextView btnRelativeProducts;

  /**
   * A Group does not hold its views as children; it references them by id, and setting its
   * visibility applies to every referenced view. One call can show or hide a whole section this
   * way.
   */
  @NonNull
  public final Group groupRelativeCategoryProducts;

  /**
   * Second Group, paired with btnRelativeProducts and tvRelativeProducts by name. Which views it
   * references is defined in the layout, not here.
   */
  @NonNull
  public final Group groupRelativeProducts;

  @NonNull
  public final TextView tvRelativeCategoryProducts;

  @NonNull
  public final TextView tvRelativeProducts;

  private FragmentProductCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRelativeCategoryProducts, @NonNull TextView btnRelativeProducts,
      @NonNull Group groupRelativeCategoryProducts, @NonNull Group groupRelativeProducts,
      @NonNull TextView tvRelativeCategoryProducts, @NonNull TextView tvRelativeProducts) {
    this.rootView = rootView;
    this.btnRelativeCategoryProducts = btnRelativeCategoryProducts;
    this.btnRelativeProducts = btnRelativeProducts;
    this.groupRelativeCategoryProducts = groupRelativeCategoryProducts;
    this.groupRelativeProducts = groupRelativeProducts;
    this.tvRelativeCategoryProducts = tvRelativeCategoryProducts;
    this.tvRelativeProducts = tvRelativeProducts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens through addView below and only when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_product_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductCategoryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // Breaking out of this labeled block skips the return, leaving id set to the failed lookup's
    // resource id for the message below.
    missingId: {
      id = R.id.btnRelativeCategoryProducts;
      TextView btnRelativeCategoryProducts = ViewBindings.findChildViewById(rootView, id);
      if (btnRelativeCategoryProducts == null) {
        break missingId;
      }

      id = R.id.btnRelativeProducts;
      TextView btnRelativeProducts = ViewBindings.findChildViewById(rootView, id);
      if (btnRelativeProducts == null) {
        break missingId;
      }

      id = R.id.groupRelativeCategoryProducts;
      // The Group must exist in the layout even if a caller never touches it; its absence makes
      // bind throw.
      Group groupRelativeCategoryProducts = ViewBindings.findChildViewById(rootView, id);
      if (groupRelativeCategoryProducts == null) {
        break missingId;
      }

      id = R.id.groupRelativeProducts;
      Group groupRelativeProducts = ViewBindings.findChildViewById(rootView, id);
      if (groupRelativeProducts == null) {
        break missingId;
      }

      id = R.id.tvRelativeCategoryProducts;
      TextView tvRelativeCategoryProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvRelativeCategoryProducts == null) {
        break missingId;
      }

      id = R.id.tvRelativeProducts;
      TextView tvRelativeProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvRelativeProducts == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which the Group fields need as their host. A root of
      // any other type throws ClassCastException.
      return new FragmentProductCategoryBinding((ConstraintLayout) rootView,
          btnRelativeCategoryProducts, btnRelativeProducts, groupRelativeCategoryProducts,
          groupRelativeProducts, tvRelativeCategoryProducts, tvRelativeProducts);
    }
    // The resource name replaces the raw integer id in the message. If tvRelativeProducts were the
    // missing view, the message would end with a name containing id/tvRelativeProducts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
