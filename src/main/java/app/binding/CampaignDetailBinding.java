/*
 * Holds typed references to the views of the campaign detail fragment layout, so callers can reach
 * them without repeated lookups. inflate creates R.layout.fragment_campaign_detail and passes the
 * new root to bind. bind resolves each required child id in a fixed order, wraps four included
 * sub-layouts in their own binding types, and hands everything to the private constructor. If any
 * id is not found, bind stops at that id and throws a NullPointerException naming it, so an
 * instance exists only once every view was found.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Campaign Detail Fragment View Binding
 */
public final class CampaignDetailBinding implements ViewBinding {
  /**
   * Root of the bound layout. bind casts the view it receives to ConstraintLayout after all
   * lookups succeed, so a root of another class fails with ClassCastException at that final step.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ConstraintLayout campaignContentLayout;

  @NonNull
  public final TextView campaignInfoHint;

  @NonNull
  public final TextView campaignInfoTitle;

  @NonNull
  public final ConstraintLayout campaignLayout;

  @NonNull
  public final TextView campaignTime;

  @NonNull
  public final TextView campaignTitle;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout partnerCampaignView;

  @NonNull
  public final TextView partnerCoinAmount;

  @NonNull
  public final ConstraintLayout partnerCoinLayout;

  @NonNull
  public final TextView partnerCoinTitle;

  @NonNull
  public final TextView partnerCoinUnit;

  @NonNull
  public final TextView partnerGreeting;

  @NonNull
  public final TextView partnerShoppingCreditAmount;

  @NonNull
  public final ConstraintLayout partnerShoppingCreditLayout;

  @NonNull
  public final TextView partnerShoppingCreditTitle;

  @NonNull
  public final TextView partnerShoppingCreditUnit;

  @NonNull
  public final ConstraintLayout partnerKeywordView;

  @NonNull
  public final ImageView bannerImage;

  /**
   * Built by passing the view found at R.id.keyword_layout to KeywordSearchBinding.bind. The raw
   * included view is not kept as a field, only the binding wrapping it.
   */
  @NonNull
  public final KeywordSearchBinding keywordBinding;

  @NonNull
  public final ConstraintLayout keywordView;

  /**
   * Wraps the view found at R.id.loadingView through AiLoadingBinding.bind, in the same way as
   * keywordBinding.
   */
  @NonNull
  public final AiLoadingBinding loadingBinding;

  /**
   * Wraps the view found at R.id.product_search_layout through SearchBarBinding2.bind.
   */
  @NonNull
  public final SearchBarBinding2 productSearchBinding;

  @NonNull
  public final RecyclerView partnerKeywordList;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final TextView emptyText;

  /**
   * Wraps the view found at R.id.view_footer through DrawButtonBinding.bind. It is the last lookup
   * bind performs.
   */
  @NonNull
  public final DrawButtonBinding footerBinding;

  /**
   * Only bind calls this constructor, after every lookup succeeded, so each argument is non-null.
   * Many parameters share a type, so a swapped argument in bind would still compile; keep the
   * order in step with the call at the end of bind.
   */
  private CampaignDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ConstraintLayout campaignContentLayout,
      @NonNull TextView campaignInfoHint, @NonNull TextView campaignInfoTitle,
      @NonNull ConstraintLayout campaignLayout, @NonNull TextView campaignTime,
      @NonNull TextView campaignTitle, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull View divider, @NonNull ConstraintLayout partnerCampaignView,
      @NonNull TextView partnerCoinAmount, @NonNull ConstraintLayout partnerCoinLayout,
      @NonNull TextView partnerCoinTitle, @NonNull TextView partnerCoinUnit,
      @NonNull TextView partnerGreeting, @NonNull TextView partnerShoppingCreditAmount,
      @NonNull ConstraintLayout partnerShoppingCreditLayout,
      @NonNull TextView partnerShoppingCreditTitle, @NonNull TextView partnerShoppingCreditUnit,
      @NonNull ConstraintLayout partnerKeywordView, @NonNull ImageView bannerImage,
      @NonNull KeywordSearchBinding keywordBinding, @NonNull ConstraintLayout keywordView,
      @NonNull AiLoadingBinding loadingBinding,
      @NonNull SearchBarBinding2 productSearchBinding, @NonNull RecyclerView partnerKeywordList,
      @NonNull RecyclerView productList, @NonNull TextView emptyText,
      @NonNull DrawButtonBinding footerBinding) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.campaignContentLayout = campaignContentLayout;
    this.campaignInfoHint = campaignInfoHint;
    this.campaignInfoTitle = campaignInfoTitle;
    this.campaignLayout = campaignLayout;
    this.campaignTime = campaignTime;
    this.campaignTitle = campaignTitle;
    this.coordinatorLayout = coordinatorLayout;
    this.divider = divider;
    this.partnerCampaignView = partnerCampaignView;
    this.partnerCoinAmount = partnerCoinAmount;
    this.partnerCoinLayout = partnerCoinLayout;
    this.partnerCoinTitle = partnerCoinTitle;
    this.partnerCoinUnit = partnerCoinUnit;
    this.partnerGreeting = partnerGreeting;
    this.partnerShoppingCreditAmount = partnerShoppingCreditAmount;
    this.partnerShoppingCreditLayout = partnerShoppingCreditLayout;
    this.partnerShoppingCreditTitle = partnerShoppingCreditTitle;
    this.partnerShoppingCreditUnit = partnerShoppingCreditUnit;
    this.partnerKeywordView = partnerKeywordView;
    this.bannerImage = bannerImage;
    this.keywordBinding = keywordBinding;
    this.keywordView = keywordView;
    this.loadingBinding = loadingBinding;
    this.productSearchBinding = productSearchBinding;
    this.partnerKeywordList = partnerKeywordList;
    this.productList = productList;
    this.emptyText = emptyText;
    this.footerBinding = footerBinding;
  }

  /**
   * Returns the same root view that bind received, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot forced to false, so the inflater returns the layout's own root and
   * not parent; parent still supplies the root's layout parameters. parent may be null only when
   * attachToParent is false, because addView is called on it otherwise.
   */
  @NonNull
  public static CampaignDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_campaign_detail, parent, false);
    // Because the view is attached after inflation, bind always receives the inflated root,
    // whichever way the flag is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required view under rootView and returns the filled binding, or throws if one
   * is absent. rootView must contain all the ids below and must itself be a ConstraintLayout.
   */
  @NonNull
  public static CampaignDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break it still names the missing one, which the
    // code after the block turns into the error message.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw. Lookups run in field order, so only the first missing id is reported. For
    // example, if appbar_layout and campaign_content_layout exist but campaign_info_hint does not,
    // id equals R.id.campaign_info_hint at the break and the message names that resource.
    missingId: {
      id = R.id.appbar_layout;
      // findChildViewById searches the children of rootView and returns null when no view has the
      // id. The result takes the type of the variable it is assigned to, so a view of another
      // class under that id fails with ClassCastException.
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.campaign_content_layout;
      ConstraintLayout campaignContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (campaignContentLayout == null) {
        break missingId;
      }

      id = R.id.campaign_info_hint;
      TextView campaignInfoHint = ViewBindings.findChildViewById(rootView, id);
      if (campaignInfoHint == null) {
        break missingId;
      }

      id = R.id.campaign_info_title;
      TextView campaignInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (campaignInfoTitle == null) {
        break missingId;
      }

      id = R.id.campaign_layout;
      ConstraintLayout campaignLayout = ViewBindings.findChildViewById(rootView, id);
      if (campaignLayout == null) {
        break missingId;
      }

      id = R.id.campaign_time;
      TextView campaignTime = ViewBindings.findChildViewById(rootView, id);
      if (campaignTime == null) {
        break missingId;
      }

      id = R.id.campaign_title;
      TextView campaignTitle = ViewBindings.findChildViewById(rootView, id);
      if (campaignTitle == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fet_net_campaign_view;
      ConstraintLayout partnerCampaignView = ViewBindings.findChildViewById(rootView, id);
      if (partnerCampaignView == null) {
        break missingId;
      }

      id = R.id.fet_net_coin_amount;
      TextView partnerCoinAmount = ViewBindings.findChildViewById(rootView, id);
      if (partnerCoinAmount == null) {
        break missingId;
      }

      id = R.id.fet_net_coin_layout;
      ConstraintLayout partnerCoinLayout = ViewBindings.findChildViewById(rootView, id);
      if (partnerCoinLayout == null) {
        break missingId;
      }

      id = R.id.fet_net_coin_title;
      TextView partnerCoinTitle = ViewBindings.findChildViewById(rootView, id);
      if (partnerCoinTitle == null) {
        break missingId;
      }

      id = R.id.fet_net_coin_unit;
      TextView partnerCoinUnit = ViewBindings.findChildViewById(rootView, id);
      if (partnerCoinUnit == null) {
        break missingId;
      }

      id = R.id.fet_net_greeting;
      TextView partnerGreeting = ViewBindings.findChildViewById(rootView, id);
      if (partnerGreeting == null) {
        break missingId;
      }

      id = R.id.fet_net_shopping_credit_amount;
      TextView partnerShoppingCreditAmount = ViewBindings.findChildViewById(rootView, id);
      if (partnerShoppingCreditAmount == null) {
        break missingId;
      }

      id = R.id.fet_net_shopping_credit_layout;
      ConstraintLayout partnerShoppingCreditLayout = ViewBindings.findChildViewById(rootView, id);
      if (partnerShoppingCreditLayout == null) {
        break missingId;
      }

      id = R.id.fet_net_shopping_credit_title;
      TextView partnerShoppingCreditTitle = ViewBindings.findChildViewById(rootView, id);
      if (partnerShoppingCreditTitle == null) {
        break missingId;
      }

      id = R.id.fet_net_shopping_credit_unit;
      TextView partnerShoppingCreditUnit = ViewBindings.findChildViewById(rootView, id);
      if (partnerShoppingCreditUnit == null) {
        break missingId;
      }

      id = R.id.fetnet_keyword_view;
      ConstraintLayout partnerKeywordView = ViewBindings.findChildViewById(rootView, id);
      if (partnerKeywordView == null) {
        break missingId;
      }

      id = R.id.imgBanner;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.keyword_layout;
      // The include is fetched as a plain View and null-checked before wrapping, so a missing
      // include is reported under its own id before the nested bind runs.
      View keywordLayout = ViewBindings.findChildViewById(rootView, id);
      if (keywordLayout == null) {
        break missingId;
      }
      // Binding the include's own children is delegated to KeywordSearchBinding; only the
      // include's outer view is checked here.
      KeywordSearchBinding keywordBinding = KeywordSearchBinding.bind(keywordLayout);

      id = R.id.keyword_view;
      ConstraintLayout keywordView = ViewBindings.findChildViewById(rootView, id);
      if (keywordView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // Same pattern as the keyword include: the view is found first, then AiLoadingBinding binds
      // its contents.
      AiLoadingBinding loadingBinding = AiLoadingBinding.bind(loadingView);

      id = R.id.product_search_layout;
      View productSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (productSearchLayout == null) {
        break missingId;
      }
      // SearchBarBinding2 binds the children of the product search include found just above.
      SearchBarBinding2 productSearchBinding = SearchBarBinding2.bind(productSearchLayout);

      id = R.id.rv_fetnet_keyword;
      RecyclerView partnerKeywordList = ViewBindings.findChildViewById(rootView, id);
      if (partnerKeywordList == null) {
        break missingId;
      }

      id = R.id.rv_product;
      RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.view_footer;
      View viewFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }
      // The footer include is wrapped last, so every earlier lookup has already succeeded when
      // DrawButtonBinding.bind runs.
      DrawButtonBinding footerBinding = DrawButtonBinding.bind(viewFooter);

      // Reached only when no break fired. The argument order mirrors the constructor's parameters
      // one for one.
      return new CampaignDetailBinding((ConstraintLayout) rootView, appbarLayout,
          campaignContentLayout, campaignInfoHint, campaignInfoTitle, campaignLayout, campaignTime,
          campaignTitle, coordinatorLayout, divider, partnerCampaignView, partnerCoinAmount,
          partnerCoinLayout, partnerCoinTitle, partnerCoinUnit, partnerGreeting,
          partnerShoppingCreditAmount, partnerShoppingCreditLayout, partnerShoppingCreditTitle,
          partnerShoppingCreditUnit, partnerKeywordView, bannerImage, keywordBinding, keywordView,
          loadingBinding, productSearchBinding, partnerKeywordList, productList, emptyText,
          footerBinding);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // is readable instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Every absent view surfaces as the same exception type, with only the resource name in the
    // message telling which one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
