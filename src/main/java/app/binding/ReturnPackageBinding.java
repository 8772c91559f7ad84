/*
 * Binds the return package panel: title, status and hint texts, a list, a confirm text, two choice
 * texts, several container layouts and a nested loading layout. inflate builds
 * fragment_return_package and calls bind, which checks fourteen ids in a fixed order. Each plain
 * child is kept as found, while the view under loadingView is bound at once through
 * AiLoadingBinding and stored as that binding. The first absent id stops the search and is named
 * in the thrown error.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ReturnPackageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final TextView btnOK;

  /**
   * contentView, popUpContentView and popUpView are separate children, each found by its own id;
   * none of them is the root.
   */
  @NonNull
  public final ConstraintLayout contentView;

  /**
   * Holds the binding of the included loading layout, not the view found under R.id.loadingView.
   */
  @NonNull
  public final AiLoadingBinding loadingView;

  @NonNull
  public final ConstraintLayout popUpContentView;

  @NonNull
  public final ConstraintLayout popUpView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvCancelReturn;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvKeepReturn;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleHint;

  private ReturnPackageBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomDivider,
      @NonNull ConstraintLayout bottomView, @NonNull TextView btnOK,
      @NonNull ConstraintLayout contentView, @NonNull AiLoadingBinding loadingView,
      @NonNull ConstraintLayout popUpContentView, @NonNull ConstraintLayout popUpView,
      @NonNull RecyclerView rvContent, @NonNull TextView tvCancelReturn, @NonNull TextView tvHint,
      @NonNull TextView tvKeepReturn, @NonNull TextView tvStatus, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleHint) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.bottomView = bottomView;
    this.btnOK = btnOK;
    this.contentView = contentView;
    this.loadingView = loadingView;
    this.popUpContentView = popUpContentView;
    this.popUpView = popUpView;
    this.rvContent = rvContent;
    this.tvCancelReturn = tvCancelReturn;
    this.tvHint = tvHint;
    this.tvKeepReturn = tvKeepReturn;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
    this.tvTitleHint = tvTitleHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReturnPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the return value is the layout root that bind expects; with attach
    // true, inflate would return parent.
    View root = inflater.inflate(R.layout.fragment_return_package, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReturnPackageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.bottomDivider;
      // bottomDivider is typed as plain View, so any view class under this id is accepted.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottomView;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btnOK;
      TextView btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // Typed as View since only its presence is checked; typed access to its contents comes from
      // the nested binding made next.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested bind runs right after the lookup, so any error it raises comes before
      // popUpContentView and the later ids are searched.
      AiLoadingBinding binding_loadingView = AiLoadingBinding.bind(loadingView);

      id = R.id.popUpContentView;
      ConstraintLayout popUpContentView = ViewBindings.findChildViewById(rootView, id);
      if (popUpContentView == null) {
        break missingId;
      }

      id = R.id.popUpView;
      ConstraintLayout popUpView = ViewBindings.findChildViewById(rootView, id);
      if (popUpView == null) {
        break missingId;
      }

      id = R.id.rvContent;
      // The list is only found here; bind sets no adapter or layout manager on it, so the caller
      // must set them.
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tvCancelReturn;
      TextView tvCancelReturn = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelReturn == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvKeepReturn;
      TextView tvKeepReturn = ViewBindings.findChildViewById(rootView, id);
      if (tvKeepReturn == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleHint;
      TextView tvTitleHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHint == null) {
        break missingId;
      }

      // Passes binding_loadingView rather than the raw view; the root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ReturnPackageBinding((ConstraintLayout) rootView, bottomDivider, bottomView, btnOK,
          contentView, binding_loadingView, popUpContentView, popUpView, rvContent, tvCancelReturn,
          tvHint, tvKeepReturn, tvStatus, tvTitle, tvTitleHint);
    }
    // id still holds the value assigned just before the failed lookup. For example, when every
    // earlier view exists and tvStatus does not, the message names tvStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
