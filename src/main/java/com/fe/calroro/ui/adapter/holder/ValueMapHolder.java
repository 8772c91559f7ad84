/*
 * Shows the name of a ValueMap as a tappable title and passes the bound ValueMap to the click
 * handler when the title is tapped.
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.ValueMap;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.calroro.mobileapp.R;

public class ValueMapHolder extends BaseHolder implements View.OnClickListener {

    private TextView titleText;
    private ValueMap valueMap;

    @Override
    public void bind(Object data) {
        bindValue((ValueMap) data);
    }

    public ValueMapHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener clickHandler) {
        super(itemView, clickHandler);
    }

    /**
     * Only the title view takes clicks; taps elsewhere on the row are not handled here.
     */
    @Override
    protected void findViews() {
        titleText = itemView.findViewById(R.id.tvTitle);

        titleText.setOnClickListener(this);
    }

    public void bindValue(ValueMap valueMap) {
        this.valueMap = valueMap;

        String category = this.valueMap.getName();
        titleText.setText(category);
    }
    /**
     * The handler is called without a null check, so this holder must be created with a non-null
     * click handler.
     */
    @Override
    public void onClick(View v) {
        getClickHandler().onItemClick(valueMap);
    }

}
