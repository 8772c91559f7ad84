/*
 * Wraps an ad card tree that the caller has already inflated, since only bind is offered. bind
 * finds the close icon, the card and the content child, and wraps that child in a nested
 * CampaignPanelBinding. The root ConstraintLayout is exposed both through getRoot and as the
 * container field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class AdCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adClose;

  /**
   * Same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CardView cdView;

  @NonNull
  public final CampaignPanelBinding contentView;

  private AdCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView adClose,
      @NonNull ConstraintLayout container, @NonNull CardView cdView,
      @NonNull CampaignPanelBinding contentView) {
    this.rootView = rootView;
    this.adClose = adClose;
    this.container = container;
    this.cdView = cdView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.adClose;
      ImageView adClose = ViewBindings.findChildViewById(rootView, id);
      if (adClose == null) {
        break missingId;
      }

      // Taken straight from the root rather than looked up, so it needs no null check; the cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.cdView;
      CardView cdView = ViewBindings.findChildViewById(rootView, id);
      if (cdView == null) {
        break missingId;
      }

      id = R.id.content_view;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      // The panel's own views are checked by CampaignPanelBinding.bind; the throw below only
      // reports ids looked up in this method.
      CampaignPanelBinding binding_contentView = CampaignPanelBinding.bind(contentView);

      return new AdCardBinding((ConstraintLayout) rootView, adClose, container, cdView,
          binding_contentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
