/*
 * Gives typed access to the twenty-one child views of an order product item whose root must be a
 * ConstraintLayout. Callers pass an already inflated tree to bind, because this class has no
 * inflate method. bind searches for each ID in a fixed order, including the Barrier and Group
 * helpers, which are looked up like any other child. The first miss ends the search and throws
 * with that ID's resource name. Only when every view is found does bind cast the root and call the
 * private constructor, so all public fields are non-null once a binding exists.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OrderProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View badgeDivider;

  /**
   * A ConstraintLayout helper rather than content, but bind still treats it as required, so a
   * layout without this ID makes bind throw.
   */
  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialCardView cvProduct;

  @NonNull
  public final View divider;

  /**
   * Like barrierBottom, a helper that bind requires just as it requires the visible views.
   */
  @NonNull
  public final Group gpBadgeView;

  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final ConstraintLayout productView;

  @NonNull
  public final ConstraintLayout specView;

  @NonNull
  public final ConstraintLayout tagView;

  @NonNull
  public final TextView tvAskOrder;

  @NonNull
  public final TextView tvBuyProve;

  @NonNull
  public final TextView tvLeadTimeInfo;

  @NonNull
  public final TextView tvOrderConfirm;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvProductSpec;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvUnreadBadge;

  @NonNull
  public final ConstraintLayout viewAskOrder;

  /**
   * Private and called only from bind after all twenty-one lookups succeed. The argument order
   * matches the field order, so adding a view means updating the fields, this signature, the
   * lookups in bind and the final constructor call together.
   */
  private OrderProductItemBinding(@NonNull ConstraintLayout rootView, @NonNull View badgeDivider,
      @NonNull Barrier barrierBottom, @NonNull ConstraintLayout contentLayout,
      @NonNull MaterialCardView cvProduct, @NonNull View divider, @NonNull Group gpBadgeView,
      @NonNull ImageView imgProduct, @NonNull ConstraintLayout productView,
      @NonNull ConstraintLayout specView, @NonNull ConstraintLayout tagView,
      @NonNull TextView tvAskOrder, @NonNull TextView tvBuyProve, @NonNull TextView tvLeadTimeInfo,
      @NonNull TextView tvOrderConfirm, @NonNull TextView tvPrice, @NonNull TextView tvProductName,
      @NonNull TextView tvProductSpec, @NonNull TextView tvQuantity, @NonNull TextView tvTag,
      @NonNull TextView tvUnreadBadge, @NonNull ConstraintLayout viewAskOrder) {
    this.rootView = rootView;
    this.badgeDivider = badgeDivider;
    this.barrierBottom = barrierBottom;
    this.contentLayout = contentLayout;
    this.cvProduct = cvProduct;
    this.divider = divider;
    this.gpBadgeView = gpBadgeView;
    this.imgProduct = imgProduct;
    this.productView = productView;
    this.specView = specView;
    this.tagView = tagView;
    this.tvAskOrder = tvAskOrder;
    this.tvBuyProve = tvBuyProve;
    this.tvLeadTimeInfo = tvLeadTimeInfo;
    this.tvOrderConfirm = tvOrderConfirm;
    this.tvPrice = tvPrice;
    this.tvProductName = tvProductName;
    this.tvProductSpec = tvProductSpec;
    this.tvQuantity = tvQuantity;
    this.tvTag = tvTag;
    this.tvUnreadBadge = tvUnreadBadge;
    this.viewAskOrder = viewAskOrder;
  }

  /**
   * Returns the same ConstraintLayout object that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderProductItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and left unchanged by a failed one, so after a break it names
    // exactly the missing view. For example, if tvPrice is absent, the fourteen lookups before it
    // succeed, the break fires with id equal to R.id.tvPrice, and the exception message names that
    // resource.
    missingId: {
      id = R.id.badgeDivider;
      View badgeDivider = ViewBindings.findChildViewById(rootView, id);
      if (badgeDivider == null) {
        break missingId;
      }

      id = R.id.barrierBottom;
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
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
      Group gpBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (gpBadgeView == null) {
        break missingId;
      }

      id = R.id.imgProduct;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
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

      id = R.id.tagView;
      ConstraintLayout tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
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

      // The root is cast only here, after all lookups. A root that is not a ConstraintLayout
      // throws ClassCastException rather than the missing-ID exception.
      return new OrderProductItemBinding((ConstraintLayout) rootView, badgeDivider, barrierBottom,
          contentLayout, cvProduct, divider, gpBadgeView, imgProduct, productView, specView,
          tagView, tvAskOrder, tvBuyProve, tvLeadTimeInfo, tvOrderConfirm, tvPrice, tvProductName,
          tvProductSpec, tvQuantity, tvTag, tvUnreadBadge, viewAskOrder);
    }
    // Reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
