/*
 * View binding for fragment_history_deals_list: the tab bar, the list, the search-result and empty
 * texts, and two included layouts, the comment confirmation dialog and the loading view, each held
 * through its own binding. inflate always inflates unattached and adds the root to the parent
 * itself when asked; bind then finds each view by id in field order and fails on the first one
 * missing.
 */
package databinding;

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

import app.binding.AiLoadingBinding;
import com.calroro.mobileapp.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentHistoryDealsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding of the included dialog, through which its confirm, close and agree views are
   * reached.
   */
  @NonNull
  public final CommentConfirmLayoutBinding commentConfirmLayout;

  @NonNull
  public final TextView emptyView;

  /**
   * Nested binding of the included loading layout.
   */
  @NonNull
  public final AiLoadingBinding loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView searchResultText;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentHistoryDealsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommentConfirmLayoutBinding commentConfirmLayout,
      @NonNull TextView emptyView,
      @NonNull AiLoadingBinding loadingView,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView searchResultText,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.commentConfirmLayout = commentConfirmLayout;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.searchResultText = searchResultText;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryDealsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryDealsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the layout's root rather than the
    // parent; passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_history_deals_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryDealsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // An included layout is found by the include tag's id and then bound as a whole; a view
      // missing inside it throws from CommentConfirmLayoutBinding.bind with that inner view's
      // name, before the later views here are checked.
      id = R.id.commentConfirmLayout;
      View commentConfirmLayoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (commentConfirmLayoutRoot == null) {
        break missingId;
      }
      CommentConfirmLayoutBinding binding_commentConfirmLayout = CommentConfirmLayoutBinding.bind(commentConfirmLayoutRoot);

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (loadingViewRoot == null) {
        break missingId;
      }
      // Same as the dialog above, bound through AiLoadingBinding, whose own lookups can throw
      // first.
      AiLoadingBinding binding_loadingView = AiLoadingBinding.bind(loadingViewRoot);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchResultText;
      TextView searchResultText = ViewBindings.findChildViewById(rootView, id);
      if (searchResultText == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast relies on the root being a ConstraintLayout.
      return new FragmentHistoryDealsListBinding((ConstraintLayout) rootView, binding_commentConfirmLayout, emptyView, binding_loadingView, recyclerView, searchResultText, tabLayout);
    }
    // id still holds the lookup that failed; with only the empty text missing it is
    // R.id.emptyView, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
