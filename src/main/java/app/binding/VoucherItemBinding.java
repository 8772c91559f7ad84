/*
 * Binds the five child views of the item_voucher_list layout, a divider and four text views, to
 * final fields. inflate inflates the layout and passes it to bind, or bind takes an existing tree.
 * bind checks each view in order and throws a NullPointerException naming the first one it cannot
 * find.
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

public final class VoucherItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvCreateDate;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvRemark;

  private VoucherItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView tvAmount, @NonNull TextView tvCreateDate, @NonNull TextView tvEndDate,
      @NonNull TextView tvRemark) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvAmount = tvAmount;
    this.tvCreateDate = tvCreateDate;
    this.tvEndDate = tvEndDate;
    this.tvRemark = tvRemark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoucherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation; it is added to parent only if asked, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_voucher_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoucherItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the error path reports exactly the view that was not
    // found.
    int id;
    // The five lookups run top to bottom; any miss breaks straight to the code after this block.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvCreateDate;
      TextView tvCreateDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateDate == null) {
        break missingId;
      }

      id = R.id.tvEndDate;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tvRemark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new VoucherItemBinding((ConstraintLayout) rootView, divider, tvAmount, tvCreateDate,
          tvEndDate, tvRemark);
    }
    // Example: if tvCreateDate is missing, divider and tvAmount were found, id is
    // R.id.tvCreateDate, and the message ends in "id/tvCreateDate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
