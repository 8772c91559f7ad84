/*
 * Wraps an already inflated campaign draw row and exposes its button, divider, image, left
 * container and title as typed fields. Only bind is offered, so the caller must supply the root
 * view. bind looks up the five children in order and throws at the first one absent; otherwise it
 * casts the root and builds the binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class CampaignDrawBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView drawButton;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout leftView;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind with views it has already checked for null.
   */
  private CampaignDrawBinding(@NonNull ConstraintLayout rootView, @NonNull TextView drawButton,
      @NonNull View divider, @NonNull ImageView image, @NonNull ConstraintLayout leftView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.drawButton = drawButton;
    this.divider = divider;
    this.image = image;
    this.leftView = leftView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignDrawBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The order of the checks decides which id is reported when several are absent; for example,
    // with both imgView and tvCampaignTitle missing, only imgView is named.
    missingId: {
      id = R.id.btnDraw;
      // Looks only below rootView and yields null when no descendant carries the id.
      TextView drawButton = ViewBindings.findChildViewById(rootView, id);
      if (drawButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgView;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.leftView;
      ConstraintLayout leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.tvCampaignTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; otherwise the cast throws ClassCastException.
      return new CampaignDrawBinding((ConstraintLayout) rootView, drawButton, divider, image,
          leftView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
