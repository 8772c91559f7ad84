/*
 * Wraps the component_coupon_describe layout, a ConstraintLayout root holding a single text view,
 * tvDescribe. inflate builds the tree and optionally attaches it, then bind finds tvDescribe under
 * the root and returns the holder, or throws naming that id if the layout lacks it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ComponentCouponDescribeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDescribe;

  private ComponentCouponDescribeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDescribe) {
    this.rootView = rootView;
    this.tvDescribe = tvDescribe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCouponDescribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated against parent for layout params but not attached, so addView performs
    // the only attachment, and only on request.
    View root = inflater.inflate(R.layout.component_coupon_describe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCouponDescribeBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the exception can only ever name tvDescribe.
    missingId: {
      id = R.id.tvDescribe;
      TextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the tree.
      return new ComponentCouponDescribeBinding((ConstraintLayout) rootView, tvDescribe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
