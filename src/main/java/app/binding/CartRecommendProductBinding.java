/*
 * Holds direct references to the views of the layout_cart_recommend_product layout, found once by
 * bind. inflate creates the layout and passes its root to bind. bind looks up seven children in a
 * fixed order and throws, naming the first one absent; otherwise it wraps them with the root in a
 * new instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

public final class CartRecommendProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a plain ConstraintLayout. findChildViewById returns whatever type the assignment asks
   * for, so a type mismatch in the layout shows up as ClassCastException rather than as a null.
   */
  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final MaterialCardView goShoppingView;

  @NonNull
  public final ConstraintLayout productView;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final TextView shoppingCartHint;

  @NonNull
  public final TextView tvDraw;

  @NonNull
  public final TextView tvTitle;

  private CartRecommendProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyView, @NonNull MaterialCardView goShoppingView,
      @NonNull ConstraintLayout productView, @NonNull RecyclerView rvProducts,
      @NonNull TextView shoppingCartHint, @NonNull TextView tvDraw, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.goShoppingView = goShoppingView;
    this.productView = productView;
    this.rvProducts = rvProducts;
    this.shoppingCartHint = shoppingCartHint;
    this.tvDraw = tvDraw;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartRecommendProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, and only when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_cart_recommend_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartRecommendProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every search, so after a break it holds the id of the first child not
    // found. Children after that one are not searched.
    missingId: {
      id = R.id.emptyView;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.goShoppingView;
      MaterialCardView goShoppingView = ViewBindings.findChildViewById(rootView, id);
      if (goShoppingView == null) {
        break missingId;
      }

      id = R.id.productView;
      ConstraintLayout productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
        break missingId;
      }

      id = R.id.rvProducts;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.shopping_cart_hint;
      TextView shoppingCartHint = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCartHint == null) {
        break missingId;
      }

      id = R.id.tvDraw;
      TextView tvDraw = ViewBindings.findChildViewById(rootView, id);
      if (tvDraw == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting rootView assumes the inflated root is a ConstraintLayout.
      return new CartRecommendProductBinding((ConstraintLayout) rootView, emptyView, goShoppingView,
          productView, rvProducts, shoppingCartHint, tvDraw, tvTitle);
    }
    // For example, if rvProducts is absent, the message ends with its resource name, of the form
    // package:id/rvProducts, and no binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
