/*
 * Keeps typed references to an item view made of one ImageView, four ConstraintLayouts and five
 * TextViews, so callers can fill it without repeated id lookups. The class offers only bind and no
 * inflate, so the caller must supply a view that is already inflated from a layout defining these
 * ids. bind looks up the ten ids in declaration order, stops at the first one that is absent, and
 * otherwise builds the binding through the private constructor. A missing view raises a
 * NullPointerException carrying the resource name of that id.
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

public final class ProductItemBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field here shares its name with the id it was found under; for example, ivImage comes
   * from R.id.ivImage.
   */
  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ConstraintLayout priceView;

  @NonNull
  public final ConstraintLayout productView;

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

  private ProductItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView ivImage,
      @NonNull ConstraintLayout priceView, @NonNull ConstraintLayout productView,
      @NonNull ConstraintLayout soldOutView, @NonNull ConstraintLayout tagLayout,
      @NonNull TextView tvCvsTag, @NonNull TextView tvName, @NonNull TextView tvPrice,
      @NonNull TextView tvPromoLabel, @NonNull TextView tvSoldOut) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.priceView = priceView;
    this.productView = productView;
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
    return rootView;
  }

  /**
   * The passed view becomes the root and must be a ConstraintLayout. The lookups search only its
   * descendants, so an id set on the root itself would not be found.
   */
  @NonNull
  public static ProductItemBinding2 bind(@NonNull View rootView) {
    // On a missing view, leave the block and report the id looked up last.
    int id;
    // If tvPrice and tvSoldOut are both absent, the search ends at R.id.tvPrice, and tvSoldOut is
    // never looked up.
    missingId: {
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

      id = R.id.productView;
      ConstraintLayout productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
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

      // Reached only when all ten references are non-null, which is what allows every public field
      // to be declared @NonNull.
      return new ProductItemBinding2((ConstraintLayout) rootView, ivImage, priceView, productView,
          soldOutView, tagLayout, tvCvsTag, tvName, tvPrice, tvPromoLabel, tvSoldOut);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // view, e.g. ending in id/tvSoldOut.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
