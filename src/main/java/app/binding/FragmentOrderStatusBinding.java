/*
 * Binds the order status fragment layout: inflate loads the layout resource and hands the root to
 * bind, which can also wrap a tree inflated elsewhere. bind looks up each required child in field
 * order, assigning id before each search so that a failed search breaks out carrying that id, and
 * the shared throw then reports its resource name. One child, loadingView, is wrapped in its own
 * AiLoadingBinding before being stored. If every lookup succeeds, the private constructor copies
 * all references into final fields, and the holder keeps no other state, so the set of bound views
 * cannot change after bind returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * Final and built only by bind, so every instance reflects one successful pass over the whole
 * layout.
 */
public final class FragmentOrderStatusBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout only after every child lookup has passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every field here, non-null once bind returns, so callers may set visibility or content
   * without null checks.
   */
  @NonNull
  public final CardView cdConsigneeDetail;

  @NonNull
  public final CardView cdDetail;

  @NonNull
  public final CardView cdGiftCard;

  @NonNull
  public final CardView cdPackageView;

  @NonNull
  public final CardView cdStatus;

  @NonNull
  public final ConstraintLayout consigneeView;

  @NonNull
  public final ConstraintLayout deliveryView;

  @NonNull
  public final ConstraintLayout detailView;

  /**
   * Declared as LinearLayout, so the view with this id in the layout must be a LinearLayout or one
   * of its subclasses.
   */
  @NonNull
  public final LinearLayout expandHintContainer;

  @NonNull
  public final ConstraintLayout giftCardView;

  @NonNull
  public final ImageView ivCopy;

  /**
   * A nested binding rather than a view; the loading layout's root is reached through
   * loadingView.getRoot().
   */
  @NonNull
  public final AiLoadingBinding loadingView;

  @NonNull
  public final ConstraintLayout logisticView;

  @NonNull
  public final FrameLayout packageListContainer;

  @NonNull
  public final ConstraintLayout packageTitleView;

  /**
   * rvList and rvPackage are separate RecyclerViews found by different ids, so an adapter or
   * layout manager set on one has no effect on the other.
   */
  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvPackage;

  @NonNull
  public final TextView tvConsigneeAddr;

  @NonNull
  public final TextView tvConsigneeName;

  @NonNull
  public final TextView tvConsigneeTitle;

  @NonNull
  public final TextView tvDeliveryNo;

  @NonNull
  public final TextView tvDeliveryNoTitle;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvExpandHint;

  @NonNull
  public final TextView tvExpectedDate;

  @NonNull
  public final TextView tvExpectedTime;

  @NonNull
  public final TextView tvGiftCardContent;

  @NonNull
  public final TextView tvGiftCardContentTitle;

  /**
   * Typed as a plain View despite its tv prefix, so TextView methods such as setText are not
   * available on it.
   */
  @NonNull
  public final View tvGiftCardDivider;

  @NonNull
  public final TextView tvGiftCardSign;

  @NonNull
  public final TextView tvGiftCardSignTitle;

  @NonNull
  public final TextView tvGiftCardTitle;

  @NonNull
  public final TextView tvGoodsHint;

  @NonNull
  public final TextView tvLogistic;

  @NonNull
  public final TextView tvLogisticTitle;

  @NonNull
  public final TextView tvPackageCount;

  @NonNull
  public final TextView tvPackageTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Most parameters share a type, many of them TextView, so swapping two here or in the call from
   * bind still compiles but wires fields to the wrong views; keep both lists in field order.
   */
  private FragmentOrderStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cdConsigneeDetail, @NonNull CardView cdDetail, @NonNull CardView cdGiftCard,
      @NonNull CardView cdPackageView, @NonNull CardView cdStatus,
      @NonNull ConstraintLayout consigneeView, @NonNull ConstraintLayout deliveryView,
      @NonNull ConstraintLayout detailView, @NonNull LinearLayout expandHintContainer,
      @NonNull ConstraintLayout giftCardView, @NonNull ImageView ivCopy,
      @NonNull AiLoadingBinding loadingView, @NonNull ConstraintLayout logisticView,
      @NonNull FrameLayout packageListContainer, @NonNull ConstraintLayout packageTitleView,
      @NonNull RecyclerView rvList, @NonNull RecyclerView rvPackage,
      @NonNull TextView tvConsigneeAddr, @NonNull TextView tvConsigneeName,
      @NonNull TextView tvConsigneeTitle, @NonNull TextView tvDeliveryNo,
      @NonNull TextView tvDeliveryNoTitle, @NonNull TextView tvDetailTitle,
      @NonNull TextView tvEmpty, @NonNull TextView tvExpandHint, @NonNull TextView tvExpectedDate,
      @NonNull TextView tvExpectedTime, @NonNull TextView tvGiftCardContent,
      @NonNull TextView tvGiftCardContentTitle, @NonNull View tvGiftCardDivider,
      @NonNull TextView tvGiftCardSign, @NonNull TextView tvGiftCardSignTitle,
      @NonNull TextView tvGiftCardTitle, @NonNull TextView tvGoodsHint, @NonNull TextView tvLogistic,
      @NonNull TextView tvLogisticTitle, @NonNull TextView tvPackageCount,
      @NonNull TextView tvPackageTitle, @NonNull TextView tvTitle) {
    // Stores each reference as given; no view is created, copied or re-parented.
    this.rootView = rootView;
    this.cdConsigneeDetail = cdConsigneeDetail;
    this.cdDetail = cdDetail;
    this.cdGiftCard = cdGiftCard;
    this.cdPackageView = cdPackageView;
    this.cdStatus = cdStatus;
    this.consigneeView = consigneeView;
    this.deliveryView = deliveryView;
    this.detailView = detailView;
    this.expandHintContainer = expandHintContainer;
    this.giftCardView = giftCardView;
    this.ivCopy = ivCopy;
    this.loadingView = loadingView;
    this.logisticView = logisticView;
    this.packageListContainer = packageListContainer;
    this.packageTitleView = packageTitleView;
    this.rvList = rvList;
    this.rvPackage = rvPackage;
    this.tvConsigneeAddr = tvConsigneeAddr;
    this.tvConsigneeName = tvConsigneeName;
    this.tvConsigneeTitle = tvConsigneeTitle;
    this.tvDeliveryNo = tvDeliveryNo;
    this.tvDeliveryNoTitle = tvDeliveryNoTitle;
    this.tvDetailTitle = tvDetailTitle;
    this.tvEmpty = tvEmpty;
    this.tvExpandHint = tvExpandHint;
    this.tvExpectedDate = tvExpectedDate;
    this.tvExpectedTime = tvExpectedTime;
    this.tvGiftCardContent = tvGiftCardContent;
    this.tvGiftCardContentTitle = tvGiftCardContentTitle;
    this.tvGiftCardDivider = tvGiftCardDivider;
    this.tvGiftCardSign = tvGiftCardSign;
    this.tvGiftCardSignTitle = tvGiftCardSignTitle;
    this.tvGiftCardTitle = tvGiftCardTitle;
    this.tvGoodsHint = tvGoodsHint;
    this.tvLogistic = tvLogistic;
    this.tvLogisticTitle = tvLogisticTitle;
    this.tvPackageCount = tvPackageCount;
    this.tvPackageTitle = tvPackageTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance bind received, as the ViewBinding interface expects.
    return rootView;
  }

  /**
   * The only inflate overload here, so callers always state a parent and whether to attach.
   */
  @NonNull
  public static FragmentOrderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params of the parent's type, with
    // attachToRoot false so that attaching happens only through addView below. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_order_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so when a required child is missing the root has already been
    // added to parent by the time the exception is thrown.
    return bind(root);
  }

  /**
   * Requires every listed id to be present below rootView. Searches run in field order and stop at
   * the first miss: if tvEmpty and tvTitle were both absent, only tvEmpty would be named in the
   * message and tvTitle would never be searched for.
   */
  @NonNull
  public static FragmentOrderStatusBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // A break jumps straight past the return to the throw after this block, carrying the current
    // value of id.
    missingId: {
      id = R.id.cdConsigneeDetail;
      // The lookup's return type follows the variable, so a view of a different class with this id
      // throws ClassCastException on assignment instead of producing null.
      CardView cdConsigneeDetail = ViewBindings.findChildViewById(rootView, id);
      if (cdConsigneeDetail == null) {
        break missingId;
      }

      id = R.id.cdDetail;
      CardView cdDetail = ViewBindings.findChildViewById(rootView, id);
      if (cdDetail == null) {
        break missingId;
      }

      id = R.id.cdGiftCard;
      CardView cdGiftCard = ViewBindings.findChildViewById(rootView, id);
      if (cdGiftCard == null) {
        break missingId;
      }

      id = R.id.cdPackageView;
      CardView cdPackageView = ViewBindings.findChildViewById(rootView, id);
      if (cdPackageView == null) {
        break missingId;
      }

      id = R.id.cdStatus;
      CardView cdStatus = ViewBindings.findChildViewById(rootView, id);
      if (cdStatus == null) {
        break missingId;
      }

      id = R.id.consigneeView;
      ConstraintLayout consigneeView = ViewBindings.findChildViewById(rootView, id);
      if (consigneeView == null) {
        break missingId;
      }

      id = R.id.deliveryView;
      ConstraintLayout deliveryView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryView == null) {
        break missingId;
      }

      id = R.id.detailView;
      ConstraintLayout detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.expandHintContainer;
      LinearLayout expandHintContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandHintContainer == null) {
        break missingId;
      }

      id = R.id.giftCardView;
      ConstraintLayout giftCardView = ViewBindings.findChildViewById(rootView, id);
      if (giftCardView == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // Looked up as a plain View because it only serves as the root handed to
      // AiLoadingBinding.bind.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // Checks inside the loading layout belong to AiLoadingBinding.bind; the throw at the end of
      // this method reports only ids looked up here.
      AiLoadingBinding binding_loadingView = AiLoadingBinding.bind(loadingView);

      id = R.id.logisticView;
      ConstraintLayout logisticView = ViewBindings.findChildViewById(rootView, id);
      if (logisticView == null) {
        break missingId;
      }

      id = R.id.packageListContainer;
      FrameLayout packageListContainer = ViewBindings.findChildViewById(rootView, id);
      if (packageListContainer == null) {
        break missingId;
      }

      id = R.id.packageTitleView;
      ConstraintLayout packageTitleView = ViewBindings.findChildViewById(rootView, id);
      if (packageTitleView == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.rvPackage;
      RecyclerView rvPackage = ViewBindings.findChildViewById(rootView, id);
      if (rvPackage == null) {
        break missingId;
      }

      id = R.id.tvConsigneeAddr;
      TextView tvConsigneeAddr = ViewBindings.findChildViewById(rootView, id);
      if (tvConsigneeAddr == null) {
        break missingId;
      }

      id = R.id.tvConsigneeName;
      TextView tvConsigneeName = ViewBindings.findChildViewById(rootView, id);
      if (tvConsigneeName == null) {
        break missingId;
      }

      id = R.id.tvConsigneeTitle;
      TextView tvConsigneeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConsigneeTitle == null) {
        break missingId;
      }

      id = R.id.tvDeliveryNo;
      TextView tvDeliveryNo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryNo == null) {
        break missingId;
      }

      id = R.id.tvDeliveryNoTitle;
      TextView tvDeliveryNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryNoTitle == null) {
        break missingId;
      }

      id = R.id.tvDetailTitle;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvExpandHint;
      TextView tvExpandHint = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandHint == null) {
        break missingId;
      }

      id = R.id.tvExpectedDate;
      TextView tvExpectedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpectedDate == null) {
        break missingId;
      }

      id = R.id.tvExpectedTime;
      TextView tvExpectedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExpectedTime == null) {
        break missingId;
      }

      id = R.id.tvGiftCardContent;
      TextView tvGiftCardContent = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCardContent == null) {
        break missingId;
      }

      id = R.id.tvGiftCardContentTitle;
      TextView tvGiftCardContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCardContentTitle == null) {
        break missingId;
      }

      id = R.id.tvGiftCardDivider;
      // Any view class is accepted for this id, since the variable is typed View.
      View tvGiftCardDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCardDivider == null) {
        break missingId;
      }

      id = R.id.tvGiftCardSign;
      TextView tvGiftCardSign = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCardSign == null) {
        break missingId;
      }

      id = R.id.tvGiftCardSignTitle;
      TextView tvGiftCardSignTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCardSignTitle == null) {
        break missingId;
      }

      id = R.id.tvGiftCardTitle;
      TextView tvGiftCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCardTitle == null) {
        break missingId;
      }

      id = R.id.tvGoodsHint;
      TextView tvGoodsHint = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsHint == null) {
        break missingId;
      }

      id = R.id.tvLogistic;
      TextView tvLogistic = ViewBindings.findChildViewById(rootView, id);
      if (tvLogistic == null) {
        break missingId;
      }

      id = R.id.tvLogisticTitle;
      TextView tvLogisticTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticTitle == null) {
        break missingId;
      }

      id = R.id.tvPackageCount;
      TextView tvPackageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageCount == null) {
        break missingId;
      }

      id = R.id.tvPackageTitle;
      TextView tvPackageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast sits after all lookups, so a missing child is reported before a wrong root
      // type could throw ClassCastException. The nested binding, not the raw loadingView, is what
      // gets stored.
      return new FragmentOrderStatusBinding((ConstraintLayout) rootView, cdConsigneeDetail, cdDetail,
          cdGiftCard, cdPackageView, cdStatus, consigneeView, deliveryView, detailView,
          expandHintContainer, giftCardView, ivCopy, binding_loadingView, logisticView,
          packageListContainer, packageTitleView, rvList, rvPackage, tvConsigneeAddr,
          tvConsigneeName, tvConsigneeTitle, tvDeliveryNo, tvDeliveryNoTitle, tvDetailTitle,
          tvEmpty, tvExpandHint, tvExpectedDate, tvExpectedTime, tvGiftCardContent,
          tvGiftCardContentTitle, tvGiftCardDivider, tvGiftCardSign, tvGiftCardSignTitle,
          tvGiftCardTitle, tvGoodsHint, tvLogistic, tvLogisticTitle, tvPackageCount,
          tvPackageTitle, tvTitle);
    }
    // Turns the numeric id into its full resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
