/*
 * Binds a layout holding a TextView and a ViewPager2 to typed fields. inflate builds the tree from
 * the layout resource and delegates to bind. bind looks up tvMore and then vpItem, stopping at the
 * first that is absent, and casts the root to ConstraintLayout only once both are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calroro.mobileapp.R;

public final class CampaignListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final ViewPager2 vpItem;

  private CampaignListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvMore,
      @NonNull ViewPager2 vpItem) {
    this.rootView = rootView;
    this.tvMore = tvMore;
    this.vpItem = vpItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_campaign_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so that on a break the thrown message reports exactly the
    // view that was not found.
    missingId: {
      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.vpItem;
      ViewPager2 vpItem = ViewBindings.findChildViewById(rootView, id);
      if (vpItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is some other ViewGroup type.
      return new CampaignListBinding((ConstraintLayout) rootView, tvMore, vpItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
