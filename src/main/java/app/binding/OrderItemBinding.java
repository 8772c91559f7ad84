/*
 * Binds the order item layout, which mixes plain views with two nested sub-layouts that are
 * wrapped in their own bindings. inflate creates the layout and passes it to bind, which checks
 * nine children in a fixed order. On reaching mainProductView and productStatusView, bind
 * immediately wraps each with its own binding's bind, so those inner checks run in the middle of
 * the outer sequence. The holder is built only after every lookup succeeds, and the first missing
 * view stops the chain and is named in the thrown exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

public final class OrderItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialCardView cdImgPage;

    public final View dividerBottom;

    public final ImageView imgArrowR;

    public final ImageView imgPage;

    /**
     * Holds a binding for the included product layout rather than the raw view, so that layout's
     * views are reached through this object.
     */
    public final ProductItemBinding mainProductView;

    public final ConstraintLayout pageView;

    /**
     * A binding for the included status layout, created by OrderDetailBinding.bind on the view
     * found under productStatusView.
     */
    public final OrderDetailBinding productStatusView;

    public final RecyclerView rvChild;

    public final TextView tvPageName;

    private OrderItemBinding(ConstraintLayout rootView, MaterialCardView cdImgPage,
            View dividerBottom, ImageView imgArrowR, ImageView imgPage,
            ProductItemBinding mainProductView, ConstraintLayout pageView,
            OrderDetailBinding productStatusView, RecyclerView rvChild, TextView tvPageName) {
        this.rootView = rootView;
        this.cdImgPage = cdImgPage;
        this.dividerBottom = dividerBottom;
        this.imgArrowR = imgArrowR;
        this.imgPage = imgPage;
        this.mainProductView = mainProductView;
        this.pageView = pageView;
        this.productStatusView = productStatusView;
        this.rvChild = rvChild;
        this.tvPageName = tvPageName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static OrderItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with the parent for layout parameters only. addView below attaches it, and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.component_order_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OrderItemBinding bind(View rootView) {
        int id;
        missingId: {
            // Looked up by passing its id directly, so the else branch at the end must store
            // cdImgPage in id for the message.
            MaterialCardView cdImgPage = ViewBindings.findChildViewById(rootView, R.id.cdImgPage);
            if (cdImgPage != null) {
                id = R.id.dividerBottom;
                View dividerBottom = ViewBindings.findChildViewById(rootView, id);
                if (dividerBottom != null) {
                    id = R.id.imgArrowR;
                    ImageView imgArrowR = ViewBindings.findChildViewById(rootView, id);
                    if (imgArrowR != null) {
                        id = R.id.imgPage;
                        ImageView imgPage = ViewBindings.findChildViewById(rootView, id);
                        if (imgPage != null) {
                            id = R.id.mainProductView;
                            View mainProductView = ViewBindings.findChildViewById(rootView, id);
                            if (mainProductView != null) {
                                // Runs before pageView is looked up, so anything
                                // ProductItemBinding.bind throws propagates out of this method
                                // before any later view is checked.
                                ProductItemBinding binding_mainProductView = ProductItemBinding.bind(mainProductView);
                                id = R.id.pageView;
                                ConstraintLayout pageView = ViewBindings.findChildViewById(rootView, id);
                                if (pageView != null) {
                                    id = R.id.productStatusView;
                                    View productStatusView = ViewBindings.findChildViewById(rootView, id);
                                    if (productStatusView != null) {
                                        // Same pattern as mainProductView: the nested bind runs as
                                        // soon as the view is found. A failure inside it
                                        // propagates before rvChild and tvPageName are checked.
                                        OrderDetailBinding binding_productStatusView = OrderDetailBinding.bind(productStatusView);
                                        id = R.id.rvChild;
                                        RecyclerView rvChild = ViewBindings.findChildViewById(rootView, id);
                                        if (rvChild != null) {
                                            id = R.id.tvPageName;
                                            TextView tvPageName = ViewBindings.findChildViewById(rootView, id);
                                            if (tvPageName != null) {
                                                // The constructor receives the two wrapper objects
                                                // built above, not the raw included views, so those
                                                // fields hold bindings.
                                                return new OrderItemBinding((ConstraintLayout) rootView,
                                                        cdImgPage, dividerBottom, imgArrowR, imgPage,
                                                        binding_mainProductView, pageView,
                                                        binding_productStatusView, rvChild,
                                                        tvPageName);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Records cdImgPage so the exception can name it when the very first lookup fails.
                id = R.id.cdImgPage;
            }
        }
        // For example, with imgPage missing, id was set to imgPage just before its lookup. All
        // deeper checks are skipped and the message names imgPage.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
