/*
 * Wraps the fragment_product_gift layout, exposing its ConstraintLayout root and the RecyclerView
 * found under it by R.id.rvProductGift. inflate builds the hierarchy and passes its root to bind.
 * bind returns the holder, or throws if that single view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ProductGiftBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvProductGift;

  private ProductGiftBinding2(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvProductGift) {
    this.rootView = rootView;
    this.rvProductGift = rvProductGift;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductGiftBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the layout root for bind. The parent only
    // informs layout params until addView attaches the root.
    View root = inflater.inflate(R.layout.fragment_product_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductGiftBinding2 bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.rvProductGift;
      RecyclerView rvProductGift = ViewBindings.findChildViewById(rootView, id);
      if (rvProductGift == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout top view.
      return new ProductGiftBinding2((ConstraintLayout) rootView, rvProductGift);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
