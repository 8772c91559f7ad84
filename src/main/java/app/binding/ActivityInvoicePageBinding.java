/*
 * Gives typed access to the views of the invoice page layout, so callers avoid repeated id
 * lookups. inflate builds the view tree from the layout and passes its root to bind. bind finds
 * each required child by id, wraps the three invoice cells in ReceiptItemBinding, and hands the
 * results to the private constructor. bind throws as soon as one required id is not found, so
 * every field of a constructed instance is set. getRoot returns the root ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ActivityInvoicePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomDrawerContainer;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final ReceiptItemBinding companyInvoiceCell;

  @NonNull
  public final ReceiptItemBinding donationInvoiceCell;

  @NonNull
  public final ImageView headerLine;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBg;

  @NonNull
  public final ReceiptItemBinding personalInvoiceCell;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TextView textTitle;

  private ActivityInvoicePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomDrawerContainer, @NonNull TextView btnBack,
      @NonNull ReceiptItemBinding companyInvoiceCell,
      @NonNull ReceiptItemBinding donationInvoiceCell, @NonNull ImageView headerLine,
      @NonNull ConstraintLayout mainView, @NonNull View navBarBg,
      @NonNull ReceiptItemBinding personalInvoiceCell, @NonNull View statusBarBg,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.bottomDrawerContainer = bottomDrawerContainer;
    this.btnBack = btnBack;
    this.companyInvoiceCell = companyInvoiceCell;
    this.donationInvoiceCell = donationInvoiceCell;
    this.headerLine = headerLine;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.personalInvoiceCell = personalInvoiceCell;
    this.statusBarBg = statusBarBg;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvoicePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoicePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent is passed only so layout params can be generated
    // for the root, and addView then attaches it explicitly. A true flag with a null parent
    // therefore fails at addView.
    View root = inflater.inflate(R.layout.activity_invoice_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvoicePageBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // id is set before each lookup, so after a break it names exactly the view that was missing.
    // Views are checked in a fixed order and only the first missing one is reported.
    missingId: {
      id = R.id.bottom_drawer_container;
      FrameLayout bottomDrawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.companyInvoiceCell;
      View companyInvoiceCell = ViewBindings.findChildViewById(rootView, id);
      if (companyInvoiceCell == null) {
        break missingId;
      }
      // The cell is wrapped as soon as it is found, before the next lookup; its binding, not the
      // plain View, goes to the constructor.
      ReceiptItemBinding binding_companyInvoiceCell = ReceiptItemBinding.bind(companyInvoiceCell);

      id = R.id.donationInvoiceCell;
      View donationInvoiceCell = ViewBindings.findChildViewById(rootView, id);
      if (donationInvoiceCell == null) {
        break missingId;
      }
      ReceiptItemBinding binding_donationInvoiceCell = ReceiptItemBinding.bind(donationInvoiceCell);

      id = R.id.headerLine;
      ImageView headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.mainView;
      ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.navBarBg;
      View navBarBg = ViewBindings.findChildViewById(rootView, id);
      if (navBarBg == null) {
        break missingId;
      }

      id = R.id.personalInvoiceCell;
      View personalInvoiceCell = ViewBindings.findChildViewById(rootView, id);
      if (personalInvoiceCell == null) {
        break missingId;
      }
      ReceiptItemBinding binding_personalInvoiceCell = ReceiptItemBinding.bind(personalInvoiceCell);

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast assumes the inflated layout's root is a ConstraintLayout. Any other root type
      // fails here with ClassCastException even though every child was found.
      return new ActivityInvoicePageBinding((ConstraintLayout) rootView, bottomDrawerContainer,
          btnBack, binding_companyInvoiceCell, binding_donationInvoiceCell, headerLine, mainView,
          navBarBg, binding_personalInvoiceCell, statusBarBg, textTitle);
    }
    // Reached only by a break. For example, if btn_back is absent, id still equals R.id.btn_back,
    // getResourceName yields a name ending in id/btn_back, and that name follows the fixed prefix
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
