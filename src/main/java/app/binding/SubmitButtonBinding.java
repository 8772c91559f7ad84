/*
 * Binds a layout whose ConstraintLayout root holds a single submit TextView. There is no inflate
 * method here, so callers must already have the view tree and pass its root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class SubmitButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  private SubmitButtonBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnSubmit) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With only one view to find, bind checks btnSubmit directly instead of tracking ids through a
   * labeled block. If the view is absent, bind throws a NullPointerException whose message gives
   * the btnSubmit resource name.
   */
  @NonNull
  public static SubmitButtonBinding bind(@NonNull View rootView) {
    TextView btnSubmit = ViewBindings.findChildViewById(rootView, R.id.btnSubmit);
    if (btnSubmit == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnSubmit)));
    }
    // This line is reached only when btnSubmit exists. A root that is not a ConstraintLayout
    // throws ClassCastException here.
    return new SubmitButtonBinding((ConstraintLayout) rootView, btnSubmit);
  }
}
