/*
 * Wraps a voucher-record screen: a ConstraintLayout root holding an embedded shopping-coin layout,
 * a RecyclerView of vouchers and an empty-message text. inflate builds the layout detached and
 * passes its root to bind. bind finds the embedded layout and wraps it in its own
 * ShoppingCoinItemBinding, then finds the list and the message by id. It throws on the first id it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class FragmentVoucherRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Holds the nested binding for the included layout, not the raw view; its inner views are
   * reached through this object.
   */
  @NonNull
  public final ShoppingCoinItemBinding layoutShoppingCoin;

  @NonNull
  public final RecyclerView rvVoucher;

  @NonNull
  public final TextView tvEmptyMsg;

  private FragmentVoucherRecordBinding(@NonNull ConstraintLayout root,
      @NonNull ShoppingCoinItemBinding layoutShoppingCoin, @NonNull RecyclerView rvVoucher,
      @NonNull TextView tvEmptyMsg) {
    this.root = root;
    this.layoutShoppingCoin = layoutShoppingCoin;
    this.rvVoucher = rvVoucher;
    this.tvEmptyMsg = tvEmptyMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentVoucherRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which bind needs; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_voucher_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoucherRecordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.layoutShoppingCoin;
      // Looked up as a plain View because it is wrapped in its own binding immediately after.
      View layoutShoppingCoin = ViewBindings.findChildViewById(rootView, id);
      if (layoutShoppingCoin == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups; any exception it throws leaves this
      // method directly and never reaches the missingId message below.
      ShoppingCoinItemBinding binding_layoutShoppingCoin = ShoppingCoinItemBinding.bind(layoutShoppingCoin);

      id = R.id.rvVoucher;
      RecyclerView rvVoucher = ViewBindings.findChildViewById(rootView, id);
      if (rvVoucher == null) {
        break missingId;
      }

      id = R.id.tvEmptyMsg;
      TextView tvEmptyMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMsg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the nested binding is stored in place of the view
      // that was found.
      return new FragmentVoucherRecordBinding((ConstraintLayout) rootView,
          binding_layoutShoppingCoin, rvVoucher, tvEmptyMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
