/*
 * Binds a cart list row for an additional order item, giving typed access to its delete button,
 * texts, inner layouts, spacer and a nested product image binding. inflate builds the row and
 * delegates to bind. bind looks up each required view in a fixed order, stops at the first one not
 * found and throws with that view's resource name. The nested image is reached through
 * ProductImageBinding.bind on its container view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * Binding class for shopping_cart_order_list_additional_item.xml
 * The included order image layout is bound through its own binding class.
 */
public final class CartAdditionalItemBinding implements ViewBinding {
    /**
     * The row's root, returned by getRoot and produced in bind by casting the view it was given.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ImageButton deleteButton;
    @NonNull public final TextView countText;
    @NonNull public final TextView hintTitle;
    @NonNull public final ConstraintLayout orderDetailInfoLayout;
    /**
     * Holds the binding of the included image layout rather than a plain view, so its children are
     * reached through this object.
     */
    @NonNull public final ProductImageBinding orderImage;
    @NonNull public final TextView price;
    @NonNull public final ConstraintLayout priceView;
    @NonNull public final TextView productName;
    @NonNull public final Space space;
    @NonNull public final TextView fCoinDiscount;
    @NonNull public final TextView leadTimeInfo;
    @NonNull public final TextView siteName;

    /**
     * Private so instances come only from bind after every lookup has succeeded; bind must pass
     * its arguments in exactly this order.
     */
    private CartAdditionalItemBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ImageButton deleteButton,
                                      @NonNull TextView countText,
                                      @NonNull TextView hintTitle,
                                      @NonNull ConstraintLayout orderDetailInfoLayout,
                                      @NonNull ProductImageBinding orderImage,
                                      @NonNull TextView price,
                                      @NonNull ConstraintLayout priceView,
                                      @NonNull TextView productName,
                                      @NonNull Space space,
                                      @NonNull TextView fCoinDiscount,
                                      @NonNull TextView leadTimeInfo,
                                      @NonNull TextView siteName) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.countText = countText;
        this.hintTitle = hintTitle;
        this.orderDetailInfoLayout = orderDetailInfoLayout;
        this.orderImage = orderImage;
        this.price = price;
        this.priceView = priceView;
        this.productName = productName;
        this.space = space;
        this.fCoinDiscount = fCoinDiscount;
        this.leadTimeInfo = leadTimeInfo;
        this.siteName = siteName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CartAdditionalItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the caller decides placement; parent is still passed so
        // layout params come from it, and attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.shopping_cart_order_list_additional_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CartAdditionalItemBinding bind(@NonNull View rootView) {
        // Holds the id being searched so the message after a break names the view that was not
        // found; if count_text is absent, id still equals R.id.count_text when control leaves the
        // block.
        int id;
        // Each lookup breaks out of this labeled block on null, so reaching the code after it
        // means a required view is absent; the only normal exit is the return at its end.
        missingId: {
            id = R.id.btn_delete;
            // findChildViewById searches the root's descendants only, never the root itself.
            ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.hint_title;
            TextView hintTitle = ViewBindings.findChildViewById(rootView, id);
            if (hintTitle == null) {
                break missingId;
            }

            id = R.id.order_detail_info_layout;
            ConstraintLayout orderDetailInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (orderDetailInfoLayout == null) {
                break missingId;
            }

            id = R.id.order_image;
            View orderImageView = ViewBindings.findChildViewById(rootView, id);
            if (orderImageView == null) {
                break missingId;
            }
            // The found container goes to ProductImageBinding.bind, so the orderImage field holds
            // that binding rather than the raw view.
            ProductImageBinding orderImage = ProductImageBinding.bind(orderImageView);

            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.priceView;
            ConstraintLayout priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            id = R.id.product_name;
            TextView productName = ViewBindings.findChildViewById(rootView, id);
            if (productName == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tvFCoinDiscount;
            TextView fCoinDiscount = ViewBindings.findChildViewById(rootView, id);
            if (fCoinDiscount == null) {
                break missingId;
            }

            id = R.id.tvLeadTimeInfo;
            TextView leadTimeInfo = ViewBindings.findChildViewById(rootView, id);
            if (leadTimeInfo == null) {
                break missingId;
            }

            id = R.id.tv_site_name;
            TextView siteName = ViewBindings.findChildViewById(rootView, id);
            if (siteName == null) {
                break missingId;
            }

            // The cast assumes the root is a ConstraintLayout; any other root type throws
            // ClassCastException here, after all lookups have passed.
            return new CartAdditionalItemBinding((ConstraintLayout) rootView, deleteButton, countText,
                hintTitle, orderDetailInfoLayout, orderImage, price, priceView, productName, space,
                fCoinDiscount, leadTimeInfo, siteName);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
