/*
 * Binds the fragment_reviews_list layout to a nested loading binding, a comment list and an
 * empty-state text view. The inflate method inflates without attaching, attaches on request and
 * then calls bind. bind finds the three children in order, wraps the loading view in its own
 * binding and throws with the resource name of the first missing id. Otherwise it builds the
 * holder with the root cast to ConstraintLayout.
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

public final class ReviewsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding over the loading view's children, not the bare view. bind builds it
   * with AiLoadingBinding.bind.
   */
  @NonNull
  public final AiLoadingBinding loadingView;

  @NonNull
  public final RecyclerView rvCommentList;

  @NonNull
  public final TextView tvEmpty;

  private ReviewsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AiLoadingBinding loadingView, @NonNull RecyclerView rvCommentList,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.rvCommentList = rvCommentList;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This class inflates the fragment_reviews_list layout. The parent supplies layout params, and
    // attaching is done by hand below, so the parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_reviews_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewsListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id always holds the lookup in progress, so a break names the first absent view. loadingView
    // is checked first.
    missingId: {
      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // AiLoadingBinding.bind runs only after the null check, so it never gets a null view.
      AiLoadingBinding binding_loadingView = AiLoadingBinding.bind(loadingView);

      id = R.id.rvCommentList;
      RecyclerView rvCommentList = ViewBindings.findChildViewById(rootView, id);
      if (rvCommentList == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new ReviewsListBinding((ConstraintLayout) rootView, binding_loadingView, rvCommentList,
          tvEmpty);
    }
    // Reached only after a break. It turns the saved id into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
