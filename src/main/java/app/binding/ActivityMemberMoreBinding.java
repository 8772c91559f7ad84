/*
 * Looks up the views of the activity_member_more layout once and keeps them as final fields.
 * Callers then reach the back button, the two list buttons, the item list, the state panel and the
 * text views without searching again. Control runs from either inflate overload into bind. bind
 * checks fifteen child ids in a fixed order and either builds the object or throws, naming the
 * first id it could not find. The instance holds no state beyond these view references and the
 * root, and the layout root must be a ConstraintLayout for the cast in bind to succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fe.calroro.ui.customview.StatePanel;
import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, since the constructor is private; every public field is final and
 * set once there.
 */
public final class ActivityMemberMoreBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is private, so it can only be reached
   * through the interface method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView collectListButton;

  @NonNull
  public final TextView historyListButton;

  @NonNull
  public final ImageView headerDivider;

  @NonNull
  public final Toolbar headerToolbar;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final View navBarBackground;

  @NonNull
  public final TableRow tableRow;

  @NonNull
  public final StatePanel statePanel;

  @NonNull
  public final View statusBarBackground;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView productCountText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View viewLine;

  /**
   * Stores the views that bind already found; it does no checks of its own and relies on bind
   * having rejected any missing view.
   */
  private ActivityMemberMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView collectListButton,
      @NonNull TextView historyListButton, @NonNull ImageView headerDivider,
      @NonNull Toolbar headerToolbar, @NonNull RecyclerView itemList,
      @NonNull RelativeLayout mainLayout, @NonNull View navBarBackground,
      @NonNull TableRow tableRow, @NonNull StatePanel statePanel,
      @NonNull View statusBarBackground, @NonNull TextView emptyText,
      @NonNull TextView productCountText, @NonNull TextView titleText, @NonNull View viewLine) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.collectListButton = collectListButton;
    this.historyListButton = historyListButton;
    this.headerDivider = headerDivider;
    this.headerToolbar = headerToolbar;
    this.itemList = itemList;
    this.mainLayout = mainLayout;
    this.navBarBackground = navBarBackground;
    this.tableRow = tableRow;
    this.statePanel = statePanel;
    this.statusBarBackground = statusBarBackground;
    this.emptyText = emptyText;
    this.productCountText = productCountText;
    this.titleText = titleText;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout params of the layout's root are not built against any
   * container; use the three-argument form when the view will go into one.
   */
  @NonNull
  public static ActivityMemberMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, because inflating with attach set returns the parent
    // rather than the new root, and bind would then search the wrong view; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_member_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws NullPointerException if any required child is absent, so a layout edit that
    // drops one of these ids fails here at inflation time.
    return bind(root);
  }

  @NonNull
  public static ActivityMemberMoreBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Any break leaves this block early and falls through to the throw below, with id still
    // holding the lookup that failed; a full pass reaches the return inside the block and skips
    // the throw.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first in the
      // sequence is reported; for example, if btnBack is found but btnCollectList and list are
      // both absent, the message names btnCollectList.
      id = R.id.btnBack;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnCollectList;
      TextView collectListButton = ViewBindings.findChildViewById(rootView, id);
      if (collectListButton == null) {
        break missingId;
      }

      id = R.id.btnHistoryList;
      TextView historyListButton = ViewBindings.findChildViewById(rootView, id);
      if (historyListButton == null) {
        break missingId;
      }

      id = R.id.headerLine;
      ImageView headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.headerRow;
      Toolbar headerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (headerToolbar == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.mainView;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.navBarBg;
      View navBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (navBarBackground == null) {
        break missingId;
      }

      id = R.id.row;
      TableRow tableRow = ViewBindings.findChildViewById(rootView, id);
      if (tableRow == null) {
        break missingId;
      }

      id = R.id.statePanel;
      StatePanel statePanel = ViewBindings.findChildViewById(rootView, id);
      if (statePanel == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBackground == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.tvNumberOfProduct;
      TextView productCountText = ViewBindings.findChildViewById(rootView, id);
      if (productCountText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after every child lookup has succeeded.
      return new ActivityMemberMoreBinding((ConstraintLayout) rootView, backButton,
          collectListButton, historyListButton, headerDivider, headerToolbar, itemList, mainLayout,
          navBarBackground, tableRow, statePanel, statusBarBackground, emptyText, productCountText,
          titleText, viewLine);
    }
    // id is the value set just before the failed lookup, turned into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
