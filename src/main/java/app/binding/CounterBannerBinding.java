/*
 * Wraps the view tree of view_counter_banner so callers reach its children through typed final
 * fields. inflate builds the tree without attaching it, adds the root to the parent only when
 * asked, and then calls bind. bind looks up three required descendants by id, binds the
 * banner_layout child through its own ViewElveNoSaleBinding, and stores everything with the root.
 * If any required view is absent, binding stops with a NullPointerException that names the missing
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * Binds view_counter_banner, whose root must be a FrameLayout. bannerLayout is an included layout
 * held as its ViewElveNoSaleBinding.
 */
public final class CounterBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewElveNoSaleBinding bannerLayout;

  @NonNull
  public final ImageView imgSquareLogo;

  @NonNull
  public final CardView logoView;

  private CounterBannerBinding(@NonNull FrameLayout rootView,
      @NonNull ViewElveNoSaleBinding bannerLayout, @NonNull ImageView imgSquareLogo,
      @NonNull CardView logoView) {
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.imgSquareLogo = imgSquareLogo;
    this.logoView = logoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CounterBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets the parent shape the root's layout params. Attaching happens
    // just below instead, so when attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.view_counter_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CounterBannerBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the latest lookup, so leaving this block reports the first view
    // that was not found. Lookups run in the written order: if both banner_layout and logo_view
    // are absent, only banner_layout is named.
    missingId: {
      id = R.id.banner_layout;
      View bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }
      // Any exception thrown inside ViewElveNoSaleBinding.bind propagates from this line, before
      // img_square_logo and logo_view are checked.
      ViewElveNoSaleBinding binding_bannerLayout = ViewElveNoSaleBinding.bind(bannerLayout);

      id = R.id.img_square_logo;
      ImageView imgSquareLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgSquareLogo == null) {
        break missingId;
      }

      id = R.id.logo_view;
      CardView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of the wrong type fails with
      // ClassCastException rather than the missing-view message.
      return new CounterBannerBinding((FrameLayout) rootView, binding_bannerLayout, imgSquareLogo,
          logoView);
    }
    // getResourceName returns the full resource name, in the package:id/entry form (for example
    // ending in :id/logo_view), and the message appends that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
