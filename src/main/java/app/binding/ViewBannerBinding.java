/*
 * Binds a banner made of a ViewPager2, a page indicator text and an indicator container, with the
 * layout inflated straight into a required parent. inflate adds the inflated views to the parent
 * and then binds the parent itself. As a result, the binding's root is that parent, and bind never
 * casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calroro.mobileapp.R;

public final class ViewBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvIndicatorPage;

  @NonNull
  public final LinearLayout viewIndicator;

  @NonNull
  public final ViewPager2 viewPagerBanner;

  private ViewBannerBinding(@NonNull View rootView, @NonNull TextView tvIndicatorPage,
      @NonNull LinearLayout viewIndicator, @NonNull ViewPager2 viewPagerBanner) {
    this.rootView = rootView;
    this.tvIndicatorPage = tvIndicatorPage;
    this.viewIndicator = viewIndicator;
    this.viewPagerBanner = viewPagerBanner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check runs first because the parent is always needed: the layout is added into it, and
    // it becomes the root passed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, inflate attaches the result to parent, so bind
    // looks for the three children among the parent's views.
    inflater.inflate(R.layout.view_banner, parent);
    // Binding parent rather than the inflated view keeps getRoot pointing at the container the
    // children were added to.
    return bind(parent);
  }

  @NonNull
  public static ViewBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tv_indicator_page;
      TextView tvIndicatorPage = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicatorPage == null) {
        break missingId;
      }

      id = R.id.view_indicator;
      LinearLayout viewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewIndicator == null) {
        break missingId;
      }

      id = R.id.viewPagerBanner;
      ViewPager2 viewPagerBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerBanner == null) {
        break missingId;
      }

      return new ViewBannerBinding(rootView, tvIndicatorPage, viewIndicator, viewPagerBanner);
    }
    // id names whichever of the three lookups failed first. That name goes into the
    // NullPointerException message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
