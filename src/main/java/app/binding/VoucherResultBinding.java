/*
 * Wraps a voucher-result layout: a ConstraintLayout root with result and voucher titles, a result
 * text, a voucher ratio text and an embedded info row. Only bind is offered, so the view must
 * already be inflated. bind finds the embedded row first and wraps it in an InfoRowBinding, then
 * finds the four texts by id. It throws on the first id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class VoucherResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * The view with id element is exposed only through this nested binding, not as a raw view.
   */
  @NonNull
  public final InfoRowBinding element;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvResultTitle;

  @NonNull
  public final TextView tvVoucherRatio;

  @NonNull
  public final TextView tvVoucherTitle;

  private VoucherResultBinding(@NonNull ConstraintLayout root, @NonNull InfoRowBinding element,
      @NonNull TextView tvResult, @NonNull TextView tvResultTitle,
      @NonNull TextView tvVoucherRatio, @NonNull TextView tvVoucherTitle) {
    this.root = root;
    this.element = element;
    this.tvResult = tvResult;
    this.tvResultTitle = tvResultTitle;
    this.tvVoucherRatio = tvVoucherRatio;
    this.tvVoucherTitle = tvVoucherTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VoucherResultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.element;
      // Fetched as a plain View because it is immediately wrapped in its own binding.
      View element = ViewBindings.findChildViewById(rootView, id);
      if (element == null) {
        break missingId;
      }
      // Runs before the four text lookups; an exception from InfoRowBinding.bind leaves this
      // method directly and skips the missingId message.
      InfoRowBinding binding_element = InfoRowBinding.bind(element);

      id = R.id.tvResult;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tvResultTitle;
      TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
        break missingId;
      }

      id = R.id.tvVoucherRatio;
      TextView tvVoucherRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherRatio == null) {
        break missingId;
      }

      id = R.id.tvVoucherTitle;
      TextView tvVoucherTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherTitle == null) {
        break missingId;
      }

      // Four TextViews are passed by position after the nested binding; their order must match the
      // constructor or the fields point at the wrong views.
      return new VoucherResultBinding((ConstraintLayout) rootView, binding_element, tvResult,
          tvResultTitle, tvVoucherRatio, tvVoucherTitle);
    }
    // id still holds the last id tried, so the message names the first view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
