/*
 * Wraps an already inflated ad layout whose root must be a ConstraintLayout, and holds typed
 * references to its close image and ad image. Only bind is offered, so the caller supplies the
 * view tree. bind looks up each required child by id and either returns a binding with every field
 * non-null or throws, naming the first view that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class AdViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adClose;

  @NonNull
  public final ConstraintLayout adContainer;

  @NonNull
  public final ImageView adView;

  private AdViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView adClose,
      @NonNull ConstraintLayout adContainer, @NonNull ImageView adView) {
    this.rootView = rootView;
    this.adClose = adClose;
    this.adContainer = adContainer;
    this.adView = adView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below while id still
    // holds the id that failed.
    missingId: {
      id = R.id.adClose;
      ImageView adClose = ViewBindings.findChildViewById(rootView, id);
      if (adClose == null) {
        break missingId;
      }

      // The root view itself is the ad container.
      ConstraintLayout adContainer = (ConstraintLayout) rootView;

      id = R.id.adView;
      ImageView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      return new AdViewBinding((ConstraintLayout) rootView, adClose, adContainer, adView);
    }
    // getResourceName turns the id into "package:id/entry" text, so an absent adView yields a
    // message ending in ":id/adView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
