/*
 * Wraps an existing view that holds a price text, a promotion label and a price description. There
 * is no inflate entry point, so the caller supplies the tree. bind finds the three children in
 * order and stops at the first missing id with an exception that names it. The instance is built
 * only when all three are present.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a price text with a promotion label.
 *
 * <ul>
 *   <li>{@link #textPrice}</li>
 *   <li>{@link #tvPromoLabel}</li>
 *   <li>{@link #textPriceDesc}</li>
 * </ul>
 */
public final class PriceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView textPrice;

    @NonNull
    public final TextView tvPromoLabel;

    @NonNull
    public final TextView textPriceDesc;

    private PriceBinding(
            @NonNull ConstraintLayout root,
            @NonNull TextView textPrice,
            @NonNull TextView tvPromoLabel,
            @NonNull TextView textPriceDesc) {
        this.root = root;
        this.textPrice = textPrice;
        this.tvPromoLabel = tvPromoLabel;
        this.textPriceDesc = textPriceDesc;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PriceBinding bind(@NonNull View rootView) {
        // Tracks the lookup in progress, so the throw at the end can name the child that was not
        // found.
        int id;
        missingId:
        {
            // The resource ids use underscores while the fields use camel case: R.id.text_price
            // feeds textPrice and R.id.text_price_desc feeds textPriceDesc.
            id = R.id.text_price;
            TextView textPrice = ViewBindings.findChildViewById(rootView, id);
            if (textPrice == null) {
                break missingId;
            }

            id = R.id.tvPromoLabel;
            TextView tvPromoLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvPromoLabel == null) {
                break missingId;
            }

            id = R.id.text_price_desc;
            TextView textPriceDesc = ViewBindings.findChildViewById(rootView, id);
            if (textPriceDesc == null) {
                break missingId;
            }

            // The ConstraintLayout cast applies only to the root and runs after all three lookups
            // succeed.
            return new PriceBinding((ConstraintLayout) rootView, textPrice, tvPromoLabel, textPriceDesc);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
