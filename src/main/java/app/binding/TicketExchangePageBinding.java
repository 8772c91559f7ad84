/*
 * Binds activity_ticket_exchange_page: a toolbar, back and submit buttons, a page title, a
 * RecyclerView, background and divider views, and an included loading layout wrapped in
 * AiLoadingBinding. Either inflate overload builds the view tree and passes its root to bind. bind
 * can also be called directly on an existing tree. It resolves twelve ids in the order the fields
 * are declared and sets the fields only when all of them resolve. The first absent id is reported
 * in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class TicketExchangePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  /**
   * Holds the nested binding for the included loading layout, not the container view found under
   * loadingView.
   */
  @NonNull
  public final AiLoadingBinding loadingView;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBg;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final RelativeLayout toolBar;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Private, so bind is the only way to get an instance, with each view already checked for null.
   */
  private TicketExchangePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomView, @NonNull TextView btnBack, @NonNull TextView btnSubmit,
      @NonNull View dividerBottom, @NonNull View dividerTop, @NonNull AiLoadingBinding loadingView,
      @NonNull ConstraintLayout mainView, @NonNull View navBarBg, @NonNull RecyclerView rvContent,
      @NonNull View statusBarBg, @NonNull RelativeLayout toolBar, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.rvContent = rvContent;
    this.statusBarBg = statusBarBg;
    this.toolBar = toolBar;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for a view with no parent: no parent layout params are applied and nothing is
   * attached.
   */
  @NonNull
  public static TicketExchangePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketExchangePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps root as the layout root, which bind
    // searches and casts. With true, the inflater would return parent instead.
    View root = inflater.inflate(R.layout.activity_ticket_exchange_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketExchangePageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomView;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.dividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // Found as a plain View and then wrapped. The nested bind checks the views inside the
      // included layout, and any exception it throws leaves this method unchanged.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      AiLoadingBinding binding_loadingView = AiLoadingBinding.bind(loadingView);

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

      id = R.id.rvContent;
      // The result is cast to RecyclerView at this assignment, so a view of another type under
      // rvContent throws ClassCastException rather than the missing-view error.
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.toolBar;
      RelativeLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new TicketExchangePageBinding((ConstraintLayout) rootView, bottomView, btnBack,
          btnSubmit, dividerBottom, dividerTop, binding_loadingView, mainView, navBarBg, rvContent,
          statusBarBg, toolBar, tvPageTitle);
    }
    // For example, if loadingView is missing, the five lookups before it succeed, id stays at
    // R.id.loadingView, AiLoadingBinding.bind is never called, and the message names loadingView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
