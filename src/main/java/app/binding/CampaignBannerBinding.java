/*
 * Wraps an already-inflated view tree in a typed holder. bind searches below the given root for
 * six children by resource id, in a fixed order, and passes them with the root to the private
 * constructor. The first child not found ends the search and produces a NullPointerException
 * naming that id, so a caller gets either a complete holder or an exception. There is no inflate
 * method, so the layout must be inflated elsewhere before bind is called.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CampaignBannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnDraw;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView imgView;

    @NonNull
    public final ConstraintLayout leftView;

    @NonNull
    public final TextView tvCampaignSub;

    @NonNull
    public final TextView tvCampaignTitle;

    private CampaignBannerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnDraw,
            @NonNull View divider, @NonNull ImageView imgView, @NonNull ConstraintLayout leftView,
            @NonNull TextView tvCampaignSub, @NonNull TextView tvCampaignTitle) {
        this.rootView = rootView;
        this.btnDraw = btnDraw;
        this.divider = divider;
        this.imgView = imgView;
        this.leftView = leftView;
        this.tvCampaignSub = tvCampaignSub;
        this.tvCampaignTitle = tvCampaignTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a ConstraintLayout, because the final cast otherwise throws
     * ClassCastException even after all six lookups have succeeded.
     */
    @NonNull
    public static CampaignBannerBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a failed one can be reported by name.
        int id;
        // A break out of this labeled block skips the return and falls through to the error path,
        // with id still holding the failed lookup. For example, if both divider and imgView were
        // absent, only divider would be named, because it is checked first.
        missingId: {
            id = R.id.btnDraw;
            TextView btnDraw = ViewBindings.findChildViewById(rootView, id);
            if (btnDraw == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.imgView;
            ImageView imgView = ViewBindings.findChildViewById(rootView, id);
            if (imgView == null) {
                break missingId;
            }

            id = R.id.leftView;
            ConstraintLayout leftView = ViewBindings.findChildViewById(rootView, id);
            if (leftView == null) {
                break missingId;
            }

            id = R.id.tvCampaignSub;
            TextView tvCampaignSub = ViewBindings.findChildViewById(rootView, id);
            if (tvCampaignSub == null) {
                break missingId;
            }

            id = R.id.tvCampaignTitle;
            TextView tvCampaignTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCampaignTitle == null) {
                break missingId;
            }

            return new CampaignBannerBinding((ConstraintLayout) rootView, btnDraw, divider, imgView,
                    leftView, tvCampaignSub, tvCampaignTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
