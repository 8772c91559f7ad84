/*
 * Resolves the child views of a product card whose root is a ConstraintLayout: an image, name,
 * price, promo label and store tag, a sold-out block with its text, and the containers around
 * them. Only bind is offered, so the caller inflates the layout and passes the root in. bind looks
 * up each child by id in a fixed order. It either builds an instance with every field set or
 * throws a NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so instances come only from bind; every field is final and non-null
 * once built.
 */
public final class ProductCardBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the id bottom_view, which uses an underscore unlike the field name; the two are
   * linked only in bind.
   */
  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ConstraintLayout priceView;

  @NonNull
  public final ConstraintLayout soldOutView;

  @NonNull
  public final ConstraintLayout tagLayout;

  @NonNull
  public final TextView tvCvsTag;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPromoLabel;

  @NonNull
  public final TextView tvSoldOut;

  /**
   * Receives views that bind has already checked for null; the argument order must match the call
   * in bind, since several parameters share a type and a swap would still compile.
   */
  private ProductCardBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomView, @NonNull ImageView ivImage,
      @NonNull ConstraintLayout priceView, @NonNull ConstraintLayout soldOutView,
      @NonNull ConstraintLayout tagLayout, @NonNull TextView tvCvsTag, @NonNull TextView tvName,
      @NonNull TextView tvPrice, @NonNull TextView tvPromoLabel, @NonNull TextView tvSoldOut) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.ivImage = ivImage;
    this.priceView = priceView;
    this.soldOutView = soldOutView;
    this.tagLayout = tagLayout;
    this.tvCvsTag = tvCvsTag;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvPromoLabel = tvPromoLabel;
    this.tvSoldOut = tvSoldOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view handed to bind, cast to ConstraintLayout; every public field lies in the
    // tree below it.
    return rootView;
  }

  @NonNull
  public static ProductCardBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The resource id is bottom_view, not bottomView; renaming the id in the layout requires
      // changing this line too, or the build fails on the missing R field.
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

      id = R.id.soldOutView;
      ConstraintLayout soldOutView = ViewBindings.findChildViewById(rootView, id);
      if (soldOutView == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      ConstraintLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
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

      id = R.id.tvSoldOut;
      TextView tvSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (tvSoldOut == null) {
        break missingId;
      }

      // The root cast needs the card's top element to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown after all ten lookups pass.
      return new ProductCardBinding2((ConstraintLayout) rootView, bottomView, ivImage, priceView,
          soldOutView, tagLayout, tvCvsTag, tvName, tvPrice, tvPromoLabel, tvSoldOut);
    }
    // Reached only through a break, so id still holds the failed lookup; a missing tvPrice, for
    // example, gives a message ending in id/tvPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
