/*
 * Gives typed access to the views of the additional-item list layout: a barrier, an EmptyView, a
 * cancel image, a RecyclerView and a title. inflate creates the views and delegates to bind, which
 * looks up each child by id. bind throws on the first missing one, so a returned instance always
 * has all five fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fe.calroro.ui.customview.EmptyView;
import com.calroro.mobileapp.R;

public final class FragmentAdditionalListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierBottom;

  /**
   * Custom view type; bind requires the view with this id to be an EmptyView.
   */
  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RecyclerView rvAdditional;

  @NonNull
  public final TextView tvAdditionalTitle;

  private FragmentAdditionalListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierBottom, @NonNull EmptyView emptyView, @NonNull ImageView ivCancel,
      @NonNull RecyclerView rvAdditional, @NonNull TextView tvAdditionalTitle) {
    this.rootView = rootView;
    this.barrierBottom = barrierBottom;
    this.emptyView = emptyView;
    this.ivCancel = ivCancel;
    this.rvAdditional = rvAdditional;
    this.tvAdditionalTitle = tvAdditionalTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdditionalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached with parent only as the source of layout params. It is added
    // by addView when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_additional_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdditionalListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the first child that was not
    // found.
    missingId: {
      id = R.id.barrierBottom;
      // A Barrier is a ConstraintLayout helper, yet it is looked up and required like any visible
      // child.
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = R.id.emptyView;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.rvAdditional;
      RecyclerView rvAdditional = ViewBindings.findChildViewById(rootView, id);
      if (rvAdditional == null) {
        break missingId;
      }

      id = R.id.tvAdditionalTitle;
      TextView tvAdditionalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditionalTitle == null) {
        break missingId;
      }

      // Casting assumes the layout's root is a ConstraintLayout; otherwise ClassCastException is
      // thrown after all lookups succeed.
      return new FragmentAdditionalListBinding((ConstraintLayout) rootView, barrierBottom,
          emptyView, ivCancel, rvAdditional, tvAdditionalTitle);
    }
    // Turns the numeric id left by the break into its resource name, so the exception message
    // names the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
