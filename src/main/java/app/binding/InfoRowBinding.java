/*
 * Binds an already built view tree that holds four required children into typed fields. There is
 * no inflate, so the caller supplies the root, which must be a ConstraintLayout. bind throws an
 * exception naming the first id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class InfoRowBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final View divider;

  public final ImageView imgInfo;

  public final ConstraintLayout infoView;

  public final TextView tvInfo;

  private InfoRowBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView imgInfo, @NonNull ConstraintLayout infoView, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.divider = divider;
    this.imgInfo = imgInfo;
    this.infoView = infoView;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only entry point: any tree that has these four ids beneath a ConstraintLayout root can be
   * bound.
   */
  @NonNull
  public static InfoRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgInfo;
      ImageView imgInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgInfo == null) {
        break missingId;
      }

      id = R.id.infoView;
      ConstraintLayout infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed; a root of another type throws
      // ClassCastException.
      return new InfoRowBinding((ConstraintLayout) rootView, divider, imgInfo, infoView, tvInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
