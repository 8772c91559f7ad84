package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * Holds the views of gen_product_bottom_panel, the purchase panel at the bottom of the product
 * page: the price row with its status labels and buy buttons, and the special row shown instead
 * when the product cannot be bought.
 */
public final class ProductBottomPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bottomStatusLabel;

  @NonNull
  public final TextView btnAddCart;

  @NonNull
  public final TextView btnBuyNow;

  @NonNull
  public final TextView btnNotify;

  @NonNull
  public final LinearLayout priceContent;

  @NonNull
  public final LinearLayout specialContent;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final TextView tvSpecialStatus;

  private ProductBottomPanelBinding(@NonNull FrameLayout rootView,
      @NonNull TextView bottomStatusLabel, @NonNull TextView btnAddCart,
      @NonNull TextView btnBuyNow, @NonNull TextView btnNotify,
      @NonNull LinearLayout priceContent, @NonNull LinearLayout specialContent,
      @NonNull TextView statusLabel, @NonNull TextView tvSpecialStatus) {
    this.rootView = rootView;
    this.bottomStatusLabel = bottomStatusLabel;
    this.btnAddCart = btnAddCart;
    this.btnBuyNow = btnBuyNow;
    this.btnNotify = btnNotify;
    this.priceContent = priceContent;
    this.specialContent = specialContent;
    this.statusLabel = statusLabel;
    this.tvSpecialStatus = tvSpecialStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductBottomPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductBottomPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gen_product_bottom_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id not found under rootView.
   */
  @NonNull
  public static ProductBottomPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomStatusLabel;
      TextView bottomStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomStatusLabel == null) {
        break missingId;
      }

      id = R.id.btnAddCart;
      TextView btnAddCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCart == null) {
        break missingId;
      }

      id = R.id.btnBuyNow;
      TextView btnBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyNow == null) {
        break missingId;
      }

      id = R.id.btnNotify;
      TextView btnNotify = ViewBindings.findChildViewById(rootView, id);
      if (btnNotify == null) {
        break missingId;
      }

      id = R.id.priceContent;
      LinearLayout priceContent = ViewBindings.findChildViewById(rootView, id);
      if (priceContent == null) {
        break missingId;
      }

      id = R.id.specialContent;
      LinearLayout specialContent = ViewBindings.findChildViewById(rootView, id);
      if (specialContent == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.tvSpecialStatus;
      TextView tvSpecialStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialStatus == null) {
        break missingId;
      }

      return new ProductBottomPanelBinding((FrameLayout) rootView, bottomStatusLabel, btnAddCart,
          btnBuyNow, btnNotify, priceContent, specialContent, statusLabel, tvSpecialStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
