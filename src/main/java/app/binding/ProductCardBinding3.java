/*
 * Gives typed access to the views of a card layout whose root is a MaterialCardView. bind finds
 * fifteen child views by id under that root and passes them, with the root cast, to the private
 * constructor. There is no inflate method, so callers must inflate the card themselves and pass
 * its root in. The first id that is not found ends binding with an exception naming it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

public final class ProductCardBinding3 implements ViewBinding {
  /**
   * Kept as MaterialCardView so that getRoot can return the card type. bind's cast requires the
   * layout's top element to be a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView btnCenter;

  @NonNull
  public final TextView btnLeft;

  /**
   * btnLike is a ConstraintLayout, not a button class; imgLike and tvLikeTitle are separate fields
   * found by their own ids.
   */
  @NonNull
  public final ConstraintLayout btnLike;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgLike;

  @NonNull
  public final ConstraintLayout leftActionView;

  @NonNull
  public final ConstraintLayout productStatusView;

  /**
   * A ConstraintLayout Group, itself a View found by id like the others. Setting its visibility or
   * elevation applies to the views it references in the layout, not to anything this class tracks.
   */
  @NonNull
  public final Group splitBtnView;

  @NonNull
  public final ConstraintLayout storeImageView;

  @NonNull
  public final ConstraintLayout storeView;

  @NonNull
  public final TextView tvLeadInfo;

  @NonNull
  public final TextView tvLikeTitle;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvStoreTitle;

  /**
   * Only bind calls this, after all lookups succeed. Seven TextViews and five ConstraintLayouts
   * share types, so argument order must match bind's call exactly; otherwise views land in the
   * wrong fields without a compile error.
   */
  private ProductCardBinding3(@NonNull MaterialCardView rootView, @NonNull TextView btnCenter,
      @NonNull TextView btnLeft, @NonNull ConstraintLayout btnLike, @NonNull TextView btnRight,
      @NonNull View divider, @NonNull ImageView imgLike,
      @NonNull ConstraintLayout leftActionView, @NonNull ConstraintLayout productStatusView,
      @NonNull Group splitBtnView, @NonNull ConstraintLayout storeImageView,
      @NonNull ConstraintLayout storeView, @NonNull TextView tvLeadInfo, @NonNull TextView tvLikeTitle,
      @NonNull TextView tvScore, @NonNull TextView tvStoreTitle) {
    this.rootView = rootView;
    this.btnCenter = btnCenter;
    this.btnLeft = btnLeft;
    this.btnLike = btnLike;
    this.btnRight = btnRight;
    this.divider = divider;
    this.imgLike = imgLike;
    this.leftActionView = leftActionView;
    this.productStatusView = productStatusView;
    this.splitBtnView = splitBtnView;
    this.storeImageView = storeImageView;
    this.storeView = storeView;
    this.tvLeadInfo = tvLeadInfo;
    this.tvLikeTitle = tvLikeTitle;
    this.tvScore = tvScore;
    this.tvStoreTitle = tvStoreTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * rootView must be the card itself, because lookups search beneath it and the last step casts
   * it. A found view whose class differs from the declared one throws ClassCastException at its
   * assignment, before any later id is checked.
   */
  @NonNull
  public static ProductCardBinding3 bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // Each lookup first stores its id, so a break leaves id on the failed one. If btnLeft and
    // tvScore are both missing, the message names btnLeft since it is searched earlier.
    missingId: {
      id = R.id.btnCenter;
      TextView btnCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnCenter == null) {
        break missingId;
      }

      id = R.id.btnLeft;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnLike;
      ConstraintLayout btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btnRight;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgLike;
      ImageView imgLike = ViewBindings.findChildViewById(rootView, id);
      if (imgLike == null) {
        break missingId;
      }

      id = R.id.leftActionView;
      ConstraintLayout leftActionView = ViewBindings.findChildViewById(rootView, id);
      if (leftActionView == null) {
        break missingId;
      }

      id = R.id.productStatusView;
      ConstraintLayout productStatusView = ViewBindings.findChildViewById(rootView, id);
      if (productStatusView == null) {
        break missingId;
      }

      id = R.id.splitBtnView;
      Group splitBtnView = ViewBindings.findChildViewById(rootView, id);
      if (splitBtnView == null) {
        break missingId;
      }

      id = R.id.storeImageView;
      ConstraintLayout storeImageView = ViewBindings.findChildViewById(rootView, id);
      if (storeImageView == null) {
        break missingId;
      }

      id = R.id.storeView;
      ConstraintLayout storeView = ViewBindings.findChildViewById(rootView, id);
      if (storeView == null) {
        break missingId;
      }

      id = R.id.tvLeadInfo;
      TextView tvLeadInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadInfo == null) {
        break missingId;
      }

      id = R.id.tvLikeTitle;
      TextView tvLikeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeTitle == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvStoreTitle;
      TextView tvStoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreTitle == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; a root that is not a MaterialCardView
      // fails this cast with ClassCastException.
      return new ProductCardBinding3((MaterialCardView) rootView, btnCenter, btnLeft, btnLike,
          btnRight, divider, imgLike, leftActionView, productStatusView, splitBtnView,
          storeImageView, storeView, tvLeadInfo, tvLikeTitle, tvScore, tvStoreTitle);
    }
    // getResourceName maps the int id to its package:type/entry name, so the message shows which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
