/*
 * Wraps a layout whose root is itself a FragmentContainerView, so no child lookup is needed.
 * inflate builds fragment_container_product_description and calls bind. bind only checks for null
 * and casts the root, and that one object serves as both getRoot and fragmentContainer.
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

public final class ProductDescriptionContainerBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ProductDescriptionContainerBinding(@NonNull FragmentContainerView rootView,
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
  public static ProductDescriptionContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_container_product_description, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDescriptionContainerBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast below unchanged and be stored, because
    // casting null never fails.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here; fragmentContainer is the root
    // itself, not a child.
    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    return new ProductDescriptionContainerBinding(fragmentContainer, fragmentContainer);
  }
}
