/*
 * Binds one item_slide_product row that combines a SwipeRevealLayout, a finger image, a hint text,
 * a right-hand ConstraintLayout and two included sub-layouts. bind finds each child in turn. For
 * mainView and slideView it finds the plain view first, then hands it to the nested binding class
 * and stores that binding instead of the view. Any missing id stops binding with a
 * NullPointerException naming it.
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

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SlideProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fingerImage;

  /**
   * Holds a nested binding, not a View; the included view itself is reached through that binding's
   * getRoot.
   */
  @NonNull
  public final ItemBannerProductBinding mainView;

  @NonNull
  public final ConstraintLayout rightLayout;

  @NonNull
  public final ExtendSimilarButtonsBinding slideView;

  @NonNull
  public final SwipeRevealLayout swipeLayout;

  @NonNull
  public final TextView hintText;

  private SlideProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fingerImage, @NonNull ItemBannerProductBinding mainView,
      @NonNull ConstraintLayout rightLayout, @NonNull ExtendSimilarButtonsBinding slideView,
      @NonNull SwipeRevealLayout swipeLayout, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.fingerImage = fingerImage;
    this.mainView = mainView;
    this.rightLayout = rightLayout;
    this.slideView = slideView;
    this.swipeLayout = swipeLayout;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_slide_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideProductItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgFinger;
      ImageView fingerImage = ViewBindings.findChildViewById(rootView, id);
      if (fingerImage == null) {
        break missingId;
      }

      id = R.id.mainView;
      View mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }
      // The nested bind runs right after the null check, before the later ids are checked, so
      // anything it throws surfaces ahead of a missing rightView or tvHint; nothing here catches
      // it.
      ItemBannerProductBinding binding_mainView = ItemBannerProductBinding.bind(mainView);

      id = R.id.rightView;
      ConstraintLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.slideView;
      View slideView = ViewBindings.findChildViewById(rootView, id);
      if (slideView == null) {
        break missingId;
      }
      // Same two-step pattern as mainView: find the included root under slideView, then build its
      // nested binding from that view.
      ExtendSimilarButtonsBinding binding_slideView = ExtendSimilarButtonsBinding.bind(slideView);

      id = R.id.swipe_layout;
      // The SwipeRevealLayout is looked up by swipe_layout like the other children; the root
      // itself is a ConstraintLayout, not the swipe layout.
      SwipeRevealLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Passes the nested bindings, not the raw views found above, to match the constructor's
      // field types.
      return new SlideProductItemBinding((ConstraintLayout) rootView, fingerImage,
          binding_mainView, rightLayout, binding_slideView, swipeLayout, hintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
