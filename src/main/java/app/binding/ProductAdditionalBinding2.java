/*
 * Wraps a layout whose root is itself a FragmentContainerView, so binding needs no child lookups.
 * inflate creates the layout, and bind casts the root into both fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.calroro.mobileapp.R;

public final class ProductAdditionalBinding2 implements ViewBinding {
    private final FragmentContainerView rootView;

    /**
     * The same object as rootView, because the container is the root itself rather than a separate
     * child.
     */
    public final FragmentContainerView container;

    private ProductAdditionalBinding2(FragmentContainerView rootView,
            FragmentContainerView container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    public FragmentContainerView getRoot() {
        return rootView;
    }

    public static ProductAdditionalBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the parent supplies only layout parameters. addView below
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_container_product_additional, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProductAdditionalBinding2 bind(View rootView) {
        // This is the only check bind makes, since no children are searched. A null root fails
        // here with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails here with ClassCastException.
        FragmentContainerView container = (FragmentContainerView) rootView;

        return new ProductAdditionalBinding2((FragmentContainerView) rootView, container);
    }
}
