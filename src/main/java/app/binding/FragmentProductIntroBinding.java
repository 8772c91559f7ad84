/*
 * Binds a layout whose root is itself a FragmentContainerView, exposing that single view both as
 * the root and as container. bind performs no child lookups, so it fails only on a null or wrongly
 * typed root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentProductIntroBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView container;

  private FragmentProductIntroBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the FragmentContainerView itself,
    // which bind casts; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fcv_fragment_product_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductIntroBinding bind(@NonNull View rootView) {
    // Throws with the message "rootView" rather than letting the cast below proceed with null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casts the root itself, so container and getRoot refer to the same object; any other root
    // type throws a ClassCastException.
    FragmentContainerView container = (FragmentContainerView) rootView;

    return new FragmentProductIntroBinding((FragmentContainerView) rootView, container);
  }
}
