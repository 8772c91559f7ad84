/*
 * Binds shopping_cart_order_list_item: its buttons, a Guideline, containers, text views, and two
 * included layouts wrapped in their own binding classes. inflate creates the tree and passes its
 * root to bind. bind looks up each id in a fixed order. For each included layout it finds the
 * container and hands it to that binding's bind, which checks the views inside. The constructor
 * runs only once all eleven fields resolve, so each is non-null, and an absent id throws a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fe.calroro.ui.customview.QuantityButton;
import com.calroro.mobileapp.R;

public final class ShoppingCartOrderListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final QuantityButton btnQuantity;

  @NonNull
  public final ConstraintLayout clSpecRoot;

  /**
   * A Guideline positions sibling views; it is bound like any other view and must be present for
   * bind to succeed.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Holds the nested binding for the layout included under order_detail_info_layout, not the
   * container view itself.
   */
  @NonNull
  public final DeliverProductItemBinding orderDetailInfoLayout;

  @NonNull
  public final ProductImageBinding orderImage;

  @NonNull
  public final ConstraintLayout productView;

  @NonNull
  public final TextView tvFCoinDiscount;

  @NonNull
  public final TextView tvLeadTimeInfo;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvUnit;

  private ShoppingCartOrderListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnDelete, @NonNull QuantityButton btnQuantity,
      @NonNull ConstraintLayout clSpecRoot, @NonNull Guideline guideline,
      @NonNull DeliverProductItemBinding orderDetailInfoLayout,
      @NonNull ProductImageBinding orderImage, @NonNull ConstraintLayout productView,
      @NonNull TextView tvFCoinDiscount, @NonNull TextView tvLeadTimeInfo,
      @NonNull TextView tvQuantity, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnQuantity = btnQuantity;
    this.clSpecRoot = clSpecRoot;
    this.guideline = guideline;
    this.orderDetailInfoLayout = orderDetailInfoLayout;
    this.orderImage = orderImage;
    this.productView = productView;
    this.tvFCoinDiscount = tvFCoinDiscount;
    this.tvLeadTimeInfo = tvLeadTimeInfo;
    this.tvQuantity = tvQuantity;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingCartOrderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root as the layout root that bind searches; the view is added to
    // parent afterwards only when asked.
    View root = inflater.inflate(R.layout.shopping_cart_order_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingCartOrderListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_delete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_quantity;
      // The result is cast to QuantityButton at this assignment, so a view of another type under
      // btn_quantity throws ClassCastException instead of the missing-view error.
      QuantityButton btnQuantity = ViewBindings.findChildViewById(rootView, id);
      if (btnQuantity == null) {
        break missingId;
      }

      id = R.id.clSpecRoot;
      ConstraintLayout clSpecRoot = ViewBindings.findChildViewById(rootView, id);
      if (clSpecRoot == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.order_detail_info_layout;
      // Looked up as a plain View because only the container is needed here;
      // DeliverProductItemBinding.bind then resolves the views inside it.
      View orderDetailInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailInfoLayout == null) {
        break missingId;
      }
      // An exception from the nested bind propagates straight out with its own message, not the
      // one built below.
      DeliverProductItemBinding binding_orderDetailInfoLayout = DeliverProductItemBinding.bind(orderDetailInfoLayout);

      id = R.id.order_image;
      View orderImage = ViewBindings.findChildViewById(rootView, id);
      if (orderImage == null) {
        break missingId;
      }
      ProductImageBinding binding_orderImage = ProductImageBinding.bind(orderImage);

      id = R.id.product_view;
      ConstraintLayout productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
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

      id = R.id.tvUnit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ShoppingCartOrderListItemBinding((ConstraintLayout) rootView, btnDelete,
          btnQuantity, clSpecRoot, guideline, binding_orderDetailInfoLayout, binding_orderImage,
          productView, tvFCoinDiscount, tvLeadTimeInfo, tvQuantity, tvUnit);
    }
    // For example, if only tvUnit is absent, all ten earlier lookups and both nested binds
    // succeed, id is left at R.id.tvUnit, and the message names tvUnit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
