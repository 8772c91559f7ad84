/*
 * Binds the fragment_wallet_add_account layout, exposing nine child views of a ConstraintLayout
 * root as final fields. inflate inflates unattached, optionally adds the root to parent, and calls
 * bind. bind looks each ID up in order and builds the binding only if all nine exist. Otherwise it
 * throws NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class WalletAddAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText edAccountHolder;

  @NonNull
  public final EditText edBankAccount;

  /**
   * Bound as TextView, not EditText, so only TextView methods are available on it without a cast.
   * The same holds for etBank and btnSubmit.
   */
  @NonNull
  public final TextView edBankLocation;

  @NonNull
  public final TextView etBank;

  @NonNull
  public final TextView tvAccountHolder;

  @NonNull
  public final TextView tvBankAccount;

  @NonNull
  public final TextView tvBankLocation;

  @NonNull
  public final TextView tvBankName;

  /**
   * Private and unchecked, so bind is the only creator. Seven parameters are TextView, so only the
   * argument order in bind keeps each field on the right view.
   */
  private WalletAddAccountBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnSubmit,
      @NonNull EditText edAccountHolder, @NonNull EditText edBankAccount,
      @NonNull TextView edBankLocation, @NonNull TextView etBank,
      @NonNull TextView tvAccountHolder, @NonNull TextView tvBankAccount,
      @NonNull TextView tvBankLocation, @NonNull TextView tvBankName) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.edAccountHolder = edAccountHolder;
    this.edBankAccount = edBankAccount;
    this.edBankLocation = edBankLocation;
    this.etBank = etBank;
    this.tvAccountHolder = tvAccountHolder;
    this.tvBankAccount = tvBankAccount;
    this.tvBankLocation = tvBankLocation;
    this.tvBankName = tvBankName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletAddAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed false so the returned view is the layout root that bind expects, not
    // parent.
    View root = inflater.inflate(R.layout.fragment_wallet_add_account, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException on
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletAddAccountBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // If edBankAccount and tvBankName were both absent, the break comes at edBankAccount, so id
    // names it and the later lookups never run.
    missingId: {
      id = R.id.btnSubmit;
      // findChildViewById returns null when no descendant of rootView has the ID. A view of
      // another class under that ID throws ClassCastException on assignment.
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edAccountHolder;
      EditText edAccountHolder = ViewBindings.findChildViewById(rootView, id);
      if (edAccountHolder == null) {
        break missingId;
      }

      id = R.id.edBankAccount;
      EditText edBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (edBankAccount == null) {
        break missingId;
      }

      id = R.id.edBankLocation;
      TextView edBankLocation = ViewBindings.findChildViewById(rootView, id);
      if (edBankLocation == null) {
        break missingId;
      }

      id = R.id.etBank;
      TextView etBank = ViewBindings.findChildViewById(rootView, id);
      if (etBank == null) {
        break missingId;
      }

      id = R.id.tvAccountHolder;
      TextView tvAccountHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountHolder == null) {
        break missingId;
      }

      id = R.id.tvBankAccount;
      TextView tvBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvBankAccount == null) {
        break missingId;
      }

      id = R.id.tvBankLocation;
      TextView tvBankLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvBankLocation == null) {
        break missingId;
      }

      id = R.id.tvBankName;
      TextView tvBankName = ViewBindings.findChildViewById(rootView, id);
      if (tvBankName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new WalletAddAccountBinding((ConstraintLayout) rootView, btnSubmit, edAccountHolder,
          edBankAccount, edBankLocation, etBank, tvAccountHolder, tvBankAccount, tvBankLocation,
          tvBankName);
    }
    // Reached only through a break. getResourceName turns id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
