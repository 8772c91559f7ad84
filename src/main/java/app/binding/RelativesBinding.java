/*
 * Binds the product relatives layout: a divider plus two included sections, each wrapped in a
 * ProductSectionBinding. inflate creates the layout and passes the root to bind. bind checks
 * divider, layoutAccessory and layoutExtend in that order and binds each section as soon as its
 * view is found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class RelativesBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final View divider;

    /**
     * Both section fields are built by the same ProductSectionBinding.bind, each on its own
     * included view.
     */
    public final ProductSectionBinding layoutAccessory;

    public final ProductSectionBinding layoutExtend;

    private RelativesBinding(ConstraintLayout rootView, View divider,
            ProductSectionBinding layoutAccessory, ProductSectionBinding layoutExtend) {
        this.rootView = rootView;
        this.divider = divider;
        this.layoutAccessory = layoutAccessory;
        this.layoutExtend = layoutExtend;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static RelativesBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is used here only for layout parameters. The view is attached below, and only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_product_relatives, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RelativesBinding bind(View rootView) {
        int id;
        missingId: {
            // Searched first by passing its id directly, so the else branch must record divider in
            // id for the message.
            View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
            if (divider != null) {
                id = R.id.layoutAccessory;
                View layoutAccessory = ViewBindings.findChildViewById(rootView, id);
                if (layoutAccessory != null) {
                    // Runs before layoutExtend is searched, so a failure inside the accessory
                    // section's bind propagates first.
                    ProductSectionBinding binding_layoutAccessory = ProductSectionBinding.bind(layoutAccessory);
                    id = R.id.layoutExtend;
                    View layoutExtend = ViewBindings.findChildViewById(rootView, id);
                    if (layoutExtend != null) {
                        ProductSectionBinding binding_layoutExtend = ProductSectionBinding.bind(layoutExtend);
                        return new RelativesBinding((ConstraintLayout) rootView, divider, binding_layoutAccessory, binding_layoutExtend);
                    }
                }
            } else {
                id = R.id.divider;
            }
        }
        // Reached when divider or a section view is missing, with id naming that view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
