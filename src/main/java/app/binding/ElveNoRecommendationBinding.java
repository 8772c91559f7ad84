/*
 * Wraps the layout R.layout.view_ai_hot_recommendation, whose root is a CardView, and exposes its
 * title area, spacers and product container as fields. bind looks up twelve ids in order and turns
 * four of them into nested bindings: one CampaignBoardBinding and three ProductCardBinding2
 * instances for the product cards. A failed lookup ends in a NullPointerException naming the
 * missing id. Otherwise the private constructor stores every reference once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ElveNoRecommendationBinding implements ViewBinding {
  /**
   * Same object as cardView; both come from the root passed to bind.
   */
  private final CardView rootView;

  public final CampaignBoardBinding campaignView;

  /**
   * Not looked up by id: bind takes it from the root view itself, so getRoot and this field return
   * the same CardView.
   */
  public final CardView cardView;

  public final ConstraintLayout productContainer;

  public final ConstraintLayout productView;

  public final Space spaceCenter;

  public final Space spaceRightCenter;

  public final Space spaceTitle;

  public final ConstraintLayout titleView;

  public final TextView tvCategoryTitle;

  public final TextView tvLookMore;

  /**
   * The three product fields are separate ProductCardBinding2 instances built from different
   * container views.
   */
  public final ProductCardBinding2 bigProduct;

  public final ProductCardBinding2 rightBottomProduct;

  public final ProductCardBinding2 rightTopProduct;

  private ElveNoRecommendationBinding(CardView rootView,
      CampaignBoardBinding campaignView, CardView cardView,
      ConstraintLayout productContainer, ConstraintLayout productView,
      Space spaceCenter, Space spaceRightCenter, Space spaceTitle,
      ConstraintLayout titleView, TextView tvCategoryTitle,
      TextView tvLookMore, ProductCardBinding2 bigProduct,
      ProductCardBinding2 rightBottomProduct, ProductCardBinding2 rightTopProduct) {
    this.rootView = rootView;
    this.campaignView = campaignView;
    this.cardView = cardView;
    this.productContainer = productContainer;
    this.productView = productView;
    this.spaceCenter = spaceCenter;
    this.spaceRightCenter = spaceRightCenter;
    this.spaceTitle = spaceTitle;
    this.titleView = titleView;
    this.tvCategoryTitle = tvCategoryTitle;
    this.tvLookMore = tvLookMore;
    this.bigProduct = bigProduct;
    this.rightBottomProduct = rightBottomProduct;
    this.rightTopProduct = rightTopProduct;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passing parent with attachToRoot false lets the parent provide the root's layout params
   * without attaching it. Attachment happens afterwards only when attachToParent is true, and then
   * parent must be non-null.
   */
  public static ElveNoRecommendationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ai_hot_recommendation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ElveNoRecommendationBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Every null lookup jumps past the return to the throw below, carrying the id of the first
    // view that was missing.
    missingId: {
      id = R.id.campaign_view;
      View campaignView = ViewBindings.findChildViewById(rootView, id);
      if (campaignView == null) {
        break missingId;
      }
      // Built right after the null check, so a missing campaign_view is reported before anything
      // else in this layout is examined.
      CampaignBoardBinding binding_campaignView = CampaignBoardBinding.bind(campaignView);

      // This cast runs before the remaining lookups, so a root that is not a CardView throws
      // ClassCastException even when later children are also missing.
      CardView cardView = (CardView) rootView;

      id = R.id.productContainer;
      ConstraintLayout productContainer = ViewBindings.findChildViewById(rootView, id);
      if (productContainer == null) {
        break missingId;
      }

      id = R.id.productView;
      ConstraintLayout productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
        break missingId;
      }

      id = R.id.spaceCenter;
      Space spaceCenter = ViewBindings.findChildViewById(rootView, id);
      if (spaceCenter == null) {
        break missingId;
      }

      id = R.id.spaceRightCenter;
      Space spaceRightCenter = ViewBindings.findChildViewById(rootView, id);
      if (spaceRightCenter == null) {
        break missingId;
      }

      id = R.id.spaceTitle;
      Space spaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (spaceTitle == null) {
        break missingId;
      }

      id = R.id.titleView;
      ConstraintLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvCategoryTitle;
      TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_look_more;
      TextView tvLookMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLookMore == null) {
        break missingId;
      }

      // The three product cards share ProductCardBinding2, so they differ only by the id of their
      // container: big, right bottom and right top.
      id = R.id.view_big_product;
      View viewBigProduct = ViewBindings.findChildViewById(rootView, id);
      if (viewBigProduct == null) {
        break missingId;
      }
      ProductCardBinding2 binding_bigProduct = ProductCardBinding2.bind(viewBigProduct);

      id = R.id.view_right_bottom_product;
      View viewRightBottomProduct = ViewBindings.findChildViewById(rootView, id);
      if (viewRightBottomProduct == null) {
        break missingId;
      }
      ProductCardBinding2 binding_rightBottomProduct = ProductCardBinding2.bind(viewRightBottomProduct);

      id = R.id.view_right_top_product;
      View viewRightTopProduct = ViewBindings.findChildViewById(rootView, id);
      if (viewRightTopProduct == null) {
        break missingId;
      }
      ProductCardBinding2 binding_rightTopProduct = ProductCardBinding2.bind(viewRightTopProduct);

      // The root is passed twice, once as the private rootView and once as the public cardView
      // field.
      return new ElveNoRecommendationBinding((CardView) rootView, binding_campaignView, cardView,
          productContainer, productView, spaceCenter, spaceRightCenter, spaceTitle, titleView,
          tvCategoryTitle, tvLookMore, binding_bigProduct, binding_rightBottomProduct,
          binding_rightTopProduct);
    }
    // For instance, if view_right_top_product is the only absent id, the eleven earlier lookups
    // succeed and this message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
