/*
 * Binds component_history_combo_child_item and exposes two included layouts through their own
 * binding classes, two inner views, and the root itself a second time. bind looks up each child id
 * in turn. For each included layout it finds the container view and passes it to that layout's
 * bind, so the nested binding checks its own children. An absent id here ends the lookups with a
 * NullPointerException naming it, and any exception from a nested bind propagates unchanged.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class HistoryComboChildItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the view found under childStatusView; the views inside it are reached through this
   * nested binding.
   */
  @NonNull
  public final OrderDetailBinding childStatusView;

  @NonNull
  public final OrderProductItemBinding comboView;

  @NonNull
  public final ConstraintLayout orderListItemCenterLayout;

  /**
   * The same object getRoot returns; it comes from the root view rather than an id lookup, so it
   * cannot be missing.
   */
  @NonNull
  public final ConstraintLayout combineRoot;

  @NonNull
  public final TextView tvCombineTitle;

  private HistoryComboChildItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrderDetailBinding childStatusView, @NonNull OrderProductItemBinding comboView,
      @NonNull ConstraintLayout orderListItemCenterLayout, @NonNull ConstraintLayout combineRoot,
      @NonNull TextView tvCombineTitle) {
    this.rootView = rootView;
    this.childStatusView = childStatusView;
    this.comboView = comboView;
    this.orderListItemCenterLayout = orderListItemCenterLayout;
    this.combineRoot = combineRoot;
    this.tvCombineTitle = tvCombineTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryComboChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_history_combo_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryComboChildItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.childStatusView;
      View childStatusView = ViewBindings.findChildViewById(rootView, id);
      if (childStatusView == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind always gets a real view. If it
      // throws, its own exception leaves this method and the message built below is never reached.
      OrderDetailBinding binding_childStatusView = OrderDetailBinding.bind(childStatusView);

      id = R.id.comboView;
      View comboView = ViewBindings.findChildViewById(rootView, id);
      if (comboView == null) {
        break missingId;
      }
      OrderProductItemBinding binding_comboView = OrderProductItemBinding.bind(comboView);

      id = R.id.orderListItemCenterLayout;
      ConstraintLayout orderListItemCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderListItemCenterLayout == null) {
        break missingId;
      }

      // The root view itself is exposed as combineRoot.
      ConstraintLayout combineRoot = (ConstraintLayout) rootView;

      id = R.id.tvCombineTitle;
      TextView tvCombineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCombineTitle == null) {
        break missingId;
      }

      // The root appears twice in the arguments, as rootView and as combineRoot.
      return new HistoryComboChildItemBinding((ConstraintLayout) rootView, binding_childStatusView,
          binding_comboView, orderListItemCenterLayout, combineRoot, tvCombineTitle);
    }
    // id holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
