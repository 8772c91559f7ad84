/*
 * Wraps a layout whose root is itself a FragmentContainerView, so no child lookup is needed. bind
 * checks for null, casts the root and stores that same object both as the root and as the
 * container field.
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

public final class FragmentHotSaleContainerBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView root;

  @NonNull
  public final FragmentContainerView container;

  private FragmentHotSaleContainerBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView container) {
    this.root = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHotSaleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the unattached root lets bind cast it directly; attaching, if asked for, is done
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_hot_sale_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHotSaleContainerBinding bind(@NonNull View rootView) {
    // Explicit check despite the annotation, so a null argument fails with the message rootView
    // instead of passing the cast silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FragmentContainerView or this cast throws; root and container then refer
    // to the same view.
    FragmentContainerView container = (FragmentContainerView) rootView;

    return new FragmentHotSaleContainerBinding((FragmentContainerView) rootView, container);
  }
}
