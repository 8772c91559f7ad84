/*
 * Holds typed references to the views of the item_additional_v3_grid layout: a grid cell with an
 * add-on text button, increase and reduce controls, a quantity area, a price, a card and an image.
 * inflate creates the layout without attaching it, adds it to the parent only on request, and then
 * hands the root to bind. bind looks up every required child by id in a fixed order. It either
 * builds the holder or throws, naming the first id it could not find. All fields are final and are
 * set once by the private constructor, so a holder always reflects one view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Instances can only be obtained through inflate or bind, and both return a holder only after
 * every field has been found non-null.
 */
public final class AdditionalV3GridItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAddOn;

  @NonNull
  public final ConstraintLayout btnIncrease;

  @NonNull
  public final ConstraintLayout btnReduced;

  @NonNull
  public final MaterialCardView cvItem;

  @NonNull
  public final ShapeableImageView imgAdditional;

  @NonNull
  public final ConstraintLayout quantityView;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvQuantity;

  private AdditionalV3GridItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAddOn, @NonNull ConstraintLayout btnIncrease,
      @NonNull ConstraintLayout btnReduced, @NonNull MaterialCardView cvItem,
      @NonNull ShapeableImageView imgAdditional, @NonNull ConstraintLayout quantityView,
      @NonNull TextView tvPrice, @NonNull TextView tvQuantity) {
    this.rootView = rootView;
    this.btnAddOn = btnAddOn;
    this.btnIncrease = btnIncrease;
    this.btnReduced = btnReduced;
    this.cvItem = cvItem;
    this.imgAdditional = imgAdditional;
    this.quantityView = quantityView;
    this.tvPrice = tvPrice;
    this.tvQuantity = tvQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalV3GridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to it, while false leaves
    // attachment to the explicit addView below, so the view is added at most once and only when
    // requested.
    View root = inflater.inflate(R.layout.item_additional_v3_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalV3GridItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before checking the result, so after a break id still holds
    // the missing view's id; for example, if btnAddOn and btnIncrease are found but btnReduced is
    // not, the message names the btnReduced resource.
    missingId: {
      id = R.id.btnAddOn;
      TextView btnAddOn = ViewBindings.findChildViewById(rootView, id);
      if (btnAddOn == null) {
        break missingId;
      }

      id = R.id.btnIncrease;
      ConstraintLayout btnIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnIncrease == null) {
        break missingId;
      }

      id = R.id.btnReduced;
      ConstraintLayout btnReduced = ViewBindings.findChildViewById(rootView, id);
      if (btnReduced == null) {
        break missingId;
      }

      id = R.id.cvItem;
      MaterialCardView cvItem = ViewBindings.findChildViewById(rootView, id);
      if (cvItem == null) {
        break missingId;
      }

      id = R.id.imgAdditional;
      ShapeableImageView imgAdditional = ViewBindings.findChildViewById(rootView, id);
      if (imgAdditional == null) {
        break missingId;
      }

      id = R.id.quantityView;
      ConstraintLayout quantityView = ViewBindings.findChildViewById(rootView, id);
      if (quantityView == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root type
      // fails here with ClassCastException, after all child lookups have already succeeded.
      return new AdditionalV3GridItemBinding((ConstraintLayout) rootView, btnAddOn, btnIncrease,
          btnReduced, cvItem, imgAdditional, quantityView, tvPrice, tvQuantity);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable
    // package:id/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
