/*
 * Binds a layout built from four nested ConstraintLayouts, a MaterialCardView, an ImageView and
 * five TextViews. inflate builds the tree from its layout resource and passes it to bind, which
 * resolves eleven children by id in order and fails on the first absent one. The root is exposed
 * twice, as getRoot() and as rootContentLayout, and both point to the same object.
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
import com.google.android.material.card.MaterialCardView;

public final class RefundProductChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final MaterialCardView cvProduct;

  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final ConstraintLayout orderListItemCenterLayout;

  /**
   * The same object as rootView; bind sets it from the root cast, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout rootContentLayout;

  @NonNull
  public final ConstraintLayout productView;

  @NonNull
  public final TextView tvCombineTitle;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvTag;

  private RefundProductChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout contentView,
      @NonNull MaterialCardView cvProduct, @NonNull ImageView imgProduct,
      @NonNull ConstraintLayout orderListItemCenterLayout,
      @NonNull ConstraintLayout rootContentLayout, @NonNull ConstraintLayout productView,
      @NonNull TextView tvCombineTitle, @NonNull TextView tvPrice, @NonNull TextView tvProductName,
      @NonNull TextView tvQuantity, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.contentView = contentView;
    this.cvProduct = cvProduct;
    this.imgProduct = imgProduct;
    this.orderListItemCenterLayout = orderListItemCenterLayout;
    this.rootContentLayout = rootContentLayout;
    this.productView = productView;
    this.tvCombineTitle = tvCombineTitle;
    this.tvPrice = tvPrice;
    this.tvProductName = tvProductName;
    this.tvQuantity = tvQuantity;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefundProductChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation; attachToParent adds the root
    // afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.component_refund_product_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefundProductChildBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id pointing at the view that was
    // absent.
    missingId: {
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.cvProduct;
      // The lookup's generic result is cast to MaterialCardView at this assignment, so a view of
      // another class under this id throws ClassCastException rather than breaking out.
      MaterialCardView cvProduct = ViewBindings.findChildViewById(rootView, id);
      if (cvProduct == null) {
        break missingId;
      }

      id = R.id.imgProduct;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.orderListItemCenterLayout;
      ConstraintLayout orderListItemCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderListItemCenterLayout == null) {
        break missingId;
      }

      // The root view is also exposed as a named child.
      ConstraintLayout rootContentLayout = (ConstraintLayout) rootView;

      // The root cast sits just above this lookup. A non-ConstraintLayout root therefore throws
      // ClassCastException once the first five lookups pass, before productView and the later
      // views are checked.
      id = R.id.productView;
      ConstraintLayout productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
        break missingId;
      }

      id = R.id.tvCombineTitle;
      TextView tvCombineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCombineTitle == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // rootContentLayout fills both the rootView and rootContentLayout parameters, so getRoot()
      // and the public field are the same instance.
      return new RefundProductChildBinding(rootContentLayout, contentLayout, contentView, cvProduct,
          imgProduct, orderListItemCenterLayout, rootContentLayout, productView, tvCombineTitle,
          tvPrice, tvProductName, tvQuantity, tvTag);
    }
    // Example: if productView, tvCombineTitle, tvPrice and tvProductName are found but tvQuantity
    // is not, id is R.id.tvQuantity and tvTag is never looked up. The message then ends in
    // ":id/tvQuantity".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
