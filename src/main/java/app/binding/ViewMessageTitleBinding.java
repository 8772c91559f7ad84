/*
 * Binds the message title row layout: an icon, a title, a badge inside its own container, an
 * arrow, a divider and an inner ConstraintLayout field named view. inflate builds the tree and
 * calls bind. bind resolves seven required children in a fixed order and builds the binding only
 * when all are found. Otherwise it throws with the missing view's resource name.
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

import com.calroro.mobileapp.R;

public final class ViewMessageTitleBinding implements ViewBinding {
  /**
   * Root returned by getRoot, cast from the bound view, so the layout root must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Container found by id badgeView; tvBadge is a separate lookup, so both ids must exist.
   */
  @NonNull
  public final ConstraintLayout badgeView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvTitle;

  /**
   * An inner ConstraintLayout with resource id view, distinct from rootView, which getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout view;

  private ViewMessageTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout badgeView, @NonNull View divider, @NonNull ImageView imgArrow,
      @NonNull ImageView imgIcon, @NonNull TextView tvBadge, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout view) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.divider = divider;
    this.imgArrow = imgArrow;
    this.imgIcon = imgIcon;
    this.tvBadge = tvBadge;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMessageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params; attachment is done by the addView call,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_message_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id before searching. If tvTitle is absent, id stays R.id.tvTitle, the
   * error names it, and view is never searched.
   */
  @NonNull
  public static ViewMessageTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.badgeView;
      ConstraintLayout badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view;
      // Found by R.id.view. It must be a child of the root, since the root itself is bound
      // separately.
      ConstraintLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeeded.
      return new ViewMessageTitleBinding((ConstraintLayout) rootView, badgeView, divider, imgArrow,
          imgIcon, tvBadge, tvTitle, view);
    }
    // Reached only by a break, with id naming the first view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
