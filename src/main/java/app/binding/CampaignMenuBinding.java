/*
 * Holds typed references for the menu_campaigns layout. inflate builds the tree from that layout
 * and passes its root to bind, which looks up three children by id and returns them in an
 * immutable holder. One child is wrapped in a second binding class instead of being stored as a
 * raw view, so that binding's fields are reached through campaignView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CampaignMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CampaignBoardBinding campaignView;

    @NonNull
    public final RecyclerView rvMenu;

    @NonNull
    public final TextView tvTitle;

    private CampaignMenuBinding(@NonNull ConstraintLayout rootView,
            @NonNull CampaignBoardBinding campaignView, @NonNull RecyclerView rvMenu,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.campaignView = campaignView;
        this.rvMenu = rvMenu;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CampaignMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false lets the parent supply layout parameters without adding the view.
        // The view is added below only when asked, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.menu_campaigns, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CampaignMenuBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a failed one can be reported by name.
        int id;
        missingId: {
            id = R.id.campaignView;
            View campaignView = ViewBindings.findChildViewById(rootView, id);
            if (campaignView == null) {
                break missingId;
            }
            // The nested binding is created before rvMenu and tvTitle are checked. Any exception
            // it throws therefore surfaces first, and those later ids go unchecked.
            CampaignBoardBinding binding_campaignView = CampaignBoardBinding.bind(campaignView);

            id = R.id.rvMenu;
            RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
            if (rvMenu == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new CampaignMenuBinding((ConstraintLayout) rootView, binding_campaignView,
                    rvMenu, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
