/*
 * Wraps an inflated add-on layout whose root is a ConstraintLayout and exposes its children as
 * final fields, two of them as nested bindings. inflate builds the view tree and hands it to bind.
 * bind looks up each required child in a fixed order and either constructs the binding or throws,
 * naming the first id it could not find.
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

public final class AddOnViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OrderDetailBinding childStatusView;

  @NonNull
  public final ConstraintLayout mainView;

  /**
   * This is the same object that getRoot returns, because bind assigns the cast root to both
   * instead of looking this view up.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final OrderProductItemBinding productView;

  @NonNull
  public final TextView titleText;

  private AddOnViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrderDetailBinding childStatusView, @NonNull ConstraintLayout mainView,
      @NonNull ConstraintLayout contentView, @NonNull OrderProductItemBinding productView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.childStatusView = childStatusView;
    this.mainView = mainView;
    this.contentView = contentView;
    this.productView = productView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddOnViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so the parent only supplies layout parameters and the view is
    // added below. When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.component_add_on_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddOnViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.childStatusView;
      View childStatusView = ViewBindings.findChildViewById(rootView, id);
      if (childStatusView == null) {
        break missingId;
      }
      // Any exception from OrderDetailBinding.bind comes out here, before mainView and the later
      // views are checked.
      OrderDetailBinding childStatusViewBinding = OrderDetailBinding.bind(childStatusView);

      id = R.id.mainView;
      ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      ConstraintLayout contentView = (ConstraintLayout) rootView;

      id = R.id.productView;
      View productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
        break missingId;
      }
      OrderProductItemBinding productViewBinding = OrderProductItemBinding.bind(productView);

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new AddOnViewBinding((ConstraintLayout) rootView, childStatusViewBinding, mainView,
          contentView, productViewBinding, titleText);
    }
    // id still holds the last id tried. If productView is the first view missing, the message
    // names R.id.productView in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
