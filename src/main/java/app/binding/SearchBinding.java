/*
 * Gives typed access to the search screen's views: two RecyclerViews, their two headings, a nested
 * scroll view, a Space, seven Guidelines and the root layout itself. inflate builds
 * R.layout.fragment_search and passes the root to bind. bind looks up each child by id, stops at
 * the first absent one and throws with its resource name. The guidelines are required like any
 * other view, so a layout edit that drops one breaks binding even if no code reads that field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class SearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Space, not a drawn view, though it is still required by bind.
   */
  @NonNull
  public final Space dividerMenu;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline scrollViewEndGuideline;

  @NonNull
  public final Guideline scrollViewStartGuideline;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline subStartGuideline;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final RecyclerView keywordList;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The root itself, not a looked-up child, so layout and getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView keywordText;

  private SearchBinding(@NonNull ConstraintLayout rootView, @NonNull Space dividerMenu,
      @NonNull Guideline bottomGuideline, @NonNull Guideline endGuideline,
      @NonNull Guideline scrollViewEndGuideline, @NonNull Guideline scrollViewStartGuideline,
      @NonNull Guideline startGuideline, @NonNull Guideline subStartGuideline,
      @NonNull Guideline topGuideline, @NonNull RecyclerView categoryList,
      @NonNull RecyclerView keywordList, @NonNull NestedScrollView scrollView,
      @NonNull ConstraintLayout layout, @NonNull TextView categoryText,
      @NonNull TextView keywordText) {
    this.rootView = rootView;
    this.dividerMenu = dividerMenu;
    this.bottomGuideline = bottomGuideline;
    this.endGuideline = endGuideline;
    this.scrollViewEndGuideline = scrollViewEndGuideline;
    this.scrollViewStartGuideline = scrollViewStartGuideline;
    this.startGuideline = startGuideline;
    this.subStartGuideline = subStartGuideline;
    this.topGuideline = topGuideline;
    this.categoryList = categoryList;
    this.keywordList = keywordList;
    this.scrollView = scrollView;
    this.layout = layout;
    this.categoryText = categoryText;
    this.keywordText = keywordText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the screen's own root; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null result from any lookup leaves this block for the throw below, so a missing view
    // earlier in the sequence hides any later one.
    missingId: {
      id = R.id.dividerMenu;
      Space dividerMenu = ViewBindings.findChildViewById(rootView, id);
      if (dividerMenu == null) {
        break missingId;
      }

      // This is the first of seven Guideline lookups, which run in the same way as the lookups for
      // visible views; each Guideline must exist.
      id = R.id.glBottom;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.glEnd;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.glScrollViewEnd;
      Guideline scrollViewEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewEndGuideline == null) {
        break missingId;
      }

      id = R.id.glScrollViewStart;
      Guideline scrollViewStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewStartGuideline == null) {
        break missingId;
      }

      id = R.id.glStart;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.glSubStart;
      Guideline subStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (subStartGuideline == null) {
        break missingId;
      }

      id = R.id.glTop;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.rvCategory;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.rvKeyword;
      RecyclerView keywordList = ViewBindings.findChildViewById(rootView, id);
      if (keywordList == null) {
        break missingId;
      }

      // This id is read from com.facebook.R instead of the app's R, so the lookup uses whatever
      // value that class holds for scrollView, and the layout's NestedScrollView must carry that
      // id.
      id = com.facebook.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // There is no lookup or null check here: the root is cast directly, throwing
      // ClassCastException if it is not a ConstraintLayout, before the two heading views are
      // looked up.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.tvCategory;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.tvKeyword;
      TextView keywordText = ViewBindings.findChildViewById(rootView, id);
      if (keywordText == null) {
        break missingId;
      }

      // rootView goes in twice, once as the private root and once through layout.
      return new SearchBinding((ConstraintLayout) rootView, dividerMenu, bottomGuideline,
          endGuideline, scrollViewEndGuideline, scrollViewStartGuideline, startGuideline,
          subStartGuideline, topGuideline, categoryList, keywordList, scrollView, layout,
          categoryText, keywordText);
    }
    // For example, if only rvKeyword is absent, id still equals R.id.rvKeyword and that name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
