/*
 * Wraps an inflated coupon-detail layout and holds typed references to six required views below
 * its ConstraintLayout root: a content area, two guidelines, a close image, a RecyclerView and a
 * title. Both inflate overloads hand the inflated root to bind. bind either returns an instance
 * whose every field is set or throws naming the first id it could not find. Callers attach getRoot
 * to the screen and work through the public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so instances come only from bind, after every lookup has succeeded;
 * each field is final and assigned once.
 */
public final class ComponentCouponDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomDrawerContent;

  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final ImageView imgCloseButton;

  @NonNull
  public final RecyclerView rvCouponDetail;

  @NonNull
  public final TextView tvBottomDrawerTitle;

  private ComponentCouponDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomDrawerContent, @NonNull Guideline glEnd,
      @NonNull Guideline glStart, @NonNull ImageView imgCloseButton,
      @NonNull RecyclerView rvCouponDetail, @NonNull TextView tvBottomDrawerTitle) {
    this.rootView = rootView;
    this.bottomDrawerContent = bottomDrawerContent;
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.imgCloseButton = imgCloseButton;
    this.rvCouponDetail = rvCouponDetail;
    this.tvBottomDrawerTitle = tvBottomDrawerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view bind received, cast to ConstraintLayout; all public fields point into
    // the tree under it.
    return rootView;
  }

  @NonNull
  public static ComponentCouponDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCouponDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent, which bind needs; parent still supplies layout params. When attachToParent is true,
    // parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.component_product_evnet_coupon_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCouponDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.bottomDrawerContent;
      ConstraintLayout bottomDrawerContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerContent == null) {
        break missingId;
      }

      id = R.id.glEnd;
      Guideline glEnd = ViewBindings.findChildViewById(rootView, id);
      if (glEnd == null) {
        break missingId;
      }

      id = R.id.glStart;
      Guideline glStart = ViewBindings.findChildViewById(rootView, id);
      if (glStart == null) {
        break missingId;
      }

      id = R.id.imgCloseButton;
      ImageView imgCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseButton == null) {
        break missingId;
      }

      id = R.id.rvCouponDetail;
      RecyclerView rvCouponDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvCouponDetail == null) {
        break missingId;
      }

      id = R.id.tvBottomDrawerTitle;
      TextView tvBottomDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomDrawerTitle == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's top element is a ConstraintLayout; otherwise a
      // ClassCastException is thrown after all six lookups pass.
      return new ComponentCouponDetailBinding((ConstraintLayout) rootView, bottomDrawerContent,
          glEnd, glStart, imgCloseButton, rvCouponDetail, tvBottomDrawerTitle);
    }
    // Reached only through a break, so id still holds the failed lookup; a missing close image,
    // for example, gives a message ending in id/imgCloseButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
