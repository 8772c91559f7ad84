/*
 * Binds an already-inflated discount-code view tree to typed fields. The class offers only bind,
 * so the caller must inflate the layout and pass in its root. bind looks up eight required
 * children in a fixed order, from divider_line through tvVerify. Only when all of them are found
 * does it build the holder, with the root cast to ConstraintLayout. The first child not found
 * stops the chain, and its id is reported in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class DiscountCodeBinding2 implements ViewBinding {
    private final ConstraintLayout rootView;

    public final View dividerLine;

    public final EditText etDiscountCode;

    /**
     * A constraint-layout Group, which lets the caller show or hide a set of referenced views
     * together rather than one by one.
     */
    public final Group groupCampaignList;

    public final ImageView resetButton;

    public final TextView tvCampaignDiscountTitle;

    public final TextView tvDrawCampaign;

    public final TextView tvDrawCampaign2;

    public final TextView tvVerify;

    private DiscountCodeBinding2(ConstraintLayout rootView, View dividerLine,
            EditText etDiscountCode, Group groupCampaignList, ImageView resetButton,
            TextView tvCampaignDiscountTitle, TextView tvDrawCampaign, TextView tvDrawCampaign2,
            TextView tvVerify) {
        this.rootView = rootView;
        this.dividerLine = dividerLine;
        this.etDiscountCode = etDiscountCode;
        this.groupCampaignList = groupCampaignList;
        this.resetButton = resetButton;
        this.tvCampaignDiscountTitle = tvCampaignDiscountTitle;
        this.tvDrawCampaign = tvDrawCampaign;
        this.tvDrawCampaign2 = tvDrawCampaign2;
        this.tvVerify = tvVerify;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DiscountCodeBinding2 bind(View rootView) {
        // Tracks the id of the current lookup, so the thrown message can name the exact view that
        // is missing.
        int id;
        missingId: {
            // This first lookup passes its id directly instead of through id. That is why the else
            // branch below must set id itself before falling through to the throw.
            View dividerLine = ViewBindings.findChildViewById(rootView, R.id.divider_line);
            if (dividerLine != null) {
                id = R.id.etDiscountCode;
                EditText etDiscountCode = ViewBindings.findChildViewById(rootView, id);
                if (etDiscountCode != null) {
                    id = R.id.groupCampaignList;
                    Group groupCampaignList = ViewBindings.findChildViewById(rootView, id);
                    if (groupCampaignList != null) {
                        id = R.id.reset_button;
                        ImageView resetButton = ViewBindings.findChildViewById(rootView, id);
                        if (resetButton != null) {
                            id = R.id.tvCampaignDiscountTitle;
                            TextView tvCampaignDiscountTitle = ViewBindings.findChildViewById(rootView, id);
                            if (tvCampaignDiscountTitle != null) {
                                id = R.id.tvDrawCampaign;
                                TextView tvDrawCampaign = ViewBindings.findChildViewById(rootView, id);
                                if (tvDrawCampaign != null) {
                                    id = R.id.tvDrawCampaign2;
                                    TextView tvDrawCampaign2 = ViewBindings.findChildViewById(rootView, id);
                                    if (tvDrawCampaign2 != null) {
                                        id = R.id.tvVerify;
                                        TextView tvVerify = ViewBindings.findChildViewById(rootView, id);
                                        if (tvVerify != null) {
                                            // The root cast happens last, after all lookups. A
                                            // root that is not a ConstraintLayout fails here with
                                            // ClassCastException even when every child exists.
                                            return new DiscountCodeBinding2((ConstraintLayout) rootView, dividerLine, etDiscountCode, groupCampaignList, resetButton, tvCampaignDiscountTitle, tvDrawCampaign, tvDrawCampaign2, tvVerify);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Without this assignment id would be unset on this path, and the message could
                // not name divider_line.
                id = R.id.divider_line;
            }
        }
        // Reached only when some lookup returned null, with id holding that view's id.
        // getResourceName turns the id into a readable name, so when only tvVerify is absent the
        // message ends with id/tvVerify.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
