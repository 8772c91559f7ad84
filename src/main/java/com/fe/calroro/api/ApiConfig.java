/*
 * Holds the app's endpoint addresses, paths and a debug flag as static fields; the first four
 * hosts come from HostUrls when the class loads, and the rest are fixed strings.
 */
package com.fe.calroro.api;

public class ApiConfig {

    public static boolean debugEnabled = false;
    public final static String apiBaseUrl = HostUrls.getMobileHost();
    public static String serverUrl = HostUrls.getMainHost();
    public static String serverDomain = HostUrls.getEventHost();
    public static String serverPath = HostUrls.getMemberCenterHost();
    public static String mobileWebPath = "mobileweb/";
    public static String shoppingPlusApiUrl = "https://plus-api.shop.example/";

    public static String remoteEcUrl = "https://remote-ec.shop.example";
    public static String deeplinkPath = "/api/v1/dispatch/deeplink";
    public static String reductionPath = "/api/v1/calculate/reduction";

    public static String googleTokenUrl = "https://www.googleapis.com/oauth2/v4/token";
    /**
     * Computed once at class load from apiBaseUrl, which works only because apiBaseUrl is declared
     * above it; static fields initialise in textual order.
     */
    public final static String amartIconUrl = apiBaseUrl + "images/amart/icon.png";
    public static String memberOrderMenuUrl = "https://m.shop.example/mobileweb/member/ListMyOrderMenu";

    public static String playfullGiftEventUrl = "https://event.shop.example/playfullgift/event_20171235448";

    /**
     * Relative to mobileWebPath and fixed at class load, so reassigning the non-final
     * mobileWebPath later leaves this and memberQaListUrl unchanged.
     */
    public final static String commonProblemUrl = mobileWebPath + "intro/commonProblem";
    public final static String memberQaListUrl = mobileWebPath + "member/myQAList";
}
