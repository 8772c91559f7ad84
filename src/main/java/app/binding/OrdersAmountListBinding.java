/*
 * Wraps an existing layout whose root is a ConstraintLayout holding one RecyclerView. Only bind is
 * offered, so the caller inflates the view beforehand.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class OrdersAmountListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView ordersAmountList;

  private OrdersAmountListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView ordersAmountList) {
    this.rootView = rootView;
    this.ordersAmountList = ordersAmountList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrdersAmountListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource id is orders_amount_list but the field is ordersAmountList, so a missing list
      // produces a message ending in ":id/orders_amount_list".
      id = R.id.orders_amount_list;
      RecyclerView ordersAmountList = ViewBindings.findChildViewById(rootView, id);
      if (ordersAmountList == null) {
        break missingId;
      }

      // Reached only when the list was found; the root cast here throws ClassCastException for any
      // other root type.
      return new OrdersAmountListBinding((ConstraintLayout) rootView, ordersAmountList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
