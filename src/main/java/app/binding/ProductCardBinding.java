/*
 * Wraps an existing card view holding a logo card, three product cards with their images, two
 * spacers and two inner layouts, and keeps a typed reference to each. bind is the only way to
 * build it: it checks twelve children in a fixed order and throws an exception naming the first
 * absent id. Otherwise it casts the root to CardView and builds the instance, so getRoot is typed
 * as CardView rather than as a layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a card with a logo and three product images.
 *
 * <ul>
 *   <li>{@link #cdLogo}</li>
 *   <li>{@link #cdProduct1}</li>
 *   <li>{@link #cdProduct2}</li>
 *   <li>{@link #cdProduct3}</li>
 *   <li>{@link #ivLogo}</li>
 *   <li>{@link #mainView}</li>
 *   <li>{@link #productView}</li>
 *   <li>{@link #space1}</li>
 *   <li>{@link #space2}</li>
 *   <li>{@link #viewProduct1}</li>
 *   <li>{@link #viewProduct2}</li>
 *   <li>{@link #viewProduct3}</li>
 * </ul>
 */
public final class ProductCardBinding implements ViewBinding {

    /**
     * The card passed to bind, returned from getRoot; it is not one of the twelve children looked
     * up.
     */
    @NonNull
    private final CardView root;

    @NonNull
    public final CardView cdLogo;

    @NonNull
    public final CardView cdProduct1;

    @NonNull
    public final CardView cdProduct2;

    @NonNull
    public final CardView cdProduct3;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final ConstraintLayout mainView;

    @NonNull
    public final ConstraintLayout productView;

    @NonNull
    public final Space space1;

    @NonNull
    public final Space space2;

    @NonNull
    public final ImageView viewProduct1;

    @NonNull
    public final ImageView viewProduct2;

    @NonNull
    public final ImageView viewProduct3;

    /**
     * Private, with bind as its only caller, which passes the thirteen views in declaration order.
     * A reordered argument list would still compile and silently swap same-typed fields such as
     * cdProduct1 and cdProduct2.
     */
    private ProductCardBinding(
            @NonNull CardView root,
            @NonNull CardView cdLogo,
            @NonNull CardView cdProduct1,
            @NonNull CardView cdProduct2,
            @NonNull CardView cdProduct3,
            @NonNull ImageView ivLogo,
            @NonNull ConstraintLayout mainView,
            @NonNull ConstraintLayout productView,
            @NonNull Space space1,
            @NonNull Space space2,
            @NonNull ImageView viewProduct1,
            @NonNull ImageView viewProduct2,
            @NonNull ImageView viewProduct3) {
        this.root = root;
        this.cdLogo = cdLogo;
        this.cdProduct1 = cdProduct1;
        this.cdProduct2 = cdProduct2;
        this.cdProduct3 = cdProduct3;
        this.ivLogo = ivLogo;
        this.mainView = mainView;
        this.productView = productView;
        this.space1 = space1;
        this.space2 = space2;
        this.viewProduct1 = viewProduct1;
        this.viewProduct2 = viewProduct2;
        this.viewProduct3 = viewProduct3;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static ProductCardBinding bind(@NonNull View rootView) {
        // id always names the lookup in progress, so the throw at the end can report which of the
        // twelve children was not found.
        int id;
        missingId:
        {
            // Lookups search below rootView. A view whose id matches but whose class differs from
            // the declared type throws ClassCastException here instead of the missing-view error.
            id = R.id.cdLogo;
            CardView cdLogo = ViewBindings.findChildViewById(rootView, id);
            if (cdLogo == null) {
                break missingId;
            }

            id = R.id.cdProduct1;
            CardView cdProduct1 = ViewBindings.findChildViewById(rootView, id);
            if (cdProduct1 == null) {
                break missingId;
            }

            id = R.id.cdProduct2;
            CardView cdProduct2 = ViewBindings.findChildViewById(rootView, id);
            if (cdProduct2 == null) {
                break missingId;
            }

            id = R.id.cdProduct3;
            CardView cdProduct3 = ViewBindings.findChildViewById(rootView, id);
            if (cdProduct3 == null) {
                break missingId;
            }

            id = R.id.ivLogo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.mainView;
            ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
            if (mainView == null) {
                break missingId;
            }

            id = R.id.productView;
            ConstraintLayout productView = ViewBindings.findChildViewById(rootView, id);
            if (productView == null) {
                break missingId;
            }

            // Space views are required too: a layout without space1 makes bind throw, even though
            // a Space draws nothing.
            id = R.id.space1;
            Space space1 = ViewBindings.findChildViewById(rootView, id);
            if (space1 == null) {
                break missingId;
            }

            id = R.id.space2;
            Space space2 = ViewBindings.findChildViewById(rootView, id);
            if (space2 == null) {
                break missingId;
            }

            // The product images are checked after the spacers. If space2 and viewProduct1 are
            // both absent, the message names space2.
            id = R.id.viewProduct1;
            ImageView viewProduct1 = ViewBindings.findChildViewById(rootView, id);
            if (viewProduct1 == null) {
                break missingId;
            }

            id = R.id.viewProduct2;
            ImageView viewProduct2 = ViewBindings.findChildViewById(rootView, id);
            if (viewProduct2 == null) {
                break missingId;
            }

            id = R.id.viewProduct3;
            ImageView viewProduct3 = ViewBindings.findChildViewById(rootView, id);
            if (viewProduct3 == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly, with cdProduct1 to
            // cdProduct3 and viewProduct1 to viewProduct3 in sequence.
            return new ProductCardBinding((CardView) rootView, cdLogo, cdProduct1, cdProduct2,
                    cdProduct3, ivLogo, mainView, productView, space1, space2, viewProduct1,
                    viewProduct2, viewProduct3);
        }
        // Reached only through a break; getResourceName gives the full resource name of the id
        // that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
