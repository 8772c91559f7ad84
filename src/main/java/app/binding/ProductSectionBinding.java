/*
 * Binds an already inflated product section whose root is a ConstraintLayout. bind resolves an
 * arrow image, a more layout, a RecyclerView and two title texts in a fixed order, then stores
 * them with the root. The first missing id ends bind with a NullPointerException that names it.
 * There is no inflate, so the caller supplies the root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProductSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgArrowRight;

  @NonNull
  public final ConstraintLayout moreLayout;

  /**
   * Only the view is bound: nothing here sets an adapter or a layout manager, so the caller has to
   * attach them before items can show.
   */
  @NonNull
  public final RecyclerView recyclerProducts;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textTitleMore;

  private ProductSectionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgArrowRight,
      @NonNull ConstraintLayout moreLayout, @NonNull RecyclerView recyclerProducts,
      @NonNull TextView textTitle, @NonNull TextView textTitleMore) {
    this.rootView = rootView;
    this.imgArrowRight = imgArrowRight;
    this.moreLayout = moreLayout;
    this.recyclerProducts = recyclerProducts;
    this.textTitle = textTitle;
    this.textTitleMore = textTitleMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductSectionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report the id that was not found.
    int id;
    missingId: {
      // Field names differ from ids: imgArrowRight comes from imgArrowR, moreLayout from moreView,
      // recyclerProducts from rvProducts, and textTitle and textTitleMore from tvTitle and
      // tvTitleMore. Error messages use the id names.
      id = R.id.imgArrowR;
      ImageView imgArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowRight == null) {
        break missingId;
      }

      id = R.id.moreView;
      ConstraintLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.rvProducts;
      RecyclerView recyclerProducts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerProducts == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleMore;
      TextView textTitleMore = ViewBindings.findChildViewById(rootView, id);
      if (textTitleMore == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a root of the wrong type
      // would raise ClassCastException.
      return new ProductSectionBinding((ConstraintLayout) rootView, imgArrowRight, moreLayout,
          recyclerProducts, textTitle, textTitleMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
