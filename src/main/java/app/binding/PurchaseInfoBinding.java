/*
 * Binds a layout of three container views and six text views, in title and content pairs named for
 * deal, payment and purchase date. There is no inflate method, so a caller must pass bind a view
 * tree that already exists. bind checks the nine ids in order and builds the instance only when
 * every one resolves. Otherwise it throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class PurchaseInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dealView;

  @NonNull
  public final ConstraintLayout paymentView;

  @NonNull
  public final ConstraintLayout purchaseDateView;

  @NonNull
  public final TextView tvDealContent;

  @NonNull
  public final TextView tvDealTitle;

  @NonNull
  public final TextView tvPaymentContent;

  @NonNull
  public final TextView tvPaymentTitle;

  @NonNull
  public final TextView tvPurchaseContent;

  @NonNull
  public final TextView tvPurchaseTitle;

  /**
   * Private, so bind is the only source of instances, which keeps every field non-null.
   */
  private PurchaseInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dealView, @NonNull ConstraintLayout paymentView,
      @NonNull ConstraintLayout purchaseDateView, @NonNull TextView tvDealContent,
      @NonNull TextView tvDealTitle, @NonNull TextView tvPaymentContent,
      @NonNull TextView tvPaymentTitle, @NonNull TextView tvPurchaseContent,
      @NonNull TextView tvPurchaseTitle) {
    this.rootView = rootView;
    this.dealView = dealView;
    this.paymentView = paymentView;
    this.purchaseDateView = purchaseDateView;
    this.tvDealContent = tvDealContent;
    this.tvDealTitle = tvDealTitle;
    this.tvPaymentContent = tvPaymentContent;
    this.tvPaymentTitle = tvPaymentTitle;
    this.tvPurchaseContent = tvPurchaseContent;
    this.tvPurchaseTitle = tvPurchaseTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must contain all nine ids; only its descendants are looked up, and the root itself is
   * checked only by the cast below.
   */
  @NonNull
  public static PurchaseInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If both dealView and tvPaymentTitle are
      // missing, the block stops at dealView, and only that id appears in the message.
      id = R.id.dealView;
      ConstraintLayout dealView = ViewBindings.findChildViewById(rootView, id);
      if (dealView == null) {
        break missingId;
      }

      id = R.id.paymentView;
      ConstraintLayout paymentView = ViewBindings.findChildViewById(rootView, id);
      if (paymentView == null) {
        break missingId;
      }

      id = R.id.purchaseDateView;
      ConstraintLayout purchaseDateView = ViewBindings.findChildViewById(rootView, id);
      if (purchaseDateView == null) {
        break missingId;
      }

      id = R.id.tvDealContent;
      TextView tvDealContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDealContent == null) {
        break missingId;
      }

      id = R.id.tvDealTitle;
      TextView tvDealTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDealTitle == null) {
        break missingId;
      }

      id = R.id.tvPaymentContent;
      TextView tvPaymentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentContent == null) {
        break missingId;
      }

      id = R.id.tvPaymentTitle;
      TextView tvPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentTitle == null) {
        break missingId;
      }

      id = R.id.tvPurchaseContent;
      TextView tvPurchaseContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseContent == null) {
        break missingId;
      }

      id = R.id.tvPurchaseTitle;
      TextView tvPurchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseTitle == null) {
        break missingId;
      }

      // The cast requires the root of the bound tree to be a ConstraintLayout.
      return new PurchaseInfoBinding((ConstraintLayout) rootView, dealView, paymentView,
          purchaseDateView, tvDealContent, tvDealTitle, tvPaymentContent, tvPaymentTitle,
          tvPurchaseContent, tvPurchaseTitle);
    }
    // Converts the numeric id left from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
