/*
 * Resolves the views of the fragment_product_list layout into final fields. These include an app
 * bar, a coordinator, several constraint sections, two recycler views, sorting and condition text
 * views and four included sub-layouts. inflate inflates the layout and delegates to bind, and bind
 * can also take an existing tree. bind looks up each ID beneath the root in a fixed order. For
 * each include it checks the include root and then calls that layout's own bind to wrap it. The
 * first ID that cannot be found stops the process with a NullPointerException naming it. The root
 * view is exposed twice: once through getRoot and once as the container field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Instances exist only through bind, whose checks guarantee that every field refers to a real
 * view.
 */
public final class ProductListBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ConstraintLayout brandView;

  @NonNull
  public final ConstraintLayout chatLayout;

  @NonNull
  public final ConstraintLayout conditionLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Nested binding for the coverView include; its inner views are reached through it.
   */
  @NonNull
  public final CoveredProductBinding coverView;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerAlt;

  /**
   * Nested binding created from the hot_sale_layout include.
   */
  @NonNull
  public final ViewElveNoSaleBinding hotSaleLayout;

  @NonNull
  public final ImageView ivLayoutMode;

  /**
   * Nested binding created from the keyword_layout include.
   */
  @NonNull
  public final KeywordSearchBinding keywordLayout;

  /**
   * Nested binding for the loadingView include.
   */
  @NonNull
  public final AiLoadingBinding loadingView;

  /**
   * This is not looked up by ID: bind fills it with the root view itself cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView rvDimension;

  @NonNull
  public final RecyclerView rvProducts;

  /**
   * Nested binding created from the site_bar include.
   */
  @NonNull
  public final SearchBarBinding siteBar;

  @NonNull
  public final ConstraintLayout siteLayout;

  @NonNull
  public final ConstraintLayout sortLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout topTitleLayout;

  /**
   * Declared as an ImageView, and bind looks it up as an ImageView.
   */
  @NonNull
  public final ImageView tvBrandArrow;

  @NonNull
  public final TextView tvBrandName;

  @NonNull
  public final TextView tvChatRecommend;

  @NonNull
  public final TextView tvClearCondition;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDefaultSorting;

  @NonNull
  public final TextView tvEmptyView;

  @NonNull
  public final TextView tvEventTitle;

  @NonNull
  public final TextView tvLatestSorting;

  @NonNull
  public final TextView tvPriceSorting;

  @NonNull
  public final TextView tvSiteTitle;

  @NonNull
  public final View viewDivider;

  /**
   * Only bind calls this, after all lookups pass. The argument order must match the call at the
   * end of bind, because several parameters share a type (ConstraintLayout, TextView, View), so a
   * swap would still compile but bind the wrong view.
   */
  private ProductListBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbarLayout,
      @NonNull ConstraintLayout brandView, @NonNull ConstraintLayout chatLayout,
      @NonNull ConstraintLayout conditionLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull CoveredProductBinding coverView, @NonNull View divider, @NonNull View dividerAlt,
      @NonNull ViewElveNoSaleBinding hotSaleLayout, @NonNull ImageView ivLayoutMode,
      @NonNull KeywordSearchBinding keywordLayout, @NonNull AiLoadingBinding loadingView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView rvDimension,
      @NonNull RecyclerView rvProducts, @NonNull SearchBarBinding siteBar,
      @NonNull ConstraintLayout siteLayout, @NonNull ConstraintLayout sortLayout,
      @NonNull ConstraintLayout topLayout, @NonNull ConstraintLayout topTitleLayout,
      @NonNull ImageView tvBrandArrow, @NonNull TextView tvBrandName,
      @NonNull TextView tvChatRecommend, @NonNull TextView tvClearCondition,
      @NonNull TextView tvConfirm, @NonNull TextView tvDefaultSorting,
      @NonNull TextView tvEmptyView, @NonNull TextView tvEventTitle,
      @NonNull TextView tvLatestSorting, @NonNull TextView tvPriceSorting,
      @NonNull TextView tvSiteTitle, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.brandView = brandView;
    this.chatLayout = chatLayout;
    this.conditionLayout = conditionLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.coverView = coverView;
    this.divider = divider;
    this.dividerAlt = dividerAlt;
    this.hotSaleLayout = hotSaleLayout;
    this.ivLayoutMode = ivLayoutMode;
    this.keywordLayout = keywordLayout;
    this.loadingView = loadingView;
    this.container = container;
    this.rvDimension = rvDimension;
    this.rvProducts = rvProducts;
    this.siteBar = siteBar;
    this.siteLayout = siteLayout;
    this.sortLayout = sortLayout;
    this.topLayout = topLayout;
    this.topTitleLayout = topTitleLayout;
    this.tvBrandArrow = tvBrandArrow;
    this.tvBrandName = tvBrandName;
    this.tvChatRecommend = tvChatRecommend;
    this.tvClearCondition = tvClearCondition;
    this.tvConfirm = tvConfirm;
    this.tvDefaultSorting = tvDefaultSorting;
    this.tvEmptyView = tvEmptyView;
    this.tvEventTitle = tvEventTitle;
    this.tvLatestSorting = tvLatestSorting;
    this.tvPriceSorting = tvPriceSorting;
    this.tvSiteTitle = tvSiteTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so it can build layout params; the view is added manually
    // below and only on request, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductListBinding bind(@NonNull View rootView) {
    // Before each lookup, id is set to the ID being searched for, so the error path below always
    // reports the ID that failed.
    int id;
    // The checks run in this order; when several views are missing, only the first one in this
    // sequence is reported.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.brandView;
      ConstraintLayout brandView = ViewBindings.findChildViewById(rootView, id);
      if (brandView == null) {
        break missingId;
      }

      id = R.id.chat_layout;
      ConstraintLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.conditionLayout;
      ConstraintLayout conditionLayout = ViewBindings.findChildViewById(rootView, id);
      if (conditionLayout == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.coverView;
      // Found as a plain View because CoveredProductBinding.bind, not this method, checks its type
      // and contents.
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }
      // If a view inside the include is missing, the exception comes from
      // CoveredProductBinding.bind with its own ID, not from this method.
      CoveredProductBinding binding_coverView = CoveredProductBinding.bind(coverView);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_alt;
      View dividerAlt = ViewBindings.findChildViewById(rootView, id);
      if (dividerAlt == null) {
        break missingId;
      }

      id = R.id.hot_sale_layout;
      View hotSaleLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotSaleLayout == null) {
        break missingId;
      }
      // The include root is found here by its include ID. The views inside it are resolved by
      // ViewElveNoSaleBinding.bind.
      ViewElveNoSaleBinding binding_hotSaleLayout = ViewElveNoSaleBinding.bind(hotSaleLayout);

      id = R.id.ivLayoutMode;
      ImageView ivLayoutMode = ViewBindings.findChildViewById(rootView, id);
      if (ivLayoutMode == null) {
        break missingId;
      }

      id = R.id.keyword_layout;
      View keywordLayout = ViewBindings.findChildViewById(rootView, id);
      if (keywordLayout == null) {
        break missingId;
      }
      // KeywordSearchBinding.bind checks the contents of this include; a failure there throws
      // before any later ID here is checked.
      KeywordSearchBinding binding_keywordLayout = KeywordSearchBinding.bind(keywordLayout);

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // The loading include is wrapped the same way as in the comments-log binding, so each screen
      // has its own AiLoadingBinding instance.
      AiLoadingBinding binding_loadingView = AiLoadingBinding.bind(loadingView);

      // The root view itself is also exposed as a field.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.rvDimension;
      RecyclerView rvDimension = ViewBindings.findChildViewById(rootView, id);
      if (rvDimension == null) {
        break missingId;
      }

      id = R.id.rvProducts;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.site_bar;
      View siteBar = ViewBindings.findChildViewById(rootView, id);
      if (siteBar == null) {
        break missingId;
      }
      // SearchBarBinding.bind resolves the views inside site_bar; only the include root was
      // checked above.
      SearchBarBinding binding_siteBar = SearchBarBinding.bind(siteBar);

      id = R.id.site_layout;
      ConstraintLayout siteLayout = ViewBindings.findChildViewById(rootView, id);
      if (siteLayout == null) {
        break missingId;
      }

      id = R.id.sort_layout;
      ConstraintLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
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

      id = R.id.tvBrandArrow;
      // Looked up as an ImageView to match the field type.
      ImageView tvBrandArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandArrow == null) {
        break missingId;
      }

      id = R.id.tvBrandName;
      TextView tvBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }

      id = R.id.tvChatRecommend;
      TextView tvChatRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvChatRecommend == null) {
        break missingId;
      }

      id = R.id.tvClearCondition;
      TextView tvClearCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCondition == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvDefaultSorting;
      TextView tvDefaultSorting = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultSorting == null) {
        break missingId;
      }

      id = R.id.tv_empty_view;
      TextView tvEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyView == null) {
        break missingId;
      }

      id = R.id.tv_event_title;
      TextView tvEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEventTitle == null) {
        break missingId;
      }

      id = R.id.tvLatestSorting;
      TextView tvLatestSorting = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestSorting == null) {
        break missingId;
      }

      id = R.id.tvPriceSorting;
      TextView tvPriceSorting = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSorting == null) {
        break missingId;
      }

      id = R.id.tv_site_title;
      TextView tvSiteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteTitle == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // This argument order must match the constructor's parameter order one to one. Nested
      // bindings go in where the include views were found, and container and rootView are the same
      // object.
      return new ProductListBinding((ConstraintLayout) rootView, appbarLayout, brandView,
          chatLayout, conditionLayout, coordinatorLayout, binding_coverView, divider, dividerAlt,
          binding_hotSaleLayout, ivLayoutMode, binding_keywordLayout, binding_loadingView, container,
          rvDimension, rvProducts, binding_siteBar, siteLayout, sortLayout, topLayout,
          topTitleLayout, tvBrandArrow, tvBrandName, tvChatRecommend, tvClearCondition, tvConfirm,
          tvDefaultSorting, tvEmptyView, tvEventTitle, tvLatestSorting, tvPriceSorting,
          tvSiteTitle, viewDivider);
    }
    // Example: if tvConfirm is missing, id is R.id.tvConfirm, so the message ends in
    // "id/tvConfirm" and the sorting, title and divider lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
