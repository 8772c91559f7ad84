/*
 * Exposes seventeen child views of a product item layout as typed fields: four ImageViews, seven
 * TextViews, five ConstraintLayouts and one LinearLayout. inflate builds the view tree and passes
 * it to bind. bind resolves every child by id in a fixed order, stops at the first absent one and
 * throws with that id's resource name. Only when all seventeen exist is the root cast to
 * ConstraintLayout and the binding built, so a returned instance never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class SingleProductWithBorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final ImageView ivBorder;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ConstraintLayout productView;

  /**
   * Found by id among the root's descendants, so it is a different view from rootView.
   */
  @NonNull
  public final ConstraintLayout rootViewImg;

  /**
   * The only LinearLayout in this binding; a view of another class under rootViewInfo throws
   * ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout rootViewInfo;

  @NonNull
  public final ConstraintLayout tagLayout;

  @NonNull
  public final TextView textDeliverTag;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView tvCvsTag;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvPromoLabel;

  @NonNull
  public final ImageView viewCollection;

  @NonNull
  public final ConstraintLayout viewPriceLayout;

  @NonNull
  public final ConstraintLayout viewStatusLayout;

  private SingleProductWithBorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgProduct, @NonNull ImageView ivBorder, @NonNull ImageView ivLike,
      @NonNull ConstraintLayout productView, @NonNull ConstraintLayout rootViewImg,
      @NonNull LinearLayout rootViewInfo, @NonNull ConstraintLayout tagLayout,
      @NonNull TextView textDeliverTag, @NonNull TextView textName, @NonNull TextView textPrice,
      @NonNull TextView textStatus, @NonNull TextView tvCvsTag, @NonNull TextView tvDiscount,
      @NonNull TextView tvPromoLabel, @NonNull ImageView viewCollection,
      @NonNull ConstraintLayout viewPriceLayout, @NonNull ConstraintLayout viewStatusLayout) {
    this.rootView = rootView;
    this.imgProduct = imgProduct;
    this.ivBorder = ivBorder;
    this.ivLike = ivLike;
    this.productView = productView;
    this.rootViewImg = rootViewImg;
    this.rootViewInfo = rootViewInfo;
    this.tagLayout = tagLayout;
    this.textDeliverTag = textDeliverTag;
    this.textName = textName;
    this.textPrice = textPrice;
    this.textStatus = textStatus;
    this.tvCvsTag = tvCvsTag;
    this.tvDiscount = tvDiscount;
    this.tvPromoLabel = tvPromoLabel;
    this.viewCollection = viewCollection;
    this.viewPriceLayout = viewPriceLayout;
    this.viewStatusLayout = viewStatusLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleProductWithBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachToParent true adds the root afterwards and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_single_product_with_border, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleProductWithBorderBinding bind(@NonNull View rootView) {
    int id;
    // The ids mix snake_case (img_product, text_name) and camelCase (ivBorder, tvCvsTag), while
    // every field is camelCase. Error messages therefore show the resource id, not the field name.
    missingId: {
      // This is the first lookup, so an absent img_product is reported even if other views are
      // also missing; each call reports only one missing id.
      id = R.id.img_product;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.ivBorder;
      ImageView ivBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivBorder == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.product_view;
      ConstraintLayout productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
        break missingId;
      }

      id = R.id.rootViewImg;
      ConstraintLayout rootViewImg = ViewBindings.findChildViewById(rootView, id);
      if (rootViewImg == null) {
        break missingId;
      }

      id = R.id.rootViewInfo;
      LinearLayout rootViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (rootViewInfo == null) {
        break missingId;
      }

      // Example: when every view through rootViewInfo exists but tag_layout does not, the break
      // leaves id = R.id.tag_layout. The message then reads "Missing required view with ID: "
      // followed by the package and ":id/tag_layout".
      id = R.id.tag_layout;
      ConstraintLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.text_deliver_tag;
      TextView textDeliverTag = ViewBindings.findChildViewById(rootView, id);
      if (textDeliverTag == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_price;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.tvCvsTag;
      TextView tvCvsTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCvsTag == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvPromoLabel;
      TextView tvPromoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoLabel == null) {
        break missingId;
      }

      id = R.id.view_collection;
      ImageView viewCollection = ViewBindings.findChildViewById(rootView, id);
      if (viewCollection == null) {
        break missingId;
      }

      id = R.id.view_price_layout;
      ConstraintLayout viewPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewPriceLayout == null) {
        break missingId;
      }

      // This is the last lookup; once it succeeds nothing can break out, and control falls through
      // to the constructor.
      id = R.id.view_status_layout;
      ConstraintLayout viewStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusLayout == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another layout type passes all seventeen lookups
      // and then throws ClassCastException instead of the NullPointerException below.
      return new SingleProductWithBorderBinding((ConstraintLayout) rootView, imgProduct, ivBorder,
          ivLike, productView, rootViewImg, rootViewInfo, tagLayout, textDeliverTag, textName,
          textPrice, textStatus, tvCvsTag, tvDiscount, tvPromoLabel, viewCollection,
          viewPriceLayout, viewStatusLayout);
    }
    // Reached only by a break; the thrown NullPointerException carries the resource name of the
    // first absent view rather than a numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
