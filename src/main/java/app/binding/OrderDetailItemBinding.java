/*
 * Binds one product row of an order detail list: a container, a divider and texts for name, price,
 * quantity and amount. inflate creates the row and delegates to bind, which finds each child under
 * the root in order and throws with the resource name of the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * Binding class for component_orders_detail.xml (ConstraintLayout)
 */
public final class OrderDetailItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Held as a plain View; bind asks for no particular subclass for it.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final ConstraintLayout productView;
    /**
     * Filled from R.id.tvProductAmount; the text field names drop the tv prefix of their ids.
     */
    @NonNull
    public final TextView productAmount;
    @NonNull
    public final TextView productName;
    @NonNull
    public final TextView productPrice;
    @NonNull
    public final TextView productQuantity;

    /**
     * Four TextView parameters follow each other, so callers must keep this exact order; a swap
     * compiles but binds the wrong text.
     */
    private OrderDetailItemBinding(
        @NonNull ConstraintLayout rootView, @NonNull View divider, @NonNull ConstraintLayout productView,
        @NonNull TextView productAmount, @NonNull TextView productName, @NonNull TextView productPrice,
        @NonNull TextView productQuantity) {
        this.rootView = rootView;
        this.divider = divider;
        this.productView = productView;
        this.productAmount = productAmount;
        this.productName = productName;
        this.productPrice = productPrice;
        this.productQuantity = productQuantity;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderDetailItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, with parent used for layout params; attachToParent true with a null
        // parent fails in addView.
        View root = inflater.inflate(R.layout.component_orders_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderDetailItemBinding bind(@NonNull View rootView) {
        // Last attempted id, reported after the block when a lookup returns null.
        int id;
        // A null lookup breaks out here and skips the constructor; only the return inside the
        // block completes normally.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.productView;
            ConstraintLayout productView = ViewBindings.findChildViewById(rootView, id);
            if (productView == null) {
                break missingId;
            }

            id = R.id.tvProductAmount;
            TextView productAmount = ViewBindings.findChildViewById(rootView, id);
            if (productAmount == null) {
                break missingId;
            }

            id = R.id.tvProductName;
            TextView productName = ViewBindings.findChildViewById(rootView, id);
            if (productName == null) {
                break missingId;
            }

            id = R.id.tvProductPrice;
            TextView productPrice = ViewBindings.findChildViewById(rootView, id);
            if (productPrice == null) {
                break missingId;
            }

            id = R.id.tvProductQuantity;
            TextView productQuantity = ViewBindings.findChildViewById(rootView, id);
            if (productQuantity == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all six children are found, so a
            // wrong root type fails here with ClassCastException.
            return new OrderDetailItemBinding((ConstraintLayout) rootView, divider,
                productView, productAmount, productName, productPrice, productQuantity);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
