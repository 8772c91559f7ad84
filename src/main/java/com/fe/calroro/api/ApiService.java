/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation from the
 * annotations. Each method's return type names the wrapper that the response JSON is parsed into,
 * and the call adapter wraps each call in an Observable. Paths are relative to the base URL,
 * except doCheckoutPay, whose host is supplied per call. Fixed headers come from @Headers, while
 * per-call headers and query values come from parameters, and the configured converter serializes
 * request bodies. The app/cache paths fetch static JSON files, and the mobileapi and mobileweb
 * paths cover orders, cart, member, checkout and home content.
 */
package com.fe.calroro.api;

import com.fe.calroro.api.data.ConflictAccountProfile;
import com.fe.calroro.api.data.DataBaseResult;
import com.fe.calroro.api.data.GenericResponsePayload;
import com.fe.calroro.api.data.NotificationsVO;
import com.fe.calroro.api.data.ProductDetailBatchRequest;
import com.fe.calroro.api.data.ProductDetailBatchResponse;
import com.fe.calroro.api.data.PromotionDetailResult;
import com.fe.calroro.api.data.SdpAccessToken;
import com.fe.calroro.api.data.ShoppingCartCount;
import com.fe.calroro.api.data.ShoppingCartDeleteRequest;
import com.fe.calroro.api.data.ShoppingCartVO;
import com.fe.calroro.api.data.StandardResult;
import com.fe.calroro.model.AppVersionData;
import com.fe.calroro.model.DeleteCreditCardResultVO;
import com.fe.calroro.model.Auth;
import com.fe.calroro.model.BaseResult;
import com.fe.calroro.model.HomeBannerMobileVO;
import com.fe.calroro.model.HomePromoEventVO;
import com.fe.calroro.model.HomePromotion;
import com.fe.calroro.model.HomeShortcutVO;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.MemberTick;
import com.fe.calroro.model.OrderAmount;
import com.fe.calroro.model.OrderRecord;
import com.fe.calroro.model.OrderRefundDetail;
import com.fe.calroro.model.ProblemCategory;
import com.fe.calroro.model.Reasons;
import com.fe.calroro.model.StoresPayload;
import com.fe.calroro.model2.Banks;
import com.fe.calroro.model2.ChangePassword;
import com.fe.calroro.model2.CustomerProblem;
import com.fe.calroro.model2.DiscountCodeParams;
import com.fe.calroro.model2.DiscountCodeResponse;
import com.fe.calroro.model2.JsonDataRequestModel;
import com.fe.calroro.model2.NewBaseResult;
import com.fe.calroro.model2.OrderDetailData;
import com.fe.calroro.model2.RefreshProduct;
import com.fe.calroro.model2.SearchResult;
import com.fe.calroro.model2.ShoppingCart;
import com.fe.calroro.model2.WelfarePointData;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Retrofit endpoint declarations. Relative paths resolve against the Retrofit base URL; each call
 * returns an Observable built by the configured call adapter.
 */
public interface ApiService {

    /**
     * orderId fills the path segment and is URL-encoded, so a slash in it is sent as %2F instead
     * of adding a path level. getOrderDetail reaches orders through the separate order/detail
     * prefix.
     */
    @GET("mobileapi/api/order/{orderId}")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<BaseResult<OrderRefundDetail>> getOrderRefundDetail(@Path("orderId") String orderId);

    @GET("app/cache/home_promotion.json")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<BaseResult<HomePromotion>> getHomePromotion();

    @DELETE("mobileapi/api/member/delCreditCard")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<StandardResult<List<DeleteCreditCardResultVO>>> deleteCreditCard(@Query("expressCheckoutIds") String expressCheckoutIds);

    @GET("app/cache/bank/credit.json")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<BaseResult<Banks>> getCreditBanks();

    /**
     * This is a PUT with no body and no fixed Content-Type header, and the reply is parsed into
     * DataBaseResult.
     */
    @PUT("mobileapi/api/member/updateRemindBindHappyGoConfirm")
    Observable<DataBaseResult> updateRemindBindHappyGoConfirm();

    /**
     * The list is serialized as a JSON array body. postShoppingCart sends the same list type to
     * the same path with POST, and updateShoppingCartOrders sends it to the orders sub-path.
     */
    @Headers({
        "Content-Type: application/json"
    })
    @PUT("mobileapi/shoppingcart")
    Observable<StandardResult<GenericResponsePayload>> updateShoppingCart(@Body List<ShoppingCart> shoppingCarts);

    /**
     * initCheckoutDealStandard and initCheckoutDealResult post the same body type to this same
     * path. The three methods differ only in the wrapper type the reply is parsed into, so a
     * caller picks the one that matches how it reads the response.
     */
    @Headers({
        "Content-Type: application/json"
    })
    @POST("mobileweb/appCheckout/initCheckoutDeal")
    Observable<NewBaseResult<String>> initCheckoutDeal(@Body JsonDataRequestModel jsonDataRequestModel);

    @Headers({
        "Content-Type: application/json"
    })
    @PUT("mobileapi/api/member/updateFirstLoginConfirm")
    Observable<GenericResponsePayload> updateFirstLoginConfirm();

    @Headers({
        "Content-Type: application/json"
    })
    @POST("mobileapi/api/member/addCreditCard")
    Observable<StandardResult<GenericResponsePayload>> addCreditCard(@Body JsonDataRequestModel jsonDataRequestModel);

    @Headers({
        "Content-Type: application/json"
    })
    @POST("mobileweb/appCheckout/initCheckoutDeal")
    Observable<StandardResult<String>> initCheckoutDealStandard(@Body JsonDataRequestModel jsonDataRequestModel);

    @Headers({
        "Content-Type: application/json"
    })
    @POST("mobileweb/appCheckout/initCheckoutDeal")
    Observable<StandardResult<String>> initCheckoutDealResult(@Body JsonDataRequestModel jsonDataRequestModel);

    /**
     * Besides the JSON content type, this call asks for UTF-8 and sends Cache-Control: no-cache,
     * so a stored copy must be revalidated rather than returned as is.
     */
    @Headers({
        "Content-Type: application/json; charset=UTF-8",
        "Accept-Charset: utf-8",
        "Cache-Control: no-cache"
    })
    @POST("mobileapi/api/customer/problem")
    Observable<BaseResult<Object>> postCustomerProblem(@Body CustomerProblem customerProblem);

    /**
     * Device and sdpAccessToken are supplied per call as headers, in addition to the fixed ones
     * listed here, including the version header. A null argument leaves that header out.
     */
    @Headers({
        "Content-Type: application/json; charset=UTF-8",
        "Accept-Charset: utf-8",
        "Cache-Control: no-cache",
        "version: 100"
    })
    @PUT("mobileapi/api/member/password/change")
    Observable<StandardResult<List<Auth>>> changePassword(@Header("Device") String device, @Header("sdpAccessToken") String sdpAccessToken, @Body ChangePassword changePassword);

    /**
     * offset and limit are strings, so paging values are sent exactly as the caller formats them.
     * The Authorization header is passed in by the caller for this call.
     */
    @GET("notifications")
    Observable<NotificationsVO> getNotifications(@Query("app_id") String appId, @Header("Authorization") String authorization, @Query("offset") String offset, @Query("limit") String limit);

    /**
     * The map is serialized as one JSON object whose keys and values come straight from the
     * caller, so the expected field names are set at the call site.
     */
    @Headers({
        "Content-Type: application/json"
    })
    @POST("mobileapi/api/linePay/confirm")
    Observable<GenericResponsePayload> confirmLinePay(@Body Map<String, Object> linePayConfirm);

    @GET("mobileapi/getShoppingCartVO")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<StandardResult<ShoppingCartVO>> getShoppingCartVO(@Query("memberId") String memberId, @Query("cartType") String cartType);

    /**
     * hostname is substituted with encoded = true, so its slashes and colon stay as written. A
     * full scheme and host ending in a slash turn the path into an absolute URL that replaces the
     * base URL, while an empty string leaves the path relative to the base URL.
     */
    @Headers({
        "Content-Type: application/json"
    })
    @POST("{hostname}mobileweb/appCheckout/doCheckoutPay")
    Observable<StandardResult<String>> doCheckoutPay(@Path(encoded = true, value = "hostname") String hostname, @Body JsonDataRequestModel jsonDataRequestModel);

    /**
     * options adds further query pairs after keyword. Retrofit rejects a null key or value in the
     * map with an IllegalArgumentException.
     */
    @GET("mobileapi/api/search")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<BaseResult<SearchResult>> searchProducts(@Query("keyword") String keyword, @QueryMap Map<String, String> options);

    @GET("mobileapi/api/order/detail/{orderId}")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<StandardResult<List<OrderDetailData>>> getOrderDetail(@Path("orderId") String pathParam);

    @Headers({
        "Content-Type: application/json"
    })
    @POST("mobileapi/shoppingcart")
    Observable<StandardResult<GenericResponsePayload>> postShoppingCart(@Body List<ShoppingCart> shoppingCarts);

    /**
     * Every query parameter comes from the map, so an empty map sends a bare GET to the path.
     */
    @GET("mobileapi/api/check/cartType")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<BaseResult<RefreshProduct>> checkCartType(@QueryMap Map<String, String> options);

    /**
     * The skip=false query is fixed in the path string, so it is sent on every call.
     */
    @GET("mobileapi/catalog/stores?skip=false")
    @Headers({
            "Content-Type: application/json"
    })
    Observable<StandardResult<StoresPayload>> getStores();

    @HTTP(hasBody = true, method = "DELETE", path = "mobileapi/shoppingcart")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<StandardResult<GenericResponsePayload>> deleteShoppingCart(@Body ShoppingCartDeleteRequest shoppingCartDeletes);

    @Headers({
        "Content-Type: application/json"
    })
    @PUT("mobileapi/api/member/updateCreditCard")
    Observable<StandardResult<GenericResponsePayload>> updateCreditCard(@Body JsonDataRequestModel jsonDataRequestModel);

    /**
     * The token is sent as a query parameter, and the reply carries a list of SdpAccessToken
     * entries.
     */
    @GET("mobileapi/api/getSdpTokenByGoogleToken")
    Observable<StandardResult<List<SdpAccessToken>>> getSdpTokenByGoogleToken(@Query("googleAccessToken") String googleAccessToken);

    /**
     * The checksum header is a fixed constant sent with every logout, alongside the per-call
     * sdpAccessToken header.
     */
    @Headers({
        "Content-Type: application/json; charset=UTF-8",
        "Accept-Charset: utf-8",
        "Cache-Control: no-cache",
        "checksum: 5130394e4c6b5a4652554d755230394951564251575334794d4445304c6b465155413d3d"
    })
    @DELETE("mobileapi/api/logout")
    Observable<GenericResponsePayload> logout(@Header("sdpAccessToken") String sdpAccessToken);

    @GET("mobileapi/api/member/detail")
    @Headers({
        "Content-Type: application/json"
    })
        Observable<BaseResult<Member>> getMemberDetail();

    @Headers({
        "Content-Type: application/json"
    })
    @POST("mobileapi/api/member/getCreditCard")
    Observable<StandardResult<List<String>>> getCreditCards(@Body JsonDataRequestModel jsonDataRequestModel);

    /**
     * This is a form-encoded POST: params is sent as the single ReqData field, URL-encoded by
     * Retrofit, and the reply is parsed into the same NotificationsVO type as getNotifications.
     */
    @FormUrlEncoded
    @POST("push/message/getPushedMessage")
    Observable<NotificationsVO> getPushedMessages(@Field("ReqData") String params);

    @GET("app/cache/customer/problem/categories.json")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<BaseResult<List<ProblemCategory>>> getProblemCategories();

    @Headers({
        "Content-Type: application/json"
    })
    @POST("mobileapi/api/member/getEasyPayInfo")
    Observable<StandardResult<List<String>>> getEasyPayInfo(@Body JsonDataRequestModel jsonDataRequestModel);

    @GET("mobileapi/api/getVisitorCookies")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<StandardResult<List<Auth>>> getVisitorCookies();

    @GET("app/cache/order/refund/reasons.json")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<BaseResult<Reasons>> getRefundReasons();

    /**
     * This method returns DiscountCodeResponse directly, with no StandardResult or BaseResult
     * wrapper.
     */
    @Headers({
        "Content-Type: application/json"
    })
    @POST("mobileapi/checkDiscountcode")
    Observable<DiscountCodeResponse> checkDiscountCode(@Body DiscountCodeParams discountCodeParams);

    @Headers({
        "Content-Type: application/json"
    })
    @PUT("mobileapi/shoppingcart/orders")
    Observable<StandardResult<GenericResponsePayload>> updateShoppingCartOrders(@Body List<ShoppingCart> shoppingCarts);

    @GET("mobileapi/api/deal/detail/{dealId}")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<StandardResult<List<OrderDetailData>>> getDealDetail(@Path("dealId") String dealId);

    @GET("mobileapi/api/category/detail")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<StandardResult<List<PromotionDetailResult>>> getCategoryDetail(@Query("cid") String cid);

    @Headers({
        "Content-Type: application/json"
    })
    @POST("mobileapi/api/product/detail/batch")
    Observable<StandardResult<List<ProductDetailBatchResponse>>> getProductDetailBatch(@Body List<ProductDetailBatchRequest> productDetailBatchRequests);

    @HTTP(hasBody = true, method = "DELETE", path = "mobileapi/shoppingcart/batch")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<StandardResult<GenericResponsePayload>> deleteShoppingCartBatch(@Body List<ShoppingCartDeleteRequest> emptyBodyList);

    /**
     * This is a POST with no body. Both values travel in the query string, and the type parameter
     * is sent under the name action.
     */
    @POST("mobileapi/api/auth/extend")
    Observable<MemberTick> extendAuth(@Query("action") String type, @Query("ticket") String ticket);

    /**
     * format=pretty is fixed in the path, and periodDate is appended after it as a second query
     * pair.
     */
    @GET("mobileapi/api/fcoin/queryFcoins?format=pretty")
    Observable<WelfarePointData> getWelfarePoints(@Query("periodDate") String periodDate);

    @GET("mobileapi/api/home/promoEvent")
    Observable<StandardResult<List<HomePromoEventVO>>> getHomePromoEvents();

    @GET("mobileapi/api/getConflictAccountProfile")
    Observable<StandardResult<List<ConflictAccountProfile>>> getConflictAccountProfile(@Header("sdpAccessToken") String sdpAccessToken);

    /**
     * Both values are sent as per-call headers rather than in a body, and the reply is parsed into
     * DataBaseResult.
     */
    @POST("mobileapi/api/validGhAccount")
    Observable<DataBaseResult> validateGhAccount(@Header("sdpAccessToken") String sdpAccessToken, @Header("secret") String secret);

    @GET("mobileapi/api/home/banner/mobileweb")
    Observable<StandardResult<List<HomeBannerMobileVO>>> getHomeBanners();

    @GET("mobileapi/api/home/shortcut")
    Observable<StandardResult<List<HomeShortcutVO>>> getHomeShortcuts();

    /**
     * This is a GET on the same path that the PUT, POST and DELETE cart calls use, and here it
     * reads the cart count.
     */
    @GET("mobileapi/shoppingcart")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<StandardResult<ShoppingCartCount>> getShoppingCartCount();

    @GET("mobileapi/api/deal/processing")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<StandardResult<List<OrderRecord>>> getProcessingOrders();

    /**
     * revision is an int and is sent in its decimal string form as a query value.
     */
    @GET("mobileapi/api/appversion/latest")
    Observable<StandardResult<List<AppVersionData>>> getLatestAppVersion(@Query("platform") String platform, @Query("revision") int revision);

    @GET("mobileapi/api/deal/amount/processing")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<StandardResult<List<OrderAmount>>> getProcessingOrderAmounts();

    @GET("mobileapi/api/deal/tracking")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<StandardResult<List<OrderRecord>>> getOrderTracking();

    /**
     * This is a POST with no body: the barcode travels as a query parameter, URL-encoded by
     * Retrofit.
     */
    @POST("mobileapi/api/member/checkEInvoiceVehicle")
    @Headers({
        "Content-Type: application/json"
    })
    Observable<GenericResponsePayload> checkEInvoiceVehicle(@Query("barcode") String barcode);
}
