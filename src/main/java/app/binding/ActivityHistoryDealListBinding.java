/*
 * Binds the history deal list screen. Either inflate overload loads the layout resource and passes
 * the new root to bind, and bind can also wrap a tree inflated elsewhere. bind looks up twelve
 * required child views one at a time. It stops at the first one it cannot find and throws with
 * that id's resource name. Otherwise it stores every view, plus the root ConstraintLayout, in
 * final fields of a new holder that keeps no other state, so each new inflation needs a fresh
 * holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ActivityHistoryDealListBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the very view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomDrawerContainer;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnSort;

  @NonNull
  public final ConstraintLayout btnSortContainer;

  @NonNull
  public final View filterDotIndicator;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final ImageView headerLine;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBg;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final ConstraintLayout toolBar;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Private, so the only way to get an instance is through bind, which passes a non-null view for
   * every parameter.
   */
  private ActivityHistoryDealListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomDrawerContainer, @NonNull TextView btnBack,
      @NonNull TextView btnSort, @NonNull ConstraintLayout btnSortContainer,
      @NonNull View filterDotIndicator, @NonNull FragmentContainerView fragmentContainerView,
      @NonNull ImageView headerLine, @NonNull ConstraintLayout mainView, @NonNull View navBarBg,
      @NonNull View statusBarBg, @NonNull ConstraintLayout toolBar, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.bottomDrawerContainer = bottomDrawerContainer;
    this.btnBack = btnBack;
    this.btnSort = btnSort;
    this.btnSortContainer = btnSortContainer;
    this.filterDotIndicator = filterDotIndicator;
    this.fragmentContainerView = fragmentContainerView;
    this.headerLine = headerLine;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.statusBarBg = statusBarBg;
    this.toolBar = toolBar;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the new root is neither attached anywhere nor given layout params
   * by a container; the caller places getRoot() itself.
   */
  @NonNull
  public static ActivityHistoryDealListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryDealListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params of the parent's type.
    // attachToRoot stays false so attaching happens solely through the explicit addView below, and
    // when attachToParent is true parent must not be null.
    View root = inflater.inflate(R.layout.activity_history_deal_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id before searching, so when a search fails id names exactly that view.
   * Lookups run in field order: if btnSort and tvPageTitle were both absent, the method would stop
   * at btnSort and the message would name only it.
   */
  @NonNull
  public static ActivityHistoryDealListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.bottom_drawer_container;
      // findChildViewById takes its return type from the variable, so a view of another class with
      // this id fails with ClassCastException here instead of yielding null.
      FrameLayout bottomDrawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerContainer == null) {
        break missingId;
      }

      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSort;
      TextView btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.btnSortContainer;
      ConstraintLayout btnSortContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnSortContainer == null) {
        break missingId;
      }

      id = R.id.filterDotIndicator;
      View filterDotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (filterDotIndicator == null) {
        break missingId;
      }

      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.headerLine;
      ImageView headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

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

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups pass, so a missing child is reported before
      // a root of the wrong type could throw ClassCastException.
      return new ActivityHistoryDealListBinding((ConstraintLayout) rootView, bottomDrawerContainer,
          btnBack, btnSort, btnSortContainer, filterDotIndicator, fragmentContainerView, headerLine,
          mainView, navBarBg, statusBarBg, toolBar, tvPageTitle);
    }
    // Converts the numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
