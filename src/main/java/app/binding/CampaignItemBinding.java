/*
 * Holds references to the views of the view_1_1 layout, whose root is a CardView. bind looks up
 * each required id in order and turns three containers into nested bindings: one
 * CampaignBoardBinding and two ProductCardBinding2 instances, one per side. The instance is built
 * only when all lookups succeed; otherwise a NullPointerException names the first missing id. Only
 * the three-argument inflate exists, so every caller must state whether to attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class CampaignItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CampaignBoardBinding campaignBoard;

  /**
   * Same object as the root returned by getRoot(); bind fills it with a cast of rootView, not a
   * lookup.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout productContainer;

  @NonNull
  public final ConstraintLayout productView;

  @NonNull
  public final Space spaceCenter;

  @NonNull
  public final Space spaceTitle;

  @NonNull
  public final ConstraintLayout titleView;

  @NonNull
  public final TextView tvCategoryTitle;

  @NonNull
  public final TextView tvLookMore;

  /**
   * Left and right cards share one binding class, so each is a separate instance over its own
   * container, and code written for one side works on the other.
   */
  @NonNull
  public final app.binding.ProductCardBinding2 viewLeftProduct;

  @NonNull
  public final app.binding.ProductCardBinding2 viewRightProduct;

  private CampaignItemBinding(@NonNull CardView rootView,
      @NonNull CampaignBoardBinding campaignBoard, @NonNull CardView cardView,
      @NonNull ConstraintLayout productContainer, @NonNull ConstraintLayout productView,
      @NonNull Space spaceCenter, @NonNull Space spaceTitle, @NonNull ConstraintLayout titleView,
      @NonNull TextView tvCategoryTitle, @NonNull TextView tvLookMore,
      @NonNull app.binding.ProductCardBinding2 viewLeftProduct,
      @NonNull app.binding.ProductCardBinding2 viewRightProduct) {
    this.rootView = rootView;
    this.campaignBoard = campaignBoard;
    this.cardView = cardView;
    this.productContainer = productContainer;
    this.productView = productView;
    this.spaceCenter = spaceCenter;
    this.spaceTitle = spaceTitle;
    this.titleView = titleView;
    this.tvCategoryTitle = tvCategoryTitle;
    this.tvLookMore = tvLookMore;
    this.viewLeftProduct = viewLeftProduct;
    this.viewRightProduct = viewRightProduct;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the CardView root from the parent's layout params,
    // while false leaves attaching to the explicit addView; a true flag with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.view_1_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The campaign_view container is bound at once through CampaignBoardBinding.bind, so its own
      // three ids are checked before productContainer and the rest; any exception from that nested
      // bind is not caught here.
      id = R.id.campaign_view;
      View campaignView = ViewBindings.findChildViewById(rootView, id);
      if (campaignView == null) {
        break missingId;
      }
      CampaignBoardBinding campaignBoard = CampaignBoardBinding.bind(campaignView);

      // The root is used directly rather than searched for, so no missing-id error can come from
      // this step; the cast throws ClassCastException if the top element is not a CardView, and it
      // runs only after campaign_view was found.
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

      id = R.id.view_left_product;
      View viewLeftProduct = ViewBindings.findChildViewById(rootView, id);
      if (viewLeftProduct == null) {
        break missingId;
      }
      app.binding.ProductCardBinding2 binding_viewLeftProduct = app.binding.ProductCardBinding2.bind(viewLeftProduct);

      // Unlike campaign_view, the product containers are bound only after all plain views are
      // found, so their nested checks come last.
      id = R.id.view_right_product;
      View viewRightProduct = ViewBindings.findChildViewById(rootView, id);
      if (viewRightProduct == null) {
        break missingId;
      }
      app.binding.ProductCardBinding2 binding_viewRightProduct = app.binding.ProductCardBinding2.bind(viewRightProduct);

      return new CampaignItemBinding((CardView) rootView, campaignBoard, cardView, productContainer,
          productView, spaceCenter, spaceTitle, titleView, tvCategoryTitle, tvLookMore,
          binding_viewLeftProduct, binding_viewRightProduct);
    }
    // The error text carries the resource id's name, ending in view_left_product for example, not
    // the field name viewLeftProduct.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
