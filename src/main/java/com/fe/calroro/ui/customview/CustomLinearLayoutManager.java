package com.fe.calroro.ui.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean f() {
        // scrollEnabled is never changed, so this always defers to the superclass.
        return scrollEnabled && super.f();
    }
}
