/*
 * Gives typed access to the six id'd children of the item_product_gift2 layout: a product image, a
 * name, a quantity, and a gift status label with a background image and a Group. inflate creates
 * the view and hands it to bind. bind resolves each id in order and builds the binding only if all
 * of them exist; otherwise it throws a NullPointerException that names the first missing id. There
 * is only the three-argument inflate, so callers always pass a parent argument, which may be null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemProductGift2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies to every view it
   * references, so the gift status parts can be shown or hidden in one call.
   */
  @NonNull
  public final Group groupGiftStatus;

  @NonNull
  public final ShapeableImageView imgGiftStatusBG;

  @NonNull
  public final ShapeableImageView imgProduct;

  @NonNull
  public final TextView tvGiftStatus;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvQuantity;

  private ItemProductGift2Binding(@NonNull ConstraintLayout root,
      @NonNull Group groupGiftStatus, @NonNull ShapeableImageView imgGiftStatusBG,
      @NonNull ShapeableImageView imgProduct, @NonNull TextView tvGiftStatus,
      @NonNull TextView tvProductName, @NonNull TextView tvQuantity) {
    this.root = root;
    this.groupGiftStatus = groupGiftStatus;
    this.imgGiftStatusBG = imgGiftStatusBG;
    this.imgProduct = imgProduct;
    this.tvGiftStatus = tvGiftStatus;
    this.tvProductName = tvProductName;
    this.tvQuantity = tvQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemProductGift2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the returned view is the item root itself; a non-null parent still lets
    // the inflater build layout params from it, which is how the root's size attributes take
    // effect.
    View root = inflater.inflate(R.layout.item_product_gift2, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductGift2Binding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the block is left with id still set to that lookup's id, and the
    // code after the block turns it into the error message.
    missingId: {
      id = R.id.groupGiftStatus;
      Group groupGiftStatus = ViewBindings.findChildViewById(rootView, id);
      if (groupGiftStatus == null) {
        break missingId;
      }

      id = R.id.imgGiftStatusBG;
      ShapeableImageView imgGiftStatusBG = ViewBindings.findChildViewById(rootView, id);
      if (imgGiftStatusBG == null) {
        break missingId;
      }

      id = R.id.imgProduct;
      ShapeableImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.tvGiftStatus;
      TextView tvGiftStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftStatus == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout surfaces as a
      // ClassCastException only when all six children exist.
      return new ItemProductGift2Binding((ConstraintLayout) rootView, groupGiftStatus,
          imgGiftStatusBG, imgProduct, tvGiftStatus, tvProductName, tvQuantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
