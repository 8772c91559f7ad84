/*
 * Binds the layout_shopping_cart_reduction layout to typed, non-null references for its drawer
 * content, two guidelines, close image, detail list and title. The root itself is also exposed a
 * second time as a named field. The inflate method inflates without attaching, attaches on request
 * and calls bind. bind looks up six child ids in order and throws with the first missing one's
 * resource name. The root is taken by cast, with no lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class LayoutShoppingCartReductionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomDrawerContent;

  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final ImageView imgCloseButton;

  /**
   * This is the same object as rootView. It is stored under the layout's own id name so callers
   * can reach it by that name.
   */
  @NonNull
  public final ConstraintLayout reductionRoot;

  @NonNull
  public final RecyclerView rvReductionDetail;

  @NonNull
  public final TextView tvBottomDrawerTitle;

  private LayoutShoppingCartReductionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomDrawerContent, @NonNull Guideline glEnd,
      @NonNull Guideline glStart, @NonNull ImageView imgCloseButton,
      @NonNull ConstraintLayout reductionRoot, @NonNull RecyclerView rvReductionDetail,
      @NonNull TextView tvBottomDrawerTitle) {
    this.rootView = rootView;
    this.bottomDrawerContent = bottomDrawerContent;
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.imgCloseButton = imgCloseButton;
    this.reductionRoot = reductionRoot;
    this.rvReductionDetail = rvReductionDetail;
    this.tvBottomDrawerTitle = tvBottomDrawerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShoppingCartReductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root its layout params, and the addView call below attaches it.
    // When attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_shopping_cart_reduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingCartReductionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The error path reports whichever id was stored last. A layout missing both glStart and
    // tvBottomDrawerTitle therefore reports glStart.
    missingId: {
      id = R.id.bottomDrawerContent;
      ConstraintLayout bottomDrawerContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerContent == null) {
        break missingId;
      }

      id = R.id.glEnd;
      Guideline glEnd = ViewBindings.findChildViewById(rootView, id);
      if (glEnd == null) {
        break missingId;
      }

      id = R.id.glStart;
      Guideline glStart = ViewBindings.findChildViewById(rootView, id);
      if (glStart == null) {
        break missingId;
      }

      id = R.id.imgCloseButton;
      ImageView imgCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseButton == null) {
        break missingId;
      }

      // The root view is the reduction root itself, so it is cast directly instead of searched
      // among the children, and it needs no missing check. A root that is not a ConstraintLayout
      // throws ClassCastException here, before the list and title are looked up.
      ConstraintLayout reductionRoot = (ConstraintLayout) rootView;

      id = R.id.rvReductionDetail;
      RecyclerView rvReductionDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvReductionDetail == null) {
        break missingId;
      }

      id = R.id.tvBottomDrawerTitle;
      TextView tvBottomDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomDrawerTitle == null) {
        break missingId;
      }

      // The root appears twice in this call: once as rootView and once as reductionRoot.
      return new LayoutShoppingCartReductionBinding((ConstraintLayout) rootView, bottomDrawerContent,
          glEnd, glStart, imgCloseButton, reductionRoot, rvReductionDetail,
          tvBottomDrawerTitle);
    }
    // getResourceName maps the id saved before the break to its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
