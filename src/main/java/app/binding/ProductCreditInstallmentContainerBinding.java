/*
 * Binds a layout whose root is itself a FragmentContainerView, with no child lookups. Both
 * rootView and container refer to that same view, so getRoot and container are interchangeable.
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

public final class ProductCreditInstallmentContainerBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView container;

  private ProductCreditInstallmentContainerBinding(@NonNull FragmentContainerView rootView,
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
  public static ProductCreditInstallmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated container rather than parent; a
    // non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_container_product_credit_installment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductCreditInstallmentContainerBinding bind(@NonNull View rootView) {
    // An explicit null check gives a NullPointerException named after the argument, before the
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the container, so this cast throws ClassCastException if the view passed in is
    // any other type.
    FragmentContainerView container = (FragmentContainerView) rootView;

    return new ProductCreditInstallmentContainerBinding((FragmentContainerView) rootView, container
        );
  }
}
