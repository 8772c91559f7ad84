/*
 * Binds fragment_wallet_apply_draw, a ConstraintLayout-rooted view with a submit view, an info
 * panel, and text views for account number, bank name, arrival time, fee, fee description, and a
 * total amount with its title. inflate creates the view without letting the inflater attach it,
 * adds it to parent itself if asked, and then calls bind. bind resolves the nine child ids in
 * order and returns a binding only when every one exists. A missing id stops the lookups at once
 * and raises a NullPointerException carrying that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class WalletApplyDrawBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Declared as a TextView, so the view under btnSubmit may be a TextView or any subclass of it,
   * such as a Button.
   */
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final LinearLayout infoPanel;

  @NonNull
  public final TextView tvAccountNumber;

  @NonNull
  public final TextView tvArrivalTime;

  @NonNull
  public final TextView tvBankName;

  @NonNull
  public final TextView tvFee;

  @NonNull
  public final TextView tvFeeDescribe;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final TextView tvTotalTitle;

  private WalletApplyDrawBinding(@NonNull ConstraintLayout root, @NonNull TextView btnSubmit,
      @NonNull LinearLayout infoPanel, @NonNull TextView tvAccountNumber,
      @NonNull TextView tvArrivalTime, @NonNull TextView tvBankName, @NonNull TextView tvFee,
      @NonNull TextView tvFeeDescribe, @NonNull TextView tvTotalAmount,
      @NonNull TextView tvTotalTitle) {
    this.root = root;
    this.btnSubmit = btnSubmit;
    this.infoPanel = infoPanel;
    this.tvAccountNumber = tvAccountNumber;
    this.tvArrivalTime = tvArrivalTime;
    this.tvBankName = tvBankName;
    this.tvFee = tvFee;
    this.tvFeeDescribe = tvFeeDescribe;
    this.tvTotalAmount = tvTotalAmount;
    this.tvTotalTitle = tvTotalTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WalletApplyDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root that bind casts, while a non-null parent
    // still supplies layout params for it.
    View root = inflater.inflate(R.layout.fragment_wallet_apply_draw, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletApplyDrawBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id set to that lookup's id; for example, if tvFee is
    // missing, the lookups after it are skipped and the message names tvFee.
    missingId: {
      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.infoPanel;
      LinearLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = R.id.tvAccountNumber;
      TextView tvAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountNumber == null) {
        break missingId;
      }

      id = R.id.tvArrivalTime;
      TextView tvArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvArrivalTime == null) {
        break missingId;
      }

      id = R.id.tvBankName;
      TextView tvBankName = ViewBindings.findChildViewById(rootView, id);
      if (tvBankName == null) {
        break missingId;
      }

      id = R.id.tvFee;
      TextView tvFee = ViewBindings.findChildViewById(rootView, id);
      if (tvFee == null) {
        break missingId;
      }

      id = R.id.tvFeeDescribe;
      TextView tvFeeDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvFeeDescribe == null) {
        break missingId;
      }

      id = R.id.tvTotalAmount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tvTotalTitle;
      TextView tvTotalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTitle == null) {
        break missingId;
      }

      // The root cast comes after all nine lookups, so a wrong root type is reported as
      // ClassCastException only when every child exists.
      return new WalletApplyDrawBinding((ConstraintLayout) rootView, btnSubmit, infoPanel,
          tvAccountNumber, tvArrivalTime, tvBankName, tvFee, tvFeeDescribe, tvTotalAmount,
          tvTotalTitle);
    }
    // getResourceName yields the package:type/entry form, for example
    // "com.calroro.mobileapp:id/tvFee", so the message names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a layout missing one of these ids fails at bind
    // time rather than later at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
