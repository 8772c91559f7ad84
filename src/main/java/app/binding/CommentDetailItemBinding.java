/*
 * Holds typed references to the views of one comment-detail item: title card, product card with
 * image and name, and a row with an arrow and a label. inflate creates the layout and passes the
 * root to bind, while bind can also wrap a view the caller already has. bind resolves all twelve
 * children by id in a fixed order, then builds the immutable binding or throws on the first child
 * that is absent.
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

public final class CommentDetailItemBinding implements ViewBinding {
  /**
   * Top view of the layout, set from the view given to bind and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialCardView cvProduct;

  @NonNull
  public final CardView cvTitle;

  @NonNull
  public final ConstraintLayout goCommentView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgProduct;

  /**
   * The CardView found under the root by the id itemView; it is a child, not the root that getRoot
   * returns.
   */
  @NonNull
  public final CardView itemView;

  @NonNull
  public final ConstraintLayout productView;

  @NonNull
  public final ConstraintLayout titleView;

  @NonNull
  public final TextView tvGo;

  @NonNull
  public final TextView tvProduct;

  @NonNull
  public final TextView tvTitle;

  private CommentDetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull MaterialCardView cvProduct,
      @NonNull CardView cvTitle, @NonNull ConstraintLayout goCommentView,
      @NonNull ImageView imgArrow, @NonNull ImageView imgProduct, @NonNull CardView itemView,
      @NonNull ConstraintLayout productView, @NonNull ConstraintLayout titleView,
      @NonNull TextView tvGo, @NonNull TextView tvProduct, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.cvProduct = cvProduct;
    this.cvTitle = cvTitle;
    this.goCommentView = goCommentView;
    this.imgArrow = imgArrow;
    this.imgProduct = imgProduct;
    this.itemView = itemView;
    this.productView = productView;
    this.titleView = titleView;
    this.tvGo = tvGo;
    this.tvProduct = tvProduct;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root layout parameters for that
    // parent and returns the root itself instead of parent. Attaching, if asked for, happens
    // afterwards through addView, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.componet_comment_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentDetailItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id set.
    int id;
    // Lookups run in the order of the constructor's parameters. If both imgArrow and tvGo are
    // absent, the break happens at imgArrow, so only that id is reported; fixing it and binding
    // again would then report tvGo.
    missingId: {
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cvProduct;
      MaterialCardView cvProduct = ViewBindings.findChildViewById(rootView, id);
      if (cvProduct == null) {
        break missingId;
      }

      id = R.id.cvTitle;
      CardView cvTitle = ViewBindings.findChildViewById(rootView, id);
      if (cvTitle == null) {
        break missingId;
      }

      id = R.id.goCommentView;
      ConstraintLayout goCommentView = ViewBindings.findChildViewById(rootView, id);
      if (goCommentView == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.imgProduct;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.itemView;
      CardView itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.productView;
      ConstraintLayout productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
        break missingId;
      }

      id = R.id.titleView;
      ConstraintLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvGo;
      TextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      id = R.id.tvProduct;
      TextView tvProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvProduct == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments are passed by position, and several share a type (two ImageViews, two CardViews,
      // three TextViews). Swapping two of the same type still compiles but stores the wrong view
      // in a field. The cast requires the root to be a ConstraintLayout, otherwise
      // ClassCastException is thrown.
      return new CommentDetailItemBinding((ConstraintLayout) rootView, contentLayout, cvProduct,
          cvTitle, goCommentView, imgArrow, imgProduct, itemView, productView, titleView, tvGo,
          tvProduct, tvTitle);
    }
    // id still holds the failed lookup, because each step sets it before searching;
    // getResourceName turns that number into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
