/*
 * Binds a layout that holds one WebView, wvDescription, under a ConstraintLayout root. inflate
 * passes the new root to bind, which returns a binding only when the WebView is present and
 * otherwise throws a NullPointerException naming the ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ProductIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView descriptionWebView;

  private ProductIntroBinding(@NonNull ConstraintLayout rootView,
                              @NonNull WebView descriptionWebView) {
    this.rootView = rootView;
    this.descriptionWebView = descriptionWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent before
    // the optional addView.
    View root = inflater.inflate(R.layout.fragment_product_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductIntroBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.wvDescription;
      // Assigning to WebView means a view of another type under this ID throws ClassCastException
      // rather than reaching the null check.
      WebView descriptionWebView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWebView == null) {
        break missingId;
      }

      return new ProductIntroBinding((ConstraintLayout) rootView, descriptionWebView);
    }
    // Only wvDescription can be missing, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
