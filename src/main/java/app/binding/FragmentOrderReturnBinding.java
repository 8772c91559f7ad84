/*
 * Binds the order-return layout by resolving every required descendant of its ConstraintLayout
 * root into a typed public field. The fields cover a product list, selection and rule controls,
 * reason and description entry, a refund-detail card, refund bank fields, user contact fields, a
 * submit button and an embedded loading layout. inflate builds the tree and passes its root to
 * bind. bind checks each id in turn and either constructs a fully populated instance or throws
 * with the first missing view's resource name. The loading layout is special: its view is found
 * like the others, then wrapped in its own AiLoadingBinding, and that nested binding is what the
 * field holds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances exist only through bind because the constructor is private; every public field is
 * final, set once, and non-null once construction succeeds.
 */
public final class FragmentOrderReturnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final TextView btnArea;

  @NonNull
  public final TextView btnCity;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final TextView dealTitle;

  @NonNull
  public final ConstraintLayout detailView;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dividerTop;

  @NonNull
  public final EditText edAccountHolder;

  @NonNull
  public final EditText edBankAccount;

  /**
   * Typed as TextView, unlike the neighbouring EditText fields, because bind looks it up as a
   * TextView; only TextView methods are available on it.
   */
  @NonNull
  public final TextView edBankLocation;

  @NonNull
  public final EditText edDescribe;

  @NonNull
  public final EditText edPhone;

  @NonNull
  public final EditText etAddress;

  /**
   * Also a TextView rather than an EditText, matching its lookup in bind.
   */
  @NonNull
  public final TextView etBank;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final ImageView imgRuleSelector;

  @NonNull
  public final ImageView imgSelectAll;

  /**
   * Holds the nested binding for the included loading layout, not a raw View, so its children are
   * reached through this object's own fields.
   */
  @NonNull
  public final AiLoadingBinding loadingView;

  @NonNull
  public final ConstraintLayout reasonView;

  /**
   * Both cards come from the Material Components library; a view of another type under these ids
   * makes bind fail with a ClassCastException at the lookup.
   */
  @NonNull
  public final MaterialCardView refundBankView;

  @NonNull
  public final MaterialCardView refundDetailInfo;

  @NonNull
  public final ConstraintLayout refundInfoView;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final ConstraintLayout selectRuleView;

  @NonNull
  public final ConstraintLayout selectView;

  /**
   * A plain View like dividerTop, with no more specific type available to callers.
   */
  @NonNull
  public final View space;

  @NonNull
  public final TextView tvAccountHolder;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvBankAccount;

  @NonNull
  public final TextView tvBankLocation;

  @NonNull
  public final TextView tvBankName;

  @NonNull
  public final TextView tvPartialReturnHint;

  @NonNull
  public final TextView tvPhoneName;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvReasonTitle;

  @NonNull
  public final TextView tvReturnDetailTitle;

  @NonNull
  public final TextView tvReturnTitle;

  @NonNull
  public final TextView tvReturnUserTitle;

  @NonNull
  public final TextView tvRuleDescribe;

  @NonNull
  public final TextView tvSelected;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  /**
   * Called only from bind once all lookups have passed, so no argument is null here; the parameter
   * order must stay in step with the argument list at the end of bind, since many parameters share
   * a type and a swap would still compile.
   */
  private FragmentOrderReturnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomView, @NonNull TextView btnArea, @NonNull TextView btnCity,
      @NonNull TextView btnSubmit, @NonNull ConstraintLayout contentView,
      @NonNull TextView dealTitle, @NonNull ConstraintLayout detailView, @NonNull View dividerTop,
      @NonNull EditText edAccountHolder, @NonNull EditText edBankAccount,
      @NonNull TextView edBankLocation, @NonNull EditText edDescribe, @NonNull EditText edPhone,
      @NonNull EditText etAddress, @NonNull TextView etBank, @NonNull EditText etUserName,
      @NonNull ImageView imgRuleSelector, @NonNull ImageView imgSelectAll,
      @NonNull AiLoadingBinding loadingView, @NonNull ConstraintLayout reasonView,
      @NonNull MaterialCardView refundBankView, @NonNull MaterialCardView refundDetailInfo,
      @NonNull ConstraintLayout refundInfoView, @NonNull RecyclerView rvProducts,
      @NonNull ConstraintLayout selectRuleView, @NonNull ConstraintLayout selectView,
      @NonNull View space, @NonNull TextView tvAccountHolder, @NonNull TextView tvAddress,
      @NonNull TextView tvBankAccount, @NonNull TextView tvBankLocation,
      @NonNull TextView tvBankName, @NonNull TextView tvPartialReturnHint,
      @NonNull TextView tvPhoneName, @NonNull TextView tvReason, @NonNull TextView tvReasonTitle,
      @NonNull TextView tvReturnDetailTitle, @NonNull TextView tvReturnTitle,
      @NonNull TextView tvReturnUserTitle, @NonNull TextView tvRuleDescribe,
      @NonNull TextView tvSelected, @NonNull TextView tvTitle, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.btnArea = btnArea;
    this.btnCity = btnCity;
    this.btnSubmit = btnSubmit;
    this.contentView = contentView;
    this.dealTitle = dealTitle;
    this.detailView = detailView;
    this.dividerTop = dividerTop;
    this.edAccountHolder = edAccountHolder;
    this.edBankAccount = edBankAccount;
    this.edBankLocation = edBankLocation;
    this.edDescribe = edDescribe;
    this.edPhone = edPhone;
    this.etAddress = etAddress;
    this.etBank = etBank;
    this.etUserName = etUserName;
    this.imgRuleSelector = imgRuleSelector;
    this.imgSelectAll = imgSelectAll;
    this.loadingView = loadingView;
    this.reasonView = reasonView;
    this.refundBankView = refundBankView;
    this.refundDetailInfo = refundDetailInfo;
    this.refundInfoView = refundInfoView;
    this.rvProducts = rvProducts;
    this.selectRuleView = selectRuleView;
    this.selectView = selectView;
    this.space = space;
    this.tvAccountHolder = tvAccountHolder;
    this.tvAddress = tvAddress;
    this.tvBankAccount = tvBankAccount;
    this.tvBankLocation = tvBankLocation;
    this.tvBankName = tvBankName;
    this.tvPartialReturnHint = tvPartialReturnHint;
    this.tvPhoneName = tvPhoneName;
    this.tvReason = tvReason;
    this.tvReasonTitle = tvReasonTitle;
    this.tvReturnDetailTitle = tvReturnDetailTitle;
    this.tvReturnTitle = tvReturnTitle;
    this.tvReturnUserTitle = tvReturnUserTitle;
    this.tvRuleDescribe = tvRuleDescribe;
    this.tvSelected = tvSelected;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind; the public fields all live in the tree under it.
    return rootView;
  }

  @NonNull
  public static FragmentOrderReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root itself, which bind
    // needs; parent only lends layout params. When attachToParent is true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_order_retrun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view surfaces here as the NullPointerException thrown by bind, before the caller
    // receives a binding.
    return bind(root);
  }

  @NonNull
  public static FragmentOrderReturnBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups run in field-name order, so when several views are missing only the first in this
      // sequence is reported.
      id = R.id.bottomView;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btnArea;
      TextView btnArea = ViewBindings.findChildViewById(rootView, id);
      if (btnArea == null) {
        break missingId;
      }

      id = R.id.btnCity;
      TextView btnCity = ViewBindings.findChildViewById(rootView, id);
      if (btnCity == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.dealTitle;
      TextView dealTitle = ViewBindings.findChildViewById(rootView, id);
      if (dealTitle == null) {
        break missingId;
      }

      id = R.id.detailView;
      ConstraintLayout detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.dividerTop;
      // Looked up as a plain View, so any view type under this id is accepted.
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.edAccountHolder;
      EditText edAccountHolder = ViewBindings.findChildViewById(rootView, id);
      if (edAccountHolder == null) {
        break missingId;
      }

      id = R.id.edBankAccount;
      EditText edBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (edBankAccount == null) {
        break missingId;
      }

      id = R.id.edBankLocation;
      // Requested as a TextView, so an EditText in the layout also satisfies it, since EditText
      // extends TextView.
      TextView edBankLocation = ViewBindings.findChildViewById(rootView, id);
      if (edBankLocation == null) {
        break missingId;
      }

      id = R.id.edDescribe;
      EditText edDescribe = ViewBindings.findChildViewById(rootView, id);
      if (edDescribe == null) {
        break missingId;
      }

      id = R.id.edPhone;
      EditText edPhone = ViewBindings.findChildViewById(rootView, id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.etAddress;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etBank;
      TextView etBank = ViewBindings.findChildViewById(rootView, id);
      if (etBank == null) {
        break missingId;
      }

      id = R.id.etUserName;
      EditText etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.imgRuleSelector;
      ImageView imgRuleSelector = ViewBindings.findChildViewById(rootView, id);
      if (imgRuleSelector == null) {
        break missingId;
      }

      id = R.id.imgSelectAll;
      ImageView imgSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectAll == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // The included layout's root is fetched as a plain View, because its concrete type is only
      // known to the nested binding built on the next line.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null; if it throws, that
      // exception propagates out of this method instead of the id-based message below.
      AiLoadingBinding binding_loadingView = AiLoadingBinding.bind(loadingView);

      id = R.id.reasonView;
      ConstraintLayout reasonView = ViewBindings.findChildViewById(rootView, id);
      if (reasonView == null) {
        break missingId;
      }

      id = R.id.refundBankView;
      MaterialCardView refundBankView = ViewBindings.findChildViewById(rootView, id);
      if (refundBankView == null) {
        break missingId;
      }

      id = R.id.refundDetailInfo;
      MaterialCardView refundDetailInfo = ViewBindings.findChildViewById(rootView, id);
      if (refundDetailInfo == null) {
        break missingId;
      }

      id = R.id.refundInfoView;
      ConstraintLayout refundInfoView = ViewBindings.findChildViewById(rootView, id);
      if (refundInfoView == null) {
        break missingId;
      }

      id = R.id.rvProducts;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.selectRuleView;
      ConstraintLayout selectRuleView = ViewBindings.findChildViewById(rootView, id);
      if (selectRuleView == null) {
        break missingId;
      }

      id = R.id.selectView;
      ConstraintLayout selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tvAccountHolder;
      TextView tvAccountHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountHolder == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvBankAccount;
      TextView tvBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvBankAccount == null) {
        break missingId;
      }

      id = R.id.tvBankLocation;
      TextView tvBankLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvBankLocation == null) {
        break missingId;
      }

      id = R.id.tvBankName;
      TextView tvBankName = ViewBindings.findChildViewById(rootView, id);
      if (tvBankName == null) {
        break missingId;
      }

      id = R.id.tvPartialReturnHint;
      TextView tvPartialReturnHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPartialReturnHint == null) {
        break missingId;
      }

      id = R.id.tvPhoneName;
      TextView tvPhoneName = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneName == null) {
        break missingId;
      }

      id = R.id.tvReason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tvReasonTitle;
      TextView tvReasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonTitle == null) {
        break missingId;
      }

      id = R.id.tvReturnDetailTitle;
      TextView tvReturnDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnDetailTitle == null) {
        break missingId;
      }

      id = R.id.tvReturnTitle;
      TextView tvReturnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnTitle == null) {
        break missingId;
      }

      id = R.id.tvReturnUserTitle;
      TextView tvReturnUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnUserTitle == null) {
        break missingId;
      }

      id = R.id.tvRuleDescribe;
      TextView tvRuleDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleDescribe == null) {
        break missingId;
      }

      id = R.id.tvSelected;
      TextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // binding_loadingView, not the raw loadingView View, fills the loadingView slot; the root
      // cast needs the layout's top element to be a ConstraintLayout or a ClassCastException is
      // thrown.
      return new FragmentOrderReturnBinding((ConstraintLayout) rootView, bottomView, btnArea,
          btnCity, btnSubmit, contentView, dealTitle, detailView, dividerTop, edAccountHolder,
          edBankAccount, edBankLocation, edDescribe, edPhone, etAddress, etBank, etUserName,
          imgRuleSelector, imgSelectAll, binding_loadingView, reasonView, refundBankView,
          refundDetailInfo, refundInfoView, rvProducts, selectRuleView, selectView, space,
          tvAccountHolder, tvAddress, tvBankAccount, tvBankLocation, tvBankName, tvPartialReturnHint,
          tvPhoneName, tvReason, tvReasonTitle, tvReturnDetailTitle, tvReturnTitle,
          tvReturnUserTitle, tvRuleDescribe, tvSelected, tvTitle, tvUserName);
    }
    // Reached only through a break, with id still holding the failed lookup; a missing submit
    // button, for example, gives a message ending in id/btnSubmit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
