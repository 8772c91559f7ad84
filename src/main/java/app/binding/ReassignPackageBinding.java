/*
 * Collects the views of the fragment_reassign_package layout into one object with typed fields.
 * These include containers, three EditText inputs with their title and alert text views, two
 * MaterialCardView cards, status and hint text, and a nested binding for loadingView. inflate
 * produces the tree, and bind resolves all twenty-eight children by id in a fixed order, throwing
 * on the first missing one. Every field points into the tree returned by getRoot and is set once
 * by the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

public final class ReassignPackageBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Private root, typed ConstraintLayout because bind casts to that type; reach it through
   * getRoot.
   */
  private final ConstraintLayout rootView;

  public final LinearLayout addressView;

  public final View bottomDivider;

  public final ConstraintLayout bottomView;

  /**
   * Declared as a TextView, so without a cast only TextView and View methods such as click
   * listeners are available on it.
   */
  public final TextView btnOK;

  public final MaterialCardView cdContent;

  public final MaterialCardView cdHint;

  public final ConstraintLayout contentView;

  public final EditText editAddress;

  public final EditText editMobilePhone;

  public final EditText editName;

  /**
   * Holds the AiLoadingBinding built from the view with id loadingView, not that view itself.
   */
  public final AiLoadingBinding loadingView;

  public final LinearLayout nameView;

  public final LinearLayout phoneView;

  public final ConstraintLayout popUpContentView;

  public final ConstraintLayout popUpView;

  public final TextView textAddressTitle;

  public final TextView textAlertAddress;

  public final TextView textAlertMobile;

  public final TextView textAlertName;

  public final TextView textCity;

  public final TextView textCounty;

  public final TextView textMobileTitle;

  public final TextView textNameTitle;

  public final TextView tvHint;

  public final TextView tvHintContent;

  public final TextView tvReassign;

  public final TextView tvStatus;

  public final TextView tvTitle;

  /**
   * Twenty-nine parameters in the same order as the fields; bind is the only caller, so reordering
   * a parameter means changing that call too.
   */
  private ReassignPackageBinding(ConstraintLayout rootView,
      LinearLayout addressView, View bottomDivider,
      ConstraintLayout bottomView, TextView btnOK,
      MaterialCardView cdContent, MaterialCardView cdHint,
      ConstraintLayout contentView, EditText editAddress,
      EditText editMobilePhone, EditText editName,
      AiLoadingBinding loadingView, LinearLayout nameView,
      LinearLayout phoneView, ConstraintLayout popUpContentView,
      ConstraintLayout popUpView, TextView textAddressTitle,
      TextView textAlertAddress, TextView textAlertMobile,
      TextView textAlertName, TextView textCity, TextView textCounty,
      TextView textMobileTitle, TextView textNameTitle, TextView tvHint,
      TextView tvHintContent, TextView tvReassign, TextView tvStatus,
      TextView tvTitle) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.bottomDivider = bottomDivider;
    this.bottomView = bottomView;
    this.btnOK = btnOK;
    this.cdContent = cdContent;
    this.cdHint = cdHint;
    this.contentView = contentView;
    this.editAddress = editAddress;
    this.editMobilePhone = editMobilePhone;
    this.editName = editName;
    this.loadingView = loadingView;
    this.nameView = nameView;
    this.phoneView = phoneView;
    this.popUpContentView = popUpContentView;
    this.popUpView = popUpView;
    this.textAddressTitle = textAddressTitle;
    this.textAlertAddress = textAlertAddress;
    this.textAlertMobile = textAlertMobile;
    this.textAlertName = textAlertName;
    this.textCity = textCity;
    this.textCounty = textCounty;
    this.textMobileTitle = textMobileTitle;
    this.textNameTitle = textNameTitle;
    this.tvHint = tvHint;
    this.tvHintContent = tvHintContent;
    this.tvReassign = tvReassign;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout resource is fragment_reassign_package, not a name matching this class. parent must
   * be non-null when attachToParent is true, because the root is added by hand after inflating
   * with attachToRoot false.
   */
  public static ReassignPackageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reassign_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the twenty-eight children in the order of the constructor arguments, except that
   * loadingView is wrapped in a nested binding as soon as it is found. A root that is not a
   * ConstraintLayout makes the final cast throw ClassCastException.
   */
  public static ReassignPackageBinding bind(View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // findChildViewById searches each child of the root and its subtree, so an id placed on the
    // root view itself is not found and would be reported missing.
    missingId: {
      id = R.id.addressView;
      LinearLayout addressView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottomView;
      ConstraintLayout bottomView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btnOK;
      TextView btnOK = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.cdContent;
      MaterialCardView cdContent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cdContent == null) {
        break missingId;
      }

      id = R.id.cdHint;
      MaterialCardView cdHint = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cdHint == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // From here on the ids use underscores while locals and fields use camel case, for example
      // edit_mobile_phone becomes editMobilePhone; keep both sides in step when renaming.
      id = R.id.edit_address;
      EditText editAddress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.edit_mobile_phone;
      EditText editMobilePhone = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (editMobilePhone == null) {
        break missingId;
      }

      id = R.id.edit_name;
      EditText editName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // Fetched as a plain View because it is handed to AiLoadingBinding.bind rather than stored
      // directly.
      View loadingView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // Runs before the remaining lookups. If a later view such as nameView is missing, this
      // nested binding is created and then discarded when the error is thrown. Nothing here
      // catches an exception from the nested bind, so one would escape as is instead of reaching
      // the error path below.
      AiLoadingBinding binding_loadingView = AiLoadingBinding.bind(loadingView);

      id = R.id.nameView;
      LinearLayout nameView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.phoneView;
      LinearLayout phoneView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.popUpContentView;
      ConstraintLayout popUpContentView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (popUpContentView == null) {
        break missingId;
      }

      id = R.id.popUpView;
      ConstraintLayout popUpView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (popUpView == null) {
        break missingId;
      }

      id = R.id.text_address_title;
      TextView textAddressTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textAddressTitle == null) {
        break missingId;
      }

      id = R.id.text_alert_address;
      TextView textAlertAddress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textAlertAddress == null) {
        break missingId;
      }

      id = R.id.text_alert_mobile;
      TextView textAlertMobile = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textAlertMobile == null) {
        break missingId;
      }

      id = R.id.text_alert_name;
      TextView textAlertName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textAlertName == null) {
        break missingId;
      }

      id = R.id.text_city;
      TextView textCity = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textCity == null) {
        break missingId;
      }

      id = R.id.text_county;
      TextView textCounty = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textCounty == null) {
        break missingId;
      }

      id = R.id.text_mobile_title;
      TextView textMobileTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textMobileTitle == null) {
        break missingId;
      }

      id = R.id.text_name_title;
      TextView textNameTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textNameTitle == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvHintContent;
      TextView tvHintContent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvHintContent == null) {
        break missingId;
      }

      id = R.id.tvReassign;
      TextView tvReassign = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvReassign == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The nested binding, not the raw loadingView, goes in the twelfth position to match the
      // field type.
      return new ReassignPackageBinding((ConstraintLayout) rootView, addressView, bottomDivider,
          bottomView, btnOK, cdContent, cdHint, contentView, editAddress, editMobilePhone, editName,
          binding_loadingView, nameView, phoneView, popUpContentView, popUpView, textAddressTitle,
          textAlertAddress, textAlertMobile, textAlertName, textCity, textCounty, textMobileTitle,
          textNameTitle, tvHint, tvHintContent, tvReassign, tvStatus, tvTitle);
    }
    // With twenty-eight lookups, the message names only the first missing one. For example, if
    // both tvHint and tvTitle are absent it names tvHint, and tvTitle is reported only after
    // tvHint is restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
