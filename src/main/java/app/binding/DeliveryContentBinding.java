/*
 * Collects thirteen required children of an already-inflated delivery form into one holder. bind
 * searches below the root for each id in a fixed order, from contentView to tvTitle, and passes
 * them all with the root to the private constructor. A missing child stops the search and raises a
 * NullPointerException naming the resource, so no partly filled holder is ever built. Two children
 * are EditText fields and one is a Guideline; the class neither sets text nor reads input. No
 * inflate method is provided, so the tree must be inflated elsewhere.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeliveryContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout nested inside the root, separate from the root view that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout contentView;

    @NonNull
    public final View dividerLine;

    @NonNull
    public final EditText etContent;

    @NonNull
    public final EditText etSign;

    /**
     * Guideline is a layout helper view, but it is still required here, so removing it from the
     * layout makes bind fail like any other missing child.
     */
    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final TextView tvContentCount;

    @NonNull
    public final TextView tvContentTitle;

    @NonNull
    public final TextView tvDeliveryDate;

    @NonNull
    public final TextView tvDeliveryDateTitle;

    @NonNull
    public final TextView tvDeliveryTime;

    @NonNull
    public final TextView tvDeliveryTimeTitle;

    @NonNull
    public final TextView tvSignTitle;

    @NonNull
    public final TextView tvTitle;

    /**
     * Argument order must match the call in bind exactly. Most parameters share the TextView type,
     * so swapping two would still compile and silently wire the wrong views.
     */
    private DeliveryContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentView, @NonNull View dividerLine,
            @NonNull EditText etContent, @NonNull EditText etSign,
            @NonNull Guideline guidelineStart, @NonNull TextView tvContentCount,
            @NonNull TextView tvContentTitle, @NonNull TextView tvDeliveryDate,
            @NonNull TextView tvDeliveryDateTitle, @NonNull TextView tvDeliveryTime,
            @NonNull TextView tvDeliveryTimeTitle, @NonNull TextView tvSignTitle,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.dividerLine = dividerLine;
        this.etContent = etContent;
        this.etSign = etSign;
        this.guidelineStart = guidelineStart;
        this.tvContentCount = tvContentCount;
        this.tvContentTitle = tvContentTitle;
        this.tvDeliveryDate = tvDeliveryDate;
        this.tvDeliveryDateTitle = tvDeliveryDateTitle;
        this.tvDeliveryTime = tvDeliveryTime;
        this.tvDeliveryTimeTitle = tvDeliveryTimeTitle;
        this.tvSignTitle = tvSignTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in declaration order, so when several views are missing, the earliest in the
     * list (contentView first) is the one reported.
     */
    @NonNull
    public static DeliveryContentBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a failed one can be reported by name.
        int id;
        missingId: {
            id = R.id.contentView;
            ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            // This id uses the snake_case entry name, so a failure here reports divider_line, not
            // the field name dividerLine.
            id = R.id.divider_line;
            View dividerLine = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine == null) {
                break missingId;
            }

            id = R.id.etContent;
            EditText etContent = ViewBindings.findChildViewById(rootView, id);
            if (etContent == null) {
                break missingId;
            }

            id = R.id.etSign;
            EditText etSign = ViewBindings.findChildViewById(rootView, id);
            if (etSign == null) {
                break missingId;
            }

            id = R.id.guidelineStart;
            Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
            if (guidelineStart == null) {
                break missingId;
            }

            id = R.id.tvContentCount;
            TextView tvContentCount = ViewBindings.findChildViewById(rootView, id);
            if (tvContentCount == null) {
                break missingId;
            }

            id = R.id.tvContentTitle;
            TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvContentTitle == null) {
                break missingId;
            }

            id = R.id.tvDeliveryDate;
            TextView tvDeliveryDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDeliveryDate == null) {
                break missingId;
            }

            id = R.id.tvDeliveryDateTitle;
            TextView tvDeliveryDateTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDeliveryDateTitle == null) {
                break missingId;
            }

            id = R.id.tvDeliveryTime;
            TextView tvDeliveryTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDeliveryTime == null) {
                break missingId;
            }

            id = R.id.tvDeliveryTimeTitle;
            TextView tvDeliveryTimeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDeliveryTimeTitle == null) {
                break missingId;
            }

            id = R.id.tvSignTitle;
            TextView tvSignTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSignTitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups returned non-null. The cast then needs the
            // root itself to be a ConstraintLayout; otherwise a ClassCastException is thrown
            // instead of the usual message.
            return new DeliveryContentBinding((ConstraintLayout) rootView, contentView,
                    dividerLine, etContent, etSign, guidelineStart, tvContentCount, tvContentTitle,
                    tvDeliveryDate, tvDeliveryDateTitle, tvDeliveryTime, tvDeliveryTimeTitle,
                    tvSignTitle, tvTitle);
        }
        // If etSign were the absent view, the message would end with
        // com.calroro.mobileapp:id/etSign.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
