/*
 * Holds typed references to the views of an inflated item_flash_sale_product layout: its root plus
 * each child view it needs, so callers reach them without repeated lookups. inflate builds the
 * view tree from the layout and passes its root to bind, and bind can also be applied to a root
 * inflated elsewhere. bind looks up each required child by resource ID. It builds the binding only
 * when every lookup succeeds, and otherwise throws naming the first ID it could not find. The
 * references are final, so a binding stays tied to the one view tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * Instances come only from bind, because the constructor is private; inflate also ends by calling
 * bind.
 */
public final class FlashSaleProductBinding implements ViewBinding {

    /**
     * Top view of the inflated layout and the value getRoot returns; bind makes it the same object
     * as mainView.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Original ID: cvProduct
     */
    @NonNull
    public final CardView cvProduct;

    /**
     * Original ID: flProduct
     */
    @NonNull
    public final FrameLayout flProduct;

    /**
     * Original ID: gpDiscountView
     */
    @NonNull
    public final Group gpDiscountView;

    /**
     * Original ID: ivProduct
     */
    @NonNull
    public final ImageView ivProduct;

    /**
     * Not found by ID: bind casts the root view itself to this type, so it always refers to the
     * same object as rootView.
     */
    @NonNull
    public final ConstraintLayout mainView;

    /**
     * Original ID: productView
     */
    @NonNull
    public final ConstraintLayout productView;

    /**
     * Original ID: text_status
     */
    @NonNull
    public final TextView statusText;

    /**
     * Original ID: tvAiDiscountPrice
     */
    @NonNull
    public final TextView tvAiDiscountPrice;

    /**
     * Original ID: tvAiDiscountTitle
     */
    @NonNull
    public final TextView tvAiDiscountTitle;

    /**
     * Original ID: tvBuyNow
     */
    @NonNull
    public final TextView tvBuyNow;

    /**
     * Original ID: tvNetworkPrice
     */
    @NonNull
    public final TextView tvNetworkPrice;

    /**
     * Original ID: tvNetworkTitle
     */
    @NonNull
    public final TextView tvNetworkTitle;

    /**
     * Original ID: tvNotification
     */
    @NonNull
    public final TextView tvNotification;

    /**
     * Original ID: tvNotificationSet
     */
    @NonNull
    public final TextView tvNotificationSet;

    /**
     * Original ID: tvProductName
     */
    @NonNull
    public final TextView tvProductName;

    /**
     * Original ID: viewBottom
     */
    @NonNull
    public final ConstraintLayout viewBottom;

    /**
     * Original ID: viewBottomLeft
     */
    @NonNull
    public final ConstraintLayout viewBottomLeft;

    /**
     * Original ID: viewBottomRight
     */
    @NonNull
    public final ConstraintLayout viewBottomRight;

    /**
     * Original ID: view_status_layout
     */
    @NonNull
    public final ConstraintLayout viewStatusLayout;

    /**
     * Original ID: viewTextLeft
     */
    @NonNull
    public final ConstraintLayout viewTextLeft;

    /**
     * Only stores its arguments; bind has already checked each looked-up view for null before
     * calling it, so no checks happen here.
     */
    private FlashSaleProductBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cvProduct,
            @NonNull FrameLayout flProduct, @NonNull Group gpDiscountView,
            @NonNull ImageView ivProduct, @NonNull ConstraintLayout mainView,
            @NonNull ConstraintLayout productView, @NonNull TextView statusText,
            @NonNull TextView tvAiDiscountPrice, @NonNull TextView tvAiDiscountTitle,
            @NonNull TextView tvBuyNow, @NonNull TextView tvNetworkPrice,
            @NonNull TextView tvNetworkTitle, @NonNull TextView tvNotification,
            @NonNull TextView tvNotificationSet, @NonNull TextView tvProductName,
            @NonNull ConstraintLayout viewBottom, @NonNull ConstraintLayout viewBottomLeft,
            @NonNull ConstraintLayout viewBottomRight, @NonNull ConstraintLayout viewStatusLayout,
            @NonNull ConstraintLayout viewTextLeft) {
        this.rootView = rootView;
        this.cvProduct = cvProduct;
        this.flProduct = flProduct;
        this.gpDiscountView = gpDiscountView;
        this.ivProduct = ivProduct;
        this.mainView = mainView;
        this.productView = productView;
        this.statusText = statusText;
        this.tvAiDiscountPrice = tvAiDiscountPrice;
        this.tvAiDiscountTitle = tvAiDiscountTitle;
        this.tvBuyNow = tvBuyNow;
        this.tvNetworkPrice = tvNetworkPrice;
        this.tvNetworkTitle = tvNetworkTitle;
        this.tvNotification = tvNotification;
        this.tvNotificationSet = tvNotificationSet;
        this.tvProductName = tvProductName;
        this.viewBottom = viewBottom;
        this.viewBottomLeft = viewBottomLeft;
        this.viewBottomRight = viewBottomRight;
        this.viewStatusLayout = viewStatusLayout;
        this.viewTextLeft = viewTextLeft;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers get the layout's real
     * type without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The returned binding's getRoot is the inflated layout root, never parent, whichever way
     * attachToParent is set.
     */
    @NonNull
    public static FlashSaleProductBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so inflate returns the layout root rather
        // than parent; a non-null parent still supplies layout params that match it.
        View root = inflater.inflate(R.layout.item_flash_sale_product, parent, false);
        // With attachToParent true, parent must be a real ViewGroup, since it receives the new
        // view here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout whose descendants carry every ID below;
     * findChildViewById searches below the root, never the root itself.
     */
    @NonNull
    public static FlashSaleProductBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; a missing one breaks out with its ID.
        int id;
        // Leaving this labelled block by break skips the return and falls through to the throw. id
        // still holds the ID whose lookup failed, because each ID is stored just before its
        // lookup. Example: if cvProduct is found but flProduct is not, the block ends with id
        // equal to R.id.flProduct.
        missingId: {
            // A root that is not a ViewGroup has no children to search, so this first lookup fails
            // and the exception names cvProduct.
            id = R.id.cvProduct;
            CardView cvProduct = ViewBindings.findChildViewById(rootView, id);
            if (cvProduct == null) {
                break missingId;
            }

            id = R.id.flProduct;
            FrameLayout flProduct = ViewBindings.findChildViewById(rootView, id);
            if (flProduct == null) {
                break missingId;
            }

            id = R.id.gpDiscountView;
            // Group is a ConstraintLayout helper that sets the visibility of the views it
            // references; it is bound here like any other child.
            Group gpDiscountView = ViewBindings.findChildViewById(rootView, id);
            if (gpDiscountView == null) {
                break missingId;
            }

            id = R.id.ivProduct;
            ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
            if (ivProduct == null) {
                break missingId;
            }

            // The cast comes after four successful lookups. A root that is some other ViewGroup
            // gets past them and fails here with ClassCastException instead of the missing-view
            // message.
            ConstraintLayout mainView = (ConstraintLayout) rootView;
            id = R.id.productView;
            ConstraintLayout productView = ViewBindings.findChildViewById(rootView, id);
            if (productView == null) {
                break missingId;
            }

            // The layout ID text_status is bound to the field statusText.
            id = R.id.text_status;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.tvAiDiscountPrice;
            TextView tvAiDiscountPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvAiDiscountPrice == null) {
                break missingId;
            }

            id = R.id.tvAiDiscountTitle;
            TextView tvAiDiscountTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAiDiscountTitle == null) {
                break missingId;
            }

            id = R.id.tvBuyNow;
            TextView tvBuyNow = ViewBindings.findChildViewById(rootView, id);
            if (tvBuyNow == null) {
                break missingId;
            }

            id = R.id.tvNetworkPrice;
            TextView tvNetworkPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvNetworkPrice == null) {
                break missingId;
            }

            id = R.id.tvNetworkTitle;
            TextView tvNetworkTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNetworkTitle == null) {
                break missingId;
            }

            id = R.id.tvNotification;
            TextView tvNotification = ViewBindings.findChildViewById(rootView, id);
            if (tvNotification == null) {
                break missingId;
            }

            id = R.id.tvNotificationSet;
            TextView tvNotificationSet = ViewBindings.findChildViewById(rootView, id);
            if (tvNotificationSet == null) {
                break missingId;
            }

            id = R.id.tvProductName;
            TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
            if (tvProductName == null) {
                break missingId;
            }

            id = R.id.viewBottom;
            ConstraintLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewBottom == null) {
                break missingId;
            }

            id = R.id.viewBottomLeft;
            ConstraintLayout viewBottomLeft = ViewBindings.findChildViewById(rootView, id);
            if (viewBottomLeft == null) {
                break missingId;
            }

            id = R.id.viewBottomRight;
            ConstraintLayout viewBottomRight = ViewBindings.findChildViewById(rootView, id);
            if (viewBottomRight == null) {
                break missingId;
            }

            id = R.id.view_status_layout;
            ConstraintLayout viewStatusLayout = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusLayout == null) {
                break missingId;
            }

            id = R.id.viewTextLeft;
            ConstraintLayout viewTextLeft = ViewBindings.findChildViewById(rootView, id);
            if (viewTextLeft == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; this cast repeats the one that produced
            // mainView, so both fields hold the same object.
            return new FlashSaleProductBinding((ConstraintLayout) rootView,
                    cvProduct, flProduct, gpDiscountView, ivProduct,
                    mainView, productView, statusText, tvAiDiscountPrice, tvAiDiscountTitle,
                    tvBuyNow, tvNetworkPrice, tvNetworkTitle, tvNotification, tvNotificationSet,
                    tvProductName, viewBottom, viewBottomLeft, viewBottomRight, viewStatusLayout,
                    viewTextLeft);
        }
        // getResourceName turns the numeric ID into a readable name of the form package:id/entry,
        // which ends in id/flProduct in the case traced above.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull promise on bind, so no caller ever
        // gets a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
