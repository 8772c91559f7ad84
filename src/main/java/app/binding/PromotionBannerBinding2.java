/*
 * Binds item_promotion_banner_with_label, whose root is a RoundedCornerLayout holding a banner
 * image and a label. bind exposes the root twice, through getRoot and through the container field,
 * and finds the two children by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fe.calroro.ui.viewholder.RoundedCornerLayout;
import com.calroro.mobileapp.R;

// View binding for layout item_promotion_banner_with_label
public final class PromotionBannerBinding2 implements ViewBinding {
  private final RoundedCornerLayout root;

  public final ImageView ivBanner;

  /**
   * The same object as root; bind fills both from a single cast of view.
   */
  public final RoundedCornerLayout container;

  public final TextView tvLabel;

  private PromotionBannerBinding2(RoundedCornerLayout root, ImageView ivBanner,
      RoundedCornerLayout container, TextView tvLabel) {
    this.root = root;
    this.ivBanner = ivBanner;
    this.container = container;
    this.tvLabel = tvLabel;
  }

  @Override
  public RoundedCornerLayout getRoot() {
    return root;
  }

  public static PromotionBannerBinding2 bind(View view) {
    int id;
    missingId: {
      id = R.id.ivBanner;
      ImageView ivBanner = ViewBindings.findChildViewById(view, id);
      if (ivBanner == null) {
        break missingId;
      }

      // The container is not looked up by id; it is the root view itself. This cast throws
      // ClassCastException if the root is not a RoundedCornerLayout, and it does so before tvLabel
      // is checked.
      RoundedCornerLayout container = (RoundedCornerLayout) view;

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(view, id);
      if (tvLabel == null) {
        break missingId;
      }

      // container is passed for both the root and the container parameters.
      return new PromotionBannerBinding2(container, ivBanner, container, tvLabel);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static PromotionBannerBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_promotion_banner_with_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
