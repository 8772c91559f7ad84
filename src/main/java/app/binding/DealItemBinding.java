/*
 * Holds typed references to the children of the component_deal_item layout. inflate builds the
 * tree under an optional parent and passes its root to bind. bind finds each required child by id,
 * including ConstraintLayout helpers such as guidelines, a barrier and a group, and wraps the
 * included return section in a ReturnDealBinding. The results go to the private constructor in a
 * fixed order. If a child is missing, bind ends with an exception naming that child's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Only the three-argument inflate exists here, so callers always pass a parent, possibly null, and
 * an attach flag.
 */
public final class DealItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View badgeDivider;

  /**
   * The barrier, guidelines and group are layout helpers rather than visible content, but bind
   * still requires each one. Removing any of them from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrierReturn;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ConstraintLayout dealView;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final Guideline glTop;

  /**
   * This is a ConstraintLayout Group, so changing its visibility applies to every view it
   * references in the layout, which makes it one switch for that whole set.
   */
  @NonNull
  public final Group gpBadgeView;

  /**
   * Holds the nested binding of the included return section, not the included view itself. The
   * section's views are reached through that binding's own fields.
   */
  @NonNull
  public final ReturnDealBinding orderItemView;

  @NonNull
  public final RecyclerView rvOrders;

  @NonNull
  public final TextView tvAllowance;

  @NonNull
  public final TextView tvAskDeal;

  @NonNull
  public final TextView tvCancelReturnDeal;

  @NonNull
  public final TextView tvDeal;

  @NonNull
  public final TextView tvDealTitle;

  @NonNull
  public final TextView tvDelivery;

  @NonNull
  public final TextView tvDeliveryTitle;

  @NonNull
  public final TextView tvInvoice;

  @NonNull
  public final TextView tvLookMore;

  @NonNull
  public final TextView tvPayAmount;

  @NonNull
  public final TextView tvPayAmountTitle;

  @NonNull
  public final TextView tvPayMemo;

  @NonNull
  public final TextView tvReturnDeal;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnreadBadge;

  @NonNull
  public final ConstraintLayout viewAsk;

  /**
   * Only bind calls this. Fifteen TextView parameters sit side by side, so a reordered argument in
   * the call still compiles and quietly binds a field to the wrong text.
   */
  private DealItemBinding(@NonNull ConstraintLayout rootView, @NonNull View badgeDivider,
      @NonNull Barrier barrierReturn, @NonNull ConstraintLayout bottomView,
      @NonNull MaterialCardView cardView, @NonNull ConstraintLayout dealView,
      @NonNull View divider, @NonNull Guideline glEnd, @NonNull Guideline glStart,
      @NonNull Guideline glTop, @NonNull Group gpBadgeView,
      @NonNull ReturnDealBinding orderItemView, @NonNull RecyclerView rvOrders,
      @NonNull TextView tvAllowance, @NonNull TextView tvAskDeal,
      @NonNull TextView tvCancelReturnDeal, @NonNull TextView tvDeal, @NonNull TextView tvDealTitle,
      @NonNull TextView tvDelivery, @NonNull TextView tvDeliveryTitle,
      @NonNull TextView tvInvoice, @NonNull TextView tvLookMore, @NonNull TextView tvPayAmount,
      @NonNull TextView tvPayAmountTitle, @NonNull TextView tvPayMemo,
      @NonNull TextView tvReturnDeal, @NonNull TextView tvTime, @NonNull TextView tvUnreadBadge,
      @NonNull ConstraintLayout viewAsk) {
    this.rootView = rootView;
    this.badgeDivider = badgeDivider;
    this.barrierReturn = barrierReturn;
    this.bottomView = bottomView;
    this.cardView = cardView;
    this.dealView = dealView;
    this.divider = divider;
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.glTop = glTop;
    this.gpBadgeView = gpBadgeView;
    this.orderItemView = orderItemView;
    this.rvOrders = rvOrders;
    this.tvAllowance = tvAllowance;
    this.tvAskDeal = tvAskDeal;
    this.tvCancelReturnDeal = tvCancelReturnDeal;
    this.tvDeal = tvDeal;
    this.tvDealTitle = tvDealTitle;
    this.tvDelivery = tvDelivery;
    this.tvDeliveryTitle = tvDeliveryTitle;
    this.tvInvoice = tvInvoice;
    this.tvLookMore = tvLookMore;
    this.tvPayAmount = tvPayAmount;
    this.tvPayAmountTitle = tvPayAmountTitle;
    this.tvPayMemo = tvPayMemo;
    this.tvReturnDeal = tvReturnDeal;
    this.tvTime = tvTime;
    this.tvUnreadBadge = tvUnreadBadge;
    this.viewAsk = viewAsk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false and the add is done by hand, so the returned value is the item root
    // even when a parent is given. The parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.component_deal_item, parent, false);
    // A true attachToParent with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The add happens before bind, so a failed bind leaves the root already inside the parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because of the cast at the return, and must contain every
   * id looked up below.
   */
  @NonNull
  public static DealItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A null lookup breaks to the code after this block with id still holding the failed id. The
    // return inside runs only when all twenty-eight children were found.
    missingId: {
      id = R.id.badgeDivider;
      // Declared as a plain View, so any view class under badgeDivider is accepted. The typed
      // lookups below instead throw ClassCastException when the class does not match.
      View badgeDivider = ViewBindings.findChildViewById(rootView, id);
      if (badgeDivider == null) {
        break missingId;
      }

      id = R.id.barrierReturn;
      Barrier barrierReturn = ViewBindings.findChildViewById(rootView, id);
      if (barrierReturn == null) {
        break missingId;
      }

      id = R.id.bottomView;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.dealView;
      ConstraintLayout dealView = ViewBindings.findChildViewById(rootView, id);
      if (dealView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.glEnd;
      Guideline glEnd = ViewBindings.findChildViewById(rootView, id);
      if (glEnd == null) {
        break missingId;
      }

      id = R.id.glStart;
      Guideline glStart = ViewBindings.findChildViewById(rootView, id);
      if (glStart == null) {
        break missingId;
      }

      id = R.id.glTop;
      Guideline glTop = ViewBindings.findChildViewById(rootView, id);
      if (glTop == null) {
        break missingId;
      }

      id = R.id.gpBadgeView;
      Group gpBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (gpBadgeView == null) {
        break missingId;
      }

      id = R.id.orderItemView;
      // The include is found as a plain View, so a missing one goes through the shared missing-id
      // report before ReturnDealBinding is built from it.
      View orderItemView = ViewBindings.findChildViewById(rootView, id);
      if (orderItemView == null) {
        break missingId;
      }
      // The local is named binding_orderItemView because orderItemView already names the found
      // view. The constructor receives the binding, not the view.
      ReturnDealBinding binding_orderItemView = ReturnDealBinding.bind(orderItemView);

      id = R.id.rvOrders;
      // Only the RecyclerView reference is taken here. Nothing in this class sets its adapter or
      // layout manager.
      RecyclerView rvOrders = ViewBindings.findChildViewById(rootView, id);
      if (rvOrders == null) {
        break missingId;
      }

      id = R.id.tvAllowance;
      TextView tvAllowance = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowance == null) {
        break missingId;
      }

      id = R.id.tvAskDeal;
      TextView tvAskDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvAskDeal == null) {
        break missingId;
      }

      id = R.id.tvCancelReturnDeal;
      TextView tvCancelReturnDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelReturnDeal == null) {
        break missingId;
      }

      id = R.id.tvDeal;
      TextView tvDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvDeal == null) {
        break missingId;
      }

      id = R.id.tvDealTitle;
      TextView tvDealTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDealTitle == null) {
        break missingId;
      }

      id = R.id.tvDelivery;
      TextView tvDelivery = ViewBindings.findChildViewById(rootView, id);
      if (tvDelivery == null) {
        break missingId;
      }

      id = R.id.tvDeliveryTitle;
      TextView tvDeliveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryTitle == null) {
        break missingId;
      }

      id = R.id.tvInvoice;
      TextView tvInvoice = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoice == null) {
        break missingId;
      }

      id = R.id.tvLookMore;
      TextView tvLookMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLookMore == null) {
        break missingId;
      }

      id = R.id.tvPayAmount;
      TextView tvPayAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPayAmount == null) {
        break missingId;
      }

      id = R.id.tvPayAmountTitle;
      TextView tvPayAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPayAmountTitle == null) {
        break missingId;
      }

      id = R.id.tvPayMemo;
      TextView tvPayMemo = ViewBindings.findChildViewById(rootView, id);
      if (tvPayMemo == null) {
        break missingId;
      }

      id = R.id.tvReturnDeal;
      TextView tvReturnDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnDeal == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUnreadBadge;
      TextView tvUnreadBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadBadge == null) {
        break missingId;
      }

      id = R.id.viewAsk;
      ConstraintLayout viewAsk = ViewBindings.findChildViewById(rootView, id);
      if (viewAsk == null) {
        break missingId;
      }

      // The root cast happens after every lookup succeeded. A non-ConstraintLayout root with all
      // children present fails here with ClassCastException.
      return new DealItemBinding((ConstraintLayout) rootView, badgeDivider, barrierReturn,
          bottomView, cardView, dealView, divider, glEnd, glStart, glTop, gpBadgeView,
          binding_orderItemView, rvOrders, tvAllowance, tvAskDeal, tvCancelReturnDeal, tvDeal,
          tvDealTitle, tvDelivery, tvDeliveryTitle, tvInvoice, tvLookMore, tvPayAmount,
          tvPayAmountTitle, tvPayMemo, tvReturnDeal, tvTime, tvUnreadBadge, viewAsk);
    }
    // A missing tvUnreadBadge, for example, is reported in package:id/tvUnreadBadge form, because
    // getResourceName includes the package and type.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so a DealItemBinding obtained from bind or
    // inflate always has every field filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
