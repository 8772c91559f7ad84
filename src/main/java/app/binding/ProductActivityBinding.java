/*
 * Binds the product screen layout, where several children are included layouts held as nested
 * bindings rather than plain views. inflate builds activity_product and calls bind. bind checks
 * each id in a fixed order and binds every included layout right after finding it. Plain children
 * are stored as found, included ones as their own binding objects, and the root cast to
 * ConstraintLayout is returned by getRoot. The first missing id ends the search with an error
 * naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fe.calroro.ui.customview.EmptyView;
import com.calroro.mobileapp.R;

public final class ProductActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding built from the view with id addCartBottomPanel, not that view itself.
   */
  @NonNull
  public final ProductBottomPanelBinding addCartBottomPanel;

  /**
   * Looked up by the snake_case id bottom_drawer_container, as are the two flutter containers and
   * siteBar with site_bar, so searching the layout for the field name finds nothing.
   */
  @NonNull
  public final FrameLayout bottomDrawerContainer;

  @NonNull
  public final CoveredProductBinding coverView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final FrameLayout flutterBottomPanel;

  @NonNull
  public final FrameLayout flutterFragmentViewContainer;

  @NonNull
  public final Guideline glToolBarBottom;

  /**
   * Built with the same AiLoadingBinding.bind call that ReturnPackageBinding uses for its own
   * loadingView id.
   */
  @NonNull
  public final AiLoadingBinding loadingView;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBg;

  @NonNull
  public final View paddingBottom;

  /**
   * Typed by the included layout's binding, CountdownPopupBinding, not by the name of the id it is
   * found under.
   */
  @NonNull
  public final CountdownPopupBinding pointCoverView;

  @NonNull
  public final LinearLayout rootTitleBar;

  @NonNull
  public final RecyclerView rvProductDetailFunction;

  @NonNull
  public final SearchBarBinding siteBar;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ToolbarHeaderBinding toolBar;

  private ProductActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProductBottomPanelBinding addCartBottomPanel,
      @NonNull FrameLayout bottomDrawerContainer, @NonNull CoveredProductBinding coverView,
      @NonNull EmptyView emptyView, @NonNull FrameLayout flutterBottomPanel,
      @NonNull FrameLayout flutterFragmentViewContainer, @NonNull Guideline glToolBarBottom,
      @NonNull AiLoadingBinding loadingView, @NonNull ConstraintLayout mainView,
      @NonNull View navBarBg, @NonNull View paddingBottom,
      @NonNull CountdownPopupBinding pointCoverView, @NonNull LinearLayout rootTitleBar,
      @NonNull RecyclerView rvProductDetailFunction, @NonNull SearchBarBinding siteBar,
      @NonNull View statusBarBg, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull ToolbarHeaderBinding toolBar) {
    this.rootView = rootView;
    this.addCartBottomPanel = addCartBottomPanel;
    this.bottomDrawerContainer = bottomDrawerContainer;
    this.coverView = coverView;
    this.emptyView = emptyView;
    this.flutterBottomPanel = flutterBottomPanel;
    this.flutterFragmentViewContainer = flutterFragmentViewContainer;
    this.glToolBarBottom = glToolBarBottom;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.paddingBottom = paddingBottom;
    this.pointCoverView = pointCoverView;
    this.rootTitleBar = rootTitleBar;
    this.rvProductDetailFunction = rvProductDetailFunction;
    this.siteBar = siteBar;
    this.statusBarBg = statusBarBg;
    this.swipeRefresh = swipeRefresh;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves attaching to the caller, as when the root is passed to
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the return value is the layout root for bind; with attach true, inflate
    // would return parent.
    View root = inflater.inflate(R.layout.activity_product, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.addCartBottomPanel;
      // Typed as plain View because only its presence is checked here; typed access to its
      // contents comes from the nested binding built next.
      View addCartBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (addCartBottomPanel == null) {
        break missingId;
      }
      // An included layout is bound as soon as it is found. A view missing inside it throws from
      // ProductBottomPanelBinding.bind before the remaining ids here are checked.
      ProductBottomPanelBinding binding_addCartBottomPanel = ProductBottomPanelBinding.bind(addCartBottomPanel);

      id = R.id.bottom_drawer_container;
      FrameLayout bottomDrawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerContainer == null) {
        break missingId;
      }

      id = R.id.coverView;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }
      // As with the bottom panel, this nested bind runs before emptyView and the later ids are
      // searched, so its failure comes first.
      CoveredProductBinding binding_coverView = CoveredProductBinding.bind(coverView);

      id = R.id.emptyView;
      // EmptyView is an app view class; a view of another type under this id throws
      // ClassCastException on this assignment.
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.flutter_bottom_panel;
      FrameLayout flutterBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (flutterBottomPanel == null) {
        break missingId;
      }

      id = R.id.flutter_fragment_view_container;
      FrameLayout flutterFragmentViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (flutterFragmentViewContainer == null) {
        break missingId;
      }

      id = R.id.glToolBarBottom;
      // A required child like the rest, so removing this guideline from the layout breaks every
      // bind of this screen.
      Guideline glToolBarBottom = ViewBindings.findChildViewById(rootView, id);
      if (glToolBarBottom == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested loading binding is kept instead of the raw view found under loadingView.
      AiLoadingBinding binding_loadingView = AiLoadingBinding.bind(loadingView);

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

      id = R.id.paddingBottom;
      View paddingBottom = ViewBindings.findChildViewById(rootView, id);
      if (paddingBottom == null) {
        break missingId;
      }

      id = R.id.pointCoverView;
      View pointCoverView = ViewBindings.findChildViewById(rootView, id);
      if (pointCoverView == null) {
        break missingId;
      }
      CountdownPopupBinding binding_pointCoverView = CountdownPopupBinding.bind(pointCoverView);

      id = R.id.rootTitleBar;
      LinearLayout rootTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (rootTitleBar == null) {
        break missingId;
      }

      id = R.id.rvProductDetailFunction;
      RecyclerView rvProductDetailFunction = ViewBindings.findChildViewById(rootView, id);
      if (rvProductDetailFunction == null) {
        break missingId;
      }

      id = R.id.site_bar;
      View siteBar = ViewBindings.findChildViewById(rootView, id);
      if (siteBar == null) {
        break missingId;
      }
      // The included view found under site_bar is exposed only through SearchBarBinding as
      // siteBar.
      SearchBarBinding binding_siteBar = SearchBarBinding.bind(siteBar);

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolBar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Last nested binding; past this point all eighteen lookups have passed.
      ToolbarHeaderBinding binding_toolBar = ToolbarHeaderBinding.bind(toolBar);

      // Nested bindings are passed in place of the found views, so callers reach toolBar only
      // through ToolbarHeaderBinding. The root cast throws ClassCastException if the layout root
      // is not a ConstraintLayout.
      return new ProductActivityBinding((ConstraintLayout) rootView, binding_addCartBottomPanel,
          bottomDrawerContainer, binding_coverView, emptyView, flutterBottomPanel,
          flutterFragmentViewContainer, glToolBarBottom, binding_loadingView, mainView, navBarBg,
          paddingBottom, binding_pointCoverView, rootTitleBar, rvProductDetailFunction,
          binding_siteBar, statusBarBg, swipeRefresh, binding_toolBar);
    }
    // id holds the last id assigned before the break; for example, R.id.toolBar when every earlier
    // view was found and only toolBar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
