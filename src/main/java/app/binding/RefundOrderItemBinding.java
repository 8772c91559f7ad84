/*
 * Binds the component_refund_order_item layout. Each row has a product card and image; name, price
 * and quantity texts; a selector with its icon; return-quantity and select-quantity areas; a
 * bottom divider; and a child RecyclerView. inflate builds the tree detached, adds it to the
 * parent only when attachToParent is true, and passes the root to bind. bind resolves all twenty
 * child views by id in a fixed order and constructs the holder only when every one is present;
 * otherwise it throws, naming the first id not found. No nested bindings are used, so each field
 * is a plain view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Fields are final and set once in the private constructor, so callers reach the views directly
 * but cannot replace them.
 */
public final class RefundOrderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialCardView cvProduct;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final ImageView imgSelector;

  @NonNull
  public final TextView noReturnQty;

  @NonNull
  public final ConstraintLayout priceView;

  @NonNull
  public final ConstraintLayout productView;

  @NonNull
  public final ConstraintLayout returnQtyContent;

  @NonNull
  public final TextView returnQtyTitle;

  @NonNull
  public final ConstraintLayout returnQtyView;

  /**
   * Only the RecyclerView instance is bound here; this class sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView rvChild;

  @NonNull
  public final ConstraintLayout selectQtyView;

  @NonNull
  public final ConstraintLayout selectorView;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvSelectQuantity;

  @NonNull
  public final TextView tvSumQuantity;

  /**
   * Receives views that bind has already checked for null; the constructor does no checking of its
   * own.
   */
  private RefundOrderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull MaterialCardView cvProduct,
      @NonNull View dividerBottom, @NonNull ImageView imgIcon, @NonNull ImageView imgProduct,
      @NonNull ImageView imgSelector, @NonNull TextView noReturnQty,
      @NonNull ConstraintLayout priceView, @NonNull ConstraintLayout productView,
      @NonNull ConstraintLayout returnQtyContent, @NonNull TextView returnQtyTitle,
      @NonNull ConstraintLayout returnQtyView, @NonNull RecyclerView rvChild,
      @NonNull ConstraintLayout selectQtyView, @NonNull ConstraintLayout selectorView,
      @NonNull TextView tvPrice, @NonNull TextView tvProductName, @NonNull TextView tvQuantity,
      @NonNull TextView tvSelectQuantity, @NonNull TextView tvSumQuantity) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.cvProduct = cvProduct;
    this.dividerBottom = dividerBottom;
    this.imgIcon = imgIcon;
    this.imgProduct = imgProduct;
    this.imgSelector = imgSelector;
    this.noReturnQty = noReturnQty;
    this.priceView = priceView;
    this.productView = productView;
    this.returnQtyContent = returnQtyContent;
    this.returnQtyTitle = returnQtyTitle;
    this.returnQtyView = returnQtyView;
    this.rvChild = rvChild;
    this.selectQtyView = selectQtyView;
    this.selectorView = selectorView;
    this.tvPrice = tvPrice;
    this.tvProductName = tvProductName;
    this.tvQuantity = tvQuantity;
    this.tvSelectQuantity = tvSelectQuantity;
    this.tvSumQuantity = tvSumQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefundOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false gives the root layout params suited to that parent
    // without adding it yet.
    View root = inflater.inflate(R.layout.component_refund_order_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefundOrderItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the twenty lookups, so after a break it names the view that
    // was null. For example, if the first twelve views are found and rvChild is not, id holds
    // R.id.rvChild and the message ends with its resource name.
    missingId: {
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cvProduct;
      MaterialCardView cvProduct = ViewBindings.findChildViewById(rootView, id);
      if (cvProduct == null) {
        break missingId;
      }

      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgProduct;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.imgSelector;
      ImageView imgSelector = ViewBindings.findChildViewById(rootView, id);
      if (imgSelector == null) {
        break missingId;
      }

      id = R.id.noReturnQty;
      TextView noReturnQty = ViewBindings.findChildViewById(rootView, id);
      if (noReturnQty == null) {
        break missingId;
      }

      id = R.id.priceView;
      ConstraintLayout priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.productView;
      ConstraintLayout productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
        break missingId;
      }

      id = R.id.returnQtyContent;
      ConstraintLayout returnQtyContent = ViewBindings.findChildViewById(rootView, id);
      if (returnQtyContent == null) {
        break missingId;
      }

      id = R.id.returnQtyTitle;
      TextView returnQtyTitle = ViewBindings.findChildViewById(rootView, id);
      if (returnQtyTitle == null) {
        break missingId;
      }

      id = R.id.returnQtyView;
      ConstraintLayout returnQtyView = ViewBindings.findChildViewById(rootView, id);
      if (returnQtyView == null) {
        break missingId;
      }

      id = R.id.rvChild;
      // The lookup's result is cast to the declared type, so if the view with this id is not a
      // RecyclerView, the assignment throws ClassCastException.
      RecyclerView rvChild = ViewBindings.findChildViewById(rootView, id);
      if (rvChild == null) {
        break missingId;
      }

      id = R.id.selectQtyView;
      ConstraintLayout selectQtyView = ViewBindings.findChildViewById(rootView, id);
      if (selectQtyView == null) {
        break missingId;
      }

      id = R.id.selectorView;
      ConstraintLayout selectorView = ViewBindings.findChildViewById(rootView, id);
      if (selectorView == null) {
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

      id = R.id.tvSelectQuantity;
      TextView tvSelectQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectQuantity == null) {
        break missingId;
      }

      id = R.id.tvSumQuantity;
      TextView tvSumQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvSumQuantity == null) {
        break missingId;
      }

      // Casting rootView requires the layout's top view to be a ConstraintLayout; this is checked
      // only after all twenty lookups succeed.
      return new RefundOrderItemBinding((ConstraintLayout) rootView, contentLayout, cvProduct,
          dividerBottom, imgIcon, imgProduct, imgSelector, noReturnQty, priceView, productView,
          returnQtyContent, returnQtyTitle, returnQtyView, rvChild, selectQtyView, selectorView,
          tvPrice, tvProductName, tvQuantity, tvSelectQuantity, tvSumQuantity);
    }
    // Reached only via break; getResourceName turns the int id into package:id/name form, so a
    // missing tvSumQuantity gives text ending in id/tvSumQuantity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
