/*
 * Gives calling code typed references to the views of the event list page layout, so it does not
 * have to look them up one by one. Either inflate overload builds the view tree from the layout
 * resource and passes its root to bind. bind finds every required child by id, wraps the nested
 * loading block in its own AiLoadingBinding, and hands all of them to the private constructor. The
 * resulting object holds only final references taken at bind time and is not refreshed later. If
 * any required child is absent, bind throws rather than returning a partial binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ActivityAiEventListPageBinding implements ViewBinding {
  /**
   * Backs getRoot. bind casts the passed view to ConstraintLayout, so the layout's root element
   * must be one, or binding ends in a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final ImageView headerLine;

  /**
   * Not a raw view but a second binding built over the included loading block, so that block's
   * children are reached through this object rather than through this class.
   */
  @NonNull
  public final AiLoadingBinding loadingView;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBg;

  @NonNull
  public final RecyclerView rvEvent;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final RelativeLayout toolBar;

  @NonNull
  public final ConstraintLayout topBarView;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Private, so instances come only from bind, which guarantees that every argument was found
   * before construction.
   */
  private ActivityAiEventListPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnBack, @NonNull ConstraintLayout containerView,
      @NonNull ImageView headerLine, @NonNull AiLoadingBinding loadingView,
      @NonNull ConstraintLayout mainView, @NonNull View navBarBg, @NonNull RecyclerView rvEvent,
      @NonNull View statusBarBg, @NonNull RelativeLayout toolBar,
      @NonNull ConstraintLayout topBarView, @NonNull TextView tvEmpty,
      @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.containerView = containerView;
    this.headerLine = headerLine;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.rvEvent = rvEvent;
    this.statusBarBg = statusBarBg;
    this.toolBar = toolBar;
    this.topBarView = topBarView;
    this.tvEmpty = tvEmpty;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Short form that inflates with no parent. The root gets no layout params from a container and
   * is left detached.
   */
  @NonNull
  public static ActivityAiEventListPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiEventListPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. Attaching
    // happens in the explicit addView below instead, so attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_ai_event_list_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first miss. For example, if tvEmpty is absent, id
   * still holds R.id.tvEmpty when control leaves the labelled block, so the exception names that
   * view and tvPageTitle is never searched.
   */
  @NonNull
  public static ActivityAiEventListPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.containerView;
      ConstraintLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.headerLine;
      ImageView headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // Fetched as a plain View because it is only a host for the nested binding built two lines
      // below.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // AiLoadingBinding.bind runs its own lookups inside this subtree. A failure there surfaces
      // from that call, before mainView and the later views are checked.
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

      id = R.id.rvEvent;
      RecyclerView rvEvent = ViewBindings.findChildViewById(rootView, id);
      if (rvEvent == null) {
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

      id = R.id.topBarView;
      ConstraintLayout topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded; the labelled block is left by return here
      // or by break on a miss.
      return new ActivityAiEventListPageBinding((ConstraintLayout) rootView, btnBack, containerView,
          headerLine, binding_loadingView, mainView, navBarBg, rvEvent, statusBarBg, toolBar,
          topBarView, tvEmpty, tvPageTitle);
    }
    // Reached only through a break. The last id tried is turned into its resource name so the
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
