/*
 * Holds the views of one row of the item_cancel_return_order layout: a select box, a product image
 * and name, quantity and status texts, a right-hand ConstraintLayout and a nested RecyclerView for
 * child entries. inflate builds the row, attaches it if asked, and passes the root to bind. bind
 * resolves seven ids in turn and either returns a filled binding or throws with the name of the
 * first missing one.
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
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the item_cancel_return_order layout.
 */
public final class CancelReturnOrderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView selectBox;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ConstraintLayout rightLayout;

  @NonNull
  public final RecyclerView childList;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productQuantity;

  @NonNull
  public final TextView statusText;

  private CancelReturnOrderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView selectBox, @NonNull ImageView productImage,
      @NonNull ConstraintLayout rightLayout, @NonNull RecyclerView childList,
      @NonNull TextView productName, @NonNull TextView productQuantity,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.selectBox = selectBox;
    this.productImage = productImage;
    this.rightLayout = rightLayout;
    this.childList = childList;
    this.productName = productName;
    this.productQuantity = productQuantity;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelReturnOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_cancel_return_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelReturnOrderItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // selectBox is typed as ImageView, so this binding offers no checked state; the generic
      // lookup casts its result to that type, and a view of another type under this id would throw
      // ClassCastException.
      id = R.id.cbSelect;
      ImageView selectBox = ViewBindings.findChildViewById(rootView, id);
      if (selectBox == null) {
        break missingId;
      }

      id = R.id.ivProduct;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.rightView;
      ConstraintLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      // childList is found inside the row like any other view; nothing in this class sets its
      // adapter or layout manager.
      id = R.id.rvChild;
      RecyclerView childList = ViewBindings.findChildViewById(rootView, id);
      if (childList == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.tvProductQty;
      TextView productQuantity = ViewBindings.findChildViewById(rootView, id);
      if (productQuantity == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the arguments must follow the
      // constructor's parameter order, since several share a type and a swap would still compile.
      return new CancelReturnOrderItemBinding((ConstraintLayout) rootView, selectBox, productImage,
          rightLayout, childList, productName, productQuantity, statusText);
    }
    // For example, a row layout lacking tvStatus passes the first six lookups, leaves id at
    // R.id.tvStatus and ends here with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
