/*
 * Binds a layout with a ConstraintLayout root and gives callers typed references to eight required
 * child views. Two of those children are included sub-layouts, exposed as their own
 * SearchViewBinding and TabBarBinding instead of raw views. inflate builds the view tree and hands
 * it to bind. bind searches for each child by id in a fixed order inside a labeled block. The
 * first child not found breaks out, and its id becomes the resource name in the thrown
 * NullPointerException. On success every field holds a non-null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView imgBack;

  /**
   * Wraps the child found under logo_bar rather than exposing that view directly, so callers reach
   * its inner views through the nested binding.
   */
  @NonNull
  public final SearchViewBinding logoBar;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBg;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final ConstraintLayout toolBar;

  /**
   * Also a nested binding, built from the child under view_navi_bar.
   */
  @NonNull
  public final TabBarBinding viewNaviBar;

  private ActivitySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView imgBack,
      @NonNull SearchViewBinding logoBar, @NonNull ConstraintLayout mainView,
      @NonNull View navBarBg, @NonNull View statusBarBg, @NonNull ConstraintLayout toolBar,
      @NonNull TabBarBinding viewNaviBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.imgBack = imgBack;
    this.logoBar = logoBar;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.statusBarBg = statusBarBg;
    this.toolBar = toolBar;
    this.viewNaviBar = viewNaviBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent's layout parameters apply.
    // Attaching is then done by hand so the root is available to bind either way.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id set to the first missing
    // child. For example, if fragmentContainerView is found but imgBack is not, id is R.id.imgBack
    // and no later ids are searched.
    missingId: {
      id = R.id.fragmentContainerView;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself. It returns null when no view has the id. A view of the wrong class fails this
      // typed assignment with ClassCastException instead.
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.logo_bar;
      View logoBar = ViewBindings.findChildViewById(rootView, id);
      if (logoBar == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested bind never gets null. Its own lookups run
      // before mainView is searched.
      SearchViewBinding binding_logoBar = SearchViewBinding.bind(logoBar);

      id = R.id.mainView;
      ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.navBarBg;
      View navBarBg = ViewBindings.findChildViewById(rootView, id);
      if (navBarBg == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.toolBar;
      ConstraintLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.view_navi_bar;
      View viewNaviBar = ViewBindings.findChildViewById(rootView, id);
      if (viewNaviBar == null) {
        break missingId;
      }
      TabBarBinding binding_viewNaviBar = TabBarBinding.bind(viewNaviBar);

      // All children were found. The root is cast rather than looked up, so a root that is not a
      // ConstraintLayout throws ClassCastException only after every search has run.
      return new ActivitySearchBinding((ConstraintLayout) rootView, fragmentContainer, imgBack,
          binding_logoBar, mainView, navBarBg, statusBarBg, toolBar, binding_viewNaviBar);
    }
    // Only the break path reaches this point. getResourceName turns the numeric id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
