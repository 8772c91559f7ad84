/*
 * Binds item_fix_single_product_with_border, a ConstraintLayout holding an image, a CardView, two
 * inner ConstraintLayouts for image and info, name and status TextViews, a status layout, and a
 * price view. The price view is wrapped as a PriceBinding. inflate inflates unattached, attaches
 * on request, and calls bind. bind checks the eight children by id in a fixed order and stops with
 * a NullPointerException at the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class SingleProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final CardView productView;

  /**
   * rootViewImg and rootViewInfo are child layouts found by id, separate from the private rootView
   * returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootViewImg;

  @NonNull
  public final ConstraintLayout rootViewInfo;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textStatus;

  /**
   * This field wraps the view with id view_price_layout; its inner fields come from
   * PriceBinding.bind.
   */
  @NonNull
  public final PriceBinding viewPriceLayout;

  @NonNull
  public final ConstraintLayout viewStatusLayout;

  private SingleProductBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgProduct,
      @NonNull CardView productView, @NonNull ConstraintLayout rootViewImg,
      @NonNull ConstraintLayout rootViewInfo, @NonNull TextView textName,
      @NonNull TextView textStatus, @NonNull PriceBinding viewPriceLayout,
      @NonNull ConstraintLayout viewStatusLayout) {
    this.rootView = rootView;
    this.imgProduct = imgProduct;
    this.productView = productView;
    this.rootViewImg = rootViewImg;
    this.rootViewInfo = rootViewInfo;
    this.textName = textName;
    this.textStatus = textStatus;
    this.viewPriceLayout = viewPriceLayout;
    this.viewStatusLayout = viewStatusLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is item_fix_single_product_with_border. A true attachToParent relies on
    // a non-null parent for addView below.
    View root = inflater.inflate(R.layout.item_fix_single_product_with_border, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleProductBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so the exception names the first absent view. For example,
    // with text_name missing, the image, card and both inner layouts are already found and
    // text_name is reported.
    missingId: {
      id = R.id.img_product;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.product_view;
      CardView productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
        break missingId;
      }

      id = R.id.rootViewImg;
      ConstraintLayout rootViewImg = ViewBindings.findChildViewById(rootView, id);
      if (rootViewImg == null) {
        break missingId;
      }

      id = R.id.rootViewInfo;
      ConstraintLayout rootViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (rootViewInfo == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.view_price_layout;
      // The price view is fetched as a plain View because only the nested binding needs its
      // concrete type.
      View viewPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewPriceLayout == null) {
        break missingId;
      }
      // An exception thrown inside PriceBinding.bind propagates from here, before
      // view_status_layout is checked.
      PriceBinding binding_viewPriceLayout = PriceBinding.bind(viewPriceLayout);

      id = R.id.view_status_layout;
      ConstraintLayout viewStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child resolves; a root of another
      // type throws ClassCastException.
      return new SingleProductBinding((ConstraintLayout) rootView, imgProduct, productView,
          rootViewImg, rootViewInfo, textName, textStatus, binding_viewPriceLayout, viewStatusLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName converts the last assigned id into its full name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
