/*
 * Binds the activity_product_list layout to typed, non-null references for its barrier,
 * containers, back image, logo bar, bar backgrounds and toolbar. The inflate overloads inflate the
 * tree and pass its root to bind. bind searches for ten child views in a fixed order, exits at the
 * first one that is absent and throws with its resource name. It creates the holder only when
 * every lookup succeeds. The logo bar is wrapped in its own nested binding, so callers reach its
 * children through that object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ActivityProductListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that is itself a View. That is why it is found and
   * null-checked like the other children.
   */
  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final FrameLayout flutterFragmentViewContainer;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final ImageView imgBackWithSearch;

  /**
   * This is a nested binding over the logo bar's children. It is created inside bind once the
   * logo_bar view has been found.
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

  private ActivityProductListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierTop, @NonNull FrameLayout flutterFragmentViewContainer,
      @NonNull FragmentContainerView fragmentContainerView,
      @NonNull ImageView imgBackWithSearch, @NonNull SearchViewBinding logoBar,
      @NonNull ConstraintLayout mainView, @NonNull View navBarBg, @NonNull View statusBarBg,
      @NonNull ConstraintLayout toolBar) {
    this.rootView = rootView;
    this.barrierTop = barrierTop;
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
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The root then gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false but with the parent still given lets the inflater build
    // layout params for the root. The manual addView below does the attaching, so attachToParent
    // set to true with a null parent would fail there.
    View root = inflater.inflate(R.layout.activity_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The id variable always holds the id of the lookup in progress. A break therefore carries the
    // first absent view. Because barrierTop is checked first, a layout that lacks both the barrier
    // and the toolbar reports barrierTop.
    missingId: {
      id = R.id.barrierTop;
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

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
      View logoBar = ViewBindings.findChildViewById(rootView, id);
      if (logoBar == null) {
        break missingId;
      }
      // Runs only after the null check above, so SearchViewBinding.bind always gets a real view.
      // Any lookup failure inside that call stays in that binding's own code.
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

      // Reached only when all ten lookups succeeded. The root is cast to ConstraintLayout here, so
      // a root of another type throws ClassCastException instead of the missing-view error.
      return new ActivityProductListBinding((ConstraintLayout) rootView, barrierTop,
          flutterFragmentViewContainer, fragmentContainerView, imgBackWithSearch, binding_logoBar,
          mainView, navBarBg, statusBarBg, toolBar);
    }
    // getResourceName turns the numeric id saved before the break into a readable resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
