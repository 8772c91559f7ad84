/*
 * Maps a Target to its URL string. getUrl creates the single instance on first use and calls
 * resolveUrl. resolveUrl builds web page and policy page addresses from ApiPaths and
 * ShoppingBaseUrls, and passes every other target to getFixedUrl. getFixedUrl returns literal
 * addresses or ones joined from ApiConfig fields at call time. A target with a case in neither
 * switch resolves to an empty string, so the caller gets "" rather than an exception.
 */
package com.fe.calroro.api;

public class UrlFactory {
    /**
     * Of these constants 19 have a case; WebProductPage, About and every other one without a case
     * resolve to "".
     */
    public enum Target {
        WebProductPage, WebOrderListPage, WebOrderListPageByPhone, GetCityCountry, GetCityCountryExcludeIsland,
        ServiceRules, ShoppingRules, PrivacyRules, CommonProblem, CvsMapData,
        FETTracking, GovMofEInvoice, GovInvoiceFlow,
        GoToFetNetFConHistory,
        // Names of the older screens and HTTP tasks; only those whose address the code shows
        // (the same call in ApiService, the hosts in ApiConfig) get one in getFixedUrl.
        About, AddToCollection, AllMallCouponInfoTask, AllThemeConfig, AvailableCouponTaskBatch, CancelReasonTask,
        CategoryHomePage, CheckCollectionStatus, ConsigneeTask, EmployeeDiscountArea, FCoinDescription, GetBankTask,
        GetBillingTokenTask, GetBrandStore, GetCartDetailTask, GetCartFilterTask, GetCategoryLink, GetCategoryList,
        GetCategoryParents, GetCategorySiblings, GetCvsListTask, GetCvsListTaskTaiwanRegion,
        GetCvsListTaskTaiwanRoad, GetCvsStoreTask, GetDonationTask, GetFetnetUrl, GetFilterTask, GetHappyGoPoint,
        GetHomeChannelsTask, GetHomePageChannelsTask, GetMemberStatus, GetOldCategoryList, GetOrderCancelInfoTask,
        GetProductDetail, GetProductListTask, GetRecommendTask, GetRefundBankBranchTask, GetRefundBankTask,
        GetRelatedProductList, GetRsiStoreTask, GetSearchSuggestionTask, GetShoppingCartHistory, GetStore,
        GetStoreInfo, GetStoreMenu, GetStoresList, GetSuperStoreTask, GetThemeTask, GetTrackingListTask,
        GetTrackingOrderPIDs, GetUserInterests, MallCouponInfoTask, MemberCouponListTask, MemberCouponTask,
        MemberDetailTask, MemberFeedback, MemberTask, MessageLog, OrderRefundStep1, QueryCalroRoMemberOrder,
        QueryHappyGoPoint, QuerySignInRecord, QueryWelfarePoint, QueryWelfarePointHistory,
        QueryWelfarePointProcessableHistory, RegisterFridayAccount, RemoteCalculateReduction, RemoteDispatchDeepLink,
        RemoveFromCollection, RequestSignIn, ResendVerify, RewardPointDescription, RewardPointOrdersTask,
        RewardPointTask, SSOCallback, SSOGoogleLogin, SSOLogin, SSOLogout, SocialFacebookLogin, SocialGoogleLogin,
        TrackingListBatch, TrackingListConvert, UpdateInvitationCode, UpdateUserInterests, VerifyPhoneCode,
        WebStorePage, YSDTAnalyticsKeyTerm, YSDTECHotKeyWords, YSDTExceptionReport, YSDTHotKeyWords,
        GetCategoryToothTask, GetChannelTask, GetInterestChannelTask, GetInvitationCode, GetMemberCenterEvent,
        GetMemberShip, GetRsiListTaskCity, GetRsiListTaskRegion, GetRsiListTaskRoad, GetBrandTask
    }

    /**
     * Holds no state of its own; resolveUrl only reads static values.
     */
    private static UrlFactory instance;

    public static final String getUrl(final Target key) {
        // Created lazily on the first call and reused afterwards.
        if (instance == null) {
            instance = new UrlFactory();
        }
        return instance.resolveUrl(key);
    }

    private static String getFixedUrl(Target target) {
        String url;
        switch (target) {
            case GetCityCountry: {
                // The two address lists are separate files, so CityListTask keeps a separate cache
                // for each.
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
                // A format string, filled with String.format: serviceType first, then storeType.
                url = "https://m.mall.example/cvs/eMap?serviceType=%s&storeType=%s";
                break;
            }
            case FETTracking: {
                url = "https://log.telecom.example/CLA-APP/APP";
                break;
            }
            case GovMofEInvoice: {
                // A relative path that ends in an empty memberId parameter, so a base URL must be
                // prepended and the member id appended.
                url = "ec2/member/order/eInvoiceVehcileCentralManag?memberId=";
                break;
            }
            case GovInvoiceFlow: {
                url ="https://www.einvoice.nat.gov.tw/";
                break;
            }
            case GetBankTask: {
                // The credit card bank list, as ApiService.getCreditBanks reads it.
                url = ApiConfig.apiBaseUrl + "app/cache/bank/credit.json";
                break;
            }
            case GetStoresList: {
                // The store list, as ApiService.getStores reads it.
                url = ApiConfig.apiBaseUrl + "mobileapi/catalog/stores?skip=false";
                break;
            }
            // The %d placeholder takes an integer cid; for example, String.format(url, 42) ends in
            // "cid=42".
            case GetCartDetailTask: {
                // A category's detail by cid, as ApiService.getCategoryDetail reads it.
                url = ApiConfig.apiBaseUrl + "mobileapi/api/category/detail?cid=%d";
                break;
            }
            case MemberDetailTask: {
                // The member's data, as ApiService.getMemberDetail reads it.
                url = ApiConfig.apiBaseUrl + "mobileapi/api/member/detail";
                break;
            }
            // ApiConfig values are read on each call, so a change to them shows up in the next
            // URL.
            case RemoteCalculateReduction: {
                url = ApiConfig.remoteEcUrl + ApiConfig.reductionPath;
                break;
            }
            case RemoteDispatchDeepLink: {
                url = ApiConfig.remoteEcUrl + ApiConfig.deeplinkPath;
                break;
            }
            default: {
                // Empty for every target with no case here.
                url = "";
            }
        }
        return url;
    }

    public String resolveUrl(final Target key) {
        String url;
        switch (key) {
            case WebOrderListPage:{
                // myOrderUrl was fixed when ApiPaths loaded.
                url = ApiPaths.myOrderUrl;
                break;
            }
            case WebOrderListPageByPhone:{
                url = ApiPaths.otpLoginUrl;
                break;
            }
            case ServiceRules:{
                // Rules pages are built on each call from the mobile base URL, with device=app.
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
                // Returns straight from the switch, bypassing the url variable.
                return getFixedUrl(key);
            }
        }

        return url;
    }
}
