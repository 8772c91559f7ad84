/*
 * Wraps an already-inflated flash sale section: bind checks for the list and title children in
 * that order and throws naming the first one missing. Otherwise it builds a holder in which
 * rootView and rootLayout are the same ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class FlashSaleBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Alias of rootView, readable directly instead of through getRoot().
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvFlashSale;

  @NonNull
  public final TextView tvFlashSaleTitle;

  private FlashSaleBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView rvFlashSale,
      @NonNull TextView tvFlashSaleTitle) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.rvFlashSale = rvFlashSale;
    this.tvFlashSaleTitle = tvFlashSaleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashSaleBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when both children exist.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rv_flash_sale;
      // If the view with this id is not a RecyclerView, the implicit cast of the lookup result
      // throws ClassCastException rather than reaching the null check.
      RecyclerView rvFlashSale = ViewBindings.findChildViewById(rootView, id);
      if (rvFlashSale == null) {
        break missingId;
      }

      id = R.id.tvFlashSaleTitle;
      TextView tvFlashSaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashSaleTitle == null) {
        break missingId;
      }

      return new FlashSaleBinding2((ConstraintLayout) rootView, rootLayout, rvFlashSale,
          tvFlashSaleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
