/*
 * Binds the view_bsite_group_title layout, a ConstraintLayout holding a title text and a look-more
 * text, and exposes both as final fields. inflate creates the view and hands it to bind. bind
 * looks up tvLookMore, then tvTitle, and throws naming the first one that is absent; with both
 * found, it wraps the root and the two views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BsiteGroupTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lookMoreText;

  @NonNull
  public final TextView titleText;

  private BsiteGroupTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lookMoreText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.lookMoreText = lookMoreText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the parent-taking form exists; when attachToParent is true the new root is added to
   * parent after inflation, so parent has to be non-null in that case.
   */
  @NonNull
  public static BsiteGroupTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_bsite_group_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsiteGroupTitleBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tvLookMore;
      TextView lookMoreText = ViewBindings.findChildViewById(rootView, id);
      if (lookMoreText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Casting the root means the layout's top view has to be a ConstraintLayout, otherwise
      // ClassCastException is thrown here.
      return new BsiteGroupTitleBinding((ConstraintLayout) rootView, lookMoreText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
