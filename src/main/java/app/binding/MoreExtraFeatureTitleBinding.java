/*
 * Wraps an existing view tree whose root is a LinearLayout and exposes its single title TextView
 * through bind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MoreExtraFeatureTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textMoreExtraFeatureTitle;

  private MoreExtraFeatureTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textMoreExtraFeatureTitle) {
    this.rootView = rootView;
    this.textMoreExtraFeatureTitle = textMoreExtraFeatureTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreExtraFeatureTitleBinding bind(@NonNull View rootView) {
    // With only one view to find, the check is written inline instead of with a labeled block. A
    // missing title throws a NullPointerException carrying its resource name, and a root that is
    // not a LinearLayout fails at the cast below.
    TextView textMoreExtraFeatureTitle = ViewBindings.findChildViewById(rootView, R.id.text_more_extra_feature_title);
    if (textMoreExtraFeatureTitle == null) {
      String missingId = rootView.getResources().getResourceName(R.id.text_more_extra_feature_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new MoreExtraFeatureTitleBinding((LinearLayout) rootView, textMoreExtraFeatureTitle);
  }
}
