/*
 * Provides typed access to the componet_ticket_exchange_title layout, either by inflating it or by
 * binding a tree already inflated. Both routes end in bind, which finds seven children by id, from
 * imgHint through warningView, and passes them with the root to the private constructor. The first
 * id not found stops the lookups and raises a NullPointerException naming that resource, so
 * callers get either every view or an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TicketExchangeTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgHint;

    @NonNull
    public final TextView tvBadge;

    @NonNull
    public final TextView tvDeadlineWarning;

    @NonNull
    public final TextView tvExchangeDesc;

    @NonNull
    public final TextView tvExchangeTitle;

    @NonNull
    public final TextView tvTicketName;

    /**
     * The view with this id must be a MaterialCardView or a subclass, since assigning the generic
     * lookup result to this type inserts a cast that throws ClassCastException otherwise.
     */
    @NonNull
    public final MaterialCardView warningView;

    /**
     * Five TextView parameters come in a row, so a swapped pair would still compile; keep this
     * order identical to the call at the end of bind.
     */
    private TicketExchangeTitleBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgHint, @NonNull TextView tvBadge,
            @NonNull TextView tvDeadlineWarning, @NonNull TextView tvExchangeDesc,
            @NonNull TextView tvExchangeTitle, @NonNull TextView tvTicketName,
            @NonNull MaterialCardView warningView) {
        this.rootView = rootView;
        this.imgHint = imgHint;
        this.tvBadge = tvBadge;
        this.tvDeadlineWarning = tvDeadlineWarning;
        this.tvExchangeDesc = tvExchangeDesc;
        this.tvExchangeTitle = tvExchangeTitle;
        this.tvTicketName = tvTicketName;
        this.warningView = warningView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TicketExchangeTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding the root afterwards keeps the parent's layout parameters
        // while deferring attachment. parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.componet_ticket_exchange_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketExchangeTitleBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a failed one can be reported by name.
        int id;
        // If tvBadge is missing, the break happens right after its lookup, so the five later ids
        // are never searched and the message names tvBadge.
        missingId: {
            id = R.id.imgHint;
            ImageView imgHint = ViewBindings.findChildViewById(rootView, id);
            if (imgHint == null) {
                break missingId;
            }

            id = R.id.tvBadge;
            TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvBadge == null) {
                break missingId;
            }

            id = R.id.tvDeadlineWarning;
            TextView tvDeadlineWarning = ViewBindings.findChildViewById(rootView, id);
            if (tvDeadlineWarning == null) {
                break missingId;
            }

            id = R.id.tvExchangeDesc;
            TextView tvExchangeDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvExchangeDesc == null) {
                break missingId;
            }

            id = R.id.tvExchangeTitle;
            TextView tvExchangeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvExchangeTitle == null) {
                break missingId;
            }

            id = R.id.tvTicketName;
            TextView tvTicketName = ViewBindings.findChildViewById(rootView, id);
            if (tvTicketName == null) {
                break missingId;
            }

            id = R.id.warningView;
            MaterialCardView warningView = ViewBindings.findChildViewById(rootView, id);
            if (warningView == null) {
                break missingId;
            }

            // Runs only after all seven lookups succeed. The root must itself be a
            // ConstraintLayout, or this cast throws ClassCastException.
            return new TicketExchangeTitleBinding((ConstraintLayout) rootView, imgHint, tvBadge,
                    tvDeadlineWarning, tvExchangeDesc, tvExchangeTitle, tvTicketName, warningView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
