/*
 * Controls vertical scrolling for a RecyclerView's linear layout: scrolling is allowed only when
 * scrollEnabled is true and the base manager also allows it.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
