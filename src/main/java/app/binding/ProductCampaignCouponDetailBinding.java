/*
 * Binds the item_product_campaign_coupon_detail layout to typed fields, including a nested binding
 * built from one of its views. inflate inflates the layout unattached, adds it to parent when
 * asked, and hands the root to bind. bind looks up each required view in turn and constructs the
 * binding only when all are found. The discountCodeLayout view is not stored directly; it is
 * passed to DiscountCodeBinding2.bind, and the resulting binding is kept as discountCode. The root
 * is held twice: as the private rootView behind getRoot and as the public rootContainer.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ProductCampaignCouponDetailBinding implements ViewBinding {
  /**
   * Same object as rootContainer, since bind passes the cast rootView for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper rather than a drawn widget, yet bind still requires it.
   */
  @NonNull
  public final Barrier barrierCondition;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final TextView discountCodeInput;

  /**
   * A child binding rather than a view. It comes from DiscountCodeBinding2.bind run on the view
   * with ID discountCodeLayout, so the field name and the ID differ.
   */
  @NonNull
  public final DiscountCodeBinding2 discountCode;

  @NonNull
  public final ConstraintLayout discountView;

  /**
   * The four guidelines only serve positioning, but a missing one still makes bind throw.
   */
  @NonNull
  public final Guideline glBottom;

  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final Guideline glTop;

  @NonNull
  public final ConstraintLayout headerView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ConstraintLayout lbView;

  @NonNull
  public final ConstraintLayout leftInnerView;

  @NonNull
  public final ConstraintLayout leftView;

  @NonNull
  public final ConstraintLayout ltView;

  @NonNull
  public final ConstraintLayout rightView;

  @NonNull
  public final TextView tvCampaignTitle;

  @NonNull
  public final TextView tvCondition;

  @NonNull
  public final TextView tvConditionHint;

  @NonNull
  public final TextView tvDiscountTitle;

  @NonNull
  public final TextView tvGo;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvLbTitle;

  @NonNull
  public final TextView tvSeeAll;

  /**
   * The identical instance getRoot returns, exposed as a field so it can be used like the other
   * views.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * Private, so bind is the only creator, and no argument is checked here. Many parameters share a
   * type (TextView, ConstraintLayout, Guideline), so a swapped argument in bind would compile but
   * attach a field to the wrong view.
   */
  private ProductCampaignCouponDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierCondition, @NonNull ConstraintLayout bottomView,
      @NonNull ConstraintLayout contentView, @NonNull TextView discountCodeInput,
      @NonNull DiscountCodeBinding2 discountCode, @NonNull ConstraintLayout discountView,
      @NonNull Guideline glBottom, @NonNull Guideline glEnd, @NonNull Guideline glStart,
      @NonNull Guideline glTop, @NonNull ConstraintLayout headerView,
      @NonNull ImageView ivBackground, @NonNull ImageView ivCheck, @NonNull ImageView ivCopy,
      @NonNull ConstraintLayout lbView, @NonNull ConstraintLayout leftInnerView,
      @NonNull ConstraintLayout leftView, @NonNull ConstraintLayout ltView,
      @NonNull ConstraintLayout rightView, @NonNull TextView tvCampaignTitle,
      @NonNull TextView tvCondition, @NonNull TextView tvConditionHint,
      @NonNull TextView tvDiscountTitle, @NonNull TextView tvGo, @NonNull TextView tvHeading,
      @NonNull TextView tvLbTitle, @NonNull TextView tvSeeAll,
      @NonNull ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.barrierCondition = barrierCondition;
    this.bottomView = bottomView;
    this.contentView = contentView;
    this.discountCodeInput = discountCodeInput;
    this.discountCode = discountCode;
    this.discountView = discountView;
    this.glBottom = glBottom;
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.glTop = glTop;
    this.headerView = headerView;
    this.ivBackground = ivBackground;
    this.ivCheck = ivCheck;
    this.ivCopy = ivCopy;
    this.lbView = lbView;
    this.leftInnerView = leftInnerView;
    this.leftView = leftView;
    this.ltView = ltView;
    this.rightView = rightView;
    this.tvCampaignTitle = tvCampaignTitle;
    this.tvCondition = tvCondition;
    this.tvConditionHint = tvConditionHint;
    this.tvDiscountTitle = tvDiscountTitle;
    this.tvGo = tvGo;
    this.tvHeading = tvHeading;
    this.tvLbTitle = tvLbTitle;
    this.tvSeeAll = tvSeeAll;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes attach false so the inflater returns the layout's own root, which bind needs, while
   * parent still shapes the root's layout params. Attaching is done by hand afterwards.
   */
  @NonNull
  public static ProductCampaignCouponDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_product_campaign_coupon_detail, parent, false);
    // attachToParent true requires a non-null parent, or addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree carries these IDs. The root must be a ConstraintLayout, or the
   * cast near the end throws ClassCastException after all lookups have passed.
   */
  @NonNull
  public static ProductCampaignCouponDetailBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id on the first missing
    // view. If both glTop and tv_go were absent, the search stops at glTop, the message names
    // glTop, and tv_go is never looked up.
    missingId: {
      id = R.id.barrierCondition;
      // findChildViewById searches below rootView and returns null when no descendant has the ID.
      // Assigning to a typed local throws ClassCastException if a view of another class carries
      // it.
      Barrier barrierCondition = ViewBindings.findChildViewById(rootView, id);
      if (barrierCondition == null) {
        break missingId;
      }

      id = R.id.bottomView;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.discountCodeInput;
      TextView discountCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (discountCodeInput == null) {
        break missingId;
      }

      // The ID searched is discountCodeLayout, not discountCode, and id still holds it while the
      // nested bind runs.
      id = R.id.discountCodeLayout;
      // Looked up as a plain View because it only feeds the nested bind.
      View discountCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountCodeLayout == null) {
        break missingId;
      }
      // There is no null check after this call. It runs before the remaining lookups, so an
      // exception from the nested bind propagates out of this bind before any later missing ID
      // could be reported.
      DiscountCodeBinding2 discountCode = DiscountCodeBinding2.bind(discountCodeLayout);

      id = R.id.discountView;
      ConstraintLayout discountView = ViewBindings.findChildViewById(rootView, id);
      if (discountView == null) {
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

      // From here, several IDs are snake_case (header_view, iv_background, tv_go) while the fields
      // stay camelCase, so match the ID form when editing the layout.
      id = R.id.header_view;
      ConstraintLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.lb_view;
      ConstraintLayout lbView = ViewBindings.findChildViewById(rootView, id);
      if (lbView == null) {
        break missingId;
      }

      id = R.id.left_inner_view;
      ConstraintLayout leftInnerView = ViewBindings.findChildViewById(rootView, id);
      if (leftInnerView == null) {
        break missingId;
      }

      id = R.id.left_view;
      ConstraintLayout leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.lt_view;
      ConstraintLayout ltView = ViewBindings.findChildViewById(rootView, id);
      if (ltView == null) {
        break missingId;
      }

      id = R.id.right_view;
      ConstraintLayout rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.tvCampaignTitle;
      TextView tvCampaignTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCampaignTitle == null) {
        break missingId;
      }

      id = R.id.tvCondition;
      TextView tvCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvCondition == null) {
        break missingId;
      }

      id = R.id.tvConditionHint;
      TextView tvConditionHint = ViewBindings.findChildViewById(rootView, id);
      if (tvConditionHint == null) {
        break missingId;
      }

      id = R.id.tvDiscountTitle;
      TextView tvDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountTitle == null) {
        break missingId;
      }

      id = R.id.tv_go;
      TextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvLbTitle;
      TextView tvLbTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLbTitle == null) {
        break missingId;
      }

      id = R.id.tvSeeAll;
      TextView tvSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeAll == null) {
        break missingId;
      }

      // The same object as rootView. This cast is the first to throw ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      // Reached only after every lookup, including the nested bind, has succeeded.
      return new ProductCampaignCouponDetailBinding((ConstraintLayout) rootView, barrierCondition,
          bottomView, contentView, discountCodeInput, discountCode, discountView, glBottom, glEnd,
          glStart, glTop, headerView, ivBackground, ivCheck, ivCopy, lbView, leftInnerView, leftView,
          ltView, rightView, tvCampaignTitle, tvCondition, tvConditionHint, tvDiscountTitle, tvGo,
          tvHeading, tvLbTitle, tvSeeAll, rootContainer);
    }
    // Reached only through a break. getResourceName turns id into its full resource name, so the
    // message names the missing view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null ensures no caller holds a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
