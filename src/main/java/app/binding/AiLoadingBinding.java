/*
 * Binds an already inflated ConstraintLayout root that holds one required ImageView. There is no
 * inflate method, so callers pass a view themselves, as NewArrivalBinding does with its loading
 * view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class AiLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aiLoadingImage;

  private AiLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aiLoadingImage) {
    this.rootView = rootView;
    this.aiLoadingImage = aiLoadingImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiLoadingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ivAiLoading;
      ImageView aiLoadingImage = ViewBindings.findChildViewById(rootView, id);
      if (aiLoadingImage == null) {
        break missingId;
      }

      // This is reached only when the image was found. The root itself must be a ConstraintLayout,
      // or the cast throws a ClassCastException.
      return new AiLoadingBinding((ConstraintLayout) rootView, aiLoadingImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
