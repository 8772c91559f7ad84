/*
 * Gives typed, direct access to the views of the fragment_comments_log layout so callers need no
 * repeated lookups. inflate builds the view tree and hands it to bind, and bind can also take a
 * tree that is already inflated. bind resolves each child by ID, wraps the included loading view
 * in its own AiLoadingBinding, and throws a NullPointerException naming the first ID it cannot
 * find. All fields are final and set once, so an instance always refers to one fixed view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class CommentsLogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final View dividerBottom;

  /**
   * Wraps the included loading layout; views inside that include are reached through this nested
   * binding, not as fields here.
   */
  @NonNull
  public final AiLoadingBinding loadingView;

  @NonNull
  public final RecyclerView rvCommentList;

  @NonNull
  public final ConstraintLayout tabView;

  @NonNull
  public final TextView tvComments;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvLogs;

  /**
   * Only bind calls this, and only after every lookup has succeeded.
   */
  private CommentsLogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentView, @NonNull View dividerBottom,
      @NonNull AiLoadingBinding loadingView, @NonNull RecyclerView rvCommentList,
      @NonNull ConstraintLayout tabView, @NonNull TextView tvComments, @NonNull TextView tvEmpty,
      @NonNull TextView tvLogs) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.dividerBottom = dividerBottom;
    this.loadingView = loadingView;
    this.rvCommentList = rvCommentList;
    this.tabView = tabView;
    this.tvComments = tvComments;
    this.tvEmpty = tvEmpty;
    this.tvLogs = tvLogs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentsLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create layout params from parent
    // without adding the view, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_comments_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentsLogBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a break it names the missing view.
    int id;
    // A failed lookup breaks out of this labelled block to the error code below; reaching the
    // return means all eight views were found.
    missingId: {
      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // Only the include root was checked above; if a view inside it is missing,
      // AiLoadingBinding.bind throws with its own message.
      AiLoadingBinding binding_loadingView = AiLoadingBinding.bind(loadingView);

      id = R.id.rvCommentList;
      RecyclerView rvCommentList = ViewBindings.findChildViewById(rootView, id);
      if (rvCommentList == null) {
        break missingId;
      }

      id = R.id.tabView;
      ConstraintLayout tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.tvComments;
      TextView tvComments = ViewBindings.findChildViewById(rootView, id);
      if (tvComments == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvLogs;
      TextView tvLogs = ViewBindings.findChildViewById(rootView, id);
      if (tvLogs == null) {
        break missingId;
      }

      return new CommentsLogBinding((ConstraintLayout) rootView, contentView, dividerBottom,
          binding_loadingView, rvCommentList, tabView, tvComments, tvEmpty, tvLogs);
    }
    // Example: if tvEmpty is absent, id was set to R.id.tvEmpty just before its lookup, so the
    // message ends in "id/tvEmpty" and tvLogs is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
