/*
 * Binds an already inflated campaign panel view. bind looks up five required children of the given
 * root in a fixed order. It turns two of them into nested bindings, CampaignDrawBinding and
 * CampaignBannerBinding, keeps the rest as plain views, and stores them all in an instance whose
 * fields never change. There is no inflate here, so the caller supplies the root, and the root
 * must be a ConstraintLayout for the final cast to succeed.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CampaignPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each nested binding is built from the child view found under its id, so that child's own views
   * are reached through this field rather than through the panel.
   */
  @NonNull
  public final CampaignDrawBinding campaignView;

  @NonNull
  public final CampaignBannerBinding personalCampaignView;

  @NonNull
  public final ConstraintLayout topView;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textTitle;

  private CampaignPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull CampaignDrawBinding campaignView,
      @NonNull CampaignBannerBinding personalCampaignView, @NonNull ConstraintLayout topView,
      @NonNull TextView textContent, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.campaignView = campaignView;
    this.personalCampaignView = personalCampaignView;
    this.topView = topView;
    this.textContent = textContent;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignPanelBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report the id that was not found.
    int id;
    missingId: {
      id = R.id.campaignView;
      // Looked up as a plain View because only its nested binding is kept; the binding is built
      // before the next id is checked.
      View campaignView = ViewBindings.findChildViewById(rootView, id);
      if (campaignView == null) {
        break missingId;
      }
      CampaignDrawBinding binding_campaignView = CampaignDrawBinding.bind(campaignView);

      id = R.id.personalCampaignView;
      View personalCampaignView = ViewBindings.findChildViewById(rootView, id);
      if (personalCampaignView == null) {
        break missingId;
      }
      CampaignBannerBinding binding_personalCampaignView = CampaignBannerBinding.bind(personalCampaignView);

      id = R.id.topView;
      ConstraintLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      // Field and id names differ: textTitle comes from tvTitle and textContent from tvContent,
      // and a failure message names the id.
      id = R.id.tvTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a missing child is reported before a
      // root of the wrong type would raise ClassCastException.
      return new CampaignPanelBinding((ConstraintLayout) rootView, binding_campaignView,
          binding_personalCampaignView, topView, textContent, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
