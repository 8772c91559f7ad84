package com.fe.calroro.provider;

/**
 * A host that hands out its page navigator, and the navigation to a titled page.
 */
public interface PageNavigator {
    PageNavigator getPageNavigator();

    void navigate(String title, String url);
}
