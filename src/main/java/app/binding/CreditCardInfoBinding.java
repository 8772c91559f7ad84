/*
 * Collects the views of the component_credit_card_info layout. These are a bottom drawer with
 * close and confirm controls, a title and content, card logo and default-mark images, card name,
 * number, holder and expiry texts with their titles, a delete text, and containers for the card
 * number and the set-default row. Either inflate overload feeds bind, which resolves sixteen ids
 * in a fixed order and throws on the first one that is absent. The class only holds references;
 * filling in card data and wiring taps happen outside it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CreditCardInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView drawerCloseButton;

  @NonNull
  public final TextView drawerConfirmButton;

  @NonNull
  public final LinearLayout drawerContent;

  @NonNull
  public final TextView drawerTitleText;

  /**
   * The Guideline is bound as a field like the visible views, so all sixteen children, this one
   * included, must be present for binding to succeed.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView cardLogoImage;

  @NonNull
  public final ImageView defaultImage;

  @NonNull
  public final TextView deleteCardText;

  @NonNull
  public final TextView cardNameText;

  @NonNull
  public final TextView cardNumberText;

  @NonNull
  public final TextView expireDateText;

  @NonNull
  public final TextView holderNameText;

  @NonNull
  public final TextView expireDateTitleText;

  @NonNull
  public final TextView holderTitleText;

  @NonNull
  public final LinearLayout cardNumberLayout;

  @NonNull
  public final ConstraintLayout setDefaultCardLayout;

  /**
   * Sixteen view parameters follow the root, several of the same type, so the argument order at
   * the single call in bind is what maps each view to its field.
   */
  private CreditCardInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView drawerCloseButton, @NonNull TextView drawerConfirmButton,
      @NonNull LinearLayout drawerContent, @NonNull TextView drawerTitleText,
      @NonNull Guideline guideline, @NonNull ImageView cardLogoImage,
      @NonNull ImageView defaultImage, @NonNull TextView deleteCardText,
      @NonNull TextView cardNameText, @NonNull TextView cardNumberText,
      @NonNull TextView expireDateText, @NonNull TextView holderNameText,
      @NonNull TextView expireDateTitleText, @NonNull TextView holderTitleText,
      @NonNull LinearLayout cardNumberLayout, @NonNull ConstraintLayout setDefaultCardLayout) {
    this.rootView = rootView;
    this.drawerCloseButton = drawerCloseButton;
    this.drawerConfirmButton = drawerConfirmButton;
    this.drawerContent = drawerContent;
    this.drawerTitleText = drawerTitleText;
    this.guideline = guideline;
    this.cardLogoImage = cardLogoImage;
    this.defaultImage = defaultImage;
    this.deleteCardText = deleteCardText;
    this.cardNameText = cardNameText;
    this.cardNumberText = cardNumberText;
    this.expireDateText = expireDateText;
    this.holderNameText = holderNameText;
    this.expireDateTitleText = expireDateTitleText;
    this.holderTitleText = holderTitleText;
    this.cardNumberLayout = cardNumberLayout;
    this.setDefaultCardLayout = setDefaultCardLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates with no parent and does not attach, for roots whose layout
   * params are supplied later by whatever adds them.
   */
  @NonNull
  public static CreditCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value as the new root; adding it to the parent
    // is a separate step, so bind always receives this layout's own top view.
    View root = inflater.inflate(R.layout.component_credit_card_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The drawer ids are checked first, then the guideline, the images, the texts and the two
      // containers; for example, with only text_holder_name and view_set_default_card missing, the
      // message names text_holder_name because it is reached first.
      id = R.id.bottom_drawer_close;
      ImageView drawerCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (drawerCloseButton == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_confirm;
      TextView drawerConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (drawerConfirmButton == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_content;
      LinearLayout drawerContent = ViewBindings.findChildViewById(rootView, id);
      if (drawerContent == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_title;
      TextView drawerTitleText = ViewBindings.findChildViewById(rootView, id);
      if (drawerTitleText == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.img_card_logo;
      ImageView cardLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (cardLogoImage == null) {
        break missingId;
      }

      id = R.id.img_default;
      ImageView defaultImage = ViewBindings.findChildViewById(rootView, id);
      if (defaultImage == null) {
        break missingId;
      }

      // Controls here such as text_card_info_delete and bottom_drawer_confirm are typed as
      // TextView or ImageView, so the binding exposes no button-specific API for them.
      id = R.id.text_card_info_delete;
      TextView deleteCardText = ViewBindings.findChildViewById(rootView, id);
      if (deleteCardText == null) {
        break missingId;
      }

      id = R.id.text_card_name;
      TextView cardNameText = ViewBindings.findChildViewById(rootView, id);
      if (cardNameText == null) {
        break missingId;
      }

      id = R.id.text_card_number;
      TextView cardNumberText = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberText == null) {
        break missingId;
      }

      id = R.id.text_expire_date;
      TextView expireDateText = ViewBindings.findChildViewById(rootView, id);
      if (expireDateText == null) {
        break missingId;
      }

      id = R.id.text_holder_name;
      TextView holderNameText = ViewBindings.findChildViewById(rootView, id);
      if (holderNameText == null) {
        break missingId;
      }

      id = R.id.text_title_expire_date;
      TextView expireDateTitleText = ViewBindings.findChildViewById(rootView, id);
      if (expireDateTitleText == null) {
        break missingId;
      }

      id = R.id.text_title_holder;
      TextView holderTitleText = ViewBindings.findChildViewById(rootView, id);
      if (holderTitleText == null) {
        break missingId;
      }

      // view_card_number is a LinearLayout container separate from text_card_number; both ids must
      // exist, one as the layout and one as the text.
      id = R.id.view_card_number;
      LinearLayout cardNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberLayout == null) {
        break missingId;
      }

      id = R.id.view_set_default_card;
      ConstraintLayout setDefaultCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (setDefaultCardLayout == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the root cast requires a ConstraintLayout
      // at the top of the layout.
      return new CreditCardInfoBinding((ConstraintLayout) rootView, drawerCloseButton,
          drawerConfirmButton, drawerContent, drawerTitleText, guideline, cardLogoImage,
          defaultImage, deleteCardText, cardNameText, cardNumberText, expireDateText,
          holderNameText, expireDateTitleText, holderTitleText, cardNumberLayout,
          setDefaultCardLayout);
    }
    // id still holds the id whose lookup returned null, so getResourceName yields its full
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
