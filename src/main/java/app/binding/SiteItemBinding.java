/*
 * Binds a list-item layout whose root is a CardView to its content container, an inner
 * MaterialCardView, an image and three text views. inflate hands the root to bind, which checks
 * the six IDs in order. The first missing one ends binding with a NullPointerException naming it;
 * otherwise the binding is built with all six views and the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

/**
 * COMMENT: 網站清單項目元件
 */

public final class SiteItemBinding implements ViewBinding {
  /**
   * Typed as CardView to match getRoot; bind casts the root to it, so a different root type fails
   * with ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * A MaterialCardView found among the root's descendants, so it is a separate view from rootView
   * even though both are cards.
   */
  @NonNull
  public final MaterialCardView productCard;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView describeText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView rateText;

  /**
   * Private, so only bind creates instances, and only once all six child views were found.
   */
  private SiteItemBinding(@NonNull CardView rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull MaterialCardView productCard, @NonNull ImageView productImage,
      @NonNull TextView describeText, @NonNull TextView nameText, @NonNull TextView rateText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.productCard = productCard;
    this.productImage = productImage;
    this.describeText = describeText;
    this.nameText = nameText;
    this.rateText = rateText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent requires a non-null parent, since parent.addView is called directly;
   * inflating against parent supplies layout params either way.
   */
  @NonNull
  public static SiteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_site_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteItemBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so a missing view can be named in the exception.
    int id;
    // Lookups stop at the first null. For example, if tvName is missing but every earlier ID
    // exists, contentLayout through tvDescribe are found first and the message names tvName, while
    // tvRate is never checked.
    missingId: {
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cvProduct;
      MaterialCardView productCard = ViewBindings.findChildViewById(rootView, id);
      if (productCard == null) {
        break missingId;
      }

      id = R.id.imgProduct;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.tvDescribe;
      TextView describeText = ViewBindings.findChildViewById(rootView, id);
      if (describeText == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tvRate;
      TextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      return new SiteItemBinding((CardView) rootView, contentLayout, productCard, productImage,
          describeText, nameText, rateText);
    }
    // Reached only by a break, so id holds the failing ID, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
