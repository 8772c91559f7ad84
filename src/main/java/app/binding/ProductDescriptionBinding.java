/*
 * Collects typed references to the child views of the product description layout so that callers
 * can use each one without calling findViewById themselves. A caller either uses inflate, which
 * builds the layout resource and passes its root to bind, or calls bind directly on a view tree
 * that already exists. bind resolves each id in turn under the root and stops at the first id it
 * cannot find. In that case it throws a NullPointerException that names that id. Only when every
 * lookup succeeds does bind call the private constructor, and the resulting object holds nothing
 * but these references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot. Instances come only
 * from bind, because the constructor is private.
 */
public final class ProductDescriptionBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot. The children are public final, so
   * callers read them directly but cannot replace any of them after bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that positions against other views and draws nothing
   * itself. It is still a required lookup in bind, so removing it from the layout makes bind throw
   * the same way as a missing visible view.
   */
  @NonNull
  public final Barrier barrierHintEnd;

  @NonNull
  public final ConstraintLayout campaignDiscountLayout;

  @NonNull
  public final ConstraintLayout cheapestLayout;

  /**
   * bind assigns the lookup result to MaterialCardView. If a view with this id exists but has a
   * different class, bind fails with a ClassCastException instead of the missing-view message.
   */
  @NonNull
  public final MaterialCardView coinRebateView;

  @NonNull
  public final ConstraintLayout discountHintView;

  @NonNull
  public final ConstraintLayout extraDiscountLayout;

  /**
   * Guidelines are ConstraintLayout positioning helpers that draw nothing. Like the barriers, they
   * must still exist in the layout or bind throws.
   */
  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final Barrier imgBarrier;

  @NonNull
  public final ImageView imgCoin;

  @NonNull
  public final ImageView imgHintArrow;

  @NonNull
  public final ConstraintLayout imgLayout;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ConstraintLayout llRealtimeComparingPrice;

  @NonNull
  public final ConstraintLayout marketPriceLayout;

  @NonNull
  public final ConstraintLayout netPriceLayout;

  @NonNull
  public final ConstraintLayout pidLayout;

  @NonNull
  public final Barrier priceBarrier;

  /**
   * The divider is typed as plain View, so only the View API is available on it without a cast.
   * Any View subclass under this id still binds.
   */
  @NonNull
  public final View priceDivider;

  @NonNull
  public final ConstraintLayout priceView;

  @NonNull
  public final ConstraintLayout productDescLayout;

  @NonNull
  public final ConstraintLayout productReviewView;

  /**
   * RatingBar is a standard widget, so its rating and step values come from the layout or from
   * callers, never from this class.
   */
  @NonNull
  public final RatingBar rankBar;

  /**
   * The RecyclerView fields are only located here. Nothing in this class sets an adapter or a
   * layout manager on them, so they show no items until something else does.
   */
  @NonNull
  public final RecyclerView rvCoinRebate;

  @NonNull
  public final RecyclerView rvComparingPrice;

  @NonNull
  public final RecyclerView rvTag;

  @NonNull
  public final ConstraintLayout siteView;

  @NonNull
  public final ConstraintLayout tagLayout;

  @NonNull
  public final TextView tvBestDiscountLabel;

  @NonNull
  public final TextView tvChat;

  @NonNull
  public final TextView tvCheapest;

  @NonNull
  public final TextView tvCheapestVerify;

  @NonNull
  public final TextView tvCommandTitle;

  @NonNull
  public final TextView tvCvsTag;

  @NonNull
  public final TextView tvDiscountHint;

  @NonNull
  public final TextView tvDraw;

  @NonNull
  public final TextView tvExtraDiscount;

  @NonNull
  public final TextView tvExtraDiscountLabel;

  @NonNull
  public final TextView tvMarketPrice;

  @NonNull
  public final TextView tvMarketPriceLabel;

  @NonNull
  public final TextView tvNetPrice;

  @NonNull
  public final TextView tvNetPriceLabel;

  @NonNull
  public final TextView tvPid;

  @NonNull
  public final TextView tvPidLabel;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceComment;

  @NonNull
  public final TextView tvPricingTiers;

  @NonNull
  public final TextView tvProductSite;

  @NonNull
  public final TextView tvPromotion;

  @NonNull
  public final TextView tvRankAmount;

  @NonNull
  public final TextView tvRealtimeComparingPrice;

  @NonNull
  public final TextView tvRebate;

  @NonNull
  public final TextView tvRebateTitle;

  @NonNull
  public final TextView tvReductionTitle;

  @NonNull
  public final TextView tvSaleAmount;

  @NonNull
  public final TextView tvShowPriceHint;

  @NonNull
  public final TextView tvShowRedeemHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * viewPager is only looked up, the same as the RecyclerViews. Its adapter and current page are
   * left entirely to callers.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Each argument is stored unchanged and nothing is checked here. The non-null guarantee comes
   * from bind, which reaches this call only after every lookup has returned a view. Many
   * parameters share the TextView type, so the order of arguments in bind must match this list
   * exactly: a swapped pair would still compile and would silently bind the wrong views.
   */
  private ProductDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierHintEnd, @NonNull ConstraintLayout campaignDiscountLayout,
      @NonNull ConstraintLayout cheapestLayout, @NonNull MaterialCardView coinRebateView,
      @NonNull ConstraintLayout discountHintView, @NonNull ConstraintLayout extraDiscountLayout,
      @NonNull Guideline glEnd, @NonNull Guideline glStart, @NonNull Barrier imgBarrier,
      @NonNull ImageView imgCoin, @NonNull ImageView imgHintArrow,
      @NonNull ConstraintLayout imgLayout, @NonNull ImageView ivCopy,
      @NonNull ConstraintLayout llRealtimeComparingPrice,
      @NonNull ConstraintLayout marketPriceLayout, @NonNull ConstraintLayout netPriceLayout,
      @NonNull ConstraintLayout pidLayout, @NonNull Barrier priceBarrier,
      @NonNull View priceDivider, @NonNull ConstraintLayout priceView,
      @NonNull ConstraintLayout productDescLayout, @NonNull ConstraintLayout productReviewView,
      @NonNull RatingBar rankBar, @NonNull RecyclerView rvCoinRebate,
      @NonNull RecyclerView rvComparingPrice, @NonNull RecyclerView rvTag,
      @NonNull ConstraintLayout siteView, @NonNull ConstraintLayout tagLayout,
      @NonNull TextView tvBestDiscountLabel, @NonNull TextView tvChat,
      @NonNull TextView tvCheapest, @NonNull TextView tvCheapestVerify,
      @NonNull TextView tvCommandTitle, @NonNull TextView tvCvsTag,
      @NonNull TextView tvDiscountHint, @NonNull TextView tvDraw,
      @NonNull TextView tvExtraDiscount, @NonNull TextView tvExtraDiscountLabel,
      @NonNull TextView tvMarketPrice, @NonNull TextView tvMarketPriceLabel,
      @NonNull TextView tvNetPrice, @NonNull TextView tvNetPriceLabel, @NonNull TextView tvPid,
      @NonNull TextView tvPidLabel, @NonNull TextView tvPrice, @NonNull TextView tvPriceComment,
      @NonNull TextView tvPricingTiers, @NonNull TextView tvProductSite,
      @NonNull TextView tvPromotion, @NonNull TextView tvRankAmount,
      @NonNull TextView tvRealtimeComparingPrice, @NonNull TextView tvRebate,
      @NonNull TextView tvRebateTitle, @NonNull TextView tvReductionTitle,
      @NonNull TextView tvSaleAmount, @NonNull TextView tvShowPriceHint,
      @NonNull TextView tvShowRedeemHint, @NonNull TextView tvTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.barrierHintEnd = barrierHintEnd;
    this.campaignDiscountLayout = campaignDiscountLayout;
    this.cheapestLayout = cheapestLayout;
    this.coinRebateView = coinRebateView;
    this.discountHintView = discountHintView;
    this.extraDiscountLayout = extraDiscountLayout;
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.imgBarrier = imgBarrier;
    this.imgCoin = imgCoin;
    this.imgHintArrow = imgHintArrow;
    this.imgLayout = imgLayout;
    this.ivCopy = ivCopy;
    this.llRealtimeComparingPrice = llRealtimeComparingPrice;
    this.marketPriceLayout = marketPriceLayout;
    this.netPriceLayout = netPriceLayout;
    this.pidLayout = pidLayout;
    this.priceBarrier = priceBarrier;
    this.priceDivider = priceDivider;
    this.priceView = priceView;
    this.productDescLayout = productDescLayout;
    this.productReviewView = productReviewView;
    this.rankBar = rankBar;
    this.rvCoinRebate = rvCoinRebate;
    this.rvComparingPrice = rvComparingPrice;
    this.rvTag = rvTag;
    this.siteView = siteView;
    this.tagLayout = tagLayout;
    this.tvBestDiscountLabel = tvBestDiscountLabel;
    this.tvChat = tvChat;
    this.tvCheapest = tvCheapest;
    this.tvCheapestVerify = tvCheapestVerify;
    this.tvCommandTitle = tvCommandTitle;
    this.tvCvsTag = tvCvsTag;
    this.tvDiscountHint = tvDiscountHint;
    this.tvDraw = tvDraw;
    this.tvExtraDiscount = tvExtraDiscount;
    this.tvExtraDiscountLabel = tvExtraDiscountLabel;
    this.tvMarketPrice = tvMarketPrice;
    this.tvMarketPriceLabel = tvMarketPriceLabel;
    this.tvNetPrice = tvNetPrice;
    this.tvNetPriceLabel = tvNetPriceLabel;
    this.tvPid = tvPid;
    this.tvPidLabel = tvPidLabel;
    this.tvPrice = tvPrice;
    this.tvPriceComment = tvPriceComment;
    this.tvPricingTiers = tvPricingTiers;
    this.tvProductSite = tvProductSite;
    this.tvPromotion = tvPromotion;
    this.tvRankAmount = tvRankAmount;
    this.tvRealtimeComparingPrice = tvRealtimeComparingPrice;
    this.tvRebate = tvRebate;
    this.tvRebateTitle = tvRebateTitle;
    this.tvReductionTitle = tvReductionTitle;
    this.tvSaleAmount = tvSaleAmount;
    this.tvShowPriceHint = tvShowPriceHint;
    this.tvShowRedeemHint = tvShowRedeemHint;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  /**
   * The return type is narrowed from the View declared by ViewBinding to ConstraintLayout. This
   * gives callers the concrete layout type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false. When attachToParent is true and parent
   * is null, parent.addView throws a NullPointerException.
   */
  @NonNull
  public static ProductDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent without adding the view to it. It also makes inflate return the layout's own root
    // rather than parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_product_desciption, parent, false);
    // Adding the view only after inflation keeps root as the inflated view in both branches, so
    // bind runs on the same tree whether or not it is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks any required id, inflate throws the same NullPointerException as bind.
    // When attachToParent was true, root has already been added to parent by that point.
    return bind(root);
  }

  /**
   * rootView must be the layout's root ConstraintLayout: the cast at the end throws
   * ClassCastException for any other view type, even after all lookups have succeeded.
   * ViewBindings.findChildViewById searches the children of rootView, so the root's own id never
   * counts as a match.
   */
  @NonNull
  public static ProductDescriptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
    // The labelled block lets every failed lookup jump past the constructor call to the error path
    // with a single break. Execution reaches the code after the block only through such a break,
    // because the normal path ends in return.
    missingId: {
      // Lookups run in field order, and the first missing id ends the search. For example, if
      // tvChat and tvTitle were both absent, id would still hold R.id.tvChat when the block exits,
      // so only tvChat would be reported.
      id = R.id.barrierHintEnd;
      // findChildViewById is generic, so the cast to Barrier happens at this assignment. A view
      // that has this id but a different type throws ClassCastException here instead of being
      // treated as missing.
      Barrier barrierHintEnd = ViewBindings.findChildViewById(rootView, id);
      if (barrierHintEnd == null) {
        break missingId;
      }

      // The resource id is written with underscores, campaign_discount_layout, while the field is
      // campaignDiscountLayout. A search of the layout files must use the underscore form.
      id = R.id.campaign_discount_layout;
      ConstraintLayout campaignDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (campaignDiscountLayout == null) {
        break missingId;
      }

      id = R.id.cheapestLayout;
      ConstraintLayout cheapestLayout = ViewBindings.findChildViewById(rootView, id);
      if (cheapestLayout == null) {
        break missingId;
      }

      id = R.id.coinRebateView;
      MaterialCardView coinRebateView = ViewBindings.findChildViewById(rootView, id);
      if (coinRebateView == null) {
        break missingId;
      }

      id = R.id.discountHintView;
      ConstraintLayout discountHintView = ViewBindings.findChildViewById(rootView, id);
      if (discountHintView == null) {
        break missingId;
      }

      id = R.id.extraDiscountLayout;
      ConstraintLayout extraDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraDiscountLayout == null) {
        break missingId;
      }

      id = R.id.glEnd;
      Guideline glEnd = ViewBindings.findChildViewById(rootView, id);
      if (glEnd == null) {
        break missingId;
      }

      id = R.id.glStart;
      Guideline glStart = ViewBindings.findChildViewById(rootView, id);
      if (glStart == null) {
        break missingId;
      }

      id = R.id.imgBarrier;
      Barrier imgBarrier = ViewBindings.findChildViewById(rootView, id);
      if (imgBarrier == null) {
        break missingId;
      }

      id = R.id.imgCoin;
      ImageView imgCoin = ViewBindings.findChildViewById(rootView, id);
      if (imgCoin == null) {
        break missingId;
      }

      id = R.id.imgHintArrow;
      ImageView imgHintArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgHintArrow == null) {
        break missingId;
      }

      // imgLayout is itself a ConstraintLayout inside the root, but it is found by id from
      // rootView like every other view here, not through its own parent.
      id = R.id.imgLayout;
      ConstraintLayout imgLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgLayout == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.llRealtimeComparingPrice;
      ConstraintLayout llRealtimeComparingPrice = ViewBindings.findChildViewById(rootView, id);
      if (llRealtimeComparingPrice == null) {
        break missingId;
      }

      id = R.id.marketPriceLayout;
      ConstraintLayout marketPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (marketPriceLayout == null) {
        break missingId;
      }

      id = R.id.netPriceLayout;
      ConstraintLayout netPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (netPriceLayout == null) {
        break missingId;
      }

      id = R.id.pidLayout;
      ConstraintLayout pidLayout = ViewBindings.findChildViewById(rootView, id);
      if (pidLayout == null) {
        break missingId;
      }

      id = R.id.priceBarrier;
      Barrier priceBarrier = ViewBindings.findChildViewById(rootView, id);
      if (priceBarrier == null) {
        break missingId;
      }

      // Only a null result counts as missing here. Because the target type is plain View, any
      // class of view under this id is accepted.
      id = R.id.priceDivider;
      View priceDivider = ViewBindings.findChildViewById(rootView, id);
      if (priceDivider == null) {
        break missingId;
      }

      id = R.id.priceView;
      ConstraintLayout priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.productDescLayout;
      ConstraintLayout productDescLayout = ViewBindings.findChildViewById(rootView, id);
      if (productDescLayout == null) {
        break missingId;
      }

      id = R.id.productReviewView;
      ConstraintLayout productReviewView = ViewBindings.findChildViewById(rootView, id);
      if (productReviewView == null) {
        break missingId;
      }

      id = R.id.rankBar;
      RatingBar rankBar = ViewBindings.findChildViewById(rootView, id);
      if (rankBar == null) {
        break missingId;
      }

      id = R.id.rvCoinRebate;
      RecyclerView rvCoinRebate = ViewBindings.findChildViewById(rootView, id);
      if (rvCoinRebate == null) {
        break missingId;
      }

      id = R.id.rvComparingPrice;
      RecyclerView rvComparingPrice = ViewBindings.findChildViewById(rootView, id);
      if (rvComparingPrice == null) {
        break missingId;
      }

      // The id is rv_tag, while the field is rvTag, so the two names differ the same way as
      // campaign_discount_layout.
      id = R.id.rv_tag;
      RecyclerView rvTag = ViewBindings.findChildViewById(rootView, id);
      if (rvTag == null) {
        break missingId;
      }

      id = R.id.siteView;
      ConstraintLayout siteView = ViewBindings.findChildViewById(rootView, id);
      if (siteView == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      ConstraintLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      // From here on, the lookups are TextViews. Any of them with this id but another class fails
      // on the cast, not on the null check.
      id = R.id.tvBestDiscountLabel;
      TextView tvBestDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBestDiscountLabel == null) {
        break missingId;
      }

      id = R.id.tvChat;
      TextView tvChat = ViewBindings.findChildViewById(rootView, id);
      if (tvChat == null) {
        break missingId;
      }

      id = R.id.tvCheapest;
      TextView tvCheapest = ViewBindings.findChildViewById(rootView, id);
      if (tvCheapest == null) {
        break missingId;
      }

      id = R.id.tvCheapestVerify;
      TextView tvCheapestVerify = ViewBindings.findChildViewById(rootView, id);
      if (tvCheapestVerify == null) {
        break missingId;
      }

      id = R.id.tvCommandTitle;
      TextView tvCommandTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommandTitle == null) {
        break missingId;
      }

      id = R.id.tvCvsTag;
      TextView tvCvsTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCvsTag == null) {
        break missingId;
      }

      id = R.id.tvDiscountHint;
      TextView tvDiscountHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountHint == null) {
        break missingId;
      }

      id = R.id.tvDraw;
      TextView tvDraw = ViewBindings.findChildViewById(rootView, id);
      if (tvDraw == null) {
        break missingId;
      }

      id = R.id.tvExtraDiscount;
      TextView tvExtraDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraDiscount == null) {
        break missingId;
      }

      id = R.id.tvExtraDiscountLabel;
      TextView tvExtraDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraDiscountLabel == null) {
        break missingId;
      }

      id = R.id.tvMarketPrice;
      TextView tvMarketPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketPrice == null) {
        break missingId;
      }

      id = R.id.tvMarketPriceLabel;
      TextView tvMarketPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketPriceLabel == null) {
        break missingId;
      }

      id = R.id.tvNetPrice;
      TextView tvNetPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvNetPrice == null) {
        break missingId;
      }

      id = R.id.tvNetPriceLabel;
      TextView tvNetPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNetPriceLabel == null) {
        break missingId;
      }

      id = R.id.tvPid;
      TextView tvPid = ViewBindings.findChildViewById(rootView, id);
      if (tvPid == null) {
        break missingId;
      }

      id = R.id.tvPidLabel;
      TextView tvPidLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPidLabel == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceComment;
      TextView tvPriceComment = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceComment == null) {
        break missingId;
      }

      id = R.id.tvPricingTiers;
      TextView tvPricingTiers = ViewBindings.findChildViewById(rootView, id);
      if (tvPricingTiers == null) {
        break missingId;
      }

      id = R.id.tvProductSite;
      TextView tvProductSite = ViewBindings.findChildViewById(rootView, id);
      if (tvProductSite == null) {
        break missingId;
      }

      id = R.id.tvPromotion;
      TextView tvPromotion = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotion == null) {
        break missingId;
      }

      id = R.id.tvRankAmount;
      TextView tvRankAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRankAmount == null) {
        break missingId;
      }

      id = R.id.tvRealtimeComparingPrice;
      TextView tvRealtimeComparingPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvRealtimeComparingPrice == null) {
        break missingId;
      }

      id = R.id.tvRebate;
      TextView tvRebate = ViewBindings.findChildViewById(rootView, id);
      if (tvRebate == null) {
        break missingId;
      }

      id = R.id.tvRebateTitle;
      TextView tvRebateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRebateTitle == null) {
        break missingId;
      }

      id = R.id.tvReductionTitle;
      TextView tvReductionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReductionTitle == null) {
        break missingId;
      }

      id = R.id.tvSaleAmount;
      TextView tvSaleAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleAmount == null) {
        break missingId;
      }

      id = R.id.tvShowPriceHint;
      TextView tvShowPriceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvShowPriceHint == null) {
        break missingId;
      }

      id = R.id.tvShowRedeemHint;
      TextView tvShowRedeemHint = ViewBindings.findChildViewById(rootView, id);
      if (tvShowRedeemHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last lookup. Passing it means every reference the constructor needs has been
      // found.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This line is reached only when every lookup above returned a view, so each argument meets
      // the @NonNull contract of the constructor. The cast of rootView is the final check and can
      // still throw if the root is not a ConstraintLayout.
      return new ProductDescriptionBinding((ConstraintLayout) rootView, barrierHintEnd,
          campaignDiscountLayout, cheapestLayout, coinRebateView, discountHintView,
          extraDiscountLayout, glEnd, glStart, imgBarrier, imgCoin, imgHintArrow, imgLayout, ivCopy,
          llRealtimeComparingPrice, marketPriceLayout, netPriceLayout, pidLayout, priceBarrier,
          priceDivider, priceView, productDescLayout, productReviewView, rankBar, rvCoinRebate,
          rvComparingPrice, rvTag, siteView, tagLayout, tvBestDiscountLabel, tvChat, tvCheapest,
          tvCheapestVerify, tvCommandTitle, tvCvsTag, tvDiscountHint, tvDraw, tvExtraDiscount,
          tvExtraDiscountLabel, tvMarketPrice, tvMarketPriceLabel, tvNetPrice, tvNetPriceLabel,
          tvPid, tvPidLabel, tvPrice, tvPriceComment, tvPricingTiers, tvProductSite, tvPromotion,
          tvRankAmount, tvRealtimeComparingPrice, tvRebate, tvRebateTitle, tvReductionTitle,
          tvSaleAmount, tvShowPriceHint, tvShowRedeemHint, tvTitle, viewPager);
    }
    // id still holds the last id tried, the one whose lookup returned null. getResourceName turns
    // that number into a readable name of the form package:type/entry, for example one ending in
    // id/tvTitle when the title view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is raised as a NullPointerException whose message includes the resource name.
    // Nothing is returned, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
