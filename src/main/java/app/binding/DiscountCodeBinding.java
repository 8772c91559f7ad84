/*
 * Binds an already inflated discount code layout. bind checks thirteen required child views by id,
 * one after another, and stores them as final fields alongside the ConstraintLayout root. The
 * class has no inflate method, so the caller owns inflation and attachment. The first id that
 * cannot be found ends the search and is reported in a NullPointerException, and the views after
 * it are never looked up.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class DiscountCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView checkButton;

  @NonNull
  public final ConstraintLayout discountCodeView;

  /**
   * divider and dividerBottom are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final TextView errorMessage;

  /**
   * This is the only field typed EditText; every other text field is a TextView.
   */
  @NonNull
  public final EditText inputField;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ConstraintLayout popupLayout;

  @NonNull
  public final ImageView resetImage;

  @NonNull
  public final TextView campaignTitleText;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView titleText;

  /**
   * The constructor is private, so instances come only from bind, which null-checks every argument
   * first; no field can be null.
   */
  private DiscountCodeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView checkButton,
      @NonNull ConstraintLayout discountCodeView, @NonNull View divider,
      @NonNull View dividerBottom, @NonNull TextView errorMessage, @NonNull EditText inputField,
      @NonNull ImageView closeImage, @NonNull ConstraintLayout popupLayout,
      @NonNull ImageView resetImage, @NonNull TextView campaignTitleText,
      @NonNull TextView cancelText, @NonNull TextView hintText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.checkButton = checkButton;
    this.discountCodeView = discountCodeView;
    this.divider = divider;
    this.dividerBottom = dividerBottom;
    this.errorMessage = errorMessage;
    this.inputField = inputField;
    this.closeImage = closeImage;
    this.popupLayout = popupLayout;
    this.resetImage = resetImage;
    this.campaignTitleText = campaignTitleText;
    this.cancelText = cancelText;
    this.hintText = hintText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscountCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The order of these lookups decides the error. If check_button exists but divider does not,
      // id is left at R.id.divider when the block breaks, that name is reported, and the views
      // after divider are never looked up.
      id = R.id.check_button;
      TextView checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.id.discountCodeView;
      ConstraintLayout discountCodeView = ViewBindings.findChildViewById(rootView, id);
      if (discountCodeView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dividerDiscountBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.input;
      // findChildViewById is generic, so its result is cast to EditText at this assignment. A view
      // with this id of another type fails here with a ClassCastException, not later when it is
      // used.
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.popup_layout;
      ConstraintLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      id = R.id.reset_button;
      ImageView resetImage = ViewBindings.findChildViewById(rootView, id);
      if (resetImage == null) {
        break missingId;
      }

      id = R.id.tvCampaignDiscountTitle;
      TextView campaignTitleText = ViewBindings.findChildViewById(rootView, id);
      if (campaignTitleText == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root field and the returned root are both the passed view cast to ConstraintLayout,
      // which throws a ClassCastException for any other root type.
      return new DiscountCodeBinding((ConstraintLayout) rootView, checkButton, discountCodeView,
          divider, dividerBottom, errorMessage, inputField, closeImage, popupLayout, resetImage,
          campaignTitleText, cancelText, hintText, titleText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
