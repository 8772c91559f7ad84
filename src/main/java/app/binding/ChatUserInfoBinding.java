/*
 * Binds component_chat_user_info, which holds plain children plus two included sub-layouts. For
 * the included views with ids dealView and productItem, bind finds the container view and wraps it
 * with PurchaseInfoBinding.bind or ProductInfoBinding.bind. It stores those nested bindings, so
 * callers reach the sub-layouts' children through dealView and productItem. Every child is checked
 * for null in order, and the first absent id is reported in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

// View binding for layout component_chat_user_info
public final class ChatUserInfoBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final CardView cvInfo;

  /**
   * A nested binding rather than a View; its root is the child with id dealView in this layout.
   */
  public final PurchaseInfoBinding dealView;

  public final Guideline guideline;

  public final ProductInfoBinding productItem;

  public final TextView tvChatName;

  public final TextView tvChatTime;

  public final TextView tvTitle;

  private ChatUserInfoBinding(ConstraintLayout root, CardView cvInfo, PurchaseInfoBinding dealView,
      Guideline guideline, ProductInfoBinding productItem, TextView tvChatName, TextView tvChatTime,
      TextView tvTitle) {
    this.root = root;
    this.cvInfo = cvInfo;
    this.dealView = dealView;
    this.guideline = guideline;
    this.productItem = productItem;
    this.tvChatName = tvChatName;
    this.tvChatTime = tvChatTime;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ChatUserInfoBinding bind(View view) {
    int id;
    missingId: {
      id = R.id.cvInfo;
      CardView cvInfo = ViewBindings.findChildViewById(view, id);
      if (cvInfo == null) {
        break missingId;
      }

      id = R.id.dealView;
      View dealView = ViewBindings.findChildViewById(view, id);
      if (dealView == null) {
        break missingId;
      }
      // Called as soon as the container is found and before the remaining lookups, so any failure
      // inside the nested bind surfaces before later children of this layout are checked.
      PurchaseInfoBinding binding_dealView = PurchaseInfoBinding.bind(dealView);

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(view, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.productItem;
      View productItem = ViewBindings.findChildViewById(view, id);
      if (productItem == null) {
        break missingId;
      }
      // The product item gets the same treatment: the raw view is wrapped and only the nested
      // binding is kept.
      ProductInfoBinding binding_productItem = ProductInfoBinding.bind(productItem);

      id = R.id.tvChatName;
      TextView tvChatName = ViewBindings.findChildViewById(view, id);
      if (tvChatName == null) {
        break missingId;
      }

      id = R.id.tvChatTime;
      TextView tvChatTime = ViewBindings.findChildViewById(view, id);
      if (tvChatTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(view, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after every lookup and both nested binds have succeeded.
      return new ChatUserInfoBinding((ConstraintLayout) view, cvInfo, binding_dealView, guideline,
          binding_productItem, tvChatName, tvChatTime, tvTitle);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ChatUserInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root. parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.component_chat_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
