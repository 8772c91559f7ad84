package com.fe.calroro.api;

public class UrlFactory {
    public enum Target {
        WebProductPage, WebOrderListPage, WebOrderListPageByPhone, GetCityCountry, GetCityCountryExcludeIsland,
        ServiceRules, ShoppingRules, PrivacyRules, CommonProblem, CvsMapData,
        FETTracking, GovMofEInvoice, GovInvoiceFlow,
        GoToFetNetFConHistory
    }

    /**
     * Created on first use. resolveUrl reads no instance state, so every instance gives the same
     * URL.
     */
    private static UrlFactory instance;

    public static final String getUrl(final Target key) {
        if (instance == null) {
            instance = new UrlFactory();
        }
        return instance.resolveUrl(key);
    }

    /**
     * Targets without a case here yield "" rather than null.
     */
    private static String getFixedUrl(Target target) {
        String url;
        switch (target) {
            case GetCityCountry: {
                url = "https://static.mall.example/app/cache/address.json";
                break;
            }
            case GetCityCountryExcludeIsland: {
                url = "https://static.mall.example/app/cache/address_exclude_islands.json";
                break;
            }
            case CommonProblem: {
                url = "https://m.mall.example/intro/commonProblem";
                break;
            }
            case CvsMapData: {
                // Fill with String.format in the order serviceType, then storeType.
                url = "https://m.mall.example/cvs/eMap?serviceType=%s&storeType=%s";
                break;
            }
            case FETTracking: {
                url = "https://log.telecom.example/CLA-APP/APP";
                break;
            }
            case GovMofEInvoice: {
                // A relative path ending in "memberId=". The caller must prefix a base URL and
                // append the member id.
                url = "ec2/member/order/eInvoiceVehcileCentralManag?memberId=";
                break;
            }
            case GovInvoiceFlow: {
                url ="https://www.einvoice.nat.gov.tw/";
                break;
            }
            default: {
                url = "";
            }
        }
        return url;
    }

    /**
     * Targets built from ApiPaths or ShoppingBaseUrls are handled here. All others fall through to
     * getFixedUrl.
     */
    public String resolveUrl(final Target key) {
        String url;
        switch (key) {
            case WebOrderListPage:{
                url = ApiPaths.myOrderUrl;
                break;
            }
            case WebOrderListPageByPhone:{
                url = ApiPaths.otpLoginUrl;
                break;
            }
            case ServiceRules:{
                url = ShoppingBaseUrls.getMobileBaseUrl() + "intro/memterms-intro?device=app";
                break;
            }
            case ShoppingRules:{
                url = ShoppingBaseUrls.getMobileBaseUrl() + "intro/conditions-intro?device=app";
                break;
            }
            case PrivacyRules:{
                url = ShoppingBaseUrls.getMobileBaseUrl() + "intro/privacy-intro?device=app";
                break;
            }
            case GoToFetNetFConHistory:
                url = "https://care.telecom.example/DigService/personalAreaController/Fcoin";
                break;
            default:{
                return getFixedUrl(key);
            }
        }

        return url;
    }
}
