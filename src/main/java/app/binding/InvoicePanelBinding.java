/*
 * Binds the fragment_invoice_pannel layout to typed fields. inflate builds the view tree from that
 * layout and hands its root to bind. bind looks up twenty-three child views by ID and passes them,
 * with the root, to the private constructor. Every field is final and set once, so a binding
 * exists only when all of its views were found. If any lookup finds nothing, bind throws instead
 * of returning a partial binding, and the message names the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class InvoicePanelBinding implements ViewBinding {
  /**
   * Root of the inflated tree, cast to ConstraintLayout by bind. It is private, so callers reach
   * it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field from here on refers to a descendant of rootView found by the ID of the same
   * name. None can be null, because bind refuses to construct the binding when a lookup fails.
   */
  @NonNull
  public final ConstraintLayout bottomDrawerContent;

  @NonNull
  public final ConstraintLayout companyView;

  @NonNull
  public final EditText etCompanyName;

  @NonNull
  public final EditText etPhoneReceiptCode;

  @NonNull
  public final EditText etUniformNumber;

  /**
   * A Guideline is a ConstraintLayout positioning helper rather than a drawn widget, yet bind
   * still requires it like any other view.
   */
  @NonNull
  public final Guideline glLeft;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ConstraintLayout personalView;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final Space spaceButton;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvCompanyNameError;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvMemberReceiptCodeDesc;

  @NonNull
  public final TextView tvPhoneReceiptCodeAlert;

  @NonNull
  public final TextView tvReceiptFunctionTitle;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUniformNumber;

  @NonNull
  public final TextView tvUniformNumberError;

  @NonNull
  public final View viewDivider;

  /**
   * Private, so bind is the only way an instance is created. It stores its arguments without
   * checks and relies on bind having rejected nulls. Most parameters share the type TextView, so a
   * swapped argument in bind would still compile but attach a field to the wrong view.
   */
  private InvoicePanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomDrawerContent, @NonNull ConstraintLayout companyView,
      @NonNull EditText etCompanyName, @NonNull EditText etPhoneReceiptCode,
      @NonNull EditText etUniformNumber, @NonNull Guideline glLeft, @NonNull ImageView ivCancel,
      @NonNull ConstraintLayout personalView, @NonNull ScrollView scrollContainer,
      @NonNull Space spaceBottom, @NonNull Space spaceButton, @NonNull TextView tvCompanyName,
      @NonNull TextView tvCompanyNameError, @NonNull TextView tvConfirm, @NonNull TextView tvDesc,
      @NonNull TextView tvMemberReceiptCodeDesc, @NonNull TextView tvPhoneReceiptCodeAlert,
      @NonNull TextView tvReceiptFunctionTitle, @NonNull TextView tvReset, @NonNull TextView tvTitle,
      @NonNull TextView tvUniformNumber, @NonNull TextView tvUniformNumberError,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.bottomDrawerContent = bottomDrawerContent;
    this.companyView = companyView;
    this.etCompanyName = etCompanyName;
    this.etPhoneReceiptCode = etPhoneReceiptCode;
    this.etUniformNumber = etUniformNumber;
    this.glLeft = glLeft;
    this.ivCancel = ivCancel;
    this.personalView = personalView;
    this.scrollContainer = scrollContainer;
    this.spaceBottom = spaceBottom;
    this.spaceButton = spaceButton;
    this.tvCompanyName = tvCompanyName;
    this.tvCompanyNameError = tvCompanyNameError;
    this.tvConfirm = tvConfirm;
    this.tvDesc = tvDesc;
    this.tvMemberReceiptCodeDesc = tvMemberReceiptCodeDesc;
    this.tvPhoneReceiptCodeAlert = tvPhoneReceiptCodeAlert;
    this.tvReceiptFunctionTitle = tvReceiptFunctionTitle;
    this.tvReset = tvReset;
    this.tvTitle = tvTitle;
    this.tvUniformNumber = tvUniformNumber;
    this.tvUniformNumberError = tvUniformNumberError;
    this.viewDivider = viewDivider;
  }

  /**
   * Returns the same object that was passed to bind, typed as ConstraintLayout because bind cast
   * it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. With a null parent, the layout's root layout_
   * attributes have nothing to resolve against, and the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static InvoicePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always given attach false so that it returns the layout's own root rather than
   * parent, which is what bind needs. parent is still used to build the root's layout params, and
   * attaching is then done by hand.
   */
  @NonNull
  public static InvoicePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_invoice_pannel, parent, false);
    // attachToParent true requires a non-null parent; otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the fresh tree, so a layout that lacks any required ID throws here rather than
    // later at first use.
    return bind(root);
  }

  /**
   * Works on any view whose subtree carries these IDs, not only one produced by inflate. rootView
   * itself must be a ConstraintLayout, or the cast at construction throws ClassCastException after
   * every lookup has passed.
   */
  @NonNull
  public static InvoicePanelBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // Labeled block: each step writes its ID to id before searching, so a break leaves id holding
    // the first missing view. Lookups run in field order, so if bottomDrawerContent and tvTitle
    // were both absent, the message names bottomDrawerContent and the later lookups never run.
    missingId: {
      id = R.id.bottomDrawerContent;
      // findChildViewById searches the children of rootView and their descendants, and returns
      // null when none has the ID. Its generic result is assigned to the declared type, so a view
      // of another class under this ID fails with ClassCastException.
      ConstraintLayout bottomDrawerContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerContent == null) {
        break missingId;
      }

      id = R.id.companyView;
      ConstraintLayout companyView = ViewBindings.findChildViewById(rootView, id);
      if (companyView == null) {
        break missingId;
      }

      id = R.id.etCompanyName;
      EditText etCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyName == null) {
        break missingId;
      }

      id = R.id.etPhoneReceiptCode;
      EditText etPhoneReceiptCode = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneReceiptCode == null) {
        break missingId;
      }

      id = R.id.etUniformNumber;
      EditText etUniformNumber = ViewBindings.findChildViewById(rootView, id);
      if (etUniformNumber == null) {
        break missingId;
      }

      id = R.id.glLeft;
      Guideline glLeft = ViewBindings.findChildViewById(rootView, id);
      if (glLeft == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.personalView;
      ConstraintLayout personalView = ViewBindings.findChildViewById(rootView, id);
      if (personalView == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.spaceBottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.spaceButton;
      Space spaceButton = ViewBindings.findChildViewById(rootView, id);
      if (spaceButton == null) {
        break missingId;
      }

      id = R.id.tvCompanyName;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tvCompanyNameError;
      TextView tvCompanyNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyNameError == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvMemberReceiptCodeDesc;
      TextView tvMemberReceiptCodeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberReceiptCodeDesc == null) {
        break missingId;
      }

      id = R.id.tvPhoneReceiptCodeAlert;
      TextView tvPhoneReceiptCodeAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneReceiptCodeAlert == null) {
        break missingId;
      }

      id = R.id.tvReceiptFunctionTitle;
      TextView tvReceiptFunctionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptFunctionTitle == null) {
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUniformNumber;
      TextView tvUniformNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvUniformNumber == null) {
        break missingId;
      }

      id = R.id.tvUniformNumberError;
      TextView tvUniformNumberError = ViewBindings.findChildViewById(rootView, id);
      if (tvUniformNumberError == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups found a view.
      return new InvoicePanelBinding((ConstraintLayout) rootView, bottomDrawerContent, companyView,
          etCompanyName, etPhoneReceiptCode, etUniformNumber, glLeft, ivCancel, personalView,
          scrollContainer, spaceBottom, spaceButton, tvCompanyName, tvCompanyNameError, tvConfirm,
          tvDesc, tvMemberReceiptCodeDesc, tvPhoneReceiptCodeAlert, tvReceiptFunctionTitle, tvReset,
          tvTitle, tvUniformNumber, tvUniformNumberError, viewDivider);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message shows something like the tvConfirm entry instead of
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, guarantees that callers of bind and inflate never
    // hold a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
