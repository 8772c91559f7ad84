/*
 * Binds fragment_product_additional, which holds a guideline, an imgMore image, a RecyclerView and
 * a title. inflate builds the layout and bind resolves the four children, returning a binding only
 * when all of them are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

// View binding for layout fragment_product_additional
public final class ProductAdditionalBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final Guideline guideline;

  public final ImageView imgMore;

  /**
   * Only the reference is stored; no adapter or layout manager is set here.
   */
  public final RecyclerView rvAdditional;

  public final TextView tvTitle;

  private ProductAdditionalBinding(ConstraintLayout root, Guideline guideline, ImageView imgMore,
      RecyclerView rvAdditional, TextView tvTitle) {
    this.root = root;
    this.guideline = guideline;
    this.imgMore = imgMore;
    this.rvAdditional = rvAdditional;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Lookups run in the order guideline, imgMore, rvAdditional, tvTitle. For example, when only
   * rvAdditional is absent, id holds R.id.rvAdditional at the break, the message names it, and
   * tvTitle is never looked up.
   */
  public static ProductAdditionalBinding bind(View view) {
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(view, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imgMore;
      ImageView imgMore = ViewBindings.findChildViewById(view, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.rvAdditional;
      RecyclerView rvAdditional = ViewBindings.findChildViewById(view, id);
      if (rvAdditional == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(view, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ProductAdditionalBinding((ConstraintLayout) view, guideline, imgMore, rvAdditional,
          tvTitle);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ProductAdditionalBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root. addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_product_additional, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
