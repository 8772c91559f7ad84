/*
 * Wraps an inflated banner layout and exposes sixteen of its descendant views as final fields, so
 * callers reach them without doing their own lookups. inflate builds the view tree from
 * R.layout.layout_banner_campaign_personal and hands its root to bind. bind resolves every id in a
 * fixed order and either returns a fully populated instance or throws. The discount code area is
 * held as a nested DiscountCodeBinding2 rather than a plain view. Instances hold nothing beyond
 * the references set once in the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BannerCampaignPersonalBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts it to ConstraintLayout, so a layout whose top element is
   * another type fails there with ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final Barrier barrierCondition;

  public final ConstraintLayout bgView;

  public final ConstraintLayout bottomView;

  public final TextView discountCodeInput;

  /**
   * Nested binding built from the view with id discountCodeLayout, so that view's children are
   * reached through this object rather than as fields here.
   */
  public final DiscountCodeBinding2 discountCodeLayout;

  public final ConstraintLayout discountView;

  public final View divider;

  public final Guideline glStart;

  public final ImageView imgProduct;

  public final ConstraintLayout leftView;

  public final TextView tvCampaignCondition;

  public final TextView tvCampaignDate;

  public final TextView tvCampaignName;

  public final TextView tvCampaignTitle;

  public final TextView tvGo;

  public final TextView tvLbTitle;

  /**
   * Private, so every instance comes through bind, which passes a non-null view for each id it
   * looks up.
   */
  private BannerCampaignPersonalBinding(ConstraintLayout rootView,
      Barrier barrierCondition, ConstraintLayout bgView,
      ConstraintLayout bottomView, TextView discountCodeInput,
      DiscountCodeBinding2 discountCodeLayout, ConstraintLayout discountView,
      View divider, Guideline glStart, ImageView imgProduct,
      ConstraintLayout leftView, TextView tvCampaignCondition,
      TextView tvCampaignDate, TextView tvCampaignName,
      TextView tvCampaignTitle, TextView tvGo, TextView tvLbTitle) {
    this.rootView = rootView;
    this.barrierCondition = barrierCondition;
    this.bgView = bgView;
    this.bottomView = bottomView;
    this.discountCodeInput = discountCodeInput;
    this.discountCodeLayout = discountCodeLayout;
    this.discountView = discountView;
    this.divider = divider;
    this.glStart = glStart;
    this.imgProduct = imgProduct;
    this.leftView = leftView;
    this.tvCampaignCondition = tvCampaignCondition;
    this.tvCampaignDate = tvCampaignDate;
    this.tvCampaignName = tvCampaignName;
    this.tvCampaignTitle = tvCampaignTitle;
    this.tvGo = tvGo;
    this.tvLbTitle = tvLbTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false even when a parent is given, so the parent still supplies
   * layout params for the root. It then attaches the root by hand only if asked. With
   * attachToParent true, parent must be non-null or addView throws NullPointerException.
   */
  public static BannerCampaignPersonalBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_banner_campaign_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BannerCampaignPersonalBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw with id still holding the id that was not found. Lookups run top to bottom, so
    // only the first missing view is reported.
    missingId: {
      id = R.id.barrierCondition;
      Barrier barrierCondition = ViewBindings.findChildViewById(rootView, id);
      if (barrierCondition == null) {
        break missingId;
      }

      id = R.id.bgView;
      ConstraintLayout bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.bottomView;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.discountCodeInput;
      TextView discountCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (discountCodeInput == null) {
        break missingId;
      }

      id = R.id.discountCodeLayout;
      // Found as a plain View, then passed to DiscountCodeBinding2.bind, whose result is kept in
      // place of the view itself.
      View discountCodeLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (discountCodeLayoutView == null) {
        break missingId;
      }
      DiscountCodeBinding2 discountCodeLayout = DiscountCodeBinding2.bind(discountCodeLayoutView);

      id = R.id.discountView;
      ConstraintLayout discountView = ViewBindings.findChildViewById(rootView, id);
      if (discountView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.glStart;
      Guideline glStart = ViewBindings.findChildViewById(rootView, id);
      if (glStart == null) {
        break missingId;
      }

      id = R.id.imgProduct;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.leftView;
      ConstraintLayout leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.tvCampaignCondition;
      TextView tvCampaignCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvCampaignCondition == null) {
        break missingId;
      }

      id = R.id.tvCampaignDate;
      TextView tvCampaignDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCampaignDate == null) {
        break missingId;
      }

      id = R.id.tvCampaignName;
      TextView tvCampaignName = ViewBindings.findChildViewById(rootView, id);
      if (tvCampaignName == null) {
        break missingId;
      }

      id = R.id.tvCampaignTitle;
      TextView tvCampaignTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCampaignTitle == null) {
        break missingId;
      }

      id = R.id.tvGo;
      TextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      id = R.id.tvLbTitle;
      TextView tvLbTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLbTitle == null) {
        break missingId;
      }

      // The cast runs only after all sixteen lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new BannerCampaignPersonalBinding((ConstraintLayout) rootView, barrierCondition,
          bgView, bottomView, discountCodeInput, discountCodeLayout, discountView, divider,
          glStart, imgProduct, leftView, tvCampaignCondition, tvCampaignDate, tvCampaignName,
          tvCampaignTitle, tvGo, tvLbTitle);
    }
    // For example, if bgView is absent, id equals R.id.bgView here and the message ends with its
    // full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
