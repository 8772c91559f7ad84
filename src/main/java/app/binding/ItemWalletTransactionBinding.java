/*
 * Binds the item_wallet_transaction layout, whose root is a LinearLayout, to typed fields for its
 * ten required children: a divider, three ConstraintLayout sections and six text views. inflate
 * produces the view tree and passes its root to bind. bind looks each child up by id and throws on
 * the first missing one; otherwise every reference is stored once and never changes.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

public final class ItemWalletTransactionBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Typed as LinearLayout, unlike the other bindings in this package, because bind casts the root
   * to that type and getRoot returns it unchanged.
   */
  private final LinearLayout rootView;

  public final View divider;

  public final ConstraintLayout leftView;

  public final ConstraintLayout rightView;

  public final ConstraintLayout topView;

  public final TextView tvAmount;

  public final TextView tvChevron;

  public final TextView tvDate;

  public final TextView tvOrderNo;

  public final TextView tvRemaining;

  public final TextView tvType;

  private ItemWalletTransactionBinding(LinearLayout rootView, View divider,
      ConstraintLayout leftView, ConstraintLayout rightView,
      ConstraintLayout topView, TextView tvAmount, TextView tvChevron,
      TextView tvDate, TextView tvOrderNo, TextView tvRemaining,
      TextView tvType) {
    this.rootView = rootView;
    this.divider = divider;
    this.leftView = leftView;
    this.rightView = rightView;
    this.topView = topView;
    this.tvAmount = tvAmount;
    this.tvChevron = tvChevron;
    this.tvDate = tvDate;
    this.tvOrderNo = tvOrderNo;
    this.tvRemaining = tvRemaining;
    this.tvType = tvType;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so the parent only lends layout parameters, then adds the root
   * itself if attachToParent is true; a null parent in that case makes addView throw.
   */
  public static ItemWalletTransactionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wallet_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ten children in the order divider, leftView, rightView, topView, then the six text
   * views alphabetically. When several are absent, the first one in this order is the one
   * reported.
   */
  public static ItemWalletTransactionBinding bind(View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.leftView;
      ConstraintLayout leftView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.rightView;
      ConstraintLayout rightView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.topView;
      ConstraintLayout topView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvChevron;
      TextView tvChevron = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvChevron == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      TextView tvOrderNo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvRemaining;
      TextView tvRemaining = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvRemaining == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all ten
      // lookups have already succeeded.
      return new ItemWalletTransactionBinding((LinearLayout) rootView, divider, leftView, rightView,
          topView, tvAmount, tvChevron, tvDate, tvOrderNo, tvRemaining, tvType);
    }
    // getResourceName yields the full name; for example, package:id/tvAmount when divider and the
    // three sections exist but tvAmount does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
