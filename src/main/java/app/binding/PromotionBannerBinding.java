/*
 * Wraps the promotion banner item, whose root is a CardView with two required image children.
 * inflate loads the layout and hands it to bind, which checks img_banner and then img_mask_banner
 * and throws naming the first one missing. Otherwise it stores the root card twice: privately for
 * getRoot and publicly as bannerCard.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class PromotionBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgBanner;

  @NonNull
  public final ImageView imgMaskBanner;

  /**
   * Same object that getRoot() returns, so changes made through either affect the one card.
   */
  @NonNull
  public final CardView bannerCard;

  private PromotionBannerBinding(@NonNull CardView rootView, @NonNull ImageView imgBanner,
      @NonNull ImageView imgMaskBanner, @NonNull CardView bannerCard) {
    this.rootView = rootView;
    this.imgBanner = imgBanner;
    this.imgMaskBanner = imgMaskBanner;
    this.bannerCard = bannerCard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.item_promotion_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.img_banner;
      ImageView imgBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.img_mask_banner;
      ImageView imgMaskBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgMaskBanner == null) {
        break missingId;
      }

      // Cast after both image lookups, so a missing image is reported before a root that is not a
      // CardView could throw ClassCastException.
      CardView bannerCard = (CardView) rootView;

      return new PromotionBannerBinding(bannerCard, imgBanner, imgMaskBanner, bannerCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
