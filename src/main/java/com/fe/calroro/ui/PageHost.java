package com.fe.calroro.ui;

import android.content.Context;

/**
 * Host that provides a page's context and receives its events.
 */

public interface PageHost {

    /**
     * Context the page uses for resources and navigation.
     */
    Context getPageContext();

    /**
     * Receives page events as an int code plus an optional value.
     */
    void onPageEvent(int what, Object value);

}
