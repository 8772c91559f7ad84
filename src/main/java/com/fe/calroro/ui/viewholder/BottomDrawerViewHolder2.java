/*
 * Finds a FrameLayout inside the collapsible holder's view and lets callers add views to it or
 * clear it.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import com.calroro.mobileapp.R;

public class BottomDrawerViewHolder2 extends CollapsibleViewHolder {
    private FrameLayout drawerContainer;
    public BottomDrawerViewHolder2(View view) {
        super(view);
        initContainer();
    }

    public void addDrawerView(View view) {
        drawerContainer.addView(view);
    }

    protected void initContainer() {
        drawerContainer = getView().findViewById(R.id.purchase_detail_bottom_drawer_container);
        // Prefers the purchase-detail container and falls back to the generic drawer container; if
        // neither id exists, addDrawerView and clearDrawer throw on the null field.
        if (drawerContainer == null)
            drawerContainer = getView().findViewById(R.id.bottom_drawer_container);
    }

    public void clearDrawer() {
        drawerContainer.removeAllViews();
    }
}
