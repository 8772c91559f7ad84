/*
 * Holds a single title text view and sets it to the bound string. findViews locates the view that
 * bindTitle writes to.
 */
package com.fe.calroro.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class TitleHolder extends BaseHolder<String> {

    private Context context;
    private TextView titleView;

    public TitleHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void findViews() {
        titleView = itemView.findViewById(R.id.tvTitle);
    }

    @Override
    public void bind(String object) {
        bindTitle(object);
    }

    public void bindTitle(String title) {
        // The string is passed to setText as it is; nothing is trimmed or formatted.
        titleView.setText(title);
    }
}
