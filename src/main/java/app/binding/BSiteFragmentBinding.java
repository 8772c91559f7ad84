/*
 * Wraps an inflated fragment_bsite layout and holds typed references to its views. Callers inflate
 * the layout through inflate, or hand an already inflated root to bind. bind looks up each
 * required child by ID and builds the binding through the private constructor. A required view
 * that is absent makes bind throw instead of returning a partial binding, so every public field of
 * a returned binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calroro.mobileapp.R;
import com.google.android.material.appbar.AppBarLayout;

/** View binding for the fragment_bsite layout. */
public final class BSiteFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that bind received and cast.
   */
  private final ConstraintLayout rootView;

  public final AppBarLayout appBarLayout;

  /**
   * Holds the root view itself rather than a looked-up child, so it refers to the same object as
   * rootView.
   */
  public final ConstraintLayout contentLayout;

  public final CoordinatorLayout coordinatorLayout;

  public final View divider;

  public final EditText editInputSearch;

  public final ImageButton imgSearch;

  public final ConstraintLayout joinUsLayout;

  public final ConstraintLayout pageViewLayout;

  public final RecyclerView bsiteList;

  public final View topDivider;

  public final ConstraintLayout topLayout;

  public final ConstraintLayout topTitleLayout;

  public final TextView brandTitle;

  public final TextView contentText;

  public final TextView emptyView;

  public final TextView joinUsText;

  public final TextView siteSearchTitle;

  public final LinearLayout viewIndicator;

  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, and only once every lookup has succeeded, so all arguments arrive
   * non-null.
   */
  private BSiteFragmentBinding(
      ConstraintLayout rootView,
      AppBarLayout appBarLayout,
      ConstraintLayout contentLayout,
      CoordinatorLayout coordinatorLayout,
      View divider,
      EditText editInputSearch,
      ImageButton imgSearch,
      ConstraintLayout joinUsLayout,
      ConstraintLayout pageViewLayout,
      RecyclerView bsiteList,
      View topDivider,
      ConstraintLayout topLayout,
      ConstraintLayout topTitleLayout,
      TextView brandTitle,
      TextView contentText,
      TextView emptyView,
      TextView joinUsText,
      TextView siteSearchTitle,
      LinearLayout viewIndicator,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentLayout = contentLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.divider = divider;
    this.editInputSearch = editInputSearch;
    this.imgSearch = imgSearch;
    this.joinUsLayout = joinUsLayout;
    this.pageViewLayout = pageViewLayout;
    this.bsiteList = bsiteList;
    this.topDivider = topDivider;
    this.topLayout = topLayout;
    this.topTitleLayout = topTitleLayout;
    this.brandTitle = brandTitle;
    this.contentText = contentText;
    this.emptyView = emptyView;
    this.joinUsText = joinUsText;
    this.siteSearchTitle = siteSearchTitle;
    this.viewIndicator = viewIndicator;
    this.viewPager = viewPager;
  }

  /**
   * The return type is narrowed to ConstraintLayout, so callers can use layout-specific methods
   * without casting.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BSiteFragmentBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached. LayoutInflater.inflate returns the parent when
    // asked to attach, and bind needs the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_bsite, parent, false);
    if (attachToParent) {
      // Attaching here keeps the attachToParent behaviour while still passing the new root, not
      // the parent, to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup is done with ViewBindings.findChildViewById under rootView, in a fixed order, and
   * the first null result ends the search. For example, if only tv_empty_view is missing, the
   * lookups up to tvContent succeed. The loop then stops at tv_empty_view, and the later IDs are
   * never searched.
   */
  public static BSiteFragmentBinding bind(View rootView) {
    // Always holds the ID of the most recent lookup. After a break it names the view that was not
    // found, which the error message below depends on.
    int id;
    // Any break leaves this block and falls through to the throw. A return from inside it happens
    // only after all lookups pass.
    missingId:
    {
      id = R.id.appbar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a ConstraintLayout. That
      // would happen before any missing-ID check past the app bar.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edit_input_search;
      EditText editInputSearch = ViewBindings.findChildViewById(rootView, id);
      if (editInputSearch == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageButton imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.join_us_layout;
      ConstraintLayout joinUsLayout = ViewBindings.findChildViewById(rootView, id);
      if (joinUsLayout == null) {
        break missingId;
      }

      id = R.id.pageViewLayout;
      ConstraintLayout pageViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageViewLayout == null) {
        break missingId;
      }

      id = R.id.rvBSite;
      RecyclerView bsiteList = ViewBindings.findChildViewById(rootView, id);
      if (bsiteList == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.top_title_layout;
      ConstraintLayout topTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (topTitleLayout == null) {
        break missingId;
      }

      id = R.id.tv_brand_title;
      TextView brandTitle = ViewBindings.findChildViewById(rootView, id);
      if (brandTitle == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.tvJoinUs;
      TextView joinUsText = ViewBindings.findChildViewById(rootView, id);
      if (joinUsText == null) {
        break missingId;
      }

      id = R.id.tv_site_search_title;
      TextView siteSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (siteSearchTitle == null) {
        break missingId;
      }

      id = R.id.view_indicator;
      LinearLayout viewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Only reached after every lookup has returned non-null. The root is cast again so the
      // binding stores it with its layout type.
      return new BSiteFragmentBinding(
          (ConstraintLayout) rootView,
          appBarLayout,
          contentLayout,
          coordinatorLayout,
          divider,
          editInputSearch,
          imgSearch,
          joinUsLayout,
          pageViewLayout,
          bsiteList,
          topDivider,
          topLayout,
          topTitleLayout,
          brandTitle,
          contentText,
          emptyView,
          joinUsText,
          siteSearchTitle,
          viewIndicator,
          viewPager);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. With tv_empty_view
    // missing, the message ends in something like "id/tv_empty_view" after the package.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name. Callers
    // therefore never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
