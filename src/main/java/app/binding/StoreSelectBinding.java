/*
 * Binds a store selection view tree that the caller has already inflated, since the class offers
 * bind but no inflate method. bind requires the view_store_disable and view_store_select children
 * and builds the holder with the root cast to ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class StoreSelectBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final View viewStoreDisable;

    public final TextView viewStoreSelect;

    private StoreSelectBinding(ConstraintLayout rootView, View viewStoreDisable,
            TextView viewStoreSelect) {
        this.rootView = rootView;
        this.viewStoreDisable = viewStoreDisable;
        this.viewStoreSelect = viewStoreSelect;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static StoreSelectBinding bind(View rootView) {
        int id;
        missingId: {
            // Searched first by passing its id directly. If it is absent, the else branch records
            // the id so the error names view_store_disable.
            View viewStoreDisable = ViewBindings.findChildViewById(rootView, R.id.view_store_disable);
            if (viewStoreDisable != null) {
                id = R.id.view_store_select;
                TextView viewStoreSelect = ViewBindings.findChildViewById(rootView, id);
                if (viewStoreSelect != null) {
                    // The root cast comes after both lookups, so a root that is not a
                    // ConstraintLayout fails here with ClassCastException.
                    return new StoreSelectBinding((ConstraintLayout) rootView, viewStoreDisable,
                            viewStoreSelect);
                }
            } else {
                id = R.id.view_store_disable;
            }
        }
        // Thrown only after a failed lookup, naming whichever of the two children was missing
        // first.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
