/*
 * Binds the add-card layout's views to typed final fields, so callers use them without their own
 * lookups. Either inflate overload builds the view tree and hands its root to bind. bind finds
 * twenty required children in a fixed order and passes them, with the root, to the private
 * constructor. A binding exists only when every lookup succeeded. The first absent ID ends binding
 * with a NullPointerException that names it, so no partly filled instance is ever returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * COMMENT: 新增信用卡元件
 */

public final class AddCreditCardBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as ConstraintLayout
   * rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and non-null once built, because bind calls the constructor
   * only after each lookup has returned a view.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText cardNameInput;

  @NonNull
  public final EditText cardNumberInput;

  @NonNull
  public final ImageView checkDefaultImage;

  @NonNull
  public final ImageView defaultImage;

  @NonNull
  public final ImageView saveCardImage;

  @NonNull
  public final TextView expireDateAlertText;

  @NonNull
  public final TextView nameAlertText;

  @NonNull
  public final TextView numberAlertText;

  @NonNull
  public final TextView defaultText;

  @NonNull
  public final TextView expireDateText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView saveCardText;

  @NonNull
  public final ConstraintLayout checkboxDefaultView;

  @NonNull
  public final LinearLayout expireDateView;

  @NonNull
  public final ConstraintLayout setDefaultCardView;

  @NonNull
  public final LinearLayout termsView;

  /**
   * Private, so instances come only from bind; the arguments arrive already checked for null, and
   * the constructor only stores them.
   */
  private AddCreditCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
      @NonNull TextView confirmButton, @NonNull LinearLayout contentLayout,
      @NonNull TextView titleText, @NonNull EditText cardNameInput, @NonNull EditText cardNumberInput,
      @NonNull ImageView checkDefaultImage, @NonNull ImageView defaultImage,
      @NonNull ImageView saveCardImage, @NonNull TextView expireDateAlertText,
      @NonNull TextView nameAlertText, @NonNull TextView numberAlertText,
      @NonNull TextView defaultText, @NonNull TextView expireDateText, @NonNull TextView hintText,
      @NonNull TextView saveCardText, @NonNull ConstraintLayout checkboxDefaultView,
      @NonNull LinearLayout expireDateView, @NonNull ConstraintLayout setDefaultCardView,
      @NonNull LinearLayout termsView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.cardNameInput = cardNameInput;
    this.cardNumberInput = cardNumberInput;
    this.checkDefaultImage = checkDefaultImage;
    this.defaultImage = defaultImage;
    this.saveCardImage = saveCardImage;
    this.expireDateAlertText = expireDateAlertText;
    this.nameAlertText = nameAlertText;
    this.numberAlertText = numberAlertText;
    this.defaultText = defaultText;
    this.expireDateText = expireDateText;
    this.hintText = hintText;
    this.saveCardText = saveCardText;
    this.checkboxDefaultView = checkboxDefaultView;
    this.expireDateView = expireDateView;
    this.setDefaultCardView = setDefaultCardView;
    this.termsView = termsView;
  }

  /**
   * Returns the same root object that bind received, so this view and every child field belong to
   * one tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must add it to a container itself.
   */
  @NonNull
  public static AddCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent; with a null parent, parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static AddCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create layout params for the root
    // from parent, while the addView below does the actual attaching.
    View root = inflater.inflate(R.layout.component_add_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a child is missing, bind throws here, after the root may already have been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static AddCreditCardBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so a missing view can be named in the exception.
    int id;
    // Each step stores the ID before its lookup and breaks out on null, so on leaving the block id
    // names the first missing view and later IDs go unchecked. For example, if both
    // bottom_drawer_title and edit_card_name are absent, only bottom_drawer_title is reported.
    missingId: {
      id = R.id.bottom_drawer_close;
      // findChildViewById returns null when no descendant of rootView has the ID; the result is
      // assigned to the declared type, so a view of another class under this ID fails with
      // ClassCastException instead.
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_confirm;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_content;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.edit_card_name;
      EditText cardNameInput = ViewBindings.findChildViewById(rootView, id);
      if (cardNameInput == null) {
        break missingId;
      }

      id = R.id.edit_card_number;
      EditText cardNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberInput == null) {
        break missingId;
      }

      id = R.id.img_check_default;
      ImageView checkDefaultImage = ViewBindings.findChildViewById(rootView, id);
      if (checkDefaultImage == null) {
        break missingId;
      }

      id = R.id.img_default;
      ImageView defaultImage = ViewBindings.findChildViewById(rootView, id);
      if (defaultImage == null) {
        break missingId;
      }

      id = R.id.img_save_card;
      ImageView saveCardImage = ViewBindings.findChildViewById(rootView, id);
      if (saveCardImage == null) {
        break missingId;
      }

      id = R.id.text_alert_expire_date;
      TextView expireDateAlertText = ViewBindings.findChildViewById(rootView, id);
      if (expireDateAlertText == null) {
        break missingId;
      }

      id = R.id.text_alert_name;
      TextView nameAlertText = ViewBindings.findChildViewById(rootView, id);
      if (nameAlertText == null) {
        break missingId;
      }

      id = R.id.text_alert_number;
      TextView numberAlertText = ViewBindings.findChildViewById(rootView, id);
      if (numberAlertText == null) {
        break missingId;
      }

      id = R.id.text_default;
      TextView defaultText = ViewBindings.findChildViewById(rootView, id);
      if (defaultText == null) {
        break missingId;
      }

      id = R.id.text_expire_date;
      TextView expireDateText = ViewBindings.findChildViewById(rootView, id);
      if (expireDateText == null) {
        break missingId;
      }

      id = R.id.text_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.text_save_card;
      TextView saveCardText = ViewBindings.findChildViewById(rootView, id);
      if (saveCardText == null) {
        break missingId;
      }

      id = R.id.view_checkbox_default;
      ConstraintLayout checkboxDefaultView = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDefaultView == null) {
        break missingId;
      }

      id = R.id.view_expire_date;
      LinearLayout expireDateView = ViewBindings.findChildViewById(rootView, id);
      if (expireDateView == null) {
        break missingId;
      }

      id = R.id.view_set_default_card;
      ConstraintLayout setDefaultCardView = ViewBindings.findChildViewById(rootView, id);
      if (setDefaultCardView == null) {
        break missingId;
      }

      id = R.id.view_terms;
      LinearLayout termsView = ViewBindings.findChildViewById(rootView, id);
      if (termsView == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the cast requires the layout's root to be
      // a ConstraintLayout, and any other root type throws ClassCastException.
      return new AddCreditCardBinding((ConstraintLayout) rootView, closeButton, confirmButton,
          contentLayout, titleText, cardNameInput, cardNumberInput, checkDefaultImage, defaultImage,
          saveCardImage, expireDateAlertText, nameAlertText, numberAlertText, defaultText,
          expireDateText, hintText, saveCardText, checkboxDefaultView, expireDateView,
          setDefaultCardView, termsView);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws rather than yielding null, so callers never receive a binding with
    // absent fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
