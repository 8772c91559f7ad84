/*
 * Holds typed references to the views of the activity_point_collection layout, so callers skip
 * repeated id lookups. inflate builds the view tree from that layout and hands its root to bind.
 * bind finds every required child by id, wraps seven included views in their own binding types,
 * and passes everything to the private constructor. bind throws a NullPointerException naming the
 * first id it cannot find, so a layout edit that drops or renames an id fails at bind time rather
 * than at first use. getRoot returns the same root view that bind received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.mobileapp.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * once built, every field is final and each view field refers to a view that bind checked for
 * null.
 */
public final class PointCollectionBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the view passed to bind, cast to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  /**
   * Wraps the view with id bottomResultView; the field name and the id differ, so search the
   * layout for bottomResultView when changing it.
   */
  public final DrawPanelBinding bottomResult;

  public final TextView btnBack;

  public final ConstraintLayout describeView;

  public final View divider;

  public final View dividerResult;

  public final Guideline glEnd;

  public final Guideline glStart;

  public final ImageView imgBanner;

  public final ConstraintLayout listPointView;

  /**
   * Wraps the included view with id loadingView; bind holds the raw view and its binding under
   * separate local names.
   */
  public final AiLoadingBinding loadingView;

  public final ConstraintLayout mainView;

  public final View navBarBg;

  /**
   * Each of the four VoucherResultBinding fields wraps a separate view: pointABCView, pointAView,
   * pointBView or pointCView. They share one type, so swapping two of them in the constructor call
   * would still compile but bind the wrong views.
   */
  public final VoucherResultBinding pointABCView;

  public final VoucherResultBinding pointAView;

  public final VoucherResultBinding pointBView;

  public final VoucherResultBinding pointCView;

  public final ConstraintLayout pointDetailView;

  public final InfoPanelsBinding pointListView;

  public final ConstraintLayout pointView;

  public final RecyclerView rvPoint;

  public final View spec1;

  public final View spec2;

  /**
   * Bound from id statusBarBg, not statusBar.
   */
  public final View statusBar;

  public final RelativeLayout toolBar;

  /**
   * This field and the text fields after it map to ids with a tv prefix; for example
   * amountTitleView comes from tvAmountTitle and emptyView from tvEmpty.
   */
  public final TextView amountTitleView;

  public final TextView emptyView;

  public final TextView exchangeView;

  public final TextView exchangeAmountView;

  public final TextView exchangeHintView;

  public final TextView exchangeTitleView;

  public final TextView hintView;

  public final TextView historyView;

  public final TextView pageTitleView;

  public final TextView pointTitleView;

  public final TextView ruleView;

  public final TextView sumView;

  public final TextView titleView;

  public final TextView voucherHintView;

  /**
   * Argument order must match the call at the end of bind exactly; many parameters share a type,
   * such as View, ConstraintLayout or TextView, so a misordered call still compiles and silently
   * mixes up views.
   */
  private PointCollectionBinding(ConstraintLayout rootView,
      DrawPanelBinding bottomResult, TextView btnBack,
      ConstraintLayout describeView, View divider, View dividerResult,
      Guideline glEnd, Guideline glStart, ImageView imgBanner,
      ConstraintLayout listPointView, AiLoadingBinding loadingView,
      ConstraintLayout mainView, View navBarBg,
      VoucherResultBinding pointABCView, VoucherResultBinding pointAView,
      VoucherResultBinding pointBView, VoucherResultBinding pointCView,
      ConstraintLayout pointDetailView, InfoPanelsBinding pointListView,
      ConstraintLayout pointView, RecyclerView rvPoint, View spec1,
      View spec2, View statusBar, RelativeLayout toolBar,
      TextView amountTitleView, TextView emptyView,
      TextView exchangeView, TextView exchangeAmountView,
      TextView exchangeHintView, TextView exchangeTitleView,
      TextView hintView, TextView historyView, TextView pageTitleView,
      TextView pointTitleView, TextView ruleView, TextView sumView,
      TextView titleView, TextView voucherHintView) {
    this.rootView = rootView;
    this.bottomResult = bottomResult;
    this.btnBack = btnBack;
    this.describeView = describeView;
    this.divider = divider;
    this.dividerResult = dividerResult;
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.imgBanner = imgBanner;
    this.listPointView = listPointView;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.pointABCView = pointABCView;
    this.pointAView = pointAView;
    this.pointBView = pointBView;
    this.pointCView = pointCView;
    this.pointDetailView = pointDetailView;
    this.pointListView = pointListView;
    this.pointView = pointView;
    this.rvPoint = rvPoint;
    this.spec1 = spec1;
    this.spec2 = spec2;
    this.statusBar = statusBar;
    this.toolBar = toolBar;
    this.amountTitleView = amountTitleView;
    this.emptyView = emptyView;
    this.exchangeView = exchangeView;
    this.exchangeAmountView = exchangeAmountView;
    this.exchangeHintView = exchangeHintView;
    this.exchangeTitleView = exchangeTitleView;
    this.hintView = hintView;
    this.historyView = historyView;
    this.pageTitleView = pageTitleView;
    this.pointTitleView = pointTitleView;
    this.ruleView = ruleView;
    this.sumView = sumView;
    this.titleView = titleView;
    this.voucherHintView = voucherHintView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  public static PointCollectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PointCollectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater applies the parent's layout parameters to
    // the root without adding it; the addView below does the attaching. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_point_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a root inflated from the same layout, or any tree with the same ids whose root is a
   * ConstraintLayout.
   */
  public static PointCollectionBinding bind(View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id holding the first
    // missing view's id; a full pass returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.bottomResultView;
      View bottomResultView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomResultView == null) {
        break missingId;
      }
      // Each nested binding is built as soon as its view is found, so it runs before the lookups
      // that follow it.
      DrawPanelBinding bottomResult = DrawPanelBinding.bind(bottomResultView);

      id = R.id.btnBack;
      TextView btnBack = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.describeView;
      ConstraintLayout describeView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (describeView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_result;
      View dividerResult = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dividerResult == null) {
        break missingId;
      }

      id = R.id.glEnd;
      Guideline glEnd = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (glEnd == null) {
        break missingId;
      }

      id = R.id.glStart;
      Guideline glStart = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (glStart == null) {
        break missingId;
      }

      id = R.id.imgBanner;
      ImageView imgBanner = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.listPointView;
      ConstraintLayout listPointView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (listPointView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      AiLoadingBinding loadingView_ = AiLoadingBinding.bind(loadingView);

      id = R.id.mainView;
      ConstraintLayout mainView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.navBarBg;
      View navBarBg = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (navBarBg == null) {
        break missingId;
      }

      id = R.id.pointABCView;
      View pointABCView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pointABCView == null) {
        break missingId;
      }
      VoucherResultBinding pointABCView_ = VoucherResultBinding.bind(pointABCView);

      id = R.id.pointAView;
      View pointAView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pointAView == null) {
        break missingId;
      }
      VoucherResultBinding pointAView_ = VoucherResultBinding.bind(pointAView);

      id = R.id.pointBView;
      View pointBView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pointBView == null) {
        break missingId;
      }
      VoucherResultBinding pointBView_ = VoucherResultBinding.bind(pointBView);

      id = R.id.pointCView;
      View pointCView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pointCView == null) {
        break missingId;
      }
      VoucherResultBinding pointCView_ = VoucherResultBinding.bind(pointCView);

      id = R.id.pointDetailView;
      ConstraintLayout pointDetailView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pointDetailView == null) {
        break missingId;
      }

      id = R.id.pointListView;
      View pointListView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pointListView == null) {
        break missingId;
      }
      InfoPanelsBinding pointListView_ = InfoPanelsBinding.bind(pointListView);

      id = R.id.pointView;
      ConstraintLayout pointView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pointView == null) {
        break missingId;
      }

      id = R.id.rvPoint;
      RecyclerView rvPoint = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvPoint == null) {
        break missingId;
      }

      id = R.id.spec1;
      View spec1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (spec1 == null) {
        break missingId;
      }

      id = R.id.spec2;
      View spec2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (spec2 == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.toolBar;
      RelativeLayout toolBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvAmountTitle;
      TextView amountTitleView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (amountTitleView == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView emptyView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.tvExchange;
      TextView exchangeView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (exchangeView == null) {
        break missingId;
      }

      id = R.id.tvExchangeAmount;
      TextView exchangeAmountView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (exchangeAmountView == null) {
        break missingId;
      }

      id = R.id.tvExchangeHint;
      TextView exchangeHintView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (exchangeHintView == null) {
        break missingId;
      }

      id = R.id.tvExchangeTitle;
      TextView exchangeTitleView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (exchangeTitleView == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView hintView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.tvHistory;
      TextView historyView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (historyView == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView pageTitleView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pageTitleView == null) {
        break missingId;
      }

      id = R.id.tvPointTitle;
      TextView pointTitleView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pointTitleView == null) {
        break missingId;
      }

      id = R.id.tvRule;
      TextView ruleView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ruleView == null) {
        break missingId;
      }

      id = R.id.tvSum;
      TextView sumView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sumView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvVoucherHint;
      TextView voucherHintView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (voucherHintView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // passed in is not a ConstraintLayout.
      return new PointCollectionBinding((ConstraintLayout) rootView, bottomResult, btnBack,
          describeView, divider, dividerResult, glEnd, glStart, imgBanner, listPointView,
          loadingView_, mainView, navBarBg, pointABCView_, pointAView_, pointBView_, pointCView_,
          pointDetailView, pointListView_, pointView, rvPoint, spec1, spec2, statusBar, toolBar,
          amountTitleView, emptyView, exchangeView, exchangeAmountView, exchangeHintView,
          exchangeTitleView, hintView, historyView, pageTitleView, pointTitleView, ruleView, sumView,
          titleView, voucherHintView);
    }
    // Example: if divider were absent, the lookups before it pass and id is R.id.divider at the
    // break. getResourceName then gives a name of the package:id/divider form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
