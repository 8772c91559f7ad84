/*
 * Inflates or wraps the component_installment_periods layout and keeps typed references to its
 * drawer content, two guidelines, close image, list and title. Both inflate overloads build the
 * view tree and hand it to bind. bind looks up six children in a fixed order and either returns a
 * new instance or throws for the first id it cannot find. The root is cast to ConstraintLayout
 * only when the instance is built, after every lookup has passed.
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

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the component_installment_periods layout.
 *
 * <ul>
 *   <li>{@link #bottomDrawerContent}</li>
 *   <li>{@link #glEnd}</li>
 *   <li>{@link #glStart}</li>
 *   <li>{@link #imgCloseButton}</li>
 *   <li>{@link #rvInstallmentDetail}</li>
 *   <li>{@link #tvBottomDrawerTitle}</li>
 * </ul>
 */
public final class InstallmentPeriodsBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout bottomDrawerContent;

    @NonNull
    public final Guideline glEnd;

    @NonNull
    public final Guideline glStart;

    @NonNull
    public final ImageView imgCloseButton;

    @NonNull
    public final RecyclerView rvInstallmentDetail;

    @NonNull
    public final TextView tvBottomDrawerTitle;

    private InstallmentPeriodsBinding(
            @NonNull ConstraintLayout root,
            @NonNull ConstraintLayout bottomDrawerContent,
            @NonNull Guideline glEnd,
            @NonNull Guideline glStart,
            @NonNull ImageView imgCloseButton,
            @NonNull RecyclerView rvInstallmentDetail,
            @NonNull TextView tvBottomDrawerTitle) {
        this.root = root;
        this.bottomDrawerContent = bottomDrawerContent;
        this.glEnd = glEnd;
        this.glStart = glStart;
        this.imgCloseButton = imgCloseButton;
        this.rvInstallmentDetail = rvInstallmentDetail;
        this.tvBottomDrawerTitle = tvBottomDrawerTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent and no attach, so the inflated root is left detached and no
     * container supplies its layout parameters.
     */
    @NonNull
    public static InstallmentPeriodsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attach set to false lets the inflater build layout parameters from
     * parent while the tree stays detached. Attaching is a separate addView step, so parent must
     * be non-null whenever attachToParent is true.
     */
    @NonNull
    public static InstallmentPeriodsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_installment_periods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child throws only after the root has already
        // been added to parent.
        return bind(root);
    }

    @NonNull
    public static InstallmentPeriodsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Each step stores the id first, so a break leaves id pointing at the view that
            // failed.
            id = R.id.bottomDrawerContent;
            ConstraintLayout bottomDrawerContent = ViewBindings.findChildViewById(rootView, id);
            if (bottomDrawerContent == null) {
                break missingId;
            }

            // Guidelines are required like any other child; a layout without glEnd fails here even
            // though a Guideline only positions other views.
            id = R.id.glEnd;
            Guideline glEnd = ViewBindings.findChildViewById(rootView, id);
            if (glEnd == null) {
                break missingId;
            }

            id = R.id.glStart;
            Guideline glStart = ViewBindings.findChildViewById(rootView, id);
            if (glStart == null) {
                break missingId;
            }

            id = R.id.imgCloseButton;
            ImageView imgCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (imgCloseButton == null) {
                break missingId;
            }

            id = R.id.rvInstallmentDetail;
            RecyclerView rvInstallmentDetail = ViewBindings.findChildViewById(rootView, id);
            if (rvInstallmentDetail == null) {
                break missingId;
            }

            id = R.id.tvBottomDrawerTitle;
            TextView tvBottomDrawerTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBottomDrawerTitle == null) {
                break missingId;
            }

            // The root cast happens only here, so a root of another type passes every child lookup
            // and then fails with ClassCastException.
            return new InstallmentPeriodsBinding((ConstraintLayout) rootView, bottomDrawerContent,
                    glEnd, glStart, imgCloseButton, rvInstallmentDetail, tvBottomDrawerTitle);
        }
        // Reached only through a break. For example, if the first three children were found but
        // the close image was not, id holds R.id.imgCloseButton.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
