/*
 * Binds an already-inflated shopping coin item. It checks for a divider and two TextViews and
 * returns a binding that holds them, or throws with the name of the first one absent.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ShoppingCoinItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvShoppingCoin;

  @NonNull
  public final TextView tvTitle;

  private ShoppingCoinItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView tvShoppingCoin, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvShoppingCoin = tvShoppingCoin;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingCoinItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.divider;
      // divider is typed as plain View, so any widget with this ID passes; only its absence stops
      // the binding.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tvShoppingCoin;
      TextView tvShoppingCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvShoppingCoin == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; otherwise this cast throws ClassCastException even
      // though all three views were found.
      return new ShoppingCoinItemBinding((ConstraintLayout) rootView, divider, tvShoppingCoin,
          tvTitle);
    }
    // If tvShoppingCoin is absent, id is R.id.tvShoppingCoin here, and tvTitle was never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
