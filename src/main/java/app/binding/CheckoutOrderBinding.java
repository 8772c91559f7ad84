/*
 * Inflates the layer_checkout_order layout, or accepts a tree inflated elsewhere, and exposes its
 * single RecyclerView child through a holder whose root is the ConstraintLayout at the top of that
 * tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CheckoutOrderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvOrders;

    private CheckoutOrderBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvOrders) {
        this.rootView = rootView;
        this.rvOrders = rvOrders;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckoutOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false only lends its layout parameters to the new root. The explicit
        // addView below does the attaching, and it throws if attachToParent is true while parent
        // is null.
        View root = inflater.inflate(R.layout.layer_checkout_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckoutOrderBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a failed one can be reported by name.
        int id;
        missingId: {
            id = R.id.rvOrders;
            RecyclerView rvOrders = ViewBindings.findChildViewById(rootView, id);
            if (rvOrders == null) {
                break missingId;
            }

            // The cast requires the root itself to be a ConstraintLayout; only rvOrders is
            // searched for below it.
            return new CheckoutOrderBinding((ConstraintLayout) rootView, rvOrders);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
