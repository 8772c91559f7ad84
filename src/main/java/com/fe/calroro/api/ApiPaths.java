/*
 * Base URLs and web view paths for the shopping site, fixed when the class loads.
 */
package com.fe.calroro.api;

/**
 * Static fields initialize in declaration order, so myOrderUrl keeps the values ecBaseUrl and
 * mobileWebPath had at load; reassigning them later does not change it.
 */
public abstract class ApiPaths {

    /**
     * 電商主要服務網址
     */
    public static String ecBaseUrl = ShoppingBaseUrls.getMobileBaseUrl();
    /**
     * Front-end服務網址
     */
    public static String frontBaseUrl = ShoppingBaseUrls.getFrontBaseUrl();

    /**
     * 電商WebView網址路徑
     */
    public static String mobileWebPath = "mobileweb/";

    /**
     * Send the logs to server
     */
    public static String logSendPath = "ai/api/log/send";

    /**
     * WebView-[我的訂單]
     */
    public static String myOrderUrl = ecBaseUrl + mobileWebPath + "member/myOrder";

    /**
     * WebView-[我的訂單-OTP]
     */
    public static String otpLoginUrl = "https://mobile.mall.example/mobileweb/login/otp?WT.me_id=shopping&device=app";

}
