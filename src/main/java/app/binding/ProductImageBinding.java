/*
 * Binds an already-built RelativeLayout that holds a product ImageView and a TextView. Unlike most
 * of its neighbours it has no inflate method, so callers must obtain the root View elsewhere and
 * pass it to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ProductImageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView productImage;

    /**
     * Bound to R.id.product_image_masking, so a missing-view error names product_image_masking
     * rather than this field's name.
     */
    @NonNull
    public final TextView productImageMask;

    private ProductImageBinding(
        @NonNull final RelativeLayout rootView,
        @NonNull final ImageView productImage,
        @NonNull final TextView productImageMask) {
      this.rootView = rootView;
      this.productImage = productImage;
      this.productImageMask = productImageMask;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ProductImageBinding bind(@NonNull final View rootView) {
      // Each lookup records its ID so a missing view can be reported by name.
      int id;
      // Both lookups must succeed; if product_image is missing, the second lookup never runs and
      // id still names product_image.
      missingId: {
        id = R.id.product_image;
        final ImageView productImage = ViewBindings.findChildViewById(rootView, id);
        if (productImage == null) {
          break missingId;
        }

        id = R.id.product_image_masking;
        final TextView productImageMask = ViewBindings.findChildViewById(rootView, id);
        if (productImageMask == null) {
          break missingId;
        }

        // rootView must itself be a RelativeLayout, or the cast throws ClassCastException.
        return new ProductImageBinding((RelativeLayout) rootView, productImage, productImageMask);
      }
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
