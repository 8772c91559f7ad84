/*
 * Keeps typed references to a row view made of a plain View, an ImageView, a ConstraintLayout and
 * two TextViews. Only bind is provided, so the caller supplies an inflated view. bind finds the
 * five ids in order and builds the binding, or throws a NullPointerException with the name of the
 * first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReceiptItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Three field names differ from their ids: enterArrow is R.id.ivEnterArrow, receiptName is
   * R.id.tvReceiptName and receiptStatus is R.id.tvReceiptStatus.
   */
  @NonNull
  public final View headerLine;

  @NonNull
  public final ImageView enterArrow;

  @NonNull
  public final ConstraintLayout leftView;

  @NonNull
  public final TextView receiptName;

  @NonNull
  public final TextView receiptStatus;

  private ReceiptItemBinding(@NonNull ConstraintLayout rootView, @NonNull View headerLine,
      @NonNull ImageView enterArrow, @NonNull ConstraintLayout leftView,
      @NonNull TextView receiptName, @NonNull TextView receiptStatus) {
    this.rootView = rootView;
    this.headerLine = headerLine;
    this.enterArrow = enterArrow;
    this.leftView = leftView;
    this.receiptName = receiptName;
    this.receiptStatus = receiptStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptItemBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block and report the id looked up last.
    int id;
    // The lookups run in the order below, so a missing headerLine is reported even when
    // ivEnterArrow is also absent.
    missingId: {
      id = R.id.headerLine;
      View headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.ivEnterArrow;
      ImageView enterArrow = ViewBindings.findChildViewById(rootView, id);
      if (enterArrow == null) {
        break missingId;
      }

      id = R.id.leftView;
      ConstraintLayout leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.tvReceiptName;
      TextView receiptName = ViewBindings.findChildViewById(rootView, id);
      if (receiptName == null) {
        break missingId;
      }

      id = R.id.tvReceiptStatus;
      TextView receiptStatus = ViewBindings.findChildViewById(rootView, id);
      if (receiptStatus == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type fails here with
      // ClassCastException after all lookups have succeeded.
      return new ReceiptItemBinding((ConstraintLayout) rootView, headerLine, enterArrow, leftView,
          receiptName, receiptStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
