/*
 * Binds the view_message layout, pairing a MaterialCardView and a date text view with a nested
 * CampaignPanelBinding for the clMsg child. inflate builds the tree, and bind checks the three
 * children in order before the private constructor stores them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

public final class ViewMessageBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialCardView cardView;

  /**
   * Holds the CampaignPanelBinding built from the view with id clMsg, not the view itself.
   */
  public final CampaignPanelBinding clMsg;

  public final TextView tvDate;

  private ViewMessageBinding(ConstraintLayout rootView,
      MaterialCardView cardView, CampaignPanelBinding clMsg,
      TextView tvDate) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.clMsg = clMsg;
    this.tvDate = tvDate;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, because the root is added to it by hand
   * after inflation.
   */
  public static ViewMessageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewMessageBinding bind(View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cardView;
      MaterialCardView cardView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.clMsg;
      // Fetched as a plain View because it is passed straight to CampaignPanelBinding.bind. If
      // tvDate then turns out to be missing, that nested binding is built and thrown away.
      View clMsg = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clMsg == null) {
        break missingId;
      }
      CampaignPanelBinding binding_clMsg = CampaignPanelBinding.bind(clMsg);

      id = R.id.tvDate;
      TextView tvDate = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ViewMessageBinding((ConstraintLayout) rootView, cardView, binding_clMsg, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
