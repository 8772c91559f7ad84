/*
 * Binds the product supplier review panel: a container, two guidelines, close and question images,
 * a RecyclerView and a title row with its text. Two inflate overloads build the tree from
 * component_product_supplier_review; the shorter one uses no parent and does not attach, and both
 * end in bind. bind resolves the eight required children in order and throws on the first missing
 * one, so a returned instance always has every field set.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * View binding for component_product_supplier_review.xml.
 */
public final class SupplierReviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bottomDrawerContent;

    /**
     * endGuideline and startGuideline come from glEnd and glStart; guidelines are views in
     * ConstraintLayout, so they are looked up and required like any other child.
     */
    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView questionImage;

    /**
     * reviewList is only found here; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView reviewList;

    @NonNull
    public final ConstraintLayout titleLayout;

    @NonNull
    public final TextView titleText;

    private SupplierReviewBinding(@NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout bottomDrawerContent, @NonNull Guideline endGuideline,
        @NonNull Guideline startGuideline, @NonNull ImageView closeButton,
        @NonNull ImageView questionImage, @NonNull RecyclerView reviewList,
        @NonNull ConstraintLayout titleLayout, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.bottomDrawerContent = bottomDrawerContent;
        this.endGuideline = endGuideline;
        this.startGuideline = startGuideline;
        this.closeButton = closeButton;
        this.questionImage = questionImage;
        this.reviewList = reviewList;
        this.titleLayout = titleLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SupplierReviewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from its XML, since the inflater
        // has no container to generate them from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SupplierReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // parent is nullable here, so attachToParent true with a null parent reaches
        // parent.addView and throws NullPointerException; callers passing true must also pass a
        // parent.
        View root = inflater.inflate(R.layout.component_product_supplier_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SupplierReviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bottomDrawerContent;
            ConstraintLayout bottomDrawerContent = ViewBindings.findChildViewById(rootView, id);
            if (bottomDrawerContent == null) {
                break missingId;
            }

            id = R.id.glEnd;
            Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = R.id.glStart;
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = R.id.imgCloseButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.imgQuestion;
            ImageView questionImage = ViewBindings.findChildViewById(rootView, id);
            if (questionImage == null) {
                break missingId;
            }

            // Field names differ from IDs: rvSupplierReview becomes reviewList and
            // tvBottomDrawerTitle becomes titleText, so search by ID when tracing the layout.
            id = R.id.rvSupplierReview;
            RecyclerView reviewList = ViewBindings.findChildViewById(rootView, id);
            if (reviewList == null) {
                break missingId;
            }

            id = R.id.titleView;
            ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.tvBottomDrawerTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new SupplierReviewBinding((ConstraintLayout) rootView, bottomDrawerContent, endGuideline,
                    startGuideline, closeButton, questionImage, reviewList, titleLayout, titleText);
        }

        // getResourceName turns the integer ID into its full package:type/entry name. Example: a
        // layout lacking imgQuestion stops at that lookup, so the exception names it and reports
        // nothing about the three IDs after it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
