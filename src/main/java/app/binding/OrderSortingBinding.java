/*
 * Binds a sorting and filtering panel: two text inputs with clear icons, a from and to date pair
 * with their own clear icons, title texts, confirm and reset texts, a close icon and two
 * guidelines. Each inflate form builds component_order_sorting and passes its root to bind; the
 * one-argument form uses no parent and does no attaching. bind fetches twenty-one children by id
 * in a fixed order. It either returns a holder with every field set or throws an error naming the
 * first absent view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class OrderSortingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomDrawerContent;

  /**
   * A child found by its own id, distinct from rootView, which is the layout root.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final ConstraintLayout dateView;

  @NonNull
  public final View divider;

  /**
   * Typed as EditText, so the view under edName, and likewise edProductName, must be an EditText
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText edName;

  @NonNull
  public final EditText edProductName;

  /**
   * Guidelines are required children like any other, so removing glLeft or glRight from the layout
   * makes every bind of this panel throw.
   */
  @NonNull
  public final Guideline glLeft;

  @NonNull
  public final Guideline glRight;

  @NonNull
  public final ImageView imgCancelEnd;

  @NonNull
  public final ImageView imgCancelName;

  @NonNull
  public final ImageView imgCancelReceiver;

  @NonNull
  public final ImageView imgCancelStart;

  @NonNull
  public final ImageView imgCloseButton;

  @NonNull
  public final TextView keywordTitle;

  @NonNull
  public final TextView toTitle;

  @NonNull
  public final TextView tvBottomDrawerTitle;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvFromDate;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvToDate;

  private OrderSortingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomDrawerContent, @NonNull ConstraintLayout contentView,
      @NonNull TextView dateTitle, @NonNull ConstraintLayout dateView, @NonNull View divider,
      @NonNull EditText edName, @NonNull EditText edProductName, @NonNull Guideline glLeft,
      @NonNull Guideline glRight, @NonNull ImageView imgCancelEnd, @NonNull ImageView imgCancelName,
      @NonNull ImageView imgCancelReceiver, @NonNull ImageView imgCancelStart,
      @NonNull ImageView imgCloseButton, @NonNull TextView keywordTitle, @NonNull TextView toTitle,
      @NonNull TextView tvBottomDrawerTitle, @NonNull TextView tvConfirm,
      @NonNull TextView tvFromDate, @NonNull TextView tvReset, @NonNull TextView tvToDate) {
    this.rootView = rootView;
    this.bottomDrawerContent = bottomDrawerContent;
    this.contentView = contentView;
    this.dateTitle = dateTitle;
    this.dateView = dateView;
    this.divider = divider;
    this.edName = edName;
    this.edProductName = edProductName;
    this.glLeft = glLeft;
    this.glRight = glRight;
    this.imgCancelEnd = imgCancelEnd;
    this.imgCancelName = imgCancelName;
    this.imgCancelReceiver = imgCancelReceiver;
    this.imgCancelStart = imgCancelStart;
    this.imgCloseButton = imgCloseButton;
    this.keywordTitle = keywordTitle;
    this.toTitle = toTitle;
    this.tvBottomDrawerTitle = tvBottomDrawerTitle;
    this.tvConfirm = tvConfirm;
    this.tvFromDate = tvFromDate;
    this.tvReset = tvReset;
    this.tvToDate = tvToDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderSortingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderSortingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so the returned view is the layout root that bind expects; passing
    // true here would return parent instead.
    View root = inflater.inflate(R.layout.component_order_sorting, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null because addView is called on it
      // directly; the one-argument inflate never reaches here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderSortingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Each step sets id before searching, so a break leaves the missing view's id in place for
      // the error message.
      id = R.id.bottomDrawerContent;
      ConstraintLayout bottomDrawerContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerContent == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.dateTitle;
      TextView dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.dateView;
      ConstraintLayout dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is typed as plain View, so any view class under this id is accepted without a cast
      // failure.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edName;
      EditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.edProductName;
      EditText edProductName = ViewBindings.findChildViewById(rootView, id);
      if (edProductName == null) {
        break missingId;
      }

      id = R.id.glLeft;
      // Found by id like the other children, even though a Guideline only serves as a layout
      // anchor.
      Guideline glLeft = ViewBindings.findChildViewById(rootView, id);
      if (glLeft == null) {
        break missingId;
      }

      id = R.id.glRight;
      Guideline glRight = ViewBindings.findChildViewById(rootView, id);
      if (glRight == null) {
        break missingId;
      }

      id = R.id.imgCancelEnd;
      ImageView imgCancelEnd = ViewBindings.findChildViewById(rootView, id);
      if (imgCancelEnd == null) {
        break missingId;
      }

      id = R.id.imgCancelName;
      ImageView imgCancelName = ViewBindings.findChildViewById(rootView, id);
      if (imgCancelName == null) {
        break missingId;
      }

      id = R.id.imgCancelReceiver;
      ImageView imgCancelReceiver = ViewBindings.findChildViewById(rootView, id);
      if (imgCancelReceiver == null) {
        break missingId;
      }

      id = R.id.imgCancelStart;
      ImageView imgCancelStart = ViewBindings.findChildViewById(rootView, id);
      if (imgCancelStart == null) {
        break missingId;
      }

      id = R.id.imgCloseButton;
      ImageView imgCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseButton == null) {
        break missingId;
      }

      id = R.id.keywordTitle;
      TextView keywordTitle = ViewBindings.findChildViewById(rootView, id);
      if (keywordTitle == null) {
        break missingId;
      }

      id = R.id.toTitle;
      TextView toTitle = ViewBindings.findChildViewById(rootView, id);
      if (toTitle == null) {
        break missingId;
      }

      id = R.id.tvBottomDrawerTitle;
      TextView tvBottomDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomDrawerTitle == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvFromDate;
      TextView tvFromDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFromDate == null) {
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tvToDate;
      TextView tvToDate = ViewBindings.findChildViewById(rootView, id);
      if (tvToDate == null) {
        break missingId;
      }

      // Reached only once all twenty-one lookups succeed; the root cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new OrderSortingBinding((ConstraintLayout) rootView, bottomDrawerContent, contentView,
          dateTitle, dateView, divider, edName, edProductName, glLeft, glRight, imgCancelEnd,
          imgCancelName, imgCancelReceiver, imgCancelStart, imgCloseButton, keywordTitle, toTitle,
          tvBottomDrawerTitle, tvConfirm, tvFromDate, tvReset, tvToDate);
    }
    // getResourceName gives the package:type/entry form, so when edName is the first absent view
    // the message ends in id/edName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
