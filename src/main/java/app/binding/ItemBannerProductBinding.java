/*
 * Gives typed access to the twenty-two children of the item_banner_product layout: two CardViews,
 * six ConstraintLayouts, two Group helpers, two images and ten text views. inflate creates the
 * layout under an optional parent and hands the root to bind. bind finds each child by id in a
 * fixed order and throws, naming the first it cannot find; otherwise it passes all of them with
 * the root to the private constructor. The fields are final and set only there, so a binding never
 * holds a partial set of views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ItemBannerProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bannerProductView;

  @NonNull
  public final CardView bannerView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout discountedLayout;

  /**
   * A Group is a ConstraintLayout helper that draws nothing itself. It applies visibility and
   * elevation to the views it references, so changing this field can affect several views at once.
   */
  @NonNull
  public final Group gpAfterDiscountView;

  /**
   * This helper is looked up like any child view. If the layout drops it, bind fails just as it
   * would for a visible view.
   */
  @NonNull
  public final Group gpDiscountView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final ConstraintLayout priceBottomLayout;

  @NonNull
  public final ConstraintLayout sortLayout;

  @NonNull
  public final TextView tvDiscountPrice;

  @NonNull
  public final TextView tvDiscountTitle;

  @NonNull
  public final TextView tvDiscountedPrice;

  @NonNull
  public final TextView tvDiscountedPriceTitle;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvNetPrice;

  @NonNull
  public final TextView tvNetPriceTitle;

  @NonNull
  public final TextView tvPromotionPrice;

  @NonNull
  public final TextView tvSoldOut;

  @NonNull
  public final TextView tvTitle;

  /**
   * Found by the id view among the root's children, so this is a child layout and not the root
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout view;

  private ItemBannerProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bannerProductView, @NonNull CardView bannerView,
      @NonNull ConstraintLayout bottomLayout, @NonNull CardView cardView,
      @NonNull ConstraintLayout discountedLayout, @NonNull Group gpAfterDiscountView,
      @NonNull Group gpDiscountView, @NonNull ImageView imgArrow, @NonNull ImageView imgProduct,
      @NonNull ConstraintLayout priceBottomLayout, @NonNull ConstraintLayout sortLayout,
      @NonNull TextView tvDiscountPrice, @NonNull TextView tvDiscountTitle,
      @NonNull TextView tvDiscountedPrice, @NonNull TextView tvDiscountedPriceTitle,
      @NonNull TextView tvItemName, @NonNull TextView tvNetPrice,
      @NonNull TextView tvNetPriceTitle, @NonNull TextView tvPromotionPrice,
      @NonNull TextView tvSoldOut, @NonNull TextView tvTitle, @NonNull ConstraintLayout view) {
    this.rootView = rootView;
    this.bannerProductView = bannerProductView;
    this.bannerView = bannerView;
    this.bottomLayout = bottomLayout;
    this.cardView = cardView;
    this.discountedLayout = discountedLayout;
    this.gpAfterDiscountView = gpAfterDiscountView;
    this.gpDiscountView = gpDiscountView;
    this.imgArrow = imgArrow;
    this.imgProduct = imgProduct;
    this.priceBottomLayout = priceBottomLayout;
    this.sortLayout = sortLayout;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvDiscountTitle = tvDiscountTitle;
    this.tvDiscountedPrice = tvDiscountedPrice;
    this.tvDiscountedPriceTitle = tvDiscountedPriceTitle;
    this.tvItemName = tvItemName;
    this.tvNetPrice = tvNetPrice;
    this.tvNetPriceTitle = tvNetPriceTitle;
    this.tvPromotionPrice = tvPromotionPrice;
    this.tvSoldOut = tvSoldOut;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind works on this layout's own root. A parent, if given, only
    // provides layout params.
    View root = inflater.inflate(R.layout.item_banner_product, parent, false);
    // addView is called directly on parent, so a true flag with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id first and breaks on a null result, so the order of these blocks decides
    // which name is reported. If both img_arrow and tv_title were absent, the error names
    // img_arrow, because it is searched first and the block is left at once.
    missingId: {
      id = R.id.banner_product_view;
      ConstraintLayout bannerProductView = ViewBindings.findChildViewById(rootView, id);
      if (bannerProductView == null) {
        break missingId;
      }

      id = R.id.banner_view;
      CardView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.discounted_layout;
      ConstraintLayout discountedLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountedLayout == null) {
        break missingId;
      }

      // Group helpers are found by id like ordinary views, so they are required too, and their
      // absence stops the bind.
      id = R.id.gpAfterDiscountView;
      Group gpAfterDiscountView = ViewBindings.findChildViewById(rootView, id);
      if (gpAfterDiscountView == null) {
        break missingId;
      }

      id = R.id.gpDiscountView;
      Group gpDiscountView = ViewBindings.findChildViewById(rootView, id);
      if (gpDiscountView == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_product;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.price_bottom_layout;
      ConstraintLayout priceBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceBottomLayout == null) {
        break missingId;
      }

      id = R.id.sort_layout;
      ConstraintLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      // The price texts that follow have similar ids, and each id maps to its own field. Swapping
      // two of these ids in the code would wire the texts to the wrong fields with no error at
      // bind time.
      id = R.id.tv_discount_price;
      TextView tvDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPrice == null) {
        break missingId;
      }

      id = R.id.tv_discount_title;
      TextView tvDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountTitle == null) {
        break missingId;
      }

      id = R.id.tv_discounted_price;
      TextView tvDiscountedPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountedPrice == null) {
        break missingId;
      }

      id = R.id.tv_discounted_price_title;
      TextView tvDiscountedPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountedPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_net_price;
      TextView tvNetPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvNetPrice == null) {
        break missingId;
      }

      id = R.id.tv_net_price_title;
      TextView tvNetPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNetPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_promotion_price;
      TextView tvPromotionPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotionPrice == null) {
        break missingId;
      }

      id = R.id.tvSoldOut;
      TextView tvSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (tvSoldOut == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all twenty-two children were
      // found.
      id = R.id.view;
      ConstraintLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemBannerProductBinding((ConstraintLayout) rootView, bannerProductView,
          bannerView, bottomLayout, cardView, discountedLayout, gpAfterDiscountView,
          gpDiscountView, imgArrow, imgProduct, priceBottomLayout, sortLayout, tvDiscountPrice,
          tvDiscountTitle, tvDiscountedPrice, tvDiscountedPriceTitle, tvItemName, tvNetPrice,
          tvNetPriceTitle, tvPromotionPrice, tvSoldOut, tvTitle, view);
    }
    // This is reached only through a break, with id still set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
