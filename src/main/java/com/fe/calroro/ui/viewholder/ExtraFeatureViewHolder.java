/*
 * Shows a more-extra-features title and one option beneath it, both working as selectable toggles.
 * A click flips the clicked view's selected state. On the title it expands or collapses the
 * option, and on the option it writes the static SessionPrefs.showLoginScreen flag. Either way the
 * outer listener receives the view tagged with the new Boolean state. bindData reads that same
 * flag to set expansion and the selected state of both views, so the flag is the state shared
 * between clicks and rebinding.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fe.calroro.SessionPrefs;
import com.calroro.mobileapp.R;

public class ExtraFeatureViewHolder extends BaseViewHolder {

    private TextView extraFeatureTitle;
    private View newProductView;
    private TextView newProductText;

    public ExtraFeatureViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    // --------------------------------------------------------------------------------
    // Extra Feature
    // --------------------------------------------------------------------------------
    public void hideExtraFeatures() {
        // Hides the whole item view, not only the option, and uses GONE so it takes no space.
        View view = getView();
        setViewVisible(view, false);
    }

    public void expandExtraFeatures() {
        setViewVisible(newProductView, true);
    }

    public void collapseExtraFeatures() {
        setViewVisible(newProductView, false);
    }

    /**
     * Declared as a field initializer, so it is created after super() returns and before the
     * constructor body calls initViews, which attaches it.
     */
    private final View.OnClickListener featureClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Example: clicking an unselected title gives isSelected true, so the option expands,
            // the title is marked selected and the listener gets tag TRUE; a second click reverses
            // all three.
            boolean isSelected = !view.isSelected();
            int viewId = view.getId();
            switch (viewId) {
                case R.id.text_extra_new_single_product_page:
                    // Clicking the option changes only the flag and its own selection; the option
                    // stays visible until the title collapses it or bindData runs.
                    SessionPrefs.showLoginScreen = isSelected;
                    break;
                case R.id.text_more_extra_feature_title:
                    if (isSelected) {
                        expandExtraFeatures();
                    } else {
                        collapseExtraFeatures();
                    }
                    break;
            }
            view.setSelected(isSelected);
            notifyClick(view, isSelected);
        }
    };

    public void bindData(Object data) {
        // The data argument is not used; a true flag shows the option and selects both title and
        // option, and a false flag hides and deselects them.
        boolean isExpand = SessionPrefs.showLoginScreen;
        if (isExpand) {
            expandExtraFeatures();
        } else {
            collapseExtraFeatures();
        }
        setViewSelected(extraFeatureTitle, isExpand);
        setViewSelected(newProductText, isExpand);
    }

    @Override
    protected void initViews() {
        View view = getView();
        if (view != null) {
            extraFeatureTitle = view.findViewById(R.id.text_more_extra_feature_title);
            newProductView = view.findViewById(R.id.text_extra_new_single_product_page);
            // View.findViewById returns the view itself when its own id matches, so this yields
            // the same view as newProductView.
            newProductText = newProductView.findViewById(R.id.text_extra_new_single_product_page);
            extraFeatureTitle.setOnClickListener(featureClickListener);
            newProductText.setOnClickListener(featureClickListener);
        }
    }

    // -------------------------------------------------------------------------------------------------------------
    // Utilities
    // -------------------------------------------------------------------------------------------------------------
    private void setViewSelected(View view, boolean isSelected) {
        if (view != null) {
            view.setSelected(isSelected);
        }
    }

    private void setViewVisible(View view, boolean isVisible) {
        if (view != null) {
            int visibility = isVisible ? View.VISIBLE : View.GONE;
            view.setVisibility(visibility);
        }
    }

    /**
     * The tag set here replaces any earlier tag on the view; when getListener returns null,
     * nothing is tagged or called.
     */
    private void notifyClick(View view, Object tag) {
        View.OnClickListener clickListener = getListener();
        if (view != null && clickListener != null) {
            view.setTag(tag);
            clickListener.onClick(view);
        }
    }
}
