/*
 * Binds the fragment_product_detail_info layout, exposing its root ConstraintLayout twice (as
 * container and through getRoot), along with a title text and a NestedWebView. inflate passes the
 * new root to bind. bind checks tvTitle, then wvDetailInfo, and throws naming the first one that
 * is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fe.calroro.ui.customview.NestedWebView;
import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProductDetailInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final NestedWebView detailWebView;

  private ProductDetailInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView titleView,
      @NonNull NestedWebView detailWebView) {
    this.rootView = rootView;
    this.container = container;
    this.titleView = titleView;
    this.detailWebView = detailWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_product_detail_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The container field is the root view itself, so it needs no lookup and can never be
      // reported missing; findChildViewById searches only below the root and would not match the
      // root.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tvTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The web view is typed as NestedWebView; a plain WebView under this id would fail the cast
      // in the generic lookup.
      id = R.id.wvDetailInfo;
      NestedWebView detailWebView = ViewBindings.findChildViewById(rootView, id);
      if (detailWebView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as container, so both fields refer to
      // the same ConstraintLayout instance.
      return new ProductDetailInfoBinding((ConstraintLayout) rootView, container, titleView,
          detailWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
