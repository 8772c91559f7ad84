package com.fe.calroro.model;

/**
 * The object a login web page's script calls back with the page's HTML content.
 */
public interface JavaScripObject {
    void getHtmlContent(String json);
}
