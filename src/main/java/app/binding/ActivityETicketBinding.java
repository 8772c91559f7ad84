/*
 * Holds typed references to the children of the activity_e_ticket layout, so callers use fields
 * instead of repeated view lookups. Both inflate overloads end in bind, and callers may also pass
 * an existing root view straight to bind. bind resolves nineteen child ids in a fixed order and
 * calls the private constructor only when all of them are found. The first absent id stops the
 * lookups and raises a NullPointerException that names it. The child with id loadingView is
 * exposed as its own nested AiLoadingBinding rather than as a plain View.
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
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

public final class ActivityETicketBinding implements ViewBinding {
  /**
   * The layout's top view, the same object bind received and then cast; it is private, so callers
   * reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final ImageView headerLine;

  @NonNull
  public final ChipGroup invalidView;

  /**
   * Nested binding built from the child with id loadingView, so the views inside that include are
   * reached through this object rather than by a second lookup.
   */
  @NonNull
  public final AiLoadingBinding loadingView;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBg;

  @NonNull
  public final RecyclerView rvTicket;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ImageView tabLine;

  @NonNull
  public final RelativeLayout toolBar;

  /**
   * Bound from the id tv_empty, unlike the camelCase ids around it, so searching the layout for
   * tvEmpty will not find this view.
   */
  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvEmptyFilter;

  @NonNull
  public final Chip tvExpired;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final Chip tvRedeemed;

  @NonNull
  public final Chip tvReturned;

  /**
   * Only bind calls this constructor, and only after every lookup has passed its null check, so no
   * field of an existing instance is null.
   */
  private ActivityETicketBinding(@NonNull ConstraintLayout root, @NonNull TextView btnBack,
      @NonNull ConstraintLayout emptyView, @NonNull ImageView headerLine,
      @NonNull ChipGroup invalidView, @NonNull AiLoadingBinding loadingView,
      @NonNull ConstraintLayout mainView, @NonNull View navBarBg, @NonNull RecyclerView rvTicket,
      @NonNull View statusBarBg, @NonNull TabLayout tabLayout, @NonNull ImageView tabLine,
      @NonNull RelativeLayout toolBar, @NonNull TextView tvEmpty, @NonNull TextView tvEmptyFilter,
      @NonNull Chip tvExpired, @NonNull TextView tvMore, @NonNull TextView tvPageTitle,
      @NonNull Chip tvRedeemed, @NonNull Chip tvReturned) {
    this.root = root;
    this.btnBack = btnBack;
    this.emptyView = emptyView;
    this.headerLine = headerLine;
    this.invalidView = invalidView;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.rvTicket = rvTicket;
    this.statusBarBg = statusBarBg;
    this.tabLayout = tabLayout;
    this.tabLine = tabLine;
    this.toolBar = toolBar;
    this.tvEmpty = tvEmpty;
    this.tvEmptyFilter = tvEmptyFilter;
    this.tvExpired = tvExpired;
    this.tvMore = tvMore;
    this.tvPageTitle = tvPageTitle;
    this.tvRedeemed = tvRedeemed;
    this.tvReturned = tvReturned;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Passes a null parent and no attachment; without a parent the inflater has no container to
   * build layout params from, so the root's layout_ size attributes take effect only once the view
   * is added somewhere.
   */
  @NonNull
  public static ActivityETicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityETicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is refused here because with attachment the inflater returns the parent instead
    // of the layout root, and bind could not cast that; the view is attached by hand below
    // instead.
    View root = inflater.inflate(R.layout.activity_e_ticket, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityETicketBinding bind(@NonNull View rootView) {
    // id always holds the most recent id tried, so after a break it identifies the first view that
    // was not found.
    int id;
    // Each null lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the error below; for example, if btnBack is found but emptyView is not, id equals
    // R.id.emptyView when the block exits.
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.emptyView;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.headerLine;
      ImageView headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.invalidView;
      ChipGroup invalidView = ViewBindings.findChildViewById(rootView, id);
      if (invalidView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // Fetched as a plain View and handed to AiLoadingBinding.bind, which does the typing for the
      // included layout.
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

      id = R.id.rvTicket;
      RecyclerView rvTicket = ViewBindings.findChildViewById(rootView, id);
      if (rvTicket == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabLine;
      ImageView tabLine = ViewBindings.findChildViewById(rootView, id);
      if (tabLine == null) {
        break missingId;
      }

      id = R.id.toolBar;
      RelativeLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvEmptyFilter;
      TextView tvEmptyFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyFilter == null) {
        break missingId;
      }

      id = R.id.tvExpired;
      Chip tvExpired = ViewBindings.findChildViewById(rootView, id);
      if (tvExpired == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvRedeemed;
      Chip tvRedeemed = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemed == null) {
        break missingId;
      }

      id = R.id.tvReturned;
      Chip tvReturned = ViewBindings.findChildViewById(rootView, id);
      if (tvReturned == null) {
        break missingId;
      }

      // The root cast runs only after all nineteen children are found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException rather than with the missing-id
      // message.
      return new ActivityETicketBinding((ConstraintLayout) rootView, btnBack, emptyView, headerLine,
          invalidView, binding_loadingView, mainView, navBarBg, rvTicket, statusBarBg, tabLayout,
          tabLine, toolBar, tvEmpty, tvEmptyFilter, tvExpired, tvMore, tvPageTitle, tvRedeemed,
          tvReturned);
    }
    // getResourceName turns the numeric id into its resource name so the message identifies the
    // view; it throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
