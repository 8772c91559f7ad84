/*
 * Keeps typed references to the component_pricing_tiers layout: a ConstraintLayout, an ImageView,
 * a LinearLayout, a RecyclerView and a TextView. inflate, with or without a parent, builds the
 * layout and passes the root to bind. bind looks up the five ids in order and hands them, with the
 * root, to the private constructor. The first id that is not found ends bind with a
 * NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PricingTiersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomDrawerContent;

  /**
   * Several field names differ from their ids: closeButton is R.id.imgCloseButton, headerLayout is
   * R.id.llHeader, pricingTiersList is R.id.rvPricingTiers and titleText is
   * R.id.tvBottomDrawerTitle.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * Only the RecyclerView reference is stored. This binding sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView pricingTiersList;

  @NonNull
  public final TextView titleText;

  private PricingTiersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomDrawerContent, @NonNull ImageView closeButton,
      @NonNull LinearLayout headerLayout, @NonNull RecyclerView pricingTiersList,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bottomDrawerContent = bottomDrawerContent;
    this.closeButton = closeButton;
    this.headerLayout = headerLayout;
    this.pricingTiersList = pricingTiersList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PricingTiersBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with attachToParent false, so the root gets no parent layout parameters
    // and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PricingTiersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_pricing_tiers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PricingTiersBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block and report the id looked up last.
    int id;
    // If llHeader and rvPricingTiers are both missing, the block breaks while id is R.id.llHeader,
    // so only that name reaches the exception.
    missingId: {
      id = R.id.bottomDrawerContent;
      ConstraintLayout bottomDrawerContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerContent == null) {
        break missingId;
      }

      id = R.id.imgCloseButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.rvPricingTiers;
      RecyclerView pricingTiersList = ViewBindings.findChildViewById(rootView, id);
      if (pricingTiersList == null) {
        break missingId;
      }

      id = R.id.tvBottomDrawerTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all five lookups have succeeded.
      return new PricingTiersBinding((ConstraintLayout) rootView, bottomDrawerContent, closeButton,
          headerLayout, pricingTiersList, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
