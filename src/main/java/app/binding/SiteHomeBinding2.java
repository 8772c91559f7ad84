/*
 * Wraps the activity_site_home layout: a ConstraintLayout root with a toolbar, a back image, an
 * embedded search bar, a barrier, a fragment container and status and navigation bar backgrounds.
 * The one-argument inflate uses no parent, and the three-argument form can attach the root to one.
 * Both call bind, which checks eight children in a fixed order and wraps the search bar in a
 * nested SearchViewBinding. It throws on the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class SiteHomeBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * A Barrier is a ConstraintLayout helper; it is still found by id like any other child.
   */
  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final ImageView imgBackWithSearch;

  /**
   * The view behind the logo_bar id is exposed only through this nested binding.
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

  private SiteHomeBinding2(@NonNull ConstraintLayout root, @NonNull Barrier barrierTop,
      @NonNull FragmentContainerView fragmentContainerView,
      @NonNull ImageView imgBackWithSearch, @NonNull SearchViewBinding logoBar,
      @NonNull ConstraintLayout mainView, @NonNull View navBarBg, @NonNull View statusBarBg,
      @NonNull ConstraintLayout toolBar) {
    this.root = root;
    this.barrierTop = barrierTop;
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
    return root;
  }

  /**
   * No parent and no attach, so the root gets no parent-derived layout params.
   */
  @NonNull
  public static SiteHomeBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiteHomeBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout name differs from the class name; bind checks only that the ids exist and that
    // the root is a ConstraintLayout, not which layout was inflated.
    View root = inflater.inflate(R.layout.activity_site_home, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteHomeBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.barrierTop;
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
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
      // Kept as a plain View so it can be handed to SearchViewBinding.bind just below.
      View logoBar = ViewBindings.findChildViewById(rootView, id);
      if (logoBar == null) {
        break missingId;
      }
      // Runs before mainView and the later lookups; an exception from it propagates directly
      // rather than through the missingId message.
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

      // toolBar is the last check, so it is reported only when every earlier child is present.
      id = R.id.toolBar;
      ConstraintLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Eight children are passed by position; mainView and toolBar are both ConstraintLayouts, so
      // their order must match the constructor.
      return new SiteHomeBinding2((ConstraintLayout) rootView, barrierTop, fragmentContainerView,
          imgBackWithSearch, binding_logoBar, mainView, navBarBg, statusBarBg, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
