/*
 * Binds fragment_product_group, giving typed access to its children: a divider, a RecyclerView, a
 * Group, title and logo layouts, two TextViews, and two nested bindings (AiLoadingBinding and
 * SearchBarBinding). inflate inflates unattached, optionally attaches, and calls bind. bind checks
 * each child by id in a fixed order and stops at the first one missing with a
 * NullPointerException. The container field is the root itself, not a looked-up child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ProductGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * This field wraps the view with id loadingView; the nested bind fills its fields.
   */
  @NonNull
  public final AiLoadingBinding loadingView;

  @NonNull
  public final ConstraintLayout logoLayout;

  /**
   * This field is never looked up: bind assigns the root view itself, so container and getRoot()
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView rvGroupProducts;

  /**
   * This field wraps the view with id site_bar, bound through SearchBarBinding.
   */
  @NonNull
  public final SearchBarBinding siteBar;

  @NonNull
  public final Group siteLogoGroup;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView tvEmptyView;

  @NonNull
  public final TextView tvSiteTitle;

  private ProductGroupBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull AiLoadingBinding loadingView, @NonNull ConstraintLayout logoLayout,
      @NonNull ConstraintLayout container, @NonNull RecyclerView rvGroupProducts,
      @NonNull SearchBarBinding siteBar, @NonNull Group siteLogoGroup,
      @NonNull ConstraintLayout titleLayout, @NonNull TextView tvEmptyView,
      @NonNull TextView tvSiteTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.loadingView = loadingView;
    this.logoLayout = logoLayout;
    this.container = container;
    this.rvGroupProducts = rvGroupProducts;
    this.siteBar = siteBar;
    this.siteLogoGroup = siteLogoGroup;
    this.titleLayout = titleLayout;
    this.tvEmptyView = tvEmptyView;
    this.tvSiteTitle = tvSiteTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; when attachToParent is true,
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_product_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductGroupBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break names exactly the view that failed. For
    // example, if site_bar is absent, divider, loadingView, logo_layout and rvGroupProducts are
    // already resolved and site_bar is reported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // Exceptions from AiLoadingBinding.bind propagate here, before logo_layout and the later ids
      // are checked.
      AiLoadingBinding binding_loadingView = AiLoadingBinding.bind(loadingView);

      id = R.id.logo_layout;
      ConstraintLayout logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }

      // This cast needs no id and cannot trigger the missing-view path, but a root that is not a
      // ConstraintLayout throws ClassCastException at this point, before later children are
      // checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.rvGroupProducts;
      RecyclerView rvGroupProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupProducts == null) {
        break missingId;
      }

      id = R.id.site_bar;
      View siteBar = ViewBindings.findChildViewById(rootView, id);
      if (siteBar == null) {
        break missingId;
      }
      // The nested bind runs before site_logo_group and the remaining views are checked, so an
      // exception thrown inside it is raised first.
      SearchBarBinding binding_siteBar = SearchBarBinding.bind(siteBar);

      id = R.id.site_logo_group;
      // A ConstraintLayout Group is itself a View with an id, so it is found and required like any
      // other child.
      Group siteLogoGroup = ViewBindings.findChildViewById(rootView, id);
      if (siteLogoGroup == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty_view;
      TextView tvEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyView == null) {
        break missingId;
      }

      id = R.id.tv_site_title;
      TextView tvSiteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteTitle == null) {
        break missingId;
      }

      // The same root reference is passed twice, as rootView and as container.
      return new ProductGroupBinding((ConstraintLayout) rootView, divider, binding_loadingView,
          logoLayout, container, rvGroupProducts, binding_siteBar, siteLogoGroup, titleLayout,
          tvEmptyView, tvSiteTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message gives the full resource name of the id that was last assigned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
