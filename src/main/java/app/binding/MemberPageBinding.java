/*
 * Gives typed access to the member page layout. inflate turns the layout resource into a view
 * tree, and bind finds its child views by id and passes them, with the root cast to
 * ConstraintLayout, to the private constructor. Six of the found views are included sections that
 * are bound in turn by their own bindings: MemberInfoBinding, RecyclerRootBinding,
 * SettingImageBinding, MemberAssetsBinding, HomeTabBinding and TabBarBinding. One bind call
 * therefore covers those sections too. Lookups run in a fixed order, and the first one that fails
 * aborts binding with an exception naming that id.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fe.calroro.ui.customview.StatePanel;
import com.calroro.mobileapp.R;

public final class MemberPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding of the view found under ic_member_card. The include's own views are reached through
   * this object's fields, not through fields of this class.
   */
  @NonNull
  public final MemberInfoBinding memberCard;

  @NonNull
  public final RecyclerRootBinding memberHistoryFeature;

  @NonNull
  public final SettingImageBinding toolbar;

  /**
   * Built by MemberAssetsBinding.bind from the view under ic_member_welfare_info, so all nineteen
   * of that section's ids must exist for this page to bind.
   */
  @NonNull
  public final MemberAssetsBinding welfareInfo;

  @NonNull
  public final ConstraintLayout lineBindView;

  @NonNull
  public final ConstraintLayout mainView;

  /**
   * Bound from the id member_order_view through HomeTabBinding; the field name follows neither the
   * id nor the binding class.
   */
  @NonNull
  public final HomeTabBinding memberOrder;

  @NonNull
  public final View navBarBg;

  @NonNull
  public final View pointDivider;

  /**
   * Found and cast like any other child view; the lookup's generic bound requires StatePanel to be
   * a View subclass.
   */
  @NonNull
  public final StatePanel statePanel;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView textGoldenMemberDescription;

  @NonNull
  public final TextView textLineBindDescription;

  @NonNull
  public final TextView textLineBindTitle;

  @NonNull
  public final TextView textMemberCreditCard;

  @NonNull
  public final TextView textMemberEditPassword;

  @NonNull
  public final TextView textMemberEditProfile;

  @NonNull
  public final TextView textMemberLogout;

  @NonNull
  public final TextView textMemberQa;

  @NonNull
  public final TextView textMemberReceipt;

  @NonNull
  public final TextView textMemberReceiver;

  @NonNull
  public final TextView textMemberStore;

  @NonNull
  public final View viewBaseLine;

  /**
   * Assigned from the constructor parameter navBar, which bind fills from TabBarBinding.bind on
   * the view under view_navi_bar.
   */
  @NonNull
  public final TabBarBinding viewNaviBar;

  @NonNull
  public final ImageView lineBindArrow;

  @NonNull
  public final TextView textMemberInvoice;

  /**
   * Called only from bind, after every lookup has succeeded. Many arguments share a type: twelve
   * TextViews, four plain Views and two ConstraintLayouts. The order in bind's call must match
   * this list, because a swap compiles and wires the wrong view.
   */
  private MemberPageBinding(@NonNull ConstraintLayout rootView, @NonNull MemberInfoBinding memberCard,
      @NonNull RecyclerRootBinding memberHistoryFeature, @NonNull SettingImageBinding toolbar,
      @NonNull MemberAssetsBinding welfareInfo, @NonNull ConstraintLayout lineBindView,
      @NonNull ConstraintLayout mainView, @NonNull HomeTabBinding memberOrder,
      @NonNull View navBarBg, @NonNull View pointDivider, @NonNull StatePanel statePanel,
      @NonNull View statusBarBg, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull TextView textGoldenMemberDescription, @NonNull TextView textLineBindDescription,
      @NonNull TextView textLineBindTitle, @NonNull TextView textMemberCreditCard,
      @NonNull TextView textMemberEditPassword, @NonNull TextView textMemberEditProfile,
      @NonNull TextView textMemberLogout, @NonNull TextView textMemberQa,
      @NonNull TextView textMemberReceipt, @NonNull TextView textMemberReceiver,
      @NonNull TextView textMemberStore, @NonNull View viewBaseLine, @NonNull TabBarBinding navBar,
      @NonNull ImageView lineBindArrow, @NonNull TextView textMemberInvoice) {
    this.rootView = rootView;
    this.memberCard = memberCard;
    this.memberHistoryFeature = memberHistoryFeature;
    this.toolbar = toolbar;
    this.welfareInfo = welfareInfo;
    this.lineBindView = lineBindView;
    this.mainView = mainView;
    this.memberOrder = memberOrder;
    this.navBarBg = navBarBg;
    this.pointDivider = pointDivider;
    this.statePanel = statePanel;
    this.statusBarBg = statusBarBg;
    this.swipeContainer = swipeContainer;
    this.textGoldenMemberDescription = textGoldenMemberDescription;
    this.textLineBindDescription = textLineBindDescription;
    this.textLineBindTitle = textLineBindTitle;
    this.textMemberCreditCard = textMemberCreditCard;
    this.textMemberEditPassword = textMemberEditPassword;
    this.textMemberEditProfile = textMemberEditProfile;
    this.textMemberLogout = textMemberLogout;
    this.textMemberQa = textMemberQa;
    this.textMemberReceipt = textMemberReceipt;
    this.textMemberReceiver = textMemberReceiver;
    this.textMemberStore = textMemberStore;
    this.viewBaseLine = viewBaseLine;
    this.viewNaviBar = navBar;
    this.lineBindArrow = lineBindArrow;
    this.textMemberInvoice = textMemberInvoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater builds no layout parameters for the root, so its layout_
   * attributes are dropped until a container assigns new ones.
   */
  @NonNull
  public static MemberPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that bind gets the layout's own root; inflating with attach
    // set to true would return the parent instead. parent, when given, still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_member_page, parent, false);
    // attachToParent set to true requires a non-null parent; otherwise addView is called on null
    // and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's own root, because lookups search beneath it and the final cast
   * needs a ConstraintLayout. Each result is cast to its declared type on assignment, so a view of
   * the wrong class gives a ClassCastException rather than the missing-view message.
   */
  @NonNull
  public static MemberPageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // id is updated before every lookup, so a break leaves it on the failed id. If both mainView
    // and text_member_qa are missing, the message names mainView because it is searched first.
    missingId: {
      id = R.id.ic_member_card;
      View icMemberCard = ViewBindings.findChildViewById(rootView, id);
      if (icMemberCard == null) {
        break missingId;
      }
      // Only a non-null container reaches the nested bind. This method's own missing-id message
      // covers just the container id ic_member_card, not ids inside the include.
      MemberInfoBinding memberCard = MemberInfoBinding.bind(icMemberCard);

      id = R.id.ic_member_history_feature;
      View icMemberHistoryFeature = ViewBindings.findChildViewById(rootView, id);
      if (icMemberHistoryFeature == null) {
        break missingId;
      }
      RecyclerRootBinding memberHistoryFeature = RecyclerRootBinding.bind(icMemberHistoryFeature);

      id = R.id.ic_member_toolbar;
      View icMemberToolbar = ViewBindings.findChildViewById(rootView, id);
      if (icMemberToolbar == null) {
        break missingId;
      }
      SettingImageBinding toolbar = SettingImageBinding.bind(icMemberToolbar);

      id = R.id.ic_member_welfare_info;
      View icMemberWelfareInfo = ViewBindings.findChildViewById(rootView, id);
      if (icMemberWelfareInfo == null) {
        break missingId;
      }
      // MemberAssetsBinding.bind throws its own NullPointerException naming an inner id when one
      // of its nineteen views is missing. That ends this method before the later lookups run, and
      // the id variable here plays no part in that message.
      MemberAssetsBinding welfareInfo = MemberAssetsBinding.bind(icMemberWelfareInfo);

      id = R.id.lineBindView;
      ConstraintLayout lineBindView = ViewBindings.findChildViewById(rootView, id);
      if (lineBindView == null) {
        break missingId;
      }

      id = R.id.mainView;
      ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.member_order_view;
      View memberOrderView = ViewBindings.findChildViewById(rootView, id);
      if (memberOrderView == null) {
        break missingId;
      }
      // member_order_view is found as a plain View; HomeTabBinding.bind then takes it as the
      // include's root.
      HomeTabBinding memberOrder = HomeTabBinding.bind(memberOrderView);

      id = R.id.navBarBg;
      View navBarBg = ViewBindings.findChildViewById(rootView, id);
      if (navBarBg == null) {
        break missingId;
      }

      id = R.id.point_divider;
      View pointDivider = ViewBindings.findChildViewById(rootView, id);
      if (pointDivider == null) {
        break missingId;
      }

      id = R.id.statePanel;
      StatePanel statePanel = ViewBindings.findChildViewById(rootView, id);
      if (statePanel == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.text_golden_member_description;
      TextView textGoldenMemberDescription = ViewBindings.findChildViewById(rootView, id);
      if (textGoldenMemberDescription == null) {
        break missingId;
      }

      id = R.id.text_line_bind_description;
      TextView textLineBindDescription = ViewBindings.findChildViewById(rootView, id);
      if (textLineBindDescription == null) {
        break missingId;
      }

      id = R.id.text_line_bind_title;
      TextView textLineBindTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLineBindTitle == null) {
        break missingId;
      }

      id = R.id.text_member_credit_card;
      TextView textMemberCreditCard = ViewBindings.findChildViewById(rootView, id);
      if (textMemberCreditCard == null) {
        break missingId;
      }

      id = R.id.text_member_edit_password;
      TextView textMemberEditPassword = ViewBindings.findChildViewById(rootView, id);
      if (textMemberEditPassword == null) {
        break missingId;
      }

      id = R.id.text_member_edit_profile;
      TextView textMemberEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (textMemberEditProfile == null) {
        break missingId;
      }

      id = R.id.text_member_logout;
      TextView textMemberLogout = ViewBindings.findChildViewById(rootView, id);
      if (textMemberLogout == null) {
        break missingId;
      }

      id = R.id.text_member_qa;
      TextView textMemberQa = ViewBindings.findChildViewById(rootView, id);
      if (textMemberQa == null) {
        break missingId;
      }

      id = R.id.text_member_receipt;
      TextView textMemberReceipt = ViewBindings.findChildViewById(rootView, id);
      if (textMemberReceipt == null) {
        break missingId;
      }

      id = R.id.text_member_receiver;
      TextView textMemberReceiver = ViewBindings.findChildViewById(rootView, id);
      if (textMemberReceiver == null) {
        break missingId;
      }

      id = R.id.text_member_store;
      TextView textMemberStore = ViewBindings.findChildViewById(rootView, id);
      if (textMemberStore == null) {
        break missingId;
      }

      id = R.id.view_base_line;
      View viewBaseLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBaseLine == null) {
        break missingId;
      }

      id = R.id.view_navi_bar;
      View viewNaviBar = ViewBindings.findChildViewById(rootView, id);
      if (viewNaviBar == null) {
        break missingId;
      }
      TabBarBinding navBar = TabBarBinding.bind(viewNaviBar);

      id = R.id.line_bind_arrow;
      ImageView lineBindArrow = ViewBindings.findChildViewById(rootView, id);
      if (lineBindArrow == null) {
        break missingId;
      }

      id = R.id.text_member_invoice;
      TextView textMemberInvoice = ViewBindings.findChildViewById(rootView, id);
      if (textMemberInvoice == null) {
        break missingId;
      }

      // Runs only after all twenty-seven lookups succeed. The root cast is the last check and
      // throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new MemberPageBinding((ConstraintLayout) rootView, memberCard, memberHistoryFeature,
          toolbar, welfareInfo, lineBindView, mainView, memberOrder, navBarBg, pointDivider,
          statePanel, statusBarBg, swipeContainer, textGoldenMemberDescription,
          textLineBindDescription, textLineBindTitle, textMemberCreditCard, textMemberEditPassword,
          textMemberEditProfile, textMemberLogout, textMemberQa, textMemberReceipt,
          textMemberReceiver, textMemberStore, viewBaseLine, navBar, lineBindArrow, textMemberInvoice);
    }
    // getResourceName turns the int id into its package:type/entry name for the message, for
    // example a name ending in id/swipe_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
