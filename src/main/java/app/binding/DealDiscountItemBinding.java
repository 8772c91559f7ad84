/*
 * Binds a small item layout with two text views and a divider view to final fields. inflate passes
 * the root to bind, which requires tvData, tvTitle and vDashLine in that order and throws a
 * NullPointerException naming the first absent ID.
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

/**
 * COMMENT: 優惠折扣項目元件
 */

public final class DealDiscountItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dataText;

  @NonNull
  public final TextView titleText;

  /**
   * Held as a plain View, since only its presence is checked; any View subclass with this ID
   * binds.
   */
  @NonNull
  public final View dashLine;

  private DealDiscountItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dataText,
      @NonNull TextView titleText, @NonNull View dashLine) {
    this.rootView = rootView;
    this.dataText = dataText;
    this.titleText = titleText;
    this.dashLine = dashLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView on null throws.
   */
  @NonNull
  public static DealDiscountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_deal_discount_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealDiscountItemBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so a missing view can be named in the exception.
    int id;
    // If tvTitle and vDashLine are both missing, id is left at tvTitle when the block is exited,
    // so only that name is reported.
    missingId: {
      id = R.id.tvData;
      TextView dataText = ViewBindings.findChildViewById(rootView, id);
      if (dataText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.vDashLine;
      View dashLine = ViewBindings.findChildViewById(rootView, id);
      if (dashLine == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, matching getRoot; another type throws
      // ClassCastException.
      return new DealDiscountItemBinding((ConstraintLayout) rootView, dataText, titleText,
          dashLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
