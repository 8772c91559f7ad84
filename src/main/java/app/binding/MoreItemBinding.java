/*
 * Binds the imgMore image and tvTitle text of an already inflated ConstraintLayout root. Only bind
 * is provided, so the caller must inflate the layout itself and pass its root in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class MoreItemBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final ImageView imgMore;

  public final TextView tvTitle;

  private MoreItemBinding(ConstraintLayout root, ImageView imgMore, TextView tvTitle) {
    this.root = root;
    this.imgMore = imgMore;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Throws NullPointerException naming imgMore if that view is absent, otherwise naming tvTitle if
   * that one is absent. A root that is not a ConstraintLayout fails the final cast.
   */
  public static MoreItemBinding bind(View view) {
    int id;
    missingId: {
      id = R.id.imgMore;
      ImageView imgMore = ViewBindings.findChildViewById(view, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(view, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new MoreItemBinding((ConstraintLayout) view, imgMore, tvTitle);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
