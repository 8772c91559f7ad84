/*
 * Holds typed references to the views of the activity_draw_campaign_list layout, so callers reach
 * them without repeated lookups. Both inflate overloads build the view tree and hand its root to
 * bind, which looks up each required descendant by id and constructs an instance only once every
 * one is found. If any lookup fails, bind throws a NullPointerException naming the first missing
 * id, so a layout edit that removes one of these views fails at bind time rather than later. Every
 * field is assigned once in the private constructor and never changes afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fe.calroro.ui.customview.EmptyView;
import com.calroro.mobileapp.R;

public final class ActivityDrawCampaignListBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot(); bind casts it to ConstraintLayout, so a
   * layout whose top element is another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout campaignTabView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EmptyView emptyLayout;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBg;

  @NonNull
  public final RecyclerView rvCampaign;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView tvCampaignList;

  @NonNull
  public final TextView tvDrawCampaign;

  @NonNull
  public final TextView tvToolBarTitle;

  private ActivityDrawCampaignListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout campaignTabView, @NonNull ConstraintLayout contentLayout,
      @NonNull EmptyView emptyLayout, @NonNull ConstraintLayout mainView,
      @NonNull View navBarBg, @NonNull RecyclerView rvCampaign, @NonNull View statusBarBg,
      @NonNull Toolbar toolBar, @NonNull ConstraintLayout topLayout,
      @NonNull TextView tvCampaignList, @NonNull TextView tvDrawCampaign,
      @NonNull TextView tvToolBarTitle) {
    this.rootView = rootView;
    this.campaignTabView = campaignTabView;
    this.contentLayout = contentLayout;
    this.emptyLayout = emptyLayout;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.rvCampaign = rvCampaign;
    this.statusBarBg = statusBarBg;
    this.toolBar = toolBar;
    this.topLayout = topLayout;
    this.tvCampaignList = tvCampaignList;
    this.tvDrawCampaign = tvDrawCampaign;
    this.tvToolBarTitle = tvToolBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from any container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityDrawCampaignListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawCampaignListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the next step, because the flag given to the inflater is false.
    View root = inflater.inflate(R.layout.activity_draw_campaign_list, parent, false);
    // With attachToParent true the caller must supply a non-null parent, otherwise addView is
    // called on null and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawCampaignListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and the break
    // leaves this block, id still holds that view's id for the message below. Lookups run in a
    // fixed order and only the first failure is reported, e.g. if both toolBar and tvToolBarTitle
    // are absent the error names toolBar.
    missingId: {
      id = R.id.campaignTabView;
      // The lookup is generic and the result is cast to the variable's type, so a view with this
      // id but another class throws ClassCastException instead of taking the missing-id path.
      ConstraintLayout campaignTabView = ViewBindings.findChildViewById(rootView, id);
      if (campaignTabView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      EmptyView emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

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

      id = R.id.rvCampaign;
      RecyclerView rvCampaign = ViewBindings.findChildViewById(rootView, id);
      if (rvCampaign == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tvCampaignList;
      TextView tvCampaignList = ViewBindings.findChildViewById(rootView, id);
      if (tvCampaignList == null) {
        break missingId;
      }

      id = R.id.tvDrawCampaign;
      TextView tvDrawCampaign = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawCampaign == null) {
        break missingId;
      }

      id = R.id.tvToolBarTitle;
      TextView tvToolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolBarTitle == null) {
        break missingId;
      }

      return new ActivityDrawCampaignListBinding((ConstraintLayout) rootView, campaignTabView,
          contentLayout, emptyLayout, mainView, navBarBg, rvCampaign, statusBarBg, toolBar,
          topLayout, tvCampaignList, tvDrawCampaign, tvToolBarTitle);
    }
    // Reached only by a break out of the block above; getResourceName turns the numeric id into
    // its readable package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
