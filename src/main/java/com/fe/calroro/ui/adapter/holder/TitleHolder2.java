/*
 * Shows the "title" string from a Bundle in a single text view.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.R;

public class TitleHolder2 extends BaseHolder
{
    private TextView titleView;

    @Override
    public void bind(Object data)
    {
        Bundle bundle = (Bundle) data;
        bindBundle(bundle);
    }

    public TitleHolder2(View itemView)
    {
        super(itemView);
    }

    @Override
    protected void findViews()
    {
        titleView = itemView.findViewById(R.id.title);
    }

    public void bindBundle(Bundle bundle)
    {
        // A missing "title" key gives null, which leaves the text view empty.
        String title = bundle.getString("title");
        titleView.setText(title);
    }
}
