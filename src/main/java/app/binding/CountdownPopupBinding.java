/*
 * Gives typed access to the views of a countdown popup layout, built from a root view the caller
 * has already created. bind looks up each required child id in turn, stops at the first one that
 * is absent and throws a NullPointerException naming it, and otherwise passes every found view to
 * the private constructor. rootContainer is not looked up as a child but taken from the root
 * itself, so it and getRoot return the same object.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calroro.mobileapp.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * 倒數領取 View Binding
 */
public final class CountdownPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnCollect;

  @NonNull
  public final TextView btnGoLook;

  @NonNull
  public final ConstraintLayout collectionView;

  @NonNull
  public final FrameLayout countdownContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  /**
   * Same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final CircularProgressIndicator progressCountdown;

  @NonNull
  public final ConstraintLayout titleView;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this constructor, once all lookups have succeeded. Several parameters share a
   * type, so the call in bind must keep this exact order.
   */
  private CountdownPopupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnCollect, @NonNull TextView btnGoLook,
      @NonNull ConstraintLayout collectionView, @NonNull FrameLayout countdownContainer,
      @NonNull View divider, @NonNull ImageView imgView,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull ConstraintLayout rootContainer,
      @NonNull CircularProgressIndicator progressCountdown, @NonNull ConstraintLayout titleView,
      @NonNull TextView tvHint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCollect = btnCollect;
    this.btnGoLook = btnGoLook;
    this.collectionView = collectionView;
    this.countdownContainer = countdownContainer;
    this.divider = divider;
    this.imgView = imgView;
    this.lottieAnimationView = lottieAnimationView;
    this.rootContainer = rootContainer;
    this.progressCountdown = progressCountdown;
    this.titleView = titleView;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Requires an already inflated root that is a ConstraintLayout and whose descendants carry every
   * id checked below.
   */
  @NonNull
  public static CountdownPopupBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block to the throw. For example, with btnClose
    // present and btnCollect absent, id holds R.id.btnCollect at the break, and that is the name
    // reported.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCollect;
      TextView btnCollect = ViewBindings.findChildViewById(rootView, id);
      if (btnCollect == null) {
        break missingId;
      }

      id = R.id.btnGoLook;
      TextView btnGoLook = ViewBindings.findChildViewById(rootView, id);
      if (btnGoLook == null) {
        break missingId;
      }

      id = R.id.collectionVew;
      ConstraintLayout collectionView = ViewBindings.findChildViewById(rootView, id);
      if (collectionView == null) {
        break missingId;
      }

      id = R.id.countdownContainer;
      FrameLayout countdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (countdownContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      // No lookup happens here: the root itself is cast, so a root of another class throws
      // ClassCastException at this point, after the earlier children were already found.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.progressCountdown;
      CircularProgressIndicator progressCountdown = ViewBindings.findChildViewById(rootView, id);
      if (progressCountdown == null) {
        break missingId;
      }

      id = R.id.titleView;
      ConstraintLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast a second time for the rootView field, which gives the same reference
      // already stored in rootContainer.
      return new CountdownPopupBinding((ConstraintLayout) rootView, btnClose, btnCollect, btnGoLook,
          collectionView, countdownContainer, divider, imgView, lottieAnimationView, rootContainer,
          progressCountdown, titleView, tvHint, tvTitle);
    }
    // Converts the id that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
