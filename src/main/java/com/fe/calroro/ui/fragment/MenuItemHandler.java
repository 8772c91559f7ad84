/*
 * Handler for menu item selections, split into primary and secondary handlers.
 */
package com.fe.calroro.ui.fragment;

import android.view.MenuItem;

public interface MenuItemHandler {
    boolean onPrimaryMenuItem(MenuItem item);

    boolean onSecondaryMenuItem(MenuItem item);
}
