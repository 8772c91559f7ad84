/*
 * Gives typed access to the views of the activity_turn layout, including four containers that are
 * exposed through their own binding classes instead of as plain views. inflate builds the view
 * tree and passes its root to bind; bind resolves every required id in a fixed order, turns each
 * such container into its nested binding as soon as it is found, and constructs the instance only
 * after all twenty lookups succeed. A missing id ends the process with a NullPointerException
 * naming that id. Because the nested binds run midway, an exception from one of them surfaces
 * before later ids here are checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ActivityTurnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the view with id adCoverView, not the raw view; since the field drops the View
   * suffix, the error for a missing container names adCoverView, not adCover.
   */
  @NonNull
  public final AdViewBinding adCover;

  @NonNull
  public final ConstraintLayout containerView;

  /**
   * A Guideline only positions other views, yet bind requires it like any other, so removing it
   * from the layout also makes binding fail.
   */
  @NonNull
  public final Guideline glTop;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgFinger;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgQrCodeBig;

  @NonNull
  public final ImageView imgQrcode;

  @NonNull
  public final ImageView imgTurn;

  /**
   * Nested binding over the loadingView container; the same naming shift applies as for adCover.
   */
  @NonNull
  public final AiLoadingBinding loading;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBg;

  /**
   * Wraps the pointCoverView container with a CountdownPopupBinding, so code touching this cover
   * works with that binding's views.
   */
  @NonNull
  public final CountdownPopupBinding pointCover;

  @NonNull
  public final ConstraintLayout qrCodeView;

  @NonNull
  public final RecyclerView rvItem;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final ConstraintLayout titleView;

  @NonNull
  public final ConstraintLayout topView;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Wraps the view_navi_bar container; the snake_case id maps to this camelCase field, and the
   * error text uses the snake_case name.
   */
  @NonNull
  public final NaviBarBinding viewNaviBar;

  private ActivityTurnBinding(@NonNull ConstraintLayout rootView, @NonNull AdViewBinding adCover,
      @NonNull ConstraintLayout containerView, @NonNull Guideline glTop,
      @NonNull ImageView imgClose, @NonNull ImageView imgFinger, @NonNull ImageView imgLogo,
      @NonNull ImageView imgQrCodeBig, @NonNull ImageView imgQrcode, @NonNull ImageView imgTurn,
      @NonNull AiLoadingBinding loading, @NonNull ConstraintLayout mainView,
      @NonNull View navBarBg, @NonNull CountdownPopupBinding pointCover,
      @NonNull ConstraintLayout qrCodeView, @NonNull RecyclerView rvItem,
      @NonNull View statusBarBg, @NonNull ConstraintLayout titleView,
      @NonNull ConstraintLayout topView, @NonNull TextView tvEmpty,
      @NonNull NaviBarBinding viewNaviBar) {
    this.rootView = rootView;
    this.adCover = adCover;
    this.containerView = containerView;
    this.glTop = glTop;
    this.imgClose = imgClose;
    this.imgFinger = imgFinger;
    this.imgLogo = imgLogo;
    this.imgQrCodeBig = imgQrCodeBig;
    this.imgQrcode = imgQrcode;
    this.imgTurn = imgTurn;
    this.loading = loading;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.pointCover = pointCover;
    this.qrCodeView = qrCodeView;
    this.rvItem = rvItem;
    this.statusBarBg = statusBarBg;
    this.titleView = titleView;
    this.topView = topView;
    this.tvEmpty = tvEmpty;
    this.viewNaviBar = viewNaviBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout params are not derived from
   * any container.
   */
  @NonNull
  public static ActivityTurnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTurnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attaching happens only through the explicit
    // addView below; a true flag with a null parent fails at that addView.
    View root = inflater.inflate(R.layout.activity_turn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTurnBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup so that, after a break out of this labeled block, it
    // names the view that was not found. Order matters: with both glTop and rvItem missing, only
    // glTop is reported.
    missingId: {
      id = R.id.adCoverView;
      View adCoverView = ViewBindings.findChildViewById(rootView, id);
      if (adCoverView == null) {
        break missingId;
      }
      // The container is converted to its nested binding immediately, before later ids are
      // checked; an exception thrown inside AdViewBinding.bind is not caught here and escapes in
      // place of this method's missing-id error.
      AdViewBinding binding_adCover = AdViewBinding.bind(adCoverView);

      id = R.id.containerView;
      ConstraintLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.glTop;
      Guideline glTop = ViewBindings.findChildViewById(rootView, id);
      if (glTop == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgFinger;
      ImageView imgFinger = ViewBindings.findChildViewById(rootView, id);
      if (imgFinger == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.imgQrCodeBig;
      ImageView imgQrCodeBig = ViewBindings.findChildViewById(rootView, id);
      if (imgQrCodeBig == null) {
        break missingId;
      }

      id = R.id.imgQrcode;
      ImageView imgQrcode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrcode == null) {
        break missingId;
      }

      id = R.id.imgTurn;
      ImageView imgTurn = ViewBindings.findChildViewById(rootView, id);
      if (imgTurn == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      AiLoadingBinding binding_loading = AiLoadingBinding.bind(loadingView);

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

      id = R.id.pointCoverView;
      View pointCoverView = ViewBindings.findChildViewById(rootView, id);
      if (pointCoverView == null) {
        break missingId;
      }
      CountdownPopupBinding binding_pointCover = CountdownPopupBinding.bind(pointCoverView);

      id = R.id.qrCodeView;
      ConstraintLayout qrCodeView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeView == null) {
        break missingId;
      }

      id = R.id.rvItem;
      RecyclerView rvItem = ViewBindings.findChildViewById(rootView, id);
      if (rvItem == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.titleView;
      ConstraintLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.topView;
      ConstraintLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.view_navi_bar;
      View viewNaviBar = ViewBindings.findChildViewById(rootView, id);
      if (viewNaviBar == null) {
        break missingId;
      }
      NaviBarBinding binding_viewNaviBar = NaviBarBinding.bind(viewNaviBar);

      // Reached only when all twenty lookups succeeded; the root is cast to ConstraintLayout,
      // which throws ClassCastException if the layout's top element is another type.
      return new ActivityTurnBinding((ConstraintLayout) rootView, binding_adCover, containerView,
          glTop, imgClose, imgFinger, imgLogo, imgQrCodeBig, imgQrcode, imgTurn, binding_loading,
          mainView, navBarBg, binding_pointCover, qrCodeView, rvItem, statusBarBg, titleView,
          topView, tvEmpty, binding_viewNaviBar);
    }
    // The label and this local share a name without clashing, because Java keeps labels and
    // variables in separate namespaces; getResourceName gives the readable id name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
