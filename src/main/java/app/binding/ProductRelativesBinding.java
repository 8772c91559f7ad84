/*
 * Wraps the fcv_fragment_product_relatives layout, whose root is itself a FragmentContainerView,
 * so bind needs no child lookups. rootView and fragmentContainer both refer to that same object.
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

public final class ProductRelativesBinding implements ViewBinding {
    @NonNull
    private final FragmentContainerView rootView;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    private ProductRelativesBinding(
        @NonNull final FragmentContainerView rootView,
        @NonNull final FragmentContainerView fragmentContainer) {
      this.rootView = rootView;
      this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public FragmentContainerView getRoot() {
      return rootView;
    }

    @NonNull
    public static ProductRelativesBinding inflate(@NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent, final boolean attachToParent) {
      final View root = inflater.inflate(R.layout.fcv_fragment_product_relatives, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ProductRelativesBinding bind(@NonNull final View rootView) {
      // @NonNull is not enforced at run time, so a null root is rejected here explicitly instead
      // of failing later.
      if (rootView == null) {
        throw new NullPointerException("rootView");
      }

      // A root of any other type fails this cast with ClassCastException; this bind has no
      // missing-ID message path.
      return new ProductRelativesBinding((FragmentContainerView) rootView,
          (FragmentContainerView) rootView);
    }
}
