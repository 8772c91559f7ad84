/*
 * Gives typed access to the views of one layout. inflate turns the layout resource into a view
 * tree, and bind finds thirteen child views by id under its root. bind then passes them, with the
 * root cast to ConstraintLayout, to the private constructor. Every instance therefore comes out of
 * bind, whether it is called directly on an existing view or through either inflate overload. A
 * failed lookup stops binding and raises an exception naming the first absent id in lookup order.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class CvsDetailInfoBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the view it is given to this type, so the layout's
   * top element must be a ConstraintLayout.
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
  public final ImageView imgCvsLogo;

  @NonNull
  public final ImageView imgDefault;

  @NonNull
  public final TextView textCvsAddress;

  @NonNull
  public final TextView textCvsConsigneeName;

  @NonNull
  public final TextView textCvsConsigneeNumber;

  @NonNull
  public final TextView textCvsInfoDelete;

  @NonNull
  public final TextView textCvsName;

  @NonNull
  public final TextView textCvsType;

  @NonNull
  public final ConstraintLayout viewSetDefaultCvs;

  /**
   * Only bind calls this, after every lookup has succeeded. Arguments are positional and many
   * share the TextView type, so bind must pass them in exactly this order; the compiler will not
   * catch a swap.
   */
  private CvsDetailInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomDrawerClose, @NonNull TextView bottomDrawerConfirm,
      @NonNull LinearLayout bottomDrawerContent, @NonNull TextView bottomDrawerTitle,
      @NonNull ImageView imgCvsLogo, @NonNull ImageView imgDefault,
      @NonNull TextView textCvsAddress, @NonNull TextView textCvsConsigneeName,
      @NonNull TextView textCvsConsigneeNumber, @NonNull TextView textCvsInfoDelete,
      @NonNull TextView textCvsName, @NonNull TextView textCvsType,
      @NonNull ConstraintLayout viewSetDefaultCvs) {
    this.rootView = rootView;
    this.bottomDrawerClose = bottomDrawerClose;
    this.bottomDrawerConfirm = bottomDrawerConfirm;
    this.bottomDrawerContent = bottomDrawerContent;
    this.bottomDrawerTitle = bottomDrawerTitle;
    this.imgCvsLogo = imgCvsLogo;
    this.imgDefault = imgDefault;
    this.textCvsAddress = textCvsAddress;
    this.textCvsConsigneeName = textCvsConsigneeName;
    this.textCvsConsigneeNumber = textCvsConsigneeNumber;
    this.textCvsInfoDelete = textCvsInfoDelete;
    this.textCvsName = textCvsName;
    this.textCvsType = textCvsType;
    this.viewSetDefaultCvs = viewSetDefaultCvs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater builds no layout parameters for the root, so its layout_
   * attributes are dropped until a container assigns new ones.
   */
  @NonNull
  public static CvsDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvsDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, so parent only supplies layout parameters. Attaching by hand below means
    // bind receives the layout's own root; inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.component_cvs_detial_info, parent, false);
    // attachToParent set to true requires a non-null parent; otherwise addView is called on null
    // and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvsDetailInfoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that was not found. If
    // both img_cvs_logo and img_default are absent, the error names img_cvs_logo because it is
    // checked first.
    missingId: {
      id = R.id.bottom_drawer_close;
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

      id = R.id.img_cvs_logo;
      ImageView imgCvsLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgCvsLogo == null) {
        break missingId;
      }

      id = R.id.img_default;
      ImageView imgDefault = ViewBindings.findChildViewById(rootView, id);
      if (imgDefault == null) {
        break missingId;
      }

      id = R.id.text_cvs_address;
      TextView textCvsAddress = ViewBindings.findChildViewById(rootView, id);
      if (textCvsAddress == null) {
        break missingId;
      }

      id = R.id.text_cvs_consignee_name;
      TextView textCvsConsigneeName = ViewBindings.findChildViewById(rootView, id);
      if (textCvsConsigneeName == null) {
        break missingId;
      }

      id = R.id.text_cvs_consignee_number;
      TextView textCvsConsigneeNumber = ViewBindings.findChildViewById(rootView, id);
      if (textCvsConsigneeNumber == null) {
        break missingId;
      }

      id = R.id.text_cvs_info_delete;
      TextView textCvsInfoDelete = ViewBindings.findChildViewById(rootView, id);
      if (textCvsInfoDelete == null) {
        break missingId;
      }

      id = R.id.text_cvs_name;
      TextView textCvsName = ViewBindings.findChildViewById(rootView, id);
      if (textCvsName == null) {
        break missingId;
      }

      id = R.id.text_cvs_type;
      TextView textCvsType = ViewBindings.findChildViewById(rootView, id);
      if (textCvsType == null) {
        break missingId;
      }

      id = R.id.view_set_default_cvs;
      ConstraintLayout viewSetDefaultCvs = ViewBindings.findChildViewById(rootView, id);
      if (viewSetDefaultCvs == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups succeed, so a root of another type
      // surfaces here as a ClassCastException.
      return new CvsDetailInfoBinding((ConstraintLayout) rootView, bottomDrawerClose,
          bottomDrawerConfirm, bottomDrawerContent, bottomDrawerTitle, imgCvsLogo, imgDefault,
          textCvsAddress, textCvsConsigneeName, textCvsConsigneeNumber, textCvsInfoDelete,
          textCvsName, textCvsType, viewSetDefaultCvs);
    }
    // getResourceName turns the integer id into its package:type/entry form, so the message names
    // the view, for example with a name ending in id/text_cvs_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
