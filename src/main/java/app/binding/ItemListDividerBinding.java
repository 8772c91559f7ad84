/*
 * Binds a small layout whose ConstraintLayout root contains one required view with id
 * divider_line. It can inflate the layout or wrap an existing tree, and it fails with that id's
 * name when the line is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ItemListDividerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound under the resource id divider_line. It is typed as a plain View, so only View methods
   * are available without a cast.
   */
  @NonNull
  public final View dividerLine;

  private ItemListDividerBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerLine) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is not asked to attach; the addView below attaches only when requested, and it
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_list_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, the only failure message possible names divider_line.
   */
  @NonNull
  public static ItemListDividerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root; another type fails with ClassCastException
      // instead of the missing-view message.
      return new ItemListDividerBinding((ConstraintLayout) rootView, dividerLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
