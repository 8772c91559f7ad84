/*
 * Holds the eighteen id'd children of layer_promotion_order_item: a RecyclerView of order lines, a
 * group title, a send-gift label, a sold-out hint, a delivery fee value and label inside their own
 * ConstraintLayout, three divider views and six Guidelines. inflate builds the view tree and
 * passes its root to bind. bind finds each id in declaration order and calls the private
 * constructor only after all of them are found. If any lookup returns null, bind throws a
 * NullPointerException carrying the resource name of the first missing id, so no instance exists
 * with an absent view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class LayerPromotionOrderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView cbOrderLineItem;

  @NonNull
  public final View dividerDeliveryFee;

  /**
   * Bound from the id divider_line, the only snake_case id in this layout, so the field and the id
   * are spelled differently.
   */
  @NonNull
  public final View dividerLine;

  /**
   * Guidelines are zero-size constraint anchors, yet bind requires all six to exist; removing any
   * of them from the layout makes bind throw even though they show no content.
   */
  @NonNull
  public final Guideline glBottom;

  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glLeft;

  @NonNull
  public final Guideline glRight;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final Guideline glTop;

  @NonNull
  public final ConstraintLayout groupDeliverFee;

  @NonNull
  public final View groupDivider;

  /**
   * A child ConstraintLayout found under the id itemView, not the layout root; code that needs the
   * top view must call getRoot rather than use this field.
   */
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final RecyclerView rvOrderLineItem;

  @NonNull
  public final TextView tvDeliveryFee;

  @NonNull
  public final TextView tvDeliveryFeeLabel;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final TextView tvSendGift;

  @NonNull
  public final TextView tvSoldOutHint;

  private LayerPromotionOrderItemBinding(@NonNull ConstraintLayout root,
      @NonNull TextView cbOrderLineItem, @NonNull View dividerDeliveryFee,
      @NonNull View dividerLine, @NonNull Guideline glBottom, @NonNull Guideline glEnd,
      @NonNull Guideline glLeft, @NonNull Guideline glRight, @NonNull Guideline glStart,
      @NonNull Guideline glTop, @NonNull ConstraintLayout groupDeliverFee,
      @NonNull View groupDivider, @NonNull ConstraintLayout itemView,
      @NonNull RecyclerView rvOrderLineItem, @NonNull TextView tvDeliveryFee,
      @NonNull TextView tvDeliveryFeeLabel, @NonNull TextView tvGroupTitle,
      @NonNull TextView tvSendGift, @NonNull TextView tvSoldOutHint) {
    this.root = root;
    this.cbOrderLineItem = cbOrderLineItem;
    this.dividerDeliveryFee = dividerDeliveryFee;
    this.dividerLine = dividerLine;
    this.glBottom = glBottom;
    this.glEnd = glEnd;
    this.glLeft = glLeft;
    this.glRight = glRight;
    this.glStart = glStart;
    this.glTop = glTop;
    this.groupDeliverFee = groupDeliverFee;
    this.groupDivider = groupDivider;
    this.itemView = itemView;
    this.rvOrderLineItem = rvOrderLineItem;
    this.tvDeliveryFee = tvDeliveryFee;
    this.tvDeliveryFeeLabel = tvDeliveryFeeLabel;
    this.tvGroupTitle = tvGroupTitle;
    this.tvSendGift = tvSendGift;
    this.tvSoldOutHint = tvSoldOutHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayerPromotionOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the returned view is the layout root that bind casts; attaching here
    // would make the inflater return parent instead.
    View root = inflater.inflate(R.layout.layer_promotion_order_item, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerPromotionOrderItemBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when a null breaks out of the block it still holds
    // the failing id; with divider_line absent, the message names divider_line even though
    // dividerDeliveryFee before it was found.
    missingId: {
      id = R.id.cbOrderLineItem;
      // The generic result is cast to the declared type at this assignment, so a view under this
      // id that is not a TextView throws ClassCastException here instead of breaking out of the
      // block.
      TextView cbOrderLineItem = ViewBindings.findChildViewById(rootView, id);
      if (cbOrderLineItem == null) {
        break missingId;
      }

      id = R.id.dividerDeliveryFee;
      // Typed as a plain View, so any view class under this id passes; only the id has to match.
      View dividerDeliveryFee = ViewBindings.findChildViewById(rootView, id);
      if (dividerDeliveryFee == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.glBottom;
      Guideline glBottom = ViewBindings.findChildViewById(rootView, id);
      if (glBottom == null) {
        break missingId;
      }

      id = R.id.glEnd;
      Guideline glEnd = ViewBindings.findChildViewById(rootView, id);
      if (glEnd == null) {
        break missingId;
      }

      id = R.id.glLeft;
      Guideline glLeft = ViewBindings.findChildViewById(rootView, id);
      if (glLeft == null) {
        break missingId;
      }

      id = R.id.glRight;
      Guideline glRight = ViewBindings.findChildViewById(rootView, id);
      if (glRight == null) {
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

      id = R.id.groupDeliverFee;
      ConstraintLayout groupDeliverFee = ViewBindings.findChildViewById(rootView, id);
      if (groupDeliverFee == null) {
        break missingId;
      }

      id = R.id.groupDivider;
      View groupDivider = ViewBindings.findChildViewById(rootView, id);
      if (groupDivider == null) {
        break missingId;
      }

      id = R.id.itemView;
      ConstraintLayout itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.rvOrderLineItem;
      RecyclerView rvOrderLineItem = ViewBindings.findChildViewById(rootView, id);
      if (rvOrderLineItem == null) {
        break missingId;
      }

      id = R.id.tvDeliveryFee;
      TextView tvDeliveryFee = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryFee == null) {
        break missingId;
      }

      id = R.id.tvDeliveryFeeLabel;
      TextView tvDeliveryFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryFeeLabel == null) {
        break missingId;
      }

      id = R.id.tvGroupTitle;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      id = R.id.tvSendGift;
      TextView tvSendGift = ViewBindings.findChildViewById(rootView, id);
      if (tvSendGift == null) {
        break missingId;
      }

      id = R.id.tvSoldOutHint;
      TextView tvSoldOutHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSoldOutHint == null) {
        break missingId;
      }

      // The root cast runs last, after all eighteen lookups, so a root of the wrong type fails
      // only when every child exists.
      return new LayerPromotionOrderItemBinding((ConstraintLayout) rootView, cbOrderLineItem,
          dividerDeliveryFee, dividerLine, glBottom, glEnd, glLeft, glRight, glStart, glTop,
          groupDeliverFee, groupDivider, itemView, rvOrderLineItem, tvDeliveryFee,
          tvDeliveryFeeLabel, tvGroupTitle, tvSendGift, tvSoldOutHint);
    }
    // The resource name, not the raw integer, goes into the message, so the failure points at a
    // layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
