/*
 * Binds the product group list layout to typed fields for its toolbar, fragment hosts and
 * background views. inflate builds the tree from the layout resource and always finishes in bind,
 * which finds eight required children by id in a fixed order. The logo_bar child is wrapped in a
 * SearchViewBinding, so search widgets are reached through that nested object. All references are
 * final and fixed at bind time, and a missing child makes bind throw with that child's resource
 * name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ActivityProductGroupListBinding implements ViewBinding {
  /**
   * Backs getRoot. It is the bound view cast to ConstraintLayout, so the layout root must be of
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound under the resource id flutter_fragment_view_container; the field name is the camel-cased
   * form of that id.
   */
  @NonNull
  public final FrameLayout flutterFragmentViewContainer;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final ImageView imgBackWithSearch;

  /**
   * A nested binding over the included logo_bar subtree, not the raw view.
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

  private ActivityProductGroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flutterFragmentViewContainer,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull ImageView imgBackWithSearch,
      @NonNull SearchViewBinding logoBar, @NonNull ConstraintLayout mainView,
      @NonNull View navBarBg, @NonNull View statusBarBg, @NonNull ConstraintLayout toolBar) {
    this.rootView = rootView;
    this.flutterFragmentViewContainer = flutterFragmentViewContainer;
    this.fragmentContainerView = fragmentContainerView;
    this.imgBackWithSearch = imgBackWithSearch;
    this.logoBar = logoBar;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.statusBarBg = statusBarBg;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, even when a parent is given. Attachment is the addView below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_product_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup overwrites id before searching. Whichever lookup fails first leaves its own id
   * behind for the error message, and no later lookup runs.
   */
  @NonNull
  public static ActivityProductGroupListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.flutter_fragment_view_container;
      FrameLayout flutterFragmentViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (flutterFragmentViewContainer == null) {
        break missingId;
      }

      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.imgBackWithSearch;
      ImageView imgBackWithSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgBackWithSearch == null) {
        break missingId;
      }

      id = R.id.logo_bar;
      // Found as a plain View and then handed to SearchViewBinding.bind, which does its own child
      // lookups. Its failure would surface before mainView is searched.
      View logoBar = ViewBindings.findChildViewById(rootView, id);
      if (logoBar == null) {
        break missingId;
      }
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

      // Reached only when all eight lookups returned non-null views.
      return new ActivityProductGroupListBinding((ConstraintLayout) rootView,
          flutterFragmentViewContainer, fragmentContainerView, imgBackWithSearch, binding_logoBar,
          mainView, navBarBg, statusBarBg, toolBar);
    }
    // Only reachable through a break. For example, a missing toolBar leaves id equal to
    // R.id.toolBar, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
