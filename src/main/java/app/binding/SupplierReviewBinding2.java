/*
 * Binds the item_supplier_review layout: an image, a rating bar and three text views below a
 * ConstraintLayout root. inflate creates the layout and delegates to bind, which looks up the five
 * children in order and throws on the first missing id. The root is exposed twice, through getRoot
 * and through reviewItemView, and both refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class SupplierReviewBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgReviewItem;

  @NonNull
  public final RatingBar rankBar;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvReviewAmount;

  @NonNull
  public final TextView tvReviewName;

  /**
   * Set from the root view itself rather than found by id, so it cannot be missing and needs no
   * null check.
   */
  @NonNull
  public final ConstraintLayout reviewItemView;

  private SupplierReviewBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgReviewItem, @NonNull RatingBar rankBar, @NonNull TextView tvDetail,
      @NonNull TextView tvReviewAmount, @NonNull TextView tvReviewName,
      @NonNull ConstraintLayout reviewItemView) {
    this.rootView = rootView;
    this.imgReviewItem = imgReviewItem;
    this.rankBar = rankBar;
    this.tvDetail = tvDetail;
    this.tvReviewAmount = tvReviewAmount;
    this.tvReviewName = tvReviewName;
    this.reviewItemView = reviewItemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupplierReviewBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate passes false so that the returned view is the layout root that bind casts. Attaching
    // is done separately by addView when it is requested.
    View root = inflater.inflate(R.layout.item_supplier_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupplierReviewBinding2 bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.imgReviewItem;
      ImageView imgReviewItem = ViewBindings.findChildViewById(rootView, id);
      if (imgReviewItem == null) {
        break missingId;
      }

      id = R.id.rankBar;
      RatingBar rankBar = ViewBindings.findChildViewById(rootView, id);
      if (rankBar == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvReviewAmount;
      TextView tvReviewAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewAmount == null) {
        break missingId;
      }

      // Last lookup; getting past it means all five children exist.
      id = R.id.tvReviewName;
      TextView tvReviewName = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewName == null) {
        break missingId;
      }

      // The root layout is also exposed as its own field.
      ConstraintLayout reviewItemView = (ConstraintLayout) rootView;

      // The first and last arguments are the same cast root, so getRoot() == reviewItemView holds
      // for every holder made here.
      return new SupplierReviewBinding2((ConstraintLayout) rootView, imgReviewItem, rankBar,
          tvDetail, tvReviewAmount, tvReviewName, reviewItemView);
    }
    // Example: with imgReviewItem and rankBar present but tvDetail absent, id is R.id.tvDetail,
    // and the NullPointerException message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
