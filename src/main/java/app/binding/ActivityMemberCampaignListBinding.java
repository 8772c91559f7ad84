/*
 * Looks up the children of the activity_member_campaign_list layout once and keeps them as final
 * fields, so callers reach each view without searching again. Callers either use an inflate
 * overload, which hands the new root to bind, or call bind on a view already inflated from this
 * layout. bind throws, naming the first child it cannot find, and otherwise builds the holder in
 * one constructor call. The discount code area is kept as its own binding, not as a raw view.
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

public final class ActivityMemberCampaignListBinding implements ViewBinding {
  /**
   * This field is private and reached only through getRoot. It is the same object bind received,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding built from the view with id discount_code_layout, so its inner views are
   * reached through this object rather than by a second lookup.
   */
  @NonNull
  public final DiscountCodeBinding discountCodeLayout;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBg;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout selectionView;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvCampaignList;

  @NonNull
  public final TextView tvDraw;

  @NonNull
  public final TextView tvHasDiscountTitle;

  @NonNull
  public final TextView tvToolBarTitle;

  private ActivityMemberCampaignListBinding(@NonNull ConstraintLayout rootView,
      @NonNull DiscountCodeBinding discountCodeLayout, @NonNull View dividerLine,
      @NonNull EmptyView emptyView, @NonNull ConstraintLayout mainView, @NonNull View navBarBg,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout selectionView,
      @NonNull View statusBarBg, @NonNull Toolbar toolBar, @NonNull TextView tvCampaignList,
      @NonNull TextView tvDraw, @NonNull TextView tvHasDiscountTitle,
      @NonNull TextView tvToolBarTitle) {
    this.rootView = rootView;
    this.discountCodeLayout = discountCodeLayout;
    this.dividerLine = dividerLine;
    this.emptyView = emptyView;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.recyclerView = recyclerView;
    this.selectionView = selectionView;
    this.statusBarBg = statusBarBg;
    this.toolBar = toolBar;
    this.tvCampaignList = tvCampaignList;
    this.tvDraw = tvDraw;
    this.tvHasDiscountTitle = tvHasDiscountTitle;
    this.tvToolBarTitle = tvToolBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberCampaignListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberCampaignListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when a parent is given. The parent only supplies layout params for the
    // root, and attaching is left to the explicit addView below. This way bind always receives the
    // layout's own root and never the parent.
    View root = inflater.inflate(R.layout.activity_member_campaign_list, parent, false);
    // When attachToParent is true, the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberCampaignListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before it searches, so a break out of this labelled block leaves id
    // naming the first absent view in this order. For example, if the divider is found but
    // emptyView is not, the later views are never searched and the error names emptyView.
    missingId: {
      id = R.id.discount_code_layout;
      View discountCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountCodeLayout == null) {
        break missingId;
      }
      // Only the binding built from the found view is passed to the constructor; the raw view
      // itself is not stored.
      DiscountCodeBinding binding_discountCodeLayout = DiscountCodeBinding.bind(discountCodeLayout);

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.emptyView;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectionView;
      ConstraintLayout selectionView = ViewBindings.findChildViewById(rootView, id);
      if (selectionView == null) {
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

      id = R.id.tvCampaignList;
      TextView tvCampaignList = ViewBindings.findChildViewById(rootView, id);
      if (tvCampaignList == null) {
        break missingId;
      }

      id = R.id.tvDraw;
      TextView tvDraw = ViewBindings.findChildViewById(rootView, id);
      if (tvDraw == null) {
        break missingId;
      }

      id = R.id.tvHasDiscountTitle;
      TextView tvHasDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHasDiscountTitle == null) {
        break missingId;
      }

      id = R.id.tvToolBarTitle;
      TextView tvToolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolBarTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Binding a view of another type
      // fails here with ClassCastException, after every lookup has succeeded.
      return new ActivityMemberCampaignListBinding((ConstraintLayout) rootView,
          binding_discountCodeLayout, dividerLine, emptyView, mainView, navBarBg, recyclerView,
          selectionView, statusBarBg, toolBar, tvCampaignList, tvDraw, tvHasDiscountTitle,
          tvToolBarTitle);
    }
    // This is reached only by a break, so id is the first missing view. getResourceName turns it
    // into a readable name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
