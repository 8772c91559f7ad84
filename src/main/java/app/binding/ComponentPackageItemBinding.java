/*
 * Wraps a package-item row: a ConstraintLayout root with a divider view, a dot view and two text
 * fields for product name and quantity. inflate builds the layout detached and passes its root to
 * bind. bind finds the four children by id in a fixed order and fails on the first one that is
 * absent.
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

public final class ComponentPackageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final View viewDot;

  private ComponentPackageItemBinding(@NonNull ConstraintLayout root, @NonNull View divider,
      @NonNull TextView tvProductName, @NonNull TextView tvQuantity, @NonNull View viewDot) {
    this.root = root;
    this.divider = divider;
    this.tvProductName = tvProductName;
    this.tvQuantity = tvQuantity;
    this.viewDot = viewDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ComponentPackageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row's root view, which bind needs; the parent
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.component_package_item, parent, false);
    // A true attachToParent with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPackageItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Lookups run in declaration order, so when both divider and viewDot are absent, only
      // divider is reported.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.viewDot;
      // divider and viewDot are typed as plain View, so any view class with these ids is accepted.
      View viewDot = ViewBindings.findChildViewById(rootView, id);
      if (viewDot == null) {
        break missingId;
      }

      // The four children are passed by position; tvProductName and tvQuantity share a type, so
      // swapping them here would still compile but bind the wrong views.
      return new ComponentPackageItemBinding((ConstraintLayout) rootView, divider, tvProductName,
          tvQuantity, viewDot);
    }
    // id holds the last id tried, which is the missing one, and it is turned into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
