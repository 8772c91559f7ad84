/*
 * Binds the home page layout R.layout.activity_home_page_main and exposes its parts as public
 * fields. These are ten plain views, such as the tab layout, recycler view and swipe container,
 * and six nested bindings for the ad views, loading view, logo bar, footer and navigation bar.
 * Callers get an instance from either inflate overload or from bind on an existing tree. bind
 * checks sixteen ids in a fixed order and throws on the first one missing, so every looked-up view
 * in a returned instance is non-null. The object holds only these references and they are not
 * reassigned after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calroro.mobileapp.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomePageMainBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to ConstraintLayout only after all child
   * lookups pass.
   */
  private final ConstraintLayout rootView;

  /**
   * Nested bindings are built from the container found at each id, so their own child views are
   * reached through them.
   */
  public final AdViewBinding adCoverView;

  public final AdCardBinding adPsdView;

  public final ConstraintLayout collapsedSearchBar;

  public final ConstraintLayout homeChannelContainer;

  public final RelativeLayout homeTabBgLayout;

  public final TabLayout homeTabLayout;

  public final ImageView ivGoTop;

  public final AiLoadingBinding loadingView;

  /**
   * Built from the view with id logo_bar through SearchViewBinding. This is separate from
   * collapsedSearchBar, which is kept as a plain ConstraintLayout.
   */
  public final SearchViewBinding logoBar;

  public final RelativeLayout mainView;

  public final View navBarBg;

  public final RecyclerView recyclerViewHomeTemplate;

  public final View statusBarBg;

  public final SwipeRefreshLayout swipeContainer;

  public final LoadingViewBinding viewFooter;

  public final TabBarBinding viewNaviBar;

  private HomePageMainBinding(ConstraintLayout rootView,
      AdViewBinding adCoverView, AdCardBinding adPsdView,
      ConstraintLayout collapsedSearchBar, ConstraintLayout homeChannelContainer,
      RelativeLayout homeTabBgLayout, TabLayout homeTabLayout,
      ImageView ivGoTop, AiLoadingBinding loadingView,
      SearchViewBinding logoBar, RelativeLayout mainView, View navBarBg,
      RecyclerView recyclerViewHomeTemplate, View statusBarBg,
      SwipeRefreshLayout swipeContainer, LoadingViewBinding viewFooter,
      TabBarBinding viewNaviBar) {
    this.rootView = rootView;
    this.adCoverView = adCoverView;
    this.adPsdView = adPsdView;
    this.collapsedSearchBar = collapsedSearchBar;
    this.homeChannelContainer = homeChannelContainer;
    this.homeTabBgLayout = homeTabBgLayout;
    this.homeTabLayout = homeTabLayout;
    this.ivGoTop = ivGoTop;
    this.loadingView = loadingView;
    this.logoBar = logoBar;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.recyclerViewHomeTemplate = recyclerViewHomeTemplate;
    this.statusBarBg = statusBarBg;
    this.swipeContainer = swipeContainer;
    this.viewFooter = viewFooter;
    this.viewNaviBar = viewNaviBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a parent and is not
   * attached; the caller must add getRoot to a hierarchy itself.
   */
  public static HomePageMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root afterwards only when attachToParent is true, which needs
   * a non-null parent. Passing a parent still lets it supply the root's layout params.
   */
  public static HomePageMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home_page_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomePageMainBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Each failed check breaks out of this labeled block, skipping the constructor call and
    // reaching the throw with id set to the first missing view.
    missingId: {
      id = R.id.ad_cover_view;
      View adCoverView = ViewBindings.findChildViewById(rootView, id);
      if (adCoverView == null) {
        break missingId;
      }
      // Each nested binding is created immediately after its container is found. If a later id is
      // missing, the throw still happens after these have been built, and they are left unused.
      AdViewBinding binding_adCoverView = AdViewBinding.bind(adCoverView);

      id = R.id.ad_psd_view;
      View adPsdView = ViewBindings.findChildViewById(rootView, id);
      if (adPsdView == null) {
        break missingId;
      }
      AdCardBinding binding_adPsdView = AdCardBinding.bind(adPsdView);

      id = R.id.collapsed_search_bar;
      ConstraintLayout collapsedSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (collapsedSearchBar == null) {
        break missingId;
      }

      id = R.id.homeChannelContainer;
      ConstraintLayout homeChannelContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeChannelContainer == null) {
        break missingId;
      }

      id = R.id.home_tab_bg_layout;
      RelativeLayout homeTabBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeTabBgLayout == null) {
        break missingId;
      }

      id = R.id.home_tab_layout;
      TabLayout homeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeTabLayout == null) {
        break missingId;
      }

      id = R.id.ivGoTop;
      ImageView ivGoTop = ViewBindings.findChildViewById(rootView, id);
      if (ivGoTop == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      AiLoadingBinding binding_loadingView = AiLoadingBinding.bind(loadingView);

      id = R.id.logo_bar;
      View logoBar = ViewBindings.findChildViewById(rootView, id);
      if (logoBar == null) {
        break missingId;
      }
      SearchViewBinding binding_logoBar = SearchViewBinding.bind(logoBar);

      id = R.id.mainView;
      RelativeLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.navBarBg;
      View navBarBg = ViewBindings.findChildViewById(rootView, id);
      if (navBarBg == null) {
        break missingId;
      }

      id = R.id.recycler_view_home_template;
      RecyclerView recyclerViewHomeTemplate = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHomeTemplate == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.view_footer;
      View viewFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }
      LoadingViewBinding binding_viewFooter = LoadingViewBinding.bind(viewFooter);

      id = R.id.view_navi_bar;
      View viewNaviBar = ViewBindings.findChildViewById(rootView, id);
      if (viewNaviBar == null) {
        break missingId;
      }
      TabBarBinding binding_viewNaviBar = TabBarBinding.bind(viewNaviBar);

      // Argument order must match the constructor's parameter list, which mixes nested bindings
      // and plain views. For example, the ninth and tenth arguments are the loadingView and
      // logoBar bindings.
      return new HomePageMainBinding((ConstraintLayout) rootView, binding_adCoverView,
          binding_adPsdView, collapsedSearchBar, homeChannelContainer, homeTabBgLayout,
          homeTabLayout, ivGoTop, binding_loadingView, binding_logoBar, mainView, navBarBg,
          recyclerViewHomeTemplate, statusBarBg, swipeContainer, binding_viewFooter,
          binding_viewNaviBar);
    }
    // For example, if statusBarBg is the first id not found, the twelve earlier lookups have
    // succeeded and the message carries the resource name of statusBarBg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
