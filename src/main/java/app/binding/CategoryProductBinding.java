/*
 * Gives typed access to the views of view_2_5, whose root is a CardView. inflate builds the tree
 * and hands it to bind, which casts the root, finds five plain views and three included product
 * rows by id, and binds each row through ThreeProductsBinding. All references are final and set
 * once in the private constructor, so a new view tree needs a new bind. A missing id ends bind
 * with an exception instead of a partial object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class CategoryProductBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * rootCard is the same object as rootView, exposed publicly; bind fills both from the same
     * cast.
     */
    @NonNull
    public final CardView rootCard;

    @NonNull
    public final ConstraintLayout boardOne;

    @NonNull
    public final ConstraintLayout boardThree;

    @NonNull
    public final ConstraintLayout boardTwo;

    @NonNull
    public final TextView categoryTitle;

    @NonNull
    public final ConstraintLayout productContainer;

    @NonNull
    public final ThreeProductsBinding productBottom;

    @NonNull
    public final ThreeProductsBinding productMid;

    @NonNull
    public final ThreeProductsBinding productTop;

    /**
     * boardOne, boardThree and boardTwo share one type, as do the three product bindings, so the
     * compiler cannot catch a swap between them; the call in bind must keep this parameter order.
     */
    private CategoryProductBinding(@NonNull CardView rootView, @NonNull CardView rootCard,
            @NonNull ConstraintLayout boardOne, @NonNull ConstraintLayout boardThree,
            @NonNull ConstraintLayout boardTwo, @NonNull TextView categoryTitle,
            @NonNull ConstraintLayout productContainer, @NonNull ThreeProductsBinding productBottom,
            @NonNull ThreeProductsBinding productMid, @NonNull ThreeProductsBinding productTop) {
        this.rootView = rootView;
        this.rootCard = rootCard;
        this.boardOne = boardOne;
        this.boardThree = boardThree;
        this.boardTwo = boardTwo;
        this.categoryTitle = categoryTitle;
        this.productContainer = productContainer;
        this.productBottom = productBottom;
        this.productMid = productMid;
        this.productTop = productTop;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoryProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false and adding to parent only on request keeps the inflated root
        // as the value passed to bind; a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.view_2_5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CategoryProductBinding bind(@NonNull View rootView) {
        // This cast runs before any lookup, so a layout whose root is not a CardView fails here
        // with ClassCastException rather than with the missing-view message.
        CardView rootCard = (CardView) rootView;

        // id always holds the id being searched, which is what the code after the block reports.
        int id;
        missingId: {
            id = R.id.productContainer;
            ConstraintLayout productContainer = ViewBindings.findChildViewById(rootView, id);
            if (productContainer == null) {
                break missingId;
            }

            id = R.id.tvCategoryTitle;
            TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (categoryTitle == null) {
                break missingId;
            }

            id = R.id.view_board_1;
            ConstraintLayout boardOne = ViewBindings.findChildViewById(rootView, id);
            if (boardOne == null) {
                break missingId;
            }

            id = R.id.view_board_2;
            ConstraintLayout boardTwo = ViewBindings.findChildViewById(rootView, id);
            if (boardTwo == null) {
                break missingId;
            }

            id = R.id.view_board_3;
            ConstraintLayout boardThree = ViewBindings.findChildViewById(rootView, id);
            if (boardThree == null) {
                break missingId;
            }

            id = R.id.view_product_bottom;
            View productBottom = ViewBindings.findChildViewById(rootView, id);
            if (productBottom == null) {
                break missingId;
            }
            // Each included row is bound as soon as it is found, so if ThreeProductsBinding.bind
            // throws, that exception leaves this method and the later rows are never looked up.
            ThreeProductsBinding productBottomBinding = ThreeProductsBinding.bind(productBottom);

            id = R.id.view_product_mid;
            View productMid = ViewBindings.findChildViewById(rootView, id);
            if (productMid == null) {
                break missingId;
            }
            ThreeProductsBinding productMidBinding = ThreeProductsBinding.bind(productMid);

            id = R.id.view_product_top;
            View productTop = ViewBindings.findChildViewById(rootView, id);
            if (productTop == null) {
                break missingId;
            }
            ThreeProductsBinding productTopBinding = ThreeProductsBinding.bind(productTop);

            // The boards go in as one, three, two to match the constructor, not in the order they
            // were looked up.
            return new CategoryProductBinding((CardView) rootView, rootCard, boardOne, boardThree, boardTwo,
                    categoryTitle, productContainer, productBottomBinding, productMidBinding,
                    productTopBinding);
        }
        // Reached only by break; a layout lacking view_board_2, for instance, yields a message
        // whose resource name ends in id/view_board_2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
