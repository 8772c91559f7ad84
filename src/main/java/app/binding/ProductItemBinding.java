/*
 * Holds typed references to the views of one product item: image card, name, spec, price,
 * quantity, line tag, badge and the ask-order area. It offers only bind, so the caller supplies a
 * view that is already inflated. bind resolves twenty-two children by id in a fixed order, then
 * builds the immutable binding or throws on the first child that is absent. Every public field is
 * therefore non-null once a binding is returned.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

public final class ProductItemBinding implements ViewBinding {
  /**
   * Top view of the item, set from the view given to bind and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class under the id badgeDivider satisfies the lookup; the
   * same holds for divider.
   */
  @NonNull
  public final View badgeDivider;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialCardView cvProduct;

  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Group draws no content of its own; its visibility is applied to the views
   * it references in the layout.
   */
  @NonNull
  public final Group gpBadgeView;

  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final ConstraintLayout lineTagView;

  @NonNull
  public final ConstraintLayout productView;

  @NonNull
  public final ConstraintLayout specView;

  @NonNull
  public final TextView tvAskOrder;

  @NonNull
  public final TextView tvBuyProve;

  @NonNull
  public final TextView tvLeadTimeInfo;

  @NonNull
  public final TextView tvLineTag;

  @NonNull
  public final TextView tvLineTagDesc;

  @NonNull
  public final TextView tvOrderConfirm;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvProductSpec;

  @NonNull
  public final TextView tvProductSpecTitle;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvUnreadBadge;

  @NonNull
  public final ConstraintLayout viewAskOrder;

  /**
   * Takes the root plus twenty-two children in the same order bind looks them up, so a new view
   * needs a field, a parameter, an assignment and a lookup added in matching positions.
   */
  private ProductItemBinding(@NonNull ConstraintLayout rootView, @NonNull View badgeDivider,
      @NonNull ConstraintLayout contentLayout, @NonNull MaterialCardView cvProduct,
      @NonNull View divider, @NonNull Group gpBadgeView, @NonNull ImageView imgProduct,
      @NonNull ConstraintLayout lineTagView, @NonNull ConstraintLayout productView,
      @NonNull ConstraintLayout specView, @NonNull TextView tvAskOrder, @NonNull TextView tvBuyProve,
      @NonNull TextView tvLeadTimeInfo, @NonNull TextView tvLineTag, @NonNull TextView tvLineTagDesc,
      @NonNull TextView tvOrderConfirm, @NonNull TextView tvPrice, @NonNull TextView tvProductName,
      @NonNull TextView tvProductSpec, @NonNull TextView tvProductSpecTitle,
      @NonNull TextView tvQuantity, @NonNull TextView tvUnreadBadge,
      @NonNull ConstraintLayout viewAskOrder) {
    this.rootView = rootView;
    this.badgeDivider = badgeDivider;
    this.contentLayout = contentLayout;
    this.cvProduct = cvProduct;
    this.divider = divider;
    this.gpBadgeView = gpBadgeView;
    this.imgProduct = imgProduct;
    this.lineTagView = lineTagView;
    this.productView = productView;
    this.specView = specView;
    this.tvAskOrder = tvAskOrder;
    this.tvBuyProve = tvBuyProve;
    this.tvLeadTimeInfo = tvLeadTimeInfo;
    this.tvLineTag = tvLineTag;
    this.tvLineTagDesc = tvLineTagDesc;
    this.tvOrderConfirm = tvOrderConfirm;
    this.tvPrice = tvPrice;
    this.tvProductName = tvProductName;
    this.tvProductSpec = tvProductSpec;
    this.tvProductSpecTitle = tvProductSpecTitle;
    this.tvQuantity = tvQuantity;
    this.tvUnreadBadge = tvUnreadBadge;
    this.viewAskOrder = viewAskOrder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id set.
    int id;
    // Lookups run in constructor order, so the first absent child decides the message. If only
    // viewAskOrder is absent, all twenty-one earlier lookups succeed and the last step breaks. If
    // gpBadgeView and tvPrice are both absent, only gpBadgeView is reported.
    missingId: {
      id = R.id.badgeDivider;
      View badgeDivider = ViewBindings.findChildViewById(rootView, id);
      if (badgeDivider == null) {
        break missingId;
      }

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

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.gpBadgeView;
      // The generic findChildViewById returns whatever type the assignment asks for. A view under
      // this id that is not a Group fails with ClassCastException here, not with the missing-view
      // message.
      Group gpBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (gpBadgeView == null) {
        break missingId;
      }

      id = R.id.imgProduct;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.lineTagView;
      ConstraintLayout lineTagView = ViewBindings.findChildViewById(rootView, id);
      if (lineTagView == null) {
        break missingId;
      }

      id = R.id.productView;
      ConstraintLayout productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
        break missingId;
      }

      id = R.id.specView;
      ConstraintLayout specView = ViewBindings.findChildViewById(rootView, id);
      if (specView == null) {
        break missingId;
      }

      id = R.id.tvAskOrder;
      TextView tvAskOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvAskOrder == null) {
        break missingId;
      }

      id = R.id.tvBuyProve;
      TextView tvBuyProve = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyProve == null) {
        break missingId;
      }

      id = R.id.tvLeadTimeInfo;
      TextView tvLeadTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadTimeInfo == null) {
        break missingId;
      }

      id = R.id.tvLineTag;
      TextView tvLineTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLineTag == null) {
        break missingId;
      }

      id = R.id.tvLineTagDesc;
      TextView tvLineTagDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLineTagDesc == null) {
        break missingId;
      }

      id = R.id.tvOrderConfirm;
      TextView tvOrderConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderConfirm == null) {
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

      id = R.id.tvProductSpec;
      TextView tvProductSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvProductSpec == null) {
        break missingId;
      }

      id = R.id.tvProductSpecTitle;
      TextView tvProductSpecTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductSpecTitle == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tvUnreadBadge;
      TextView tvUnreadBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadBadge == null) {
        break missingId;
      }

      id = R.id.viewAskOrder;
      ConstraintLayout viewAskOrder = ViewBindings.findChildViewById(rootView, id);
      if (viewAskOrder == null) {
        break missingId;
      }

      // Fourteen TextViews are passed by position, so swapping two of them still compiles but
      // binds the wrong views. The cast requires the root to be a ConstraintLayout, otherwise
      // ClassCastException is thrown.
      return new ProductItemBinding((ConstraintLayout) rootView, badgeDivider, contentLayout,
          cvProduct, divider, gpBadgeView, imgProduct, lineTagView, productView, specView,
          tvAskOrder, tvBuyProve, tvLeadTimeInfo, tvLineTag, tvLineTagDesc, tvOrderConfirm,
          tvPrice, tvProductName, tvProductSpec, tvProductSpecTitle, tvQuantity, tvUnreadBadge,
          viewAskOrder);
    }
    // Reached only through a break. id holds the first child not found, and getResourceName turns
    // that number into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
