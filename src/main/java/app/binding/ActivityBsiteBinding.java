/*
 * Turns the activity_bsite layout into one object with a typed, non-null reference for each of its
 * named child views. Both inflate overloads create the view tree and then call bind. bind can also
 * take a root that already exists. It looks each view up by id in a fixed order and builds the
 * holder only after every lookup succeeds, so a returned instance never has a null field. The
 * first view that is missing stops the binding with a NullPointerException.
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

public final class ActivityBsiteBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot. bind casts the given root to ConstraintLayout only
   * after all lookups pass, so a root of another type fails with ClassCastException at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final ImageView imgBackWithSearch;

  /**
   * Holds a nested binding over the logo bar's own children, not the bare view. bind builds it
   * with SearchViewBinding.bind as soon as the logo_bar view is found.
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

  private ActivityBsiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainerView,
      @NonNull ImageView imgBackWithSearch, @NonNull SearchViewBinding logoBar,
      @NonNull ConstraintLayout mainView, @NonNull View navBarBg, @NonNull View statusBarBg,
      @NonNull ConstraintLayout toolBar) {
    this.rootView = rootView;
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
  public static ActivityBsiteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot give the root any layout params from a container, and
    // the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root. Attaching
    // is done by hand just below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_bsite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBsiteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id before it searches, so at a break the id names the view that was not
    // found. For example, if fragmentContainerView and imgBackWithSearch exist but logo_bar does
    // not, control leaves at the third check with R.id.logo_bar.
    missingId: {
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

      return new ActivityBsiteBinding((ConstraintLayout) rootView, fragmentContainerView,
          imgBackWithSearch, binding_logoBar, mainView, navBarBg, statusBarBg, toolBar);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // resource name, so the error message names the layout id instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
