/*
 * Wraps an already inflated covered-product view: a ConstraintLayout with a blurred image,
 * description and price texts, a divider, and two guidelines marking the mask's start and end.
 * There is no inflate method, so the only entry is bind on a view created elsewhere. bind checks
 * six ids in order and throws, naming the first one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CoveredProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView blurryImage;

  @NonNull
  public final TextView coveredDesc;

  @NonNull
  public final TextView coveredPrice;

  @NonNull
  public final View dividerView;

  @NonNull
  public final Guideline maskEndGuideline;

  @NonNull
  public final Guideline maskStartGuideline;

  private CoveredProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView blurryImage, @NonNull TextView coveredDesc,
      @NonNull TextView coveredPrice, @NonNull View dividerView,
      @NonNull Guideline maskEndGuideline, @NonNull Guideline maskStartGuideline) {
    this.rootView = rootView;
    this.blurryImage = blurryImage;
    this.coveredDesc = coveredDesc;
    this.coveredPrice = coveredPrice;
    this.dividerView = dividerView;
    this.maskEndGuideline = maskEndGuideline;
    this.maskStartGuideline = maskStartGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The sole factory; rootView must already contain every required child and be a
   * ConstraintLayout, or this throws NullPointerException or ClassCastException respectively.
   */
  @NonNull
  public static CoveredProductBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow the id order blurryView, covered_desc, covered_price, divider, glMaskEnd,
      // glMaskStart, and that order decides which name is reported when several are missing.
      id = R.id.blurryView;
      ImageView blurryImage = ViewBindings.findChildViewById(rootView, id);
      if (blurryImage == null) {
        break missingId;
      }

      id = R.id.covered_desc;
      TextView coveredDesc = ViewBindings.findChildViewById(rootView, id);
      if (coveredDesc == null) {
        break missingId;
      }

      id = R.id.covered_price;
      TextView coveredPrice = ViewBindings.findChildViewById(rootView, id);
      if (coveredPrice == null) {
        break missingId;
      }

      id = R.id.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // Guidelines are looked up like ordinary views; Guideline is a View subclass, so
      // findChildViewById can return it under its id.
      id = R.id.glMaskEnd;
      Guideline maskEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (maskEndGuideline == null) {
        break missingId;
      }

      id = R.id.glMaskStart;
      Guideline maskStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (maskStartGuideline == null) {
        break missingId;
      }

      // The two guidelines come last in the argument list, end before start, matching the
      // constructor; swapping them would still compile because both are Guideline.
      return new CoveredProductBinding((ConstraintLayout) rootView, blurryImage, coveredDesc,
          coveredPrice, dividerView, maskEndGuideline, maskStartGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
