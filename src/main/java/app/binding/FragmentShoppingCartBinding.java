/*
 * Binds a layout whose root is a StatePanel, and exposes eight children. Two of those children are
 * included sub-layouts, wrapped in SubmitButtonBinding and AiLoadingBinding. Another child is the
 * root itself under a second name. inflate builds the tree and calls bind. bind checks the
 * children in a fixed order and throws NullPointerException naming the first missing id. The root
 * is exposed both through getRoot and through the public statePanel field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fe.calroro.ui.customview.StatePanel;
import com.calroro.mobileapp.R;

public final class FragmentShoppingCartBinding implements ViewBinding {
  /**
   * Same object as statePanel. This field is private, while statePanel gives direct public access
   * to the same view.
   */
  @NonNull
  private final StatePanel rootView;

  @NonNull
  public final FrameLayout bottomDrawerContainer;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final SubmitButtonBinding checkoutBottomLayer;

  @NonNull
  public final AiLoadingBinding loadingView;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final TextView shoppingCartHint;

  /**
   * Holds the root view. It is set by casting the root rather than by lookup, so it can never be
   * missing.
   */
  @NonNull
  public final StatePanel statePanel;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentShoppingCartBinding(@NonNull StatePanel rootView,
      @NonNull FrameLayout bottomDrawerContainer, @NonNull ConstraintLayout bottomView,
      @NonNull SubmitButtonBinding checkoutBottomLayer, @NonNull AiLoadingBinding loadingView,
      @NonNull RecyclerView productList, @NonNull TextView shoppingCartHint,
      @NonNull StatePanel statePanel, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.bottomDrawerContainer = bottomDrawerContainer;
    this.bottomView = bottomView;
    this.checkoutBottomLayer = checkoutBottomLayer;
    this.loadingView = loadingView;
    this.productList = productList;
    this.shoppingCartHint = shoppingCartHint;
    this.statePanel = statePanel;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public StatePanel getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters during inflation. Attaching happens
    // afterwards, only when attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_shopping_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingCartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_drawer_container;
      FrameLayout bottomDrawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerContainer == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.checkout_bottom_layer;
      View checkoutBottomLayer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutBottomLayer == null) {
        break missingId;
      }
      // Reached only when the child exists. The raw view is not kept; callers reach its contents
      // through the nested binding.
      SubmitButtonBinding binding_checkoutBottomLayer = SubmitButtonBinding.bind(checkoutBottomLayer);

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // Same pattern for loadingView. Its nested bind runs before product_list is searched, so any
      // failure inside it happens before the remaining lookups.
      AiLoadingBinding binding_loadingView = AiLoadingBinding.bind(loadingView);

      id = R.id.product_list;
      RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.shopping_cart_hint;
      TextView shoppingCartHint = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCartHint == null) {
        break missingId;
      }

      // The root carries the statePanel id itself, and the child lookup does not examine the root.
      // It is therefore cast here, and no id is recorded in this step. A root of another type
      // throws ClassCastException at this point.
      StatePanel statePanel = (StatePanel) rootView;

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Reached only when all six searched children exist. The root is cast again for the private
      // field, yielding the same object as statePanel.
      return new FragmentShoppingCartBinding((StatePanel) rootView, bottomDrawerContainer,
          bottomView, binding_checkoutBottomLayer, binding_loadingView, productList,
          shoppingCartHint, statePanel, swipeContainer);
    }
    // Reached only by break, with id still holding the failed lookup. It is turned into a resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
