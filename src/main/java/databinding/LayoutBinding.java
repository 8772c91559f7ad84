/*
 * View binding for a layout that holds no views by id: it only wraps and returns the root view.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBinding bind(@NonNull View rootView) {
    // Checked at run time because the annotation alone does not stop Java callers from passing
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutBinding(rootView);
  }
}
