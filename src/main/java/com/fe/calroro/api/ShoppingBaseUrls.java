/*
 * Fixed base addresses for the shopping sites, each ending in a slash so relative paths append
 * directly.
 */
package com.fe.calroro.api;

public abstract class ShoppingBaseUrls {
    public static String getMobileBaseUrl() {
        return "https://m.mall.example/";
    }
    public static String getFrontBaseUrl() {
        return "https://front.mall.example/";
    }
    public static String getMainBaseUrl() {
        return "https://www.mall.example/";
    }
}
