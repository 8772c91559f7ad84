/*
 * Inflates or wraps the item_product_list_style layout and keeps typed references to its product
 * card, image layouts, like and border icons, price and status areas, and its name, price,
 * promotion, status and tag texts. inflate builds the tree and passes it to bind, which checks
 * fourteen children in a fixed order. bind stops at the first absent id with an exception that
 * names it. Only a full pass casts the root to ConstraintLayout and builds the instance, whose
 * final fields all point into that one tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the item_product_list_style layout.
 *
 * <ul>
 *   <li>{@link #cvProduct}</li>
 *   <li>{@link #imageLayout}</li>
 *   <li>{@link #imageView}</li>
 *   <li>{@link #ivBorder}</li>
 *   <li>{@link #ivLike}</li>
 *   <li>{@link #ivProduct}</li>
 *   <li>{@link #priceView}</li>
 *   <li>{@link #productView}</li>
 *   <li>{@link #textStatus}</li>
 *   <li>{@link #tvCvsTag}</li>
 *   <li>{@link #tvProductName}</li>
 *   <li>{@link #tvProductPrice}</li>
 *   <li>{@link #tvPromoLabel}</li>
 *   <li>{@link #viewStatusLayout}</li>
 * </ul>
 */
public final class ProductListItemBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final CardView cvProduct;

    @NonNull
    public final ConstraintLayout imageLayout;

    /**
     * Holds a ConstraintLayout, so the view under R.id.imageView must be of that type or bind
     * throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout imageView;

    @NonNull
    public final ImageView ivBorder;

    @NonNull
    public final ImageView ivLike;

    @NonNull
    public final ImageView ivProduct;

    @NonNull
    public final ConstraintLayout priceView;

    @NonNull
    public final ConstraintLayout productView;

    @NonNull
    public final TextView textStatus;

    @NonNull
    public final TextView tvCvsTag;

    @NonNull
    public final TextView tvProductName;

    @NonNull
    public final TextView tvProductPrice;

    @NonNull
    public final TextView tvPromoLabel;

    @NonNull
    public final ConstraintLayout viewStatusLayout;

    /**
     * The positional parameters repeat types: six ConstraintLayouts including root, five TextViews
     * and three ImageViews. Swapping two of the same type in bind's call would compile and bind
     * the wrong views.
     */
    private ProductListItemBinding(
            @NonNull ConstraintLayout root,
            @NonNull CardView cvProduct,
            @NonNull ConstraintLayout imageLayout,
            @NonNull ConstraintLayout imageView,
            @NonNull ImageView ivBorder,
            @NonNull ImageView ivLike,
            @NonNull ImageView ivProduct,
            @NonNull ConstraintLayout priceView,
            @NonNull ConstraintLayout productView,
            @NonNull TextView textStatus,
            @NonNull TextView tvCvsTag,
            @NonNull TextView tvProductName,
            @NonNull TextView tvProductPrice,
            @NonNull TextView tvPromoLabel,
            @NonNull ConstraintLayout viewStatusLayout) {
        this.root = root;
        this.cvProduct = cvProduct;
        this.imageLayout = imageLayout;
        this.imageView = imageView;
        this.ivBorder = ivBorder;
        this.ivLike = ivLike;
        this.ivProduct = ivProduct;
        this.priceView = priceView;
        this.productView = productView;
        this.textStatus = textStatus;
        this.tvCvsTag = tvCvsTag;
        this.tvProductName = tvProductName;
        this.tvProductPrice = tvProductPrice;
        this.tvPromoLabel = tvPromoLabel;
        this.viewStatusLayout = viewStatusLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * There is no single-argument overload, so callers always pass parent and attachToParent;
     * parent may be null only when attachToParent is false.
     */
    @NonNull
    public static ProductListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets parent supply layout parameters for the
        // root while the tree stays detached until the optional addView.
        View root = inflater.inflate(R.layout.item_product_list_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the addView, so when a child is missing the root is already attached to
        // parent as the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static ProductListItemBinding bind(@NonNull View rootView) {
        // Tracks the current lookup, so the single throw can name whichever child stopped the
        // pass.
        int id;
        missingId:
        {
            // A null from findChildViewById means no view below rootView has the id. A match of
            // the wrong type throws ClassCastException at this assignment instead.
            id = R.id.cvProduct;
            CardView cvProduct = ViewBindings.findChildViewById(rootView, id);
            if (cvProduct == null) {
                break missingId;
            }

            id = R.id.imageLayout;
            ConstraintLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
            if (imageLayout == null) {
                break missingId;
            }

            id = R.id.imageView;
            ConstraintLayout imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.ivBorder;
            ImageView ivBorder = ViewBindings.findChildViewById(rootView, id);
            if (ivBorder == null) {
                break missingId;
            }

            id = R.id.ivLike;
            ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
            if (ivLike == null) {
                break missingId;
            }

            id = R.id.ivProduct;
            ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
            if (ivProduct == null) {
                break missingId;
            }

            id = R.id.priceView;
            ConstraintLayout priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            id = R.id.productView;
            ConstraintLayout productView = ViewBindings.findChildViewById(rootView, id);
            if (productView == null) {
                break missingId;
            }

            // The ids mix styles: text_status and view_status_layout use underscores and map to
            // the camelCase fields textStatus and viewStatusLayout.
            id = R.id.text_status;
            TextView textStatus = ViewBindings.findChildViewById(rootView, id);
            if (textStatus == null) {
                break missingId;
            }

            id = R.id.tvCvsTag;
            TextView tvCvsTag = ViewBindings.findChildViewById(rootView, id);
            if (tvCvsTag == null) {
                break missingId;
            }

            id = R.id.tvProductName;
            TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
            if (tvProductName == null) {
                break missingId;
            }

            id = R.id.tvProductPrice;
            TextView tvProductPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvProductPrice == null) {
                break missingId;
            }

            // A lookup runs only if every earlier one passed. With tvCvsTag and tvPromoLabel both
            // absent, the pass stops at tvCvsTag and tvPromoLabel is never checked.
            id = R.id.tvPromoLabel;
            TextView tvPromoLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvPromoLabel == null) {
                break missingId;
            }

            id = R.id.view_status_layout;
            ConstraintLayout viewStatusLayout = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusLayout == null) {
                break missingId;
            }

            // The argument order mirrors the constructor exactly, and the root is cast here, after
            // all fourteen lookups.
            return new ProductListItemBinding((ConstraintLayout) rootView, cvProduct, imageLayout,
                    imageView, ivBorder, ivLike, ivProduct, priceView, productView, textStatus,
                    tvCvsTag, tvProductName, tvProductPrice, tvPromoLabel, viewStatusLayout);
        }
        // Reached only through a break, with id set to the resource id of the failed lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
