/*
 * Callback handed a selected menu item; it returns a boolean result.
 */
package com.fe.calroro.ui.fragment;

import android.view.MenuItem;

public interface MenuItemCallback {
    boolean onMenuItemSelected(MenuItem item);
}
