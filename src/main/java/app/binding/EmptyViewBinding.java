/*
 * Binds the empty_view layout, a ConstraintLayout root that wraps one EmptyView child. inflate
 * creates the layout and passes its root to bind, which finds the child and builds the binding, or
 * throws a NullPointerException that names the id if the child is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fe.calroro.ui.customview.EmptyView;
import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root: bind casts rootView to fill both this field and the private
   * rootView field.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EmptyView emptyView;

  private EmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull EmptyView emptyView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the root rather than the parent is returned. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

    EmptyView emptyView = ViewBindings.findChildViewById(rootView, R.id.emptyView);
    if (emptyView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.emptyView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new EmptyViewBinding((ConstraintLayout) rootView, contentLayout, emptyView);
  }
}
