/*
 * Gives typed access to item_product_rebate: an ImageView and two TextViews, all required. inflate
 * builds the tree, and bind finds the three children by id before passing them to the private
 * constructor. The resulting fields are final and never reassigned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ProductRebateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView coinRebate;

    @NonNull
    public final TextView rebateInfoDetail;

    @NonNull
    public final ImageView rebateIcon;

    /**
     * coinRebate and rebateInfoDetail share a type, so the argument order in bind is what keeps
     * them apart; the icon comes last here although bind looks it up first.
     */
    private ProductRebateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView coinRebate,
            @NonNull TextView rebateInfoDetail, @NonNull ImageView rebateIcon) {
        this.rootView = rootView;
        this.coinRebate = coinRebate;
        this.rebateInfoDetail = rebateInfoDetail;
        this.rebateIcon = rebateIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductRebateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached; attaching is done by hand only when attachToParent is true.
        View root = inflater.inflate(R.layout.item_product_rebate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductRebateBinding bind(@NonNull View rootView) {
        // id follows the lookup order icon, coin, detail, which decides which id the error names
        // when several are missing.
        int id;
        missingId: {
            id = R.id.imgRebateIcon;
            ImageView rebateIcon = ViewBindings.findChildViewById(rootView, id);
            if (rebateIcon == null) {
                break missingId;
            }

            id = R.id.tvCoinRebate;
            TextView coinRebate = ViewBindings.findChildViewById(rootView, id);
            if (coinRebate == null) {
                break missingId;
            }

            id = R.id.tvRebateInfoDetail;
            TextView rebateInfoDetail = ViewBindings.findChildViewById(rootView, id);
            if (rebateInfoDetail == null) {
                break missingId;
            }

            return new ProductRebateBinding((ConstraintLayout) rootView, coinRebate, rebateInfoDetail,
                    rebateIcon);
        }
        // Reached only through break; the resource name of id becomes the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
