/*
 * Wraps the discount item layout, holding its tag title, title and arrow views as typed fields.
 * inflate creates the layout and delegates to bind. bind finds the three children in order and
 * builds the holder, or throws naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class DiscountItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView discountTagTitle;

    public final TextView discountTitle;

    public final ImageView ivArrow;

    private DiscountItemBinding(ConstraintLayout rootView, TextView discountTagTitle,
            TextView discountTitle, ImageView ivArrow) {
        this.rootView = rootView;
        this.discountTagTitle = discountTagTitle;
        this.discountTitle = discountTitle;
        this.ivArrow = ivArrow;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DiscountItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout parameters here. Attaching happens separately below
        // and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.component_discount_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DiscountItemBinding bind(View rootView) {
        int id;
        missingId: {
            // Looked up by passing its id directly, so the else branch must record
            // discount_tag_title in id for the error message.
            TextView discountTagTitle = ViewBindings.findChildViewById(rootView, R.id.discount_tag_title);
            if (discountTagTitle != null) {
                id = R.id.discount_title;
                TextView discountTitle = ViewBindings.findChildViewById(rootView, id);
                if (discountTitle != null) {
                    id = R.id.iv_arrow;
                    ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
                    if (ivArrow != null) {
                        return new DiscountItemBinding((ConstraintLayout) rootView,
                                discountTagTitle, discountTitle, ivArrow);
                    }
                }
            } else {
                id = R.id.discount_tag_title;
            }
        }
        // For example, if discount_title is absent, id still holds discount_title here, so the
        // message names it and the iv_arrow lookup never runs.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
