/*
 * Binds the fragment_container_product_relative_keyword layout, whose root is itself a
 * FragmentContainerView, so no child lookup is done and the one exposed view is the root.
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

public final class ProductRelativeKeywordBinding implements ViewBinding {
    @NonNull
    private final FragmentContainerView rootView;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    private ProductRelativeKeywordBinding(@NonNull FragmentContainerView rootView,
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
    public static ProductRelativeKeywordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_container_product_relative_keyword, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductRelativeKeywordBinding bind(@NonNull View rootView) {
        // The explicit check throws a NullPointerException with the message rootView, since there
        // are no id lookups here that could report a name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root view is itself the container.
        FragmentContainerView view = (FragmentContainerView) rootView;

        // Both arguments are the same object, so fragmentContainer and getRoot return one view. A
        // root of any other type fails the cast with ClassCastException.
        return new ProductRelativeKeywordBinding((FragmentContainerView) rootView, view);
    }
}
