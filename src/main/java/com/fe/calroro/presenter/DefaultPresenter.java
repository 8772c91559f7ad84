/*
 * Adds nothing to AppUpgradePresenter and only passes the page host through.
 */
package com.fe.calroro.presenter;

import com.fe.calroro.ui.PageHost;

public class DefaultPresenter extends AppUpgradePresenter {

    public DefaultPresenter(PageHost client) {
        super(client);
    }
}
