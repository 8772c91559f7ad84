/*
 * Wraps the item_home_banner layout, whose single required child is imgViewBanner, so callers get
 * that image as a field. inflate builds the tree, and bind checks that the image exists before
 * storing it with the ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

public final class ItemHomeBannerBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView imgViewBanner;

  private ItemHomeBannerBinding(ConstraintLayout rootView,
      ImageView imgViewBanner) {
    this.rootView = rootView;
    this.imgViewBanner = imgViewBanner;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This three-argument inflate is the only one here; parent must be non-null when attachToParent
   * is true, because the root is added to it by hand.
   */
  public static ItemHomeBannerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemHomeBannerBinding bind(View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgViewBanner;
      ImageView imgViewBanner = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imgViewBanner == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemHomeBannerBinding((ConstraintLayout) rootView, imgViewBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
