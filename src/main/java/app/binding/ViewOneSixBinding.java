/*
 * Binds the view_1_6 layout, whose root is a CardView, to typed fields: a category title, a
 * product container, three board layouts, one big product and top and bottom ThreeProductsBinding
 * pieces. The product pieces are includes, so bind wraps each in its own nested binding as soon as
 * its view is found and stores plain children directly. Lookups run in a fixed order, and the
 * first missing id aborts with a NullPointerException naming that id. inflate only creates the
 * view, optionally attaches it, and delegates to bind.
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

public final class ViewOneSixBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  /**
   * The same CardView object as root; bind assigns both from rootView.
   */
  @NonNull
  public final CardView rootCardView;

  @NonNull
  public final ConstraintLayout productContainer;

  @NonNull
  public final TextView tvCategoryTitle;

  /**
   * Field names do not follow the ids here: bigProduct comes from view_big_product, boardOne to
   * boardThree from view_board_1 to view_board_3, and productTop and productBottom from
   * view_product_top and view_product_bottom.
   */
  @NonNull
  public final ProductItemBinding2 bigProduct;

  @NonNull
  public final ConstraintLayout boardOne;

  @NonNull
  public final ConstraintLayout boardTwo;

  @NonNull
  public final ConstraintLayout boardThree;

  @NonNull
  public final ThreeProductsBinding productBottom;

  @NonNull
  public final ThreeProductsBinding productTop;

  private ViewOneSixBinding(@NonNull CardView root, @NonNull CardView rootCardView,
      @NonNull ConstraintLayout productContainer, @NonNull TextView tvCategoryTitle,
      @NonNull ProductItemBinding2 bigProduct, @NonNull ConstraintLayout boardOne,
      @NonNull ConstraintLayout boardTwo, @NonNull ConstraintLayout boardThree,
      @NonNull ThreeProductsBinding productBottom, @NonNull ThreeProductsBinding productTop) {
    this.root = root;
    this.rootCardView = rootCardView;
    this.productContainer = productContainer;
    this.tvCategoryTitle = tvCategoryTitle;
    this.bigProduct = bigProduct;
    this.boardOne = boardOne;
    this.boardTwo = boardTwo;
    this.boardThree = boardThree;
    this.productBottom = productBottom;
    this.productTop = productTop;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static ViewOneSixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the CardView root itself; attaching by the inflater would
    // return parent instead and break the cast in bind.
    View root = inflater.inflate(R.layout.view_1_6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOneSixBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast sits inside the labeled block but before any lookup, so a root that is not a
      // CardView throws ClassCastException before any child is checked.
      CardView rootCardView = (CardView) rootView;

      id = R.id.productContainer;
      ConstraintLayout productContainer = ViewBindings.findChildViewById(rootView, id);
      if (productContainer == null) {
        break missingId;
      }

      id = R.id.tvCategoryTitle;
      TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      id = R.id.view_big_product;
      View viewBigProduct = ViewBindings.findChildViewById(rootView, id);
      if (viewBigProduct == null) {
        break missingId;
      }
      // Wrapped immediately after its null check, so the included layout's own views are resolved
      // before the board lookups that follow.
      ProductItemBinding2 binding_viewBigProduct = ProductItemBinding2.bind(viewBigProduct);

      id = R.id.view_board_1;
      ConstraintLayout viewBoard1 = ViewBindings.findChildViewById(rootView, id);
      if (viewBoard1 == null) {
        break missingId;
      }

      id = R.id.view_board_2;
      ConstraintLayout viewBoard2 = ViewBindings.findChildViewById(rootView, id);
      if (viewBoard2 == null) {
        break missingId;
      }

      id = R.id.view_board_3;
      ConstraintLayout viewBoard3 = ViewBindings.findChildViewById(rootView, id);
      if (viewBoard3 == null) {
        break missingId;
      }

      id = R.id.view_product_bottom;
      View viewProductBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewProductBottom == null) {
        break missingId;
      }
      // Both the bottom and top pieces share the ThreeProductsBinding type, so the constructor's
      // argument order alone decides which goes to productBottom and which to productTop; swapping
      // them would still compile.
      ThreeProductsBinding binding_viewProductBottom = ThreeProductsBinding.bind(viewProductBottom);

      id = R.id.view_product_top;
      View viewProductTop = ViewBindings.findChildViewById(rootView, id);
      if (viewProductTop == null) {
        break missingId;
      }
      ThreeProductsBinding binding_viewProductTop = ThreeProductsBinding.bind(viewProductTop);

      return new ViewOneSixBinding((CardView) rootView, rootCardView, productContainer,
          tvCategoryTitle, binding_viewBigProduct, viewBoard1, viewBoard2, viewBoard3,
          binding_viewProductBottom, binding_viewProductTop);
    }
    // Reached only through a break, with id holding the last lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
