/*
 * Binds a layout whose root is itself a FragmentContainerView, so no child lookups are needed.
 * inflate builds R.layout.fragment_container_product_gift and hands the root to bind. bind casts
 * the root and stores that one object in both fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.calroro.mobileapp.R;

public final class ProductGiftBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * The same object as rootView, because bind passes one view for both arguments.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ProductGiftBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the container itself is returned and not parent; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_container_product_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductGiftBinding bind(@NonNull View rootView) {
    // An explicit guard, so a null root fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FragmentContainerView; no id lookup takes
    // place.
    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    return new ProductGiftBinding((FragmentContainerView) rootView, fragmentContainer);
  }
}
