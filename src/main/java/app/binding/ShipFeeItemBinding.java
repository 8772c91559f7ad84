/*
 * Inflates or binds one shipping fee row and exposes its divider image and three value text views.
 * inflate builds R.layout.componet_ship_fee_item and passes the root to bind. bind requires all
 * four children and a ConstraintLayout root, and otherwise throws with the name of the first
 * missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ShipFeeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as an ImageView; a view of another type with this id makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final ImageView dividerLine;

  @NonNull
  public final TextView tvFeeValue;

  @NonNull
  public final TextView tvNameValue;

  @NonNull
  public final TextView tvThresholdValue;

  /**
   * Private, so instances come only from bind with all four views present.
   */
  private ShipFeeItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dividerLine,
      @NonNull TextView tvFeeValue, @NonNull TextView tvNameValue,
      @NonNull TextView tvThresholdValue) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.tvFeeValue = tvFeeValue;
    this.tvNameValue = tvNameValue;
    this.tvThresholdValue = tvThresholdValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShipFeeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the row's own root is returned, not parent; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.componet_ship_fee_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShipFeeItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in a fixed order; for example, if tvFeeValue is absent, the block exits right
    // after dividerLine is found, tvNameValue is never searched, and the exception names
    // tvFeeValue.
    missingId: {
      id = R.id.dividerLine;
      ImageView dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.tvFeeValue;
      TextView tvFeeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFeeValue == null) {
        break missingId;
      }

      id = R.id.tvNameValue;
      TextView tvNameValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNameValue == null) {
        break missingId;
      }

      id = R.id.tvThresholdValue;
      TextView tvThresholdValue = ViewBindings.findChildViewById(rootView, id);
      if (tvThresholdValue == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException after all four
      // lookups succeed.
      return new ShipFeeItemBinding((ConstraintLayout) rootView, dividerLine, tvFeeValue,
          tvNameValue, tvThresholdValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
