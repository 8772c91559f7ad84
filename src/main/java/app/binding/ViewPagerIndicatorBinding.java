/*
 * Wraps a pager layout: a ConstraintLayout root holding a LinearLayout for the indicator and a
 * ViewPager2. Only bind is offered, so the view must already exist. bind finds the two children by
 * id and throws on the first one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calroro.mobileapp.R;

public final class ViewPagerIndicatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed LinearLayout, so whatever fills the indicator can add child views to it directly.
   */
  @NonNull
  public final LinearLayout viewIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  private ViewPagerIndicatorBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout viewIndicator, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.viewIndicator = viewIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewPagerIndicatorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Checked first, so if both children are absent the error names view_indicator.
      id = R.id.view_indicator;
      LinearLayout viewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewIndicator == null) {
        break missingId;
      }

      // The id is view_pager2 while the field is viewPager; searching the layout for the field
      // name will not find it.
      id = R.id.view_pager2;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new ViewPagerIndicatorBinding((ConstraintLayout) rootView, viewIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
