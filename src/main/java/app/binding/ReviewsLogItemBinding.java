/*
 * Holds the views of component_reviews_log_item, a CardView root with ten required children. These
 * include a content ConstraintLayout, a MaterialCardView with a product image, a RatingBar, a
 * RecyclerView of images, a Barrier and four TextViews. inflate creates the tree unattached,
 * optionally adds it to the parent, and calls bind. bind resolves the ten children by id in
 * declaration order and either builds the binding or throws a NullPointerException naming the
 * first id that is absent.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

public final class ReviewsLogItemBinding implements ViewBinding {
  /**
   * The root is a plain CardView, whereas the cvProduct child is a MaterialCardView; the two are
   * bound separately.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final MaterialCardView cvProduct;

  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final RatingBar rankBar;

  @NonNull
  public final RecyclerView rvImages;

  /**
   * The Barrier is required like the visible children, so a layout that drops it makes bind throw.
   */
  @NonNull
  public final Barrier topBarrierTvReviews;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvReviews;

  @NonNull
  public final TextView tvTime;

  private ReviewsLogItemBinding(@NonNull CardView rootView, @NonNull ConstraintLayout contentView,
      @NonNull MaterialCardView cvProduct, @NonNull ImageView imgProduct,
      @NonNull RatingBar rankBar, @NonNull RecyclerView rvImages,
      @NonNull Barrier topBarrierTvReviews, @NonNull TextView tvName,
      @NonNull TextView tvProductName, @NonNull TextView tvReviews, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.cvProduct = cvProduct;
    this.imgProduct = imgProduct;
    this.rankBar = rankBar;
    this.rvImages = rvImages;
    this.topBarrierTvReviews = topBarrierTvReviews;
    this.tvName = tvName;
    this.tvProductName = tvProductName;
    this.tvReviews = tvReviews;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewsLogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added with addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.component_reviews_log_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewsLogItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the field order, and id always holds the current one. If rankBar and tvTime
    // are both missing, contentView, cvProduct and imgProduct are found first, and the exception
    // names rankBar.
    missingId: {
      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.cvProduct;
      MaterialCardView cvProduct = ViewBindings.findChildViewById(rootView, id);
      if (cvProduct == null) {
        break missingId;
      }

      id = R.id.imgProduct;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.rankBar;
      RatingBar rankBar = ViewBindings.findChildViewById(rootView, id);
      if (rankBar == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.topBarrierTvReviews;
      Barrier topBarrierTvReviews = ViewBindings.findChildViewById(rootView, id);
      if (topBarrierTvReviews == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvReviews;
      TextView tvReviews = ViewBindings.findChildViewById(rootView, id);
      if (tvReviews == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast to CardView only after all ten children are found, so a root of another
      // type fails with ClassCastException rather than the missing-view message.
      return new ReviewsLogItemBinding((CardView) rootView, contentView, cvProduct, imgProduct,
          rankBar, rvImages, topBarrierTvReviews, tvName, tvProductName, tvReviews, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text is the fixed prefix plus the full resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
