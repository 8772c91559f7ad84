/*
 * Wraps the views inside a board container: a RecyclerView, a TextView and a ConstraintLayout
 * found below a ConstraintLayout root. With no inflate method, it is built only by bind on an
 * existing view, as CampaignItemBinding does for its campaign_view container. bind checks the
 * three ids in order and throws a NullPointerException naming the first one not found.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class CampaignBoardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvCampaigns;

  @NonNull
  public final TextView tvCampaignTitle;

  @NonNull
  public final ConstraintLayout viewBoard;

  private CampaignBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvCampaigns, @NonNull TextView tvCampaignTitle,
      @NonNull ConstraintLayout viewBoard) {
    this.rootView = rootView;
    this.rvCampaigns = rvCampaigns;
    this.tvCampaignTitle = tvCampaignTitle;
    this.viewBoard = viewBoard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout, because the constructor call casts it; when a lookup
   * returns null the cast is never reached and the missing-id error comes first.
   */
  @NonNull
  public static CampaignBoardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvCampaigns;
      RecyclerView rvCampaigns = ViewBindings.findChildViewById(rootView, id);
      if (rvCampaigns == null) {
        break missingId;
      }

      id = R.id.tvCampaignTitle;
      TextView tvCampaignTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCampaignTitle == null) {
        break missingId;
      }

      id = R.id.viewBoard;
      ConstraintLayout viewBoard = ViewBindings.findChildViewById(rootView, id);
      if (viewBoard == null) {
        break missingId;
      }

      return new CampaignBoardBinding((ConstraintLayout) rootView, rvCampaigns, tvCampaignTitle,
          viewBoard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
