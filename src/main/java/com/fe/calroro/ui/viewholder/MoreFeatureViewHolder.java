/*
 * Wires the more-features title so that each tap flips its selected state and forwards the tap to
 * the outer listener, with the new state stored as the view's tag.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.calroro.mobileapp.R;

/**
 *
 * 更多功能選單-ViewHolder
 *
 */
public class MoreFeatureViewHolder extends BaseViewHolder {
    /**
     * Field initializers run after super returns but before initViews, so this listener is already
     * set when the constructor attaches it.
     */
    private final View.OnClickListener clickListener = view -> toggleSelected(view);

    public MoreFeatureViewHolder(View view) {
        super(view);
        initViews();
    }

    private void toggleSelected(View view) {
        boolean selected = !view.isSelected();
        view.setSelected(selected);

        notifyClick(view, selected);
    }

    private void notifyClick(View view, Object data) {
        // The constructor never sets a base listener, so taps are dropped until setClickListener
        // is called.
        View.OnClickListener listener = getListener();
        if(view != null && listener != null) {
            // Replaces the view's plain tag with the Boolean selected state; the first tap on an
            // unselected title tags it true.
            view.setTag(data);
            listener.onClick(view);
        }
    }

    private void setVisible(View view, boolean visible) {
        if(view != null)
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses GONE, so the whole section takes no space.
     */
    public void hide() {
        setVisible(getView(), false);
    }

    protected void initViews() {
        View view = getView();
        if(view != null) {
            // The title must exist in the layout, or setting its listener throws.
            TextView titleTextView = view.findViewById(R.id.text_more_extra_feature_title);
            titleTextView.setOnClickListener(clickListener);
        }
    }
}
