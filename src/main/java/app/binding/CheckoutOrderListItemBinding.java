/*
 * Binds the checkout_order_list_item layout: one order line with name, spec, price and quantity
 * texts plus tag, lead-time, site-name and other labels, laid out around a guideline and divider.
 * bind resolves each child by id and delegates the order_image subtree to
 * ProductImageBinding.bind, so those nested views are exposed as a single field. It also treats
 * the root itself as poductRoot. inflate produces a detached tree, adds it to the parent when
 * asked, and returns bind's result. A missing child view aborts binding with an exception naming
 * the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * Besides the private rootView, there are nineteen public final fields, all filled by bind in one
 * pass through the private constructor.
 */
public final class CheckoutOrderListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSpecRoot;

  @NonNull
  public final View dividedLine;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayout orderDetailInfoLayout;

  /**
   * This is not a view but a nested binding over the order_image subtree; the views inside that
   * subtree are reached through its own fields.
   */
  @NonNull
  public final ProductImageBinding orderImage;

  @NonNull
  public final ConstraintLayout orderListItemCenterLayout;

  /**
   * Refers to the same ConstraintLayout as rootView, so getRoot() and this field both return the
   * top of the tree.
   */
  @NonNull
  public final ConstraintLayout poductRoot;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productSpec;

  @NonNull
  public final ConstraintLayout specView;

  @NonNull
  public final ConstraintLayout tagView;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView tvCombineTitle;

  @NonNull
  public final TextView tvFCoinDiscount;

  @NonNull
  public final TextView tvLeadTimeInfo;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvSiteName;

  @NonNull
  public final TextView tvSpec;

  @NonNull
  public final TextView tvTag;

  private CheckoutOrderListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSpecRoot, @NonNull View dividedLine,
      @NonNull Guideline guideline, @NonNull LinearLayout orderDetailInfoLayout,
      @NonNull ProductImageBinding orderImage,
      @NonNull ConstraintLayout orderListItemCenterLayout, @NonNull ConstraintLayout poductRoot,
      @NonNull TextView productName, @NonNull TextView productSpec,
      @NonNull ConstraintLayout specView, @NonNull ConstraintLayout tagView,
      @NonNull TextView textPrice, @NonNull TextView tvCombineTitle,
      @NonNull TextView tvFCoinDiscount, @NonNull TextView tvLeadTimeInfo,
      @NonNull TextView tvQuantity, @NonNull TextView tvSiteName, @NonNull TextView tvSpec,
      @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.clSpecRoot = clSpecRoot;
    this.dividedLine = dividedLine;
    this.guideline = guideline;
    this.orderDetailInfoLayout = orderDetailInfoLayout;
    this.orderImage = orderImage;
    this.orderListItemCenterLayout = orderListItemCenterLayout;
    this.poductRoot = poductRoot;
    this.productName = productName;
    this.productSpec = productSpec;
    this.specView = specView;
    this.tagView = tagView;
    this.textPrice = textPrice;
    this.tvCombineTitle = tvCombineTitle;
    this.tvFCoinDiscount = tvFCoinDiscount;
    this.tvLeadTimeInfo = tvLeadTimeInfo;
    this.tvQuantity = tvQuantity;
    this.tvSiteName = tvSiteName;
    this.tvSpec = tvSpec;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutOrderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for layout params but left detached; addView attaches
    // it only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.checkout_order_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutOrderListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the first view found
    // missing; for example, if dividedLine is absent, clSpecRoot was already found and the message
    // names dividedLine.
    missingId: {
      id = R.id.clSpecRoot;
      ConstraintLayout clSpecRoot = ViewBindings.findChildViewById(rootView, id);
      if (clSpecRoot == null) {
        break missingId;
      }

      id = R.id.dividedLine;
      View dividedLine = ViewBindings.findChildViewById(rootView, id);
      if (dividedLine == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.order_detail_info_layout;
      LinearLayout orderDetailInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailInfoLayout == null) {
        break missingId;
      }

      id = R.id.order_image;
      // The view is taken as a plain View because the nested binding, not this class, works with
      // the concrete views inside it.
      View orderImage = ViewBindings.findChildViewById(rootView, id);
      if (orderImage == null) {
        break missingId;
      }
      // The nested bind runs on the found subtree without any catch, so anything it throws leaves
      // this method before the later lookups run.
      ProductImageBinding binding_orderImage = ProductImageBinding.bind(orderImage);

      id = R.id.orderListItemCenterLayout;
      ConstraintLayout orderListItemCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderListItemCenterLayout == null) {
        break missingId;
      }

      // No lookup is needed because this is the root itself: the cast cannot miss, and id is not
      // updated. A root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout poductRoot = (ConstraintLayout) rootView;

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_spec;
      TextView productSpec = ViewBindings.findChildViewById(rootView, id);
      if (productSpec == null) {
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

      id = R.id.text_price;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.tvCombineTitle;
      TextView tvCombineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCombineTitle == null) {
        break missingId;
      }

      id = R.id.tvFCoinDiscount;
      TextView tvFCoinDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvFCoinDiscount == null) {
        break missingId;
      }

      id = R.id.tvLeadTimeInfo;
      TextView tvLeadTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadTimeInfo == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tv_site_name;
      TextView tvSiteName = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteName == null) {
        break missingId;
      }

      id = R.id.tvSpec;
      TextView tvSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvSpec == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // The root appears twice in the argument list, once as rootView and once as poductRoot, and
      // the nested binding is passed in place of the raw order_image view.
      return new CheckoutOrderListItemBinding((ConstraintLayout) rootView, clSpecRoot, dividedLine,
          guideline, orderDetailInfoLayout, binding_orderImage, orderListItemCenterLayout,
          poductRoot, productName, productSpec, specView, tagView, textPrice, tvCombineTitle,
          tvFCoinDiscount, tvLeadTimeInfo, tvQuantity, tvSiteName, tvSpec, tvTag);
    }
    // Reached only via break; the resource name of the last tried id makes the exception identify
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
