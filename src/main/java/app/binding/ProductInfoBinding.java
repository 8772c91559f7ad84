/*
 * Wraps an existing view that shows a product image and name, quantity and spec texts inside a
 * content layout. bind looks up the five children in a fixed order and throws an exception naming
 * the first id it cannot find. Otherwise it casts the root to ConstraintLayout and builds the
 * instance. There is no inflate method, so callers hand in a tree they have already created.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a product row with image, name, quantity and spec.
 *
 * <ul>
 *   <li>{@link #imgProduct}</li>
 *   <li>{@link #productContent}</li>
 *   <li>{@link #tvProductName}</li>
 *   <li>{@link #tvProductQuantity}</li>
 *   <li>{@link #tvProductSpec}</li>
 * </ul>
 */
public final class ProductInfoBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView imgProduct;

    @NonNull
    public final ConstraintLayout productContent;

    @NonNull
    public final TextView tvProductName;

    @NonNull
    public final TextView tvProductQuantity;

    @NonNull
    public final TextView tvProductSpec;

    /**
     * Private, so every instance has passed bind's null checks. The three TextView parameters
     * share a type, so their order must match the call in bind.
     */
    private ProductInfoBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView imgProduct,
            @NonNull ConstraintLayout productContent,
            @NonNull TextView tvProductName,
            @NonNull TextView tvProductQuantity,
            @NonNull TextView tvProductSpec) {
        this.root = root;
        this.imgProduct = imgProduct;
        this.productContent = productContent;
        this.tvProductName = tvProductName;
        this.tvProductQuantity = tvProductQuantity;
        this.tvProductSpec = tvProductSpec;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProductInfoBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup, so after a break it holds the id that produced null.
        int id;
        missingId:
        {
            // findChildViewById returns null when nothing below rootView carries the id; the break
            // then jumps to the throw with id still set.
            id = R.id.imgProduct;
            ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
            if (imgProduct == null) {
                break missingId;
            }

            id = R.id.productContent;
            ConstraintLayout productContent = ViewBindings.findChildViewById(rootView, id);
            if (productContent == null) {
                break missingId;
            }

            id = R.id.tvProductName;
            TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
            if (tvProductName == null) {
                break missingId;
            }

            id = R.id.tvProductQuantity;
            TextView tvProductQuantity = ViewBindings.findChildViewById(rootView, id);
            if (tvProductQuantity == null) {
                break missingId;
            }

            id = R.id.tvProductSpec;
            TextView tvProductSpec = ViewBindings.findChildViewById(rootView, id);
            if (tvProductSpec == null) {
                break missingId;
            }

            // The root cast runs last, so a fully matching tree under a root that is not a
            // ConstraintLayout fails only here.
            return new ProductInfoBinding((ConstraintLayout) rootView, imgProduct, productContent,
                    tvProductName, tvProductQuantity, tvProductSpec);
        }
        // For example, if only tvProductSpec is absent, the first four lookups pass and the
        // message names tvProductSpec.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
