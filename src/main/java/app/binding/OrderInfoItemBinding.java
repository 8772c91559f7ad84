/*
 * Gives typed access to the named views of the component_order_info_item layout. Either inflate
 * method builds the tree and passes its root to bind, or a caller passes an already-inflated root
 * to bind directly. bind looks up each required view by ID in a fixed order. It either returns a
 * binding with all of them set or throws on the first one absent. The fields never change
 * afterwards, so one binding serves for the life of its view tree.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances come only from bind, since the constructor is private, so every public field below
 * refers to a view found under the same root.
 */
public final class OrderInfoItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as the View given to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once from bind; the field cannot be reassigned, but callers
   * may still change the view it points to.
   */
  @NonNull
  public final ConstraintLayout atmAccountRow;

  @NonNull
  public final ConstraintLayout atmAmountRow;

  @NonNull
  public final ConstraintLayout atmBankCodeRow;

  @NonNull
  public final ConstraintLayout atmDeadlineRow;

  @NonNull
  public final ConstraintLayout atmLayout;

  @NonNull
  public final ConstraintLayout bottomDrawerContent;

  @NonNull
  public final MaterialCardView cvDiscount;

  @NonNull
  public final ConstraintLayout detailView;

  /**
   * The four Guideline fields are ConstraintLayout helpers that position other views and draw
   * nothing. They are still bound like any other view, so deleting one from the layout makes bind
   * throw.
   */
  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glLeft;

  @NonNull
  public final Guideline glRight;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final ImageView imgCloseButton;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ConstraintLayout lineRewardView;

  @NonNull
  public final ConstraintLayout paymentView;

  @NonNull
  public final ConstraintLayout rewardAmountView;

  /**
   * A RecyclerView shows nothing until a caller gives it an adapter and a layout manager; binding
   * only finds it.
   */
  @NonNull
  public final RecyclerView rvDiscount;

  @NonNull
  public final TextView tvAtmAccount;

  @NonNull
  public final TextView tvAtmAccountLabel;

  @NonNull
  public final TextView tvAtmAmount;

  @NonNull
  public final TextView tvAtmAmountLabel;

  @NonNull
  public final TextView tvAtmCode;

  @NonNull
  public final TextView tvAtmCodeTitle;

  @NonNull
  public final TextView tvAtmDeadline;

  @NonNull
  public final TextView tvAtmDeadlineTitle;

  @NonNull
  public final TextView tvAtmTitle;

  @NonNull
  public final TextView tvBottomDrawerTitle;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateTitle;

  @NonNull
  public final TextView tvDeal;

  @NonNull
  public final TextView tvDealTitle;

  @NonNull
  public final TextView tvDelivery;

  @NonNull
  public final TextView tvDeliveryTitle;

  @NonNull
  public final TextView tvLineRewardPoint;

  @NonNull
  public final TextView tvLineRewardTitle;

  @NonNull
  public final TextView tvPayment;

  @NonNull
  public final TextView tvPaymentStatus;

  @NonNull
  public final TextView tvPaymentTitle;

  @NonNull
  public final TextView tvRewardPoint;

  @NonNull
  public final TextView tvRewardTitle;

  /**
   * Typed as plain View, so any widget with this ID is accepted without a cast failure.
   */
  @NonNull
  public final View vAtmDivider;

  /**
   * Only bind calls this private constructor, after each view has been found, so every field is
   * non-null from construction on. The argument order in bind's call must match this list exactly,
   * because many parameters share a type and a swap would still compile.
   */
  private OrderInfoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout atmAccountRow, @NonNull ConstraintLayout atmAmountRow,
      @NonNull ConstraintLayout atmBankCodeRow, @NonNull ConstraintLayout atmDeadlineRow,
      @NonNull ConstraintLayout atmLayout, @NonNull ConstraintLayout bottomDrawerContent,
      @NonNull MaterialCardView cvDiscount, @NonNull ConstraintLayout detailView,
      @NonNull Guideline glEnd, @NonNull Guideline glLeft, @NonNull Guideline glRight,
      @NonNull Guideline glStart, @NonNull ImageView imgCloseButton, @NonNull ImageView ivCopy,
      @NonNull ConstraintLayout lineRewardView, @NonNull ConstraintLayout paymentView,
      @NonNull ConstraintLayout rewardAmountView, @NonNull RecyclerView rvDiscount,
      @NonNull TextView tvAtmAccount, @NonNull TextView tvAtmAccountLabel,
      @NonNull TextView tvAtmAmount, @NonNull TextView tvAtmAmountLabel,
      @NonNull TextView tvAtmCode, @NonNull TextView tvAtmCodeTitle,
      @NonNull TextView tvAtmDeadline, @NonNull TextView tvAtmDeadlineTitle,
      @NonNull TextView tvAtmTitle, @NonNull TextView tvBottomDrawerTitle,
      @NonNull TextView tvDate, @NonNull TextView tvDateTitle, @NonNull TextView tvDeal,
      @NonNull TextView tvDealTitle, @NonNull TextView tvDelivery,
      @NonNull TextView tvDeliveryTitle, @NonNull TextView tvLineRewardPoint,
      @NonNull TextView tvLineRewardTitle, @NonNull TextView tvPayment,
      @NonNull TextView tvPaymentStatus, @NonNull TextView tvPaymentTitle,
      @NonNull TextView tvRewardPoint, @NonNull TextView tvRewardTitle, @NonNull View vAtmDivider) {
    // Assignments map one-to-one onto the parameters; nothing is checked here, since bind has
    // already rejected any absent view.
    this.rootView = rootView;
    this.atmAccountRow = atmAccountRow;
    this.atmAmountRow = atmAmountRow;
    this.atmBankCodeRow = atmBankCodeRow;
    this.atmDeadlineRow = atmDeadlineRow;
    this.atmLayout = atmLayout;
    this.bottomDrawerContent = bottomDrawerContent;
    this.cvDiscount = cvDiscount;
    this.detailView = detailView;
    this.glEnd = glEnd;
    this.glLeft = glLeft;
    this.glRight = glRight;
    this.glStart = glStart;
    this.imgCloseButton = imgCloseButton;
    this.ivCopy = ivCopy;
    this.lineRewardView = lineRewardView;
    this.paymentView = paymentView;
    this.rewardAmountView = rewardAmountView;
    this.rvDiscount = rvDiscount;
    this.tvAtmAccount = tvAtmAccount;
    this.tvAtmAccountLabel = tvAtmAccountLabel;
    this.tvAtmAmount = tvAtmAmount;
    this.tvAtmAmountLabel = tvAtmAmountLabel;
    this.tvAtmCode = tvAtmCode;
    this.tvAtmCodeTitle = tvAtmCodeTitle;
    this.tvAtmDeadline = tvAtmDeadline;
    this.tvAtmDeadlineTitle = tvAtmDeadlineTitle;
    this.tvAtmTitle = tvAtmTitle;
    this.tvBottomDrawerTitle = tvBottomDrawerTitle;
    this.tvDate = tvDate;
    this.tvDateTitle = tvDateTitle;
    this.tvDeal = tvDeal;
    this.tvDealTitle = tvDealTitle;
    this.tvDelivery = tvDelivery;
    this.tvDeliveryTitle = tvDeliveryTitle;
    this.tvLineRewardPoint = tvLineRewardPoint;
    this.tvLineRewardTitle = tvLineRewardTitle;
    this.tvPayment = tvPayment;
    this.tvPaymentStatus = tvPaymentStatus;
    this.tvPaymentTitle = tvPaymentTitle;
    this.tvRewardPoint = tvRewardPoint;
    this.tvRewardTitle = tvRewardTitle;
    this.vAtmDivider = vAtmDivider;
  }

  /**
   * Returns the layout root narrowed to ConstraintLayout, the same object bind received.
   * ViewBinding only needs a View, and the narrower type saves callers a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from its XML attributes until some
   * caller adds it to a container.
   */
  @NonNull
  public static OrderInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach=false makes LayoutInflater build layout params for the root from
    // parent without adding it. The add is done below so that bind still receives the layout's own
    // root; with attach=true the inflater would return parent instead.
    View root = inflater.inflate(R.layout.component_order_info_item, parent, false);
    // parent must be non-null whenever attachToParent is true; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the fresh tree, so a layout lacking a required ID fails here, after the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Looks up every required view under rootView in a fixed order, from atmAccountRow down to
   * vAtmDivider, and builds the binding only if all are found. For example, if atmAccountRow is
   * found but atmAmountRow is not, the block is left with id still holding R.id.atmAmountRow. The
   * thrown message names that view, and later views such as tvDate are never searched.
   */
  @NonNull
  public static OrderInfoItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // A break here jumps past the return to the error code below. The block is left only by the
    // return, a break or an exception.
    missingId: {
      // id is set before each lookup so that, at a break, it still holds the ID that just failed;
      // swapping these two lines would report the previous view instead.
      id = R.id.atmAccountRow;
      // findChildViewById searches rootView's descendants and returns null when none has the ID.
      // The result is cast to the declared type, so a view of another type with this ID throws
      // ClassCastException instead of reaching the missing-view message.
      ConstraintLayout atmAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (atmAccountRow == null) {
        break missingId;
      }

      id = R.id.atmAmountRow;
      ConstraintLayout atmAmountRow = ViewBindings.findChildViewById(rootView, id);
      if (atmAmountRow == null) {
        break missingId;
      }

      id = R.id.atmBankCodeRow;
      ConstraintLayout atmBankCodeRow = ViewBindings.findChildViewById(rootView, id);
      if (atmBankCodeRow == null) {
        break missingId;
      }

      id = R.id.atmDeadlineRow;
      ConstraintLayout atmDeadlineRow = ViewBindings.findChildViewById(rootView, id);
      if (atmDeadlineRow == null) {
        break missingId;
      }

      id = R.id.atmLayout;
      ConstraintLayout atmLayout = ViewBindings.findChildViewById(rootView, id);
      if (atmLayout == null) {
        break missingId;
      }

      // Each lookup searches the whole tree under rootView, so the order here is alphabetical by
      // name rather than by nesting; a container such as this one is checked no differently from a
      // leaf view.
      id = R.id.bottomDrawerContent;
      ConstraintLayout bottomDrawerContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerContent == null) {
        break missingId;
      }

      id = R.id.cvDiscount;
      MaterialCardView cvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (cvDiscount == null) {
        break missingId;
      }

      id = R.id.detailView;
      ConstraintLayout detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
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

      id = R.id.imgCloseButton;
      ImageView imgCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseButton == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.lineRewardView;
      ConstraintLayout lineRewardView = ViewBindings.findChildViewById(rootView, id);
      if (lineRewardView == null) {
        break missingId;
      }

      id = R.id.paymentView;
      ConstraintLayout paymentView = ViewBindings.findChildViewById(rootView, id);
      if (paymentView == null) {
        break missingId;
      }

      id = R.id.rewardAmountView;
      ConstraintLayout rewardAmountView = ViewBindings.findChildViewById(rootView, id);
      if (rewardAmountView == null) {
        break missingId;
      }

      id = R.id.rvDiscount;
      // Only the RecyclerView itself is required; its item views come from an adapter and are not
      // part of this check.
      RecyclerView rvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (rvDiscount == null) {
        break missingId;
      }

      id = R.id.tvAtmAccount;
      TextView tvAtmAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAtmAccount == null) {
        break missingId;
      }

      id = R.id.tvAtmAccountLabel;
      TextView tvAtmAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAtmAccountLabel == null) {
        break missingId;
      }

      id = R.id.tvAtmAmount;
      TextView tvAtmAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAtmAmount == null) {
        break missingId;
      }

      id = R.id.tvAtmAmountLabel;
      TextView tvAtmAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAtmAmountLabel == null) {
        break missingId;
      }

      id = R.id.tvAtmCode;
      TextView tvAtmCode = ViewBindings.findChildViewById(rootView, id);
      if (tvAtmCode == null) {
        break missingId;
      }

      id = R.id.tvAtmCodeTitle;
      TextView tvAtmCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAtmCodeTitle == null) {
        break missingId;
      }

      id = R.id.tvAtmDeadline;
      TextView tvAtmDeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvAtmDeadline == null) {
        break missingId;
      }

      id = R.id.tvAtmDeadlineTitle;
      TextView tvAtmDeadlineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAtmDeadlineTitle == null) {
        break missingId;
      }

      id = R.id.tvAtmTitle;
      TextView tvAtmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAtmTitle == null) {
        break missingId;
      }

      id = R.id.tvBottomDrawerTitle;
      TextView tvBottomDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomDrawerTitle == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDateTitle;
      TextView tvDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTitle == null) {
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

      id = R.id.tvLineRewardPoint;
      TextView tvLineRewardPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvLineRewardPoint == null) {
        break missingId;
      }

      id = R.id.tvLineRewardTitle;
      TextView tvLineRewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLineRewardTitle == null) {
        break missingId;
      }

      id = R.id.tvPayment;
      TextView tvPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvPayment == null) {
        break missingId;
      }

      id = R.id.tvPaymentStatus;
      TextView tvPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatus == null) {
        break missingId;
      }

      id = R.id.tvPaymentTitle;
      TextView tvPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentTitle == null) {
        break missingId;
      }

      id = R.id.tvRewardPoint;
      TextView tvRewardPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardPoint == null) {
        break missingId;
      }

      id = R.id.tvRewardTitle;
      TextView tvRewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardTitle == null) {
        break missingId;
      }

      id = R.id.vAtmDivider;
      // This is the last lookup. Passing it means all 42 views exist, which is the only path to
      // the return below.
      View vAtmDivider = ViewBindings.findChildViewById(rootView, id);
      if (vAtmDivider == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all lookups, so a root of another type
      // throws ClassCastException even when every child was found.
      return new OrderInfoItemBinding((ConstraintLayout) rootView, atmAccountRow, atmAmountRow,
          atmBankCodeRow, atmDeadlineRow, atmLayout, bottomDrawerContent, cvDiscount, detailView,
          glEnd, glLeft, glRight, glStart, imgCloseButton, ivCopy, lineRewardView, paymentView,
          rewardAmountView, rvDiscount, tvAtmAccount, tvAtmAccountLabel, tvAtmAmount,
          tvAtmAmountLabel, tvAtmCode, tvAtmCodeTitle, tvAtmDeadline, tvAtmDeadlineTitle,
          tvAtmTitle, tvBottomDrawerTitle, tvDate, tvDateTitle, tvDeal, tvDealTitle, tvDelivery,
          tvDeliveryTitle, tvLineRewardPoint, tvLineRewardTitle, tvPayment, tvPaymentStatus,
          tvPaymentTitle, tvRewardPoint, tvRewardTitle, vAtmDivider);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name, such
    // as one ending in id/atmAmountRow, and throws Resources.NotFoundException if id is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The message text is all a caller gets to identify the missing view; the numeric id itself is
    // not attached to the exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
