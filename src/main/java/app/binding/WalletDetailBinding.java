/*
 * Gives typed access to the ten named views of the component_wallet_detail layout. Either inflate
 * method builds the tree and passes its root to bind, and bind can also be called directly on a
 * root inflated elsewhere. bind checks each required ID in name order and returns a binding only
 * when all are present. Otherwise it throws with the first missing name.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * Instances exist only through bind, so every field is non-null once a caller holds one.
 */
public final class WalletDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomDrawerContent;

  /**
   * detailView is a LinearLayout, so bind throws ClassCastException, not the missing-view error,
   * if the view with this ID is of another type.
   */
  @NonNull
  public final LinearLayout detailView;

  /**
   * Guidelines place other views and draw nothing, but they are still required; removing one from
   * the layout makes bind fail.
   */
  @NonNull
  public final Guideline glLeft;

  @NonNull
  public final Guideline glRight;

  @NonNull
  public final ImageView imgCloseButton;

  @NonNull
  public final TextView tvApplyTime;

  @NonNull
  public final TextView tvBottomDrawerTitle;

  @NonNull
  public final TextView tvRefundAccount;

  @NonNull
  public final TextView tvRemitNote;

  @NonNull
  public final TextView tvSuccessTime;

  /**
   * The five TextView parameters sit in a row, so bind's call must keep this exact order; a swap
   * still compiles but sends the views to the wrong fields.
   */
  private WalletDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomDrawerContent, @NonNull LinearLayout detailView,
      @NonNull Guideline glLeft, @NonNull Guideline glRight, @NonNull ImageView imgCloseButton,
      @NonNull TextView tvApplyTime, @NonNull TextView tvBottomDrawerTitle,
      @NonNull TextView tvRefundAccount, @NonNull TextView tvRemitNote,
      @NonNull TextView tvSuccessTime) {
    this.rootView = rootView;
    this.bottomDrawerContent = bottomDrawerContent;
    this.detailView = detailView;
    this.glLeft = glLeft;
    this.glRight = glRight;
    this.imgCloseButton = imgCloseButton;
    this.tvApplyTime = tvApplyTime;
    this.tvBottomDrawerTitle = tvBottomDrawerTitle;
    this.tvRefundAccount = tvRefundAccount;
    this.tvRemitNote = tvRemitNote;
    this.tvSuccessTime = tvSuccessTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from its XML; whoever later adds it to a
   * container supplies them.
   */
  @NonNull
  public static WalletDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach=false with a real parent gives the root parent-based layout params while keeping the
    // return value the layout root, which bind needs. With attach=true the inflater would return
    // parent instead.
    View root = inflater.inflate(R.layout.component_wallet_detail, parent, false);
    // This needs a non-null parent. addView runs before bind, so a failed bind leaves the root
    // already added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Example: if tvApplyTime is absent, the first five lookups pass and id is set to
    // R.id.tvApplyTime. The break then skips the last four lookups, and the message ends in
    // id/tvApplyTime.
    missingId: {
      id = R.id.bottomDrawerContent;
      ConstraintLayout bottomDrawerContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerContent == null) {
        break missingId;
      }

      id = R.id.detailView;
      LinearLayout detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.glLeft;
      Guideline glLeft = ViewBindings.findChildViewById(rootView, id);
      if (glLeft == null) {
        break missingId;
      }

      id = R.id.glRight;
      Guideline glRight = ViewBindings.findChildViewById(rootView, id);
      if (glRight == null) {
        break missingId;
      }

      id = R.id.imgCloseButton;
      ImageView imgCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseButton == null) {
        break missingId;
      }

      id = R.id.tvApplyTime;
      TextView tvApplyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyTime == null) {
        break missingId;
      }

      id = R.id.tvBottomDrawerTitle;
      TextView tvBottomDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomDrawerTitle == null) {
        break missingId;
      }

      id = R.id.tvRefundAccount;
      TextView tvRefundAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvRefundAccount == null) {
        break missingId;
      }

      id = R.id.tvRemitNote;
      TextView tvRemitNote = ViewBindings.findChildViewById(rootView, id);
      if (tvRemitNote == null) {
        break missingId;
      }

      id = R.id.tvSuccessTime;
      TextView tvSuccessTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessTime == null) {
        break missingId;
      }

      return new WalletDetailBinding((ConstraintLayout) rootView, bottomDrawerContent, detailView,
          glLeft, glRight, imgCloseButton, tvApplyTime, tvBottomDrawerTitle, tvRefundAccount,
          tvRemitNote, tvSuccessTime);
    }
    // getResourceName gives the package:type/entry form and throws Resources.NotFoundException for
    // an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
