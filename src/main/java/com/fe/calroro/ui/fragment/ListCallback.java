/*
 * Callback that receives a loaded list, raw-typed so any element passes.
 */
package com.fe.calroro.ui.fragment;

import java.util.List;

public interface ListCallback {
    void onListLoaded(List list);
}
