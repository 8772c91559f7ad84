/*
 * Binds an already-inflated promo product item view. bind checks its seven child views in name
 * order and returns a binding holding them all, or throws naming the first that is absent. The
 * fields are fixed at construction, so a binding stays tied to the one view tree it was built
 * from.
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

/**
 * Created only through bind; no method here inflates a layout, so callers inflate the item
 * themselves and pass its root.
 */
public final class PromoProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ConstraintLayout priceView;

  @NonNull
  public final TextView tvCvsTag;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPromoLabel;

  private PromoProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomView, @NonNull ImageView ivImage,
      @NonNull ConstraintLayout priceView, @NonNull TextView tvCvsTag, @NonNull TextView tvName,
      @NonNull TextView tvPrice, @NonNull TextView tvPromoLabel) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.ivImage = ivImage;
    this.priceView = priceView;
    this.tvCvsTag = tvCvsTag;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvPromoLabel = tvPromoLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoProductItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The ID resource is bottom_view while the field is bottomView, so an error for this view
      // names bottom_view; search the layout for that spelling.
      id = R.id.bottom_view;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.priceView;
      ConstraintLayout priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.tvCvsTag;
      TextView tvCvsTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCvsTag == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPromoLabel;
      TextView tvPromoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoLabel == null) {
        break missingId;
      }

      // The constructor takes four TextViews in a row, so this argument order must match its
      // parameters exactly; a swap still compiles but binds the wrong views.
      return new PromoProductItemBinding((ConstraintLayout) rootView, bottomView, ivImage,
          priceView, tvCvsTag, tvName, tvPrice, tvPromoLabel);
    }
    // Reached only by a break, with id holding the first ID not found. For example, a layout
    // without tvPrice gives a message ending in id/tvPrice, and tvPromoLabel is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
