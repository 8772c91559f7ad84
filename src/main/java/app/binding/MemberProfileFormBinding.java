/*
 * Holds typed references to a member profile form whose root is a StatePanel. The form has name,
 * nickname, mobile phone, email and address inputs with their title and alert labels, a
 * picture-selection area, several image views, term texts and a next label. bind walks 34 required
 * children in a fixed order, finding each with ViewBindings.findChildViewById beneath the given
 * root, and passes them to the private constructor. The root itself fills two more fields. The
 * first id that cannot be found stops the walk and is reported by resource name in a
 * NullPointerException. There is no inflate here, so the caller provides the already inflated
 * root.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fe.calroro.ui.customview.StatePanel;
import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MemberProfileFormBinding implements ViewBinding {
  /**
   * rootView and statePanel hold the same StatePanel object, taken from the view passed to bind;
   * getRoot returns it.
   */
  @NonNull
  private final StatePanel rootView;

  /**
   * The five EditText fields, like the viewRegister* layouts and the *Title labels, are each
   * resolved by their own id. None is derived from another, so renaming one id in the layout
   * affects only its own lookup.
   */
  @NonNull
  public final EditText editAddress;

  @NonNull
  public final EditText editEmail;

  @NonNull
  public final EditText editMobilePhone;

  @NonNull
  public final EditText editName;

  @NonNull
  public final EditText editNickname;

  @NonNull
  public final ImageView imgAgreeMemberTerm;

  @NonNull
  public final ImageView imgProfilePicture;

  @NonNull
  public final ImageView imgReceiveEdm;

  @NonNull
  public final ImageView imgReceiveSms;

  @NonNull
  public final ConstraintLayout memberTermLayout;

  /**
   * The lookup casts to LinearLayout, so the view under rl_select_picture must be a LinearLayout
   * or a subclass of it.
   */
  @NonNull
  public final LinearLayout rlSelectPicture;

  /**
   * The same object as rootView: bind fills it with the root itself, not with a child lookup.
   */
  @NonNull
  public final StatePanel statePanel;

  @NonNull
  public final TextView textAddressTitle;

  /**
   * The textAlert* views are separate required children; bind only checks that they exist and does
   * not touch their text or visibility.
   */
  @NonNull
  public final TextView textAlertAddress;

  @NonNull
  public final TextView textAlertEmail;

  @NonNull
  public final TextView textAlertMobile;

  @NonNull
  public final TextView textAlertName;

  @NonNull
  public final TextView textCity;

  @NonNull
  public final TextView textCounty;

  @NonNull
  public final TextView textEmailTitle;

  @NonNull
  public final TextView textFridayMemberPrivacyTerm;

  @NonNull
  public final TextView textFridayMemberServiceTerm;

  @NonNull
  public final TextView textMemberIdNumber;

  @NonNull
  public final TextView textMemberTermsTitle;

  @NonNull
  public final TextView textMobileTitle;

  @NonNull
  public final TextView textNameTitle;

  @NonNull
  public final TextView textNext;

  @NonNull
  public final TextView textNicknameTitle;

  @NonNull
  public final TextView textSelectPic;

  /**
   * The only child typed as plain View, so any view class under view_line satisfies its lookup.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final LinearLayout viewRegisterAddress;

  @NonNull
  public final LinearLayout viewRegisterEmail;

  @NonNull
  public final LinearLayout viewRegisterMobilePhone;

  @NonNull
  public final LinearLayout viewRegisterName;

  @NonNull
  public final LinearLayout viewRegisterNickname;

  /**
   * Private, so bind is the only caller. The arguments follow the field order, and many neighbors
   * share a type (EditText, TextView, LinearLayout), so two swapped arguments would still compile.
   * When adding a view, keep the argument list in bind aligned with this parameter list.
   */
  private MemberProfileFormBinding(@NonNull StatePanel rootView, @NonNull EditText editAddress,
      @NonNull EditText editEmail, @NonNull EditText editMobilePhone, @NonNull EditText editName,
      @NonNull EditText editNickname, @NonNull ImageView imgAgreeMemberTerm,
      @NonNull ImageView imgProfilePicture, @NonNull ImageView imgReceiveEdm,
      @NonNull ImageView imgReceiveSms, @NonNull ConstraintLayout memberTermLayout,
      @NonNull LinearLayout rlSelectPicture, @NonNull StatePanel statePanel,
      @NonNull TextView textAddressTitle, @NonNull TextView textAlertAddress,
      @NonNull TextView textAlertEmail, @NonNull TextView textAlertMobile,
      @NonNull TextView textAlertName, @NonNull TextView textCity, @NonNull TextView textCounty,
      @NonNull TextView textEmailTitle, @NonNull TextView textFridayMemberPrivacyTerm,
      @NonNull TextView textFridayMemberServiceTerm, @NonNull TextView textMemberIdNumber,
      @NonNull TextView textMemberTermsTitle, @NonNull TextView textMobileTitle,
      @NonNull TextView textNameTitle, @NonNull TextView textNext,
      @NonNull TextView textNicknameTitle, @NonNull TextView textSelectPic, @NonNull View viewLine,
      @NonNull LinearLayout viewRegisterAddress, @NonNull LinearLayout viewRegisterEmail,
      @NonNull LinearLayout viewRegisterMobilePhone, @NonNull LinearLayout viewRegisterName,
      @NonNull LinearLayout viewRegisterNickname) {
    this.rootView = rootView;
    this.editAddress = editAddress;
    this.editEmail = editEmail;
    this.editMobilePhone = editMobilePhone;
    this.editName = editName;
    this.editNickname = editNickname;
    this.imgAgreeMemberTerm = imgAgreeMemberTerm;
    this.imgProfilePicture = imgProfilePicture;
    this.imgReceiveEdm = imgReceiveEdm;
    this.imgReceiveSms = imgReceiveSms;
    this.memberTermLayout = memberTermLayout;
    this.rlSelectPicture = rlSelectPicture;
    this.statePanel = statePanel;
    this.textAddressTitle = textAddressTitle;
    this.textAlertAddress = textAlertAddress;
    this.textAlertEmail = textAlertEmail;
    this.textAlertMobile = textAlertMobile;
    this.textAlertName = textAlertName;
    this.textCity = textCity;
    this.textCounty = textCounty;
    this.textEmailTitle = textEmailTitle;
    this.textFridayMemberPrivacyTerm = textFridayMemberPrivacyTerm;
    this.textFridayMemberServiceTerm = textFridayMemberServiceTerm;
    this.textMemberIdNumber = textMemberIdNumber;
    this.textMemberTermsTitle = textMemberTermsTitle;
    this.textMobileTitle = textMobileTitle;
    this.textNameTitle = textNameTitle;
    this.textNext = textNext;
    this.textNicknameTitle = textNicknameTitle;
    this.textSelectPic = textSelectPic;
    this.viewLine = viewLine;
    this.viewRegisterAddress = viewRegisterAddress;
    this.viewRegisterEmail = viewRegisterEmail;
    this.viewRegisterMobilePhone = viewRegisterMobilePhone;
    this.viewRegisterName = viewRegisterName;
    this.viewRegisterNickname = viewRegisterNickname;
  }

  /**
   * Returns the StatePanel root, the same object held in statePanel, so callers can use either
   * one.
   */
  @Override
  @NonNull
  public StatePanel getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberProfileFormBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report the id that was not found.
    int id;
    // The lookups run in the order of the constructor's parameters. If both edit_email and
    // text_next are missing, the message names edit_email, the earlier one.
    missingId: {
      id = R.id.edit_address;
      // findChildViewById returns null when the root is not a ViewGroup and otherwise searches the
      // root's descendants, not the root itself. Every id here must therefore belong to a view
      // inside the root.
      EditText editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.edit_email;
      EditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.edit_mobile_phone;
      EditText editMobilePhone = ViewBindings.findChildViewById(rootView, id);
      if (editMobilePhone == null) {
        break missingId;
      }

      id = R.id.edit_name;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.edit_nickname;
      EditText editNickname = ViewBindings.findChildViewById(rootView, id);
      if (editNickname == null) {
        break missingId;
      }

      id = R.id.img_agree_member_term;
      // Each typed lookup casts to its declared class, so a view of the wrong class under an id
      // raises ClassCastException at that assignment instead of the missing-view message.
      ImageView imgAgreeMemberTerm = ViewBindings.findChildViewById(rootView, id);
      if (imgAgreeMemberTerm == null) {
        break missingId;
      }

      id = R.id.img_profile_picture;
      ImageView imgProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (imgProfilePicture == null) {
        break missingId;
      }

      id = R.id.img_receive_edm;
      ImageView imgReceiveEdm = ViewBindings.findChildViewById(rootView, id);
      if (imgReceiveEdm == null) {
        break missingId;
      }

      id = R.id.img_receive_sms;
      ImageView imgReceiveSms = ViewBindings.findChildViewById(rootView, id);
      if (imgReceiveSms == null) {
        break missingId;
      }

      id = R.id.member_term_layout;
      ConstraintLayout memberTermLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberTermLayout == null) {
        break missingId;
      }

      id = R.id.rl_select_picture;
      LinearLayout rlSelectPicture = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectPicture == null) {
        break missingId;
      }

      // The root is the state panel itself, so it is cast here instead of looked up. If the root
      // is not a StatePanel, ClassCastException is thrown at this line, before the ids after
      // rl_select_picture are checked or reported.
      StatePanel statePanel = (StatePanel) rootView;

      id = R.id.text_address_title;
      TextView textAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAddressTitle == null) {
        break missingId;
      }

      id = R.id.text_alert_address;
      TextView textAlertAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAlertAddress == null) {
        break missingId;
      }

      id = R.id.text_alert_email;
      TextView textAlertEmail = ViewBindings.findChildViewById(rootView, id);
      if (textAlertEmail == null) {
        break missingId;
      }

      id = R.id.text_alert_mobile;
      TextView textAlertMobile = ViewBindings.findChildViewById(rootView, id);
      if (textAlertMobile == null) {
        break missingId;
      }

      id = R.id.text_alert_name;
      TextView textAlertName = ViewBindings.findChildViewById(rootView, id);
      if (textAlertName == null) {
        break missingId;
      }

      id = R.id.text_city;
      TextView textCity = ViewBindings.findChildViewById(rootView, id);
      if (textCity == null) {
        break missingId;
      }

      id = R.id.text_county;
      TextView textCounty = ViewBindings.findChildViewById(rootView, id);
      if (textCounty == null) {
        break missingId;
      }

      id = R.id.text_email_title;
      TextView textEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (textEmailTitle == null) {
        break missingId;
      }

      id = R.id.text_friday_member_privacy_term;
      TextView textFridayMemberPrivacyTerm = ViewBindings.findChildViewById(rootView, id);
      if (textFridayMemberPrivacyTerm == null) {
        break missingId;
      }

      id = R.id.text_friday_member_service_term;
      TextView textFridayMemberServiceTerm = ViewBindings.findChildViewById(rootView, id);
      if (textFridayMemberServiceTerm == null) {
        break missingId;
      }

      // This id is spelled textMemberIdNumber, unlike the snake_case ids around it, so the layout
      // must keep that exact name for the lookup to succeed.
      id = R.id.textMemberIdNumber;
      TextView textMemberIdNumber = ViewBindings.findChildViewById(rootView, id);
      if (textMemberIdNumber == null) {
        break missingId;
      }

      id = R.id.text_member_terms_title;
      TextView textMemberTermsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMemberTermsTitle == null) {
        break missingId;
      }

      id = R.id.text_mobile_title;
      TextView textMobileTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMobileTitle == null) {
        break missingId;
      }

      id = R.id.text_name_title;
      TextView textNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNameTitle == null) {
        break missingId;
      }

      id = R.id.text_next;
      TextView textNext = ViewBindings.findChildViewById(rootView, id);
      if (textNext == null) {
        break missingId;
      }

      id = R.id.text_nickname_title;
      TextView textNicknameTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNicknameTitle == null) {
        break missingId;
      }

      id = R.id.text_select_pic;
      TextView textSelectPic = ViewBindings.findChildViewById(rootView, id);
      if (textSelectPic == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_register_address;
      LinearLayout viewRegisterAddress = ViewBindings.findChildViewById(rootView, id);
      if (viewRegisterAddress == null) {
        break missingId;
      }

      id = R.id.view_register_email;
      LinearLayout viewRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewRegisterEmail == null) {
        break missingId;
      }

      id = R.id.view_register_mobile_phone;
      LinearLayout viewRegisterMobilePhone = ViewBindings.findChildViewById(rootView, id);
      if (viewRegisterMobilePhone == null) {
        break missingId;
      }

      id = R.id.view_register_name;
      LinearLayout viewRegisterName = ViewBindings.findChildViewById(rootView, id);
      if (viewRegisterName == null) {
        break missingId;
      }

      id = R.id.view_register_nickname;
      LinearLayout viewRegisterNickname = ViewBindings.findChildViewById(rootView, id);
      if (viewRegisterNickname == null) {
        break missingId;
      }

      // rootView is cast again here for the rootView field; it is the same object already stored
      // in statePanel.
      return new MemberProfileFormBinding((StatePanel) rootView, editAddress, editEmail,
          editMobilePhone, editName, editNickname, imgAgreeMemberTerm, imgProfilePicture,
          imgReceiveEdm, imgReceiveSms, memberTermLayout, rlSelectPicture, statePanel,
          textAddressTitle, textAlertAddress, textAlertEmail, textAlertMobile, textAlertName,
          textCity, textCounty, textEmailTitle, textFridayMemberPrivacyTerm,
          textFridayMemberServiceTerm, textMemberIdNumber, textMemberTermsTitle, textMobileTitle,
          textNameTitle, textNext, textNicknameTitle, textSelectPic, viewLine, viewRegisterAddress,
          viewRegisterEmail, viewRegisterMobilePhone, viewRegisterName, viewRegisterNickname);
    }
    // The message carries the resource name, such as ...:id/edit_nickname when that input is
    // absent, never the Java field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
