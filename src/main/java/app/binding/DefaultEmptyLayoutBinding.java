/*
 * Binds default_empty_layout: a ConstraintLayout root with an ImageView, a TextView and an
 * EmptyView, all required. inflate creates the tree and passes it to bind, which checks the three
 * ids in the order img_empty_icon, tv_no_data, view_empty and throws a NullPointerException naming
 * the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fe.calroro.ui.customview.EmptyView;
import com.calroro.mobileapp.R;

public final class DefaultEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgEmptyIcon;

  @NonNull
  public final TextView tvNoData;

  /**
   * Typed as EmptyView, so the view with id view_empty must be of that class; a view of another
   * class with the same id makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final EmptyView viewEmpty;

  private DefaultEmptyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgEmptyIcon, @NonNull TextView tvNoData, @NonNull EmptyView viewEmpty) {
    this.rootView = rootView;
    this.imgEmptyIcon = imgEmptyIcon;
    this.tvNoData = tvNoData;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.default_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultEmptyLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids use snake_case in the layout while the fields use camelCase; the error message reports
      // the snake_case resource name.
      id = R.id.img_empty_icon;
      ImageView imgEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgEmptyIcon == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.view_empty;
      EmptyView viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a missing id is always reported before a wrong
      // root type.
      return new DefaultEmptyLayoutBinding((ConstraintLayout) rootView, imgEmptyIcon, tvNoData,
          viewEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
