/*
 * Binds the fragment_product_credit_installment layout: a divider, a nested installment row bound
 * through InstallmentPeriodItemBinding, and a view-all text. inflate produces a detached tree,
 * attaches it if asked, and passes it to bind. bind resolves the children in order and delegates
 * the installmentItemView subtree to the nested binding. It exposes the root both through getRoot
 * and through the root field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ProductCreditInstallmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * This is a nested binding over the installmentItemView subtree rather than a view; its own
   * fields reach the row's views.
   */
  @NonNull
  public final InstallmentPeriodItemBinding installmentItemView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvViewAllInstallment;

  private ProductCreditInstallmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull InstallmentPeriodItemBinding installmentItemView,
      @NonNull ConstraintLayout root, @NonNull TextView tvViewAllInstallment) {
    this.rootView = rootView;
    this.divider = divider;
    this.installmentItemView = installmentItemView;
    this.root = root;
    this.tvViewAllInstallment = tvViewAllInstallment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCreditInstallmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives correct layout params while leaving the
    // add to addView below.
    View root = inflater.inflate(R.layout.fragment_product_credit_installment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductCreditInstallmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.installmentItemView;
      View installmentItemView = ViewBindings.findChildViewById(rootView, id);
      if (installmentItemView == null) {
        break missingId;
      }
      // The nested bind runs before tvViewAllInstallment is looked up, so whatever it throws
      // propagates before that text view is checked.
      InstallmentPeriodItemBinding binding_installmentItemView = InstallmentPeriodItemBinding.bind(installmentItemView);

      // The root needs no lookup and does not change id; it is the same object later passed as
      // rootView.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvViewAllInstallment;
      TextView tvViewAllInstallment = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAllInstallment == null) {
        break missingId;
      }

      return new ProductCreditInstallmentBinding((ConstraintLayout) rootView, divider,
          binding_installmentItemView, root, tvViewAllInstallment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
