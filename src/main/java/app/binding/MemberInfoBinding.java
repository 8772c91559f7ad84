/*
 * Holds typed references into a view tree whose root is a FrameLayout: a member image, a card
 * background, an info area, a progress bar, a name text and a login text. Unlike the document's
 * other bindings, it has no inflate method, so a caller passes an already inflated root to bind.
 * bind looks up each required child by id and either builds the holder or throws with the first
 * missing id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * The root type is FrameLayout rather than ConstraintLayout, so getRoot returns a FrameLayout.
 */
public final class MemberInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgMember;

  @NonNull
  public final ImageView imgMemberCardBackground;

  @NonNull
  public final ConstraintLayout memberInfoView;

  @NonNull
  public final ProgressBar progressMemberCard;

  @NonNull
  public final TextView textMemberName;

  @NonNull
  public final TextView tvLogin;

  private MemberInfoBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgMember,
      @NonNull ImageView imgMemberCardBackground, @NonNull ConstraintLayout memberInfoView,
      @NonNull ProgressBar progressMemberCard, @NonNull TextView textMemberName,
      @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.imgMember = imgMember;
    this.imgMemberCardBackground = imgMemberCardBackground;
    this.memberInfoView = memberInfoView;
    this.progressMemberCard = progressMemberCard;
    this.textMemberName = textMemberName;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This is the sole way to create a holder. rootView must already contain all six required views
   * and must itself be a FrameLayout, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static MemberInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup. If progress_member_card is absent after the first
    // three lookups succeed, the break leaves its id in place and the message names it.
    missingId: {
      id = R.id.img_member;
      ImageView imgMember = ViewBindings.findChildViewById(rootView, id);
      if (imgMember == null) {
        break missingId;
      }

      id = R.id.img_member_card_background;
      ImageView imgMemberCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgMemberCardBackground == null) {
        break missingId;
      }

      id = R.id.member_info_view;
      ConstraintLayout memberInfoView = ViewBindings.findChildViewById(rootView, id);
      if (memberInfoView == null) {
        break missingId;
      }

      id = R.id.progress_member_card;
      ProgressBar progressMemberCard = ViewBindings.findChildViewById(rootView, id);
      if (progressMemberCard == null) {
        break missingId;
      }

      id = R.id.text_member_name;
      TextView textMemberName = ViewBindings.findChildViewById(rootView, id);
      if (textMemberName == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      return new MemberInfoBinding((FrameLayout) rootView, imgMember, imgMemberCardBackground,
          memberInfoView, progressMemberCard, textMemberName, tvLogin);
    }
    // Resolves the numeric id to package:id/name form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
