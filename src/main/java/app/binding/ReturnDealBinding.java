/*
 * Gives typed access to four TextView children of an already-inflated tree. bind looks each one up
 * by id in a fixed order and stops at the first absent one with a NullPointerException naming its
 * resource; otherwise it wraps them with the root in an immutable holder. There is no inflate
 * method, so the caller supplies a root inflated elsewhere, and that root must be a
 * ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReturnDealBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvDelivery;

    @NonNull
    public final TextView tvDeliveryTitle;

    @NonNull
    public final TextView tvLookMore;

    @NonNull
    public final TextView tvReturnDeal;

    /**
     * All four view parameters are TextView, so the compiler cannot catch a swapped argument; the
     * order here must match the call in bind.
     */
    private ReturnDealBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDelivery,
            @NonNull TextView tvDeliveryTitle, @NonNull TextView tvLookMore,
            @NonNull TextView tvReturnDeal) {
        this.rootView = rootView;
        this.tvDelivery = tvDelivery;
        this.tvDeliveryTitle = tvDeliveryTitle;
        this.tvLookMore = tvLookMore;
        this.tvReturnDeal = tvReturnDeal;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReturnDealBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a failed one can be reported by name.
        int id;
        // If tvLookMore and tvReturnDeal are both absent, id is R.id.tvLookMore when the break
        // happens, so only that one is named in the exception.
        missingId: {
            id = R.id.tvDelivery;
            TextView tvDelivery = ViewBindings.findChildViewById(rootView, id);
            if (tvDelivery == null) {
                break missingId;
            }

            id = R.id.tvDeliveryTitle;
            TextView tvDeliveryTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDeliveryTitle == null) {
                break missingId;
            }

            id = R.id.tvLookMore;
            TextView tvLookMore = ViewBindings.findChildViewById(rootView, id);
            if (tvLookMore == null) {
                break missingId;
            }

            id = R.id.tvReturnDeal;
            TextView tvReturnDeal = ViewBindings.findChildViewById(rootView, id);
            if (tvReturnDeal == null) {
                break missingId;
            }

            return new ReturnDealBinding((ConstraintLayout) rootView, tvDelivery, tvDeliveryTitle,
                    tvLookMore, tvReturnDeal);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
