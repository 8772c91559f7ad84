/*
 * Base holder for bonus rows. initViews finds the description text and the update button, wires
 * the button to the constructor's click listener, and starts with the button hidden (GONE, so it
 * takes no space). Subclasses toggle the button with showUpdateButton and hideUpdateButton.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public abstract class BaseBonusViewHolder<Data> extends BaseViewHolder {

    protected TextView descriptionText;
    private View.OnClickListener updateClickListener;
    private View updateButton;

    /**
     * The listener is stored before initViews so the button receives it rather than null.
     */
    public BaseBonusViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView);
        updateClickListener = listener;
        initViews();
    }

    @Override
    protected void initViews() {
        descriptionText  = getView().findViewById(R.id.text_golden_member_description);
        updateButton = getView().findViewById(R.id.btn_golden_member_update);
        updateButton.setOnClickListener(updateClickListener);
        hideUpdateButton();
    }

    protected void showUpdateButton(){
        updateButton.setVisibility(View.VISIBLE);
    }

    protected void hideUpdateButton(){
        updateButton.setVisibility(View.GONE);
    }
}
