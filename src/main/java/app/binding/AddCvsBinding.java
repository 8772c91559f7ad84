/*
 * Holds typed references to the children of the component_add_cvs layout, so callers can reach
 * them without doing their own lookups. Either inflate overload builds the view tree and passes
 * its root to bind. bind finds each required child by id, wraps the two included store pickers in
 * StoreSelectBinding objects, and hands everything to the private constructor. Every reference is
 * final and set once, so an instance stays tied to the one tree it was bound to, and each bind
 * call yields a new object. If a child is missing, bind stops with an exception naming that
 * child's resource.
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
 * Field names do not always follow the layout ids. cvsNameText comes from text_cvs_name,
 * numberPhoneView from numberLayout, and the img_ ids fill fields ending in Icon, so search bind
 * by id when tracing a view back to the layout.
 */
public final class AddCvsBinding implements ViewBinding {
  /**
   * getRoot returns this reference. bind fills it only by casting the view it was given, so the
   * layout's top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomDrawerClose;

  @NonNull
  public final TextView bottomDrawerConfirm;

  @NonNull
  public final LinearLayout bottomDrawerContent;

  @NonNull
  public final TextView bottomDrawerTitle;

  @NonNull
  public final EditText editCvsConsigneeName;

  @NonNull
  public final EditText editCvsConsigneeNumber;

  @NonNull
  public final ImageView checkDefaultIcon;

  @NonNull
  public final ImageView checkSameAsMemberIcon;

  @NonNull
  public final ImageView cvsLogoIcon;

  @NonNull
  public final ImageView defaultIcon;

  @NonNull
  public final ImageView saveCvsIcon;

  @NonNull
  public final LinearLayout numberPhoneView;

  @NonNull
  public final TextView textAlertName;

  @NonNull
  public final TextView textAlertNumber;

  @NonNull
  public final TextView textCvsAddress;

  @NonNull
  public final TextView cvsNameText;

  @NonNull
  public final TextView textCvsType;

  @NonNull
  public final TextView textDefault;

  @NonNull
  public final TextView textHint;

  @NonNull
  public final TextView textReset;

  @NonNull
  public final TextView textSaveCvs;

  @NonNull
  public final ConstraintLayout viewCheckboxDefault;

  @NonNull
  public final LinearLayout viewCvsInfo;

  @NonNull
  public final LinearLayout viewSameAsMember;

  /**
   * Holds the binding of an included layout rather than a plain view, so that layout's children
   * are reached through this object's own fields.
   */
  @NonNull
  public final StoreSelectBinding viewSelect711;

  /**
   * Like viewSelect711, this holds a nested binding, built from the view found under
   * view_select_family.
   */
  @NonNull
  public final StoreSelectBinding viewSelectFamily;

  @NonNull
  public final ConstraintLayout viewSetDefaultCvs;

  @NonNull
  public final LinearLayout viewTerms;

  /**
   * Only bind calls this. The arguments are positional and many share a type, so swapping two
   * TextView arguments in the call would still compile and silently attach fields to the wrong
   * views.
   */
  private AddCvsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bottomDrawerClose,
      @NonNull TextView bottomDrawerConfirm, @NonNull LinearLayout bottomDrawerContent,
      @NonNull TextView bottomDrawerTitle, @NonNull EditText editCvsConsigneeName,
      @NonNull EditText editCvsConsigneeNumber, @NonNull ImageView checkDefaultIcon,
      @NonNull ImageView checkSameAsMemberIcon, @NonNull ImageView cvsLogoIcon,
      @NonNull ImageView defaultIcon, @NonNull ImageView saveCvsIcon,
      @NonNull LinearLayout numberPhoneView, @NonNull TextView textAlertName,
      @NonNull TextView textAlertNumber, @NonNull TextView textCvsAddress,
      @NonNull TextView cvsNameText, @NonNull TextView textCvsType,
      @NonNull TextView textDefault, @NonNull TextView textHint, @NonNull TextView textReset,
      @NonNull TextView textSaveCvs, @NonNull ConstraintLayout viewCheckboxDefault,
      @NonNull LinearLayout viewCvsInfo, @NonNull LinearLayout viewSameAsMember,
      @NonNull StoreSelectBinding viewSelect711, @NonNull StoreSelectBinding viewSelectFamily,
      @NonNull ConstraintLayout viewSetDefaultCvs, @NonNull LinearLayout viewTerms) {
    this.rootView = rootView;
    this.bottomDrawerClose = bottomDrawerClose;
    this.bottomDrawerConfirm = bottomDrawerConfirm;
    this.bottomDrawerContent = bottomDrawerContent;
    this.bottomDrawerTitle = bottomDrawerTitle;
    this.editCvsConsigneeName = editCvsConsigneeName;
    this.editCvsConsigneeNumber = editCvsConsigneeNumber;
    this.checkDefaultIcon = checkDefaultIcon;
    this.checkSameAsMemberIcon = checkSameAsMemberIcon;
    this.cvsLogoIcon = cvsLogoIcon;
    this.defaultIcon = defaultIcon;
    this.saveCvsIcon = saveCvsIcon;
    this.numberPhoneView = numberPhoneView;
    this.textAlertName = textAlertName;
    this.textAlertNumber = textAlertNumber;
    this.textCvsAddress = textCvsAddress;
    this.cvsNameText = cvsNameText;
    this.textCvsType = textCvsType;
    this.textDefault = textDefault;
    this.textHint = textHint;
    this.textReset = textReset;
    this.textSaveCvs = textSaveCvs;
    this.viewCheckboxDefault = viewCheckboxDefault;
    this.viewCvsInfo = viewCvsInfo;
    this.viewSameAsMember = viewSameAsMember;
    this.viewSelect711 = viewSelect711;
    this.viewSelectFamily = viewSelectFamily;
    this.viewSetDefaultCvs = viewSetDefaultCvs;
    this.viewTerms = viewTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root then gets no layout parameters from a
   * parent, and the caller must add getRoot to a container itself.
   */
  @NonNull
  public static AddCvsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCvsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that fit it. attachToRoot is
    // false and the add is done by hand below, so this call returns the new root rather than the
    // parent.
    View root = inflater.inflate(R.layout.component_add_cvs, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException. With false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the add, so if a child is missing the root is already attached to the
    // parent when bind throws.
    return bind(root);
  }

  /**
   * Builds a binding over an existing tree. rootView must itself be a ConstraintLayout because of
   * the cast at the end, and every required id must resolve beneath it.
   */
  @NonNull
  public static AddCvsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Any null lookup breaks out of this block to the code after it, where id still holds the id
    // that failed. Reaching the return inside means every child was found.
    missingId: {
      id = R.id.bottom_drawer_close;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view of another class under this id throws ClassCastException instead of returning null.
      ImageView bottomDrawerClose = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerClose == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_confirm;
      TextView bottomDrawerConfirm = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerConfirm == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_content;
      LinearLayout bottomDrawerContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerContent == null) {
        break missingId;
      }

      id = R.id.bottom_drawer_title;
      TextView bottomDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerTitle == null) {
        break missingId;
      }

      id = R.id.edit_cvs_consignee_name;
      EditText editCvsConsigneeName = ViewBindings.findChildViewById(rootView, id);
      if (editCvsConsigneeName == null) {
        break missingId;
      }

      id = R.id.edit_cvs_consignee_number;
      EditText editCvsConsigneeNumber = ViewBindings.findChildViewById(rootView, id);
      if (editCvsConsigneeNumber == null) {
        break missingId;
      }

      id = R.id.img_check_default;
      ImageView checkDefaultIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkDefaultIcon == null) {
        break missingId;
      }

      id = R.id.img_check_same_as_member;
      ImageView checkSameAsMemberIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkSameAsMemberIcon == null) {
        break missingId;
      }

      id = R.id.img_cvs_logo;
      ImageView cvsLogoIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvsLogoIcon == null) {
        break missingId;
      }

      id = R.id.img_default;
      ImageView defaultIcon = ViewBindings.findChildViewById(rootView, id);
      if (defaultIcon == null) {
        break missingId;
      }

      id = R.id.img_save_cvs;
      ImageView saveCvsIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveCvsIcon == null) {
        break missingId;
      }

      // This id is numberLayout, unlike its snake_case neighbours, and the field it fills is
      // numberPhoneView.
      id = R.id.numberLayout;
      LinearLayout numberPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (numberPhoneView == null) {
        break missingId;
      }

      id = R.id.text_alert_name;
      TextView textAlertName = ViewBindings.findChildViewById(rootView, id);
      if (textAlertName == null) {
        break missingId;
      }

      id = R.id.text_alert_number;
      TextView textAlertNumber = ViewBindings.findChildViewById(rootView, id);
      if (textAlertNumber == null) {
        break missingId;
      }

      id = R.id.text_cvs_address;
      TextView textCvsAddress = ViewBindings.findChildViewById(rootView, id);
      if (textCvsAddress == null) {
        break missingId;
      }

      id = R.id.text_cvs_name;
      TextView cvsNameText = ViewBindings.findChildViewById(rootView, id);
      if (cvsNameText == null) {
        break missingId;
      }

      id = R.id.text_cvs_type;
      TextView textCvsType = ViewBindings.findChildViewById(rootView, id);
      if (textCvsType == null) {
        break missingId;
      }

      id = R.id.text_default;
      TextView textDefault = ViewBindings.findChildViewById(rootView, id);
      if (textDefault == null) {
        break missingId;
      }

      id = R.id.text_hint;
      TextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      id = R.id.text_reset;
      TextView textReset = ViewBindings.findChildViewById(rootView, id);
      if (textReset == null) {
        break missingId;
      }

      id = R.id.text_save_cvs;
      TextView textSaveCvs = ViewBindings.findChildViewById(rootView, id);
      if (textSaveCvs == null) {
        break missingId;
      }

      id = R.id.view_checkbox_default;
      ConstraintLayout viewCheckboxDefault = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckboxDefault == null) {
        break missingId;
      }

      id = R.id.view_cvs_info;
      LinearLayout viewCvsInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewCvsInfo == null) {
        break missingId;
      }

      id = R.id.view_same_as_member;
      LinearLayout viewSameAsMember = ViewBindings.findChildViewById(rootView, id);
      if (viewSameAsMember == null) {
        break missingId;
      }

      id = R.id.view_select_711;
      // The included picker is first found as a plain View. A missing include is then reported
      // through the shared missing-id path before any nested binding is built.
      View view_select_711 = ViewBindings.findChildViewById(rootView, id);
      if (view_select_711 == null) {
        break missingId;
      }
      // The nested binding is created as soon as its root is found. It is therefore built even
      // when a later lookup in this method fails.
      StoreSelectBinding viewSelect711 = StoreSelectBinding.bind(view_select_711);

      id = R.id.view_select_family;
      View view_select_family = ViewBindings.findChildViewById(rootView, id);
      if (view_select_family == null) {
        break missingId;
      }
      // Same pattern as the 711 picker: a plain View lookup, then a StoreSelectBinding built from
      // it.
      StoreSelectBinding viewSelectFamily = StoreSelectBinding.bind(view_select_family);

      id = R.id.view_set_default_cvs;
      ConstraintLayout viewSetDefaultCvs = ViewBindings.findChildViewById(rootView, id);
      if (viewSetDefaultCvs == null) {
        break missingId;
      }

      id = R.id.view_terms;
      LinearLayout viewTerms = ViewBindings.findChildViewById(rootView, id);
      if (viewTerms == null) {
        break missingId;
      }

      // The cast happens only after every child was found. A root that is not a ConstraintLayout
      // therefore gets a ClassCastException here rather than a missing-id report.
      return new AddCvsBinding((ConstraintLayout) rootView, bottomDrawerClose, bottomDrawerConfirm,
          bottomDrawerContent, bottomDrawerTitle, editCvsConsigneeName, editCvsConsigneeNumber,
          checkDefaultIcon, checkSameAsMemberIcon, cvsLogoIcon, defaultIcon, saveCvsIcon,
          numberPhoneView, textAlertName, textAlertNumber, textCvsAddress, cvsNameText,
          textCvsType, textDefault, textHint, textReset, textSaveCvs, viewCheckboxDefault,
          viewCvsInfo, viewSameAsMember, viewSelect711, viewSelectFamily, viewSetDefaultCvs,
          viewTerms);
    }
    // getResourceName gives the full package:type/entry form, so a missing text_hint is reported
    // as its package followed by id/text_hint.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so callers of bind and inflate never need
    // to null-check the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
