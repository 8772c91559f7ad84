/*
 * Turns an incoming deep link, given as a URL string, a Bundle or a prepared DeepLinkVO, into a
 * screen launch, a browser or web-view hand-off, or a fail or exception report, and reports the
 * outcome through an optional DeepLinkCallback. Each public entry point first lets
 * RemoteDispatchManager claim the link. If it does not, prepareDispatch classifies the URL, stores
 * an integer action on the DeepLinkVO, and dispatchByAction switches on that action, sometimes
 * setting a new action and calling itself again. Product, category and brand links go through
 * asynchronous CloudServiceManager requests whose callbacks pick the final action, so the outcome
 * can arrive after the entry call has returned. Category-home links whose category is not yet
 * known to CatalogTreeManager wait in pendingLinks until the catalog observer callbacks resume
 * them, and extra_routing_count limits how often they are retried.
 */
package com.fe.calroro.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.Brand;
import com.fe.calroro.model.BrandStore;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.CategoryVO;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.ProductList;
import com.fe.calroro.model.StoreVO;
import com.fe.calroro.model.StoresList;
import com.fe.calroro.model2.DeepLinkVO;
import com.fe.calroro.provider.CatalogTreeManager;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.provider.ICatalogTreeManage;
import com.fe.calroro.provider.RemoteDispatchManager;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.provider.DeepLinkHandler;
import com.fe.calroro.state.KeywordTrainer;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.MoreActivity;
import com.fe.calroro.ui.OrderCheckoutResultActivity;
import com.fe.calroro.ui.StoreCategoryActivity;
import com.fe.calroro.ui.WebViewLoginActivity;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.BrowserUtils;
import com.fe.calroro.util.CodeChecker;
import com.fe.calroro.util.StoreUtils;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;
import com.calroro.mobileapp.util.ActivityTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance keeps its own state: the lazily built handler list and the pending-link queue. A
 * link parked by one instance is therefore resumed only by the catalog observer of that same
 * instance's CatalogTreeManager.
 */
public class DeepLinkDispatcher {
    /**
     * onPrepare fires at the start of every local dispatch and whenever RemoteDispatchManager
     * intercepts. onLaunch goes with most screen launches. onFail receives the bundles from
     * ACTION_OPEN_FAILED and from dispatchFailure, and onException receives ACTION_OPEN_EXCEPTION
     * and any action value that dispatchByAction does not list.
     */
    public interface DeepLinkCallback {
        void onPrepare();
        void onFail(Bundle extra);
        void onLaunch(Bundle extra);
        void onException(Bundle extra);
    }

    /**
     * May stay null. Every notify helper checks it first, so dispatching still works without a
     * listener and outcomes are then only logged.
     */
    private DeepLinkCallback listener;

    private static final String TAG = DeepLinkDispatcher.class.getSimpleName();
    /**
     * Upper bound on extra_routing_count in dispatchAsWebView. A page opens only while the
     * incremented count stays at or below 3: an incoming count of 2 opens with 3, and an incoming
     * count of 3 is aborted.
     */
    private final int webRoutingLimit = 3;

    private Context context;
    /**
     * getHandlers fills this on first use, in the fixed order PageUrlHandler then
     * MobileWebUrlHandler. That order decides which handler gets a URL first, and the loop in
     * prepareDispatch stops at the first one that claims it.
     */
    private ArrayList<DeepLinkHandler.LinkHandler<DeepLinkVO>> handlers = new ArrayList<>();
    private RemoteDispatchManager remoteDispatcher;

    private CloudServiceManager cloudService;
    /**
     * Used only to build the search Bundle for request 1078 in handleProductList.
     */
    private ProductHelper productListBuilder;
    /**
     * Always false, so dispatchAsProduct sends brand-flagship links to the type "10" store page
     * rather than to ACTION_OPEN_BRAND_FLASGSHIP.
     */
    private final Boolean brandFlagshipEnabled = false;

    /**
     * The type "11" branch looks up categories here by cid. A miss parks the link and calls
     * addChild, and the observer passed in the constructor later drives resumePendingLink.
     */
    private CatalogTreeManager categoryCache;
    /**
     * A parked category link whose extra_routing_count has reached this value stops waiting. The
     * type "11" branch then opens the category without a CategoryVO. Example: the first pass has
     * count 0 and is parked; after one resume the count is 1 and the link is dispatched.
     */
    private final int fallbackCount = 1;
    /**
     * Links waiting for their category to load. They are found by sid or by cid, always the first
     * match in insertion order, and each is removed before it is re-dispatched, so it returns to
     * the list only if it misses again.
     */
    private ArrayList<DeepLinkVO> pendingLinks = new ArrayList<>();
    /**
     * Only onCatalogReady, onChildrenLoaded and onError act on pending links; the store-loaded and
     * loaded callbacks only log. onChildrenLoaded resumes by sid, and the other two go through
     * handleCatalogReady, which looks up by cid.
     */
    private ICatalogTreeManage.CatalogObserver catalogObserver = new ICatalogTreeManage.CatalogObserver() {
        @Override
        public void onStoresLoaded(List<StoreVO> list) {
            App.logDebug(TAG, "CatalogTree.onStoreReady()" + list.size());
        }

        @Override
        public void onLoaded(String sid) {
            App.logDebug(TAG, "CatalogTree.onCatalogAccess() " + sid);
        }

        @Override
        public void onCatalogReady(String cid) {
            App.logDebug(TAG, "CatalogTree.onCatalogReady() " + cid);
            handleCatalogReady(cid);
        }

        @Override
        public void onChildrenLoaded(String sid) {
            App.logDebug(TAG, "CatalogTree.onCatalogTreeReady()" + sid);
            resumePendingLink(sid);
        }

        @Override
        public void onError(String sid, String cid, ICatalogTreeManage.CatalogObserver.Error error) {
            App.logWarning(TAG, "CatalogTree.onError() sid:" + sid + ", cid:" + cid + ", error:" + error);
            // An error is handled like a ready catalog. If the category is still missing and its
            // store is not cached, the link is resumed anyway, its routing count grows, and the
            // next pass reaches the fallbackCount branch, so a failed load does not leave the link
            // parked.
            handleCatalogReady(cid);
        }
    };

    /**
     * Registers this instance with RemoteDispatchManager and builds the CatalogTreeManager with
     * catalogObserver, so both may call back into this dispatcher. catalogObserver is a field
     * initializer, and Java runs field initializers before the constructor body, so it is already
     * set when passed here.
     */
    public DeepLinkDispatcher(Context context){
        this.context = context;
        cloudService = CloudServiceManager.getInstance();
        productListBuilder = new ProductHelper();
        remoteDispatcher = new RemoteDispatchManager(this.context);
        remoteDispatcher.setDeepLinkListener(this);

        categoryCache = new CatalogTreeManager(this.context, catalogObserver);
    }

    public void setListener(DeepLinkCallback listener) {
        this.listener = listener;
    }

    /**
     * When RemoteDispatchManager claims the bundle, only onPrepare is sent. Otherwise the whole
     * bundle becomes the DeepLinkVO extras and its url entry becomes the link, so keys such as
     * title, cid or pid in the bundle feed every later step.
     */
    public void dispatchFromBundle(Bundle extra) {
        boolean shouldIntercept = remoteDispatcher.dispatchBundle(extra);
        if (shouldIntercept) {
            App.logInfo(TAG,"intercepted by Remote Dispatch");
            notifyPrepare();
        } else {
            DeepLinkVO dispatchObject = new DeepLinkVO();
            String url = extra.getString("url");
            dispatchObject.putExtra(extra).setUrl(url);
            prepareDispatch(dispatchObject);
            // Tracking runs once prepareDispatch returns, which can be before its asynchronous
            // requests finish. trackDeepLink skips empty URLs, so a bundle without url sends no
            // tracking event.
            trackDeepLink(url);
        }
    }

    /**
     * Same interception rule as dispatchFromBundle. An unclaimed URL goes through
     * dispatchLocalUrl, which builds a DeepLinkVO holding only that URL.
     */
    public void dispatchFromUrl(String url) {
        boolean shouldIntercept = remoteDispatcher.dispatch(url);
        if (shouldIntercept) {
            App.logInfo(TAG,"intercepted by Remote Dispatch");
            notifyPrepare();
        } else {
            dispatchLocalUrl(url);
        }
    }

    /**
     * Skips RemoteDispatchManager, so a caller can force local handling of a URL.
     */
    public void dispatchLocalUrl(String url) {
        App.logInfo(TAG,"dispatchOnLocal()");
        DeepLinkVO dispatchObject = new DeepLinkVO();
        dispatchObject.setUrl(url);
        prepareDispatch(dispatchObject);
        trackDeepLink(url);
    }

    /**
     * Reuses the caller's DeepLinkVO with whatever extras, type or ids it already carries. This
     * also skips RemoteDispatchManager.
     */
    public void dispatchLocal(DeepLinkVO dispatchObject){
        App.logInfo(TAG,"dispatchOnLocal()");
        prepareDispatch(dispatchObject);
        trackDeepLink(dispatchObject.getUrl());
    }

    /**
     * Uses the context given to the constructor for the payment scheme string resource.
     */
    public boolean isPaymentDeepLink(Uri data) {
        return isPaymentDeepLink(context, data);
    }

    /**
     * The URL checks run in a fixed priority order and the first match wins: login, action script,
     * type parameter, payment link, trusted event host, app scheme, share host, then the URL
     * handlers, then product parsing. onPrepare is sent before any check, so every local dispatch
     * announces itself even when it later fails.
     */
    private void prepareDispatch(DeepLinkVO dispatchObject) {
        notifyPrepare();

        // With no URL, only ids already in the extras, or whatever fillParamsFromUrl yields, can
        // identify a target. The classification steps are therefore skipped and the link goes
        // straight to product dispatch.
        if(TextUtils.isEmpty(dispatchObject.getUrl())){
            App.logDebug(TAG, "prepareDispatch() on empty URL");
            DeepLinkVO enhancedParmObject = fillParamsFromUrl(dispatchObject);
            dispatchAsProduct(enhancedParmObject);

        } else {
            String url = dispatchObject.getUrl();
            boolean shouldIntercept = false;
            Uri uri = Uri.parse(url);
            String hostName = uri.getHost();
            App.logDebug(TAG,"prepareDispatch -> Url: "+url+", hostName:"+hostName);

            // isLoginUrl matches "login" anywhere in the URL. Because it is checked first, any URL
            // containing that text, even in a query value, opens the login page and is routed
            // nowhere else.
            if(isLoginUrl(uri)){
                App.logDebug(TAG,"prepareDispatch -> Login");
                dispatchObject.setAction(ACTION_OPEN_LOGIN);
                dispatchObject.putExtra(buildExtraBundle(dispatchObject));
                dispatchByAction(dispatchObject);
                shouldIntercept = true;

            }else if(UrlUtil.isActionScriptLink(url)) {
                App.logDebug(TAG, "prepareDispatch -> friDay Auto Script");
                // fillParamsFromUrl makes sure extras exist before the ACTION_AUTO_SCRIPT case
                // writes the script and URL into them.
                DeepLinkVO enhancedParamsObject = fillParamsFromUrl(dispatchObject);
                enhancedParamsObject.setAction(ACTION_AUTO_SCRIPT);
                dispatchByAction(enhancedParamsObject);
                shouldIntercept = true;

            } else if(UrlUtil.hasTypeParam(url)) {
                App.logDebug(TAG, "prepareDispatch -> friDay customize Type");
                dispatchObject.setAction(ACTION_OPEN_TYPE_PAGE);
                // The type query value is stored on the DeepLinkVO, and dispatchAsTypePage
                // switches on it. A missing value falls back to "", which dispatchAsTypePage
                // reports as a failure.
                String type = UrlUtil.getQueryParam(url, "type","");
                dispatchObject.setType(type);
                dispatchObject.putExtra(buildExtraBundle(dispatchObject));
                dispatchByAction(dispatchObject);
                shouldIntercept = true;

            } else if(isPaymentDeepLink(uri)) {
                if(isPaymentDeepLink(context, uri)) {
                    App.logDebug(TAG, "prepareDispatch -> LinePay");
                    // A payment link needs the payment scheme and must contain both dealId and
                    // orderId. It opens the order detail page with values parsed from the URI.
                    dispatchAsLinePay(dispatchObject);
                } else {
                    App.logWarning(TAG, "Unsupported DeepLink on 3rd party Payment.");
                    dispatchObject.setAction(ACTION_OPEN_BROWSER);
                    dispatchObject.putExtra(buildExtraBundle(dispatchObject));
                    dispatchByAction(dispatchObject);
                }
                shouldIntercept = true;

            } else if(UrlUtil.isTrustedEventHost(url)) {
                App.logDebug(TAG,"Event Url");
                dispatchObject.setAction(ACTION_OPEN_WEBVIEW);
                dispatchObject.putExtra(buildExtraBundle(dispatchObject));
                dispatchByAction(dispatchObject);
                shouldIntercept = true;

            } else if(UrlUtil.isAppScheme(url)) {
                App.logDebug(TAG,"prepareDispatch -> CalroRo Schema");
                // This branch does not claim the link. It only rewrites the URL into the web
                // product form, so the URL handlers and product parsing below see the rewritten
                // URL.
                dispatchObject.setUrl(toWebProductUrl(url));

            } else if(UrlUtil.isShareHost(url)) {
                dispatchObject.setAction(ACTION_OPEN_BROWSER);
                dispatchObject.putExtra(buildExtraBundle(dispatchObject));
                dispatchByAction(dispatchObject);
                shouldIntercept = true;
            }

            // Each handler dispatches the link itself before returning true. The loop only needs
            // to stop at the first claim so that the link is not dispatched twice.
            if(!shouldIntercept) {
                ArrayList<DeepLinkHandler.LinkHandler<DeepLinkVO>> handlers = getHandlers();

                for (DeepLinkHandler.LinkHandler<DeepLinkVO> handler : handlers) {
                    shouldIntercept = handler.handle(dispatchObject);
                    if (shouldIntercept) {
                        App.logDebug(TAG, "prepareDispatch -> handled by:" + handler.getClass().getSimpleName());
                        break;
                    }
                }
            }


            if(!shouldIntercept) {
                App.logDebug(TAG, "Unable to Dispatch Yet, Try Product Parsing");
                // Last resort: the ids in the URL's path or query decide the target in
                // dispatchAsProduct.
                DeepLinkVO enhancedParmObject = fillParamsFromUrl(dispatchObject);
                dispatchAsProduct(enhancedParmObject);
            }

        }
    }

    /**
     * Action values read only by dispatchByAction. Any value outside this set reaches its default
     * branch and is reported as an exception.
     */
    private static final int ACTION_OPEN_FAILED = 90;
    private static final int ACTION_OPEN_EXCEPTION = 91;
    private static final int ACTION_OPEN_LOGIN = 92;
    private static final int ACTION_OPEN_BRAND_FLASGSHIP = 93;
    private static final int ACTION_OPEN_BRAND_SALE_LIMIT = 94;
    private static final int ACTION_OPEN_BROWSER = 95;
    private static final int ACTION_OPEN_WEBVIEW = 96;
    private static final int ACTION_OPEN_TYPE_PAGE = 97;
    private static final int ACTION_OPEN_BRAND_PAGE = 98;
    private static final int ACTION_OPEN_CATEGORY_PAGE = 99;
    private static final int ACTION_OPEN_PROMOTION_CATEGORY_PAGE = 100;
    private static final int ACTION_OPEN_PRODUCT_PAGE = 101;
    private static final int ACTION_OPEN_COMBO_PAGE = 102;
    private static final int ACTION_OPEN_NORMAL_PRODUCT_PAGE = 103;
    private static final int ACTION_OPEN_COMBINED_PRODUCT_PAGE = 104;
    private static final int ACTION_OPEN_PROMOTION_PRODUCT_PAGE = 105;
    private static final int ACTION_OPEN_PROMOTION_HOME_PAGE = 106;
    private static final int ACTION_OPEN_PRODUCT_LIST_PAGE = 107;
    private static final int ACTION_OPEN_ORDER_DETAIL = 108;
    private static final int ACTION_AUTO_SCRIPT = 109;

    /**
     * Brand, category and promotion-category actions only rewrite the action to
     * ACTION_OPEN_WEBVIEW and recurse once. Product flows start network requests whose callbacks
     * come back here with a final action, so one link can pass through this switch several times
     * before a screen opens or a failure is reported.
     */
    private void dispatchByAction(DeepLinkVO dispatchObject) {
        switch (dispatchObject.getAction()) {
            case ACTION_AUTO_SCRIPT: {
                // The extras already exist here because prepareDispatch ran fillParamsFromUrl
                // before choosing this action. The script and trimmed URL are written into that
                // same bundle before it is sent with onLaunch.
                Bundle autoSriptObject = dispatchObject.getExtra();
                String fullUrl = dispatchObject.getUrl();
                String scriptContent = dispatchObject.getAutoScript();
                if (TextUtils.isEmpty(scriptContent)) {
                    scriptContent = UrlUtil.getQueryParam(fullUrl, "ActionScript", "");
                }

                if (fullUrl.contains("ActionScript")) {
                    fullUrl = fullUrl.substring(0, fullUrl.indexOf("ActionScript") - 1);
                }

                autoSriptObject.putString("script", scriptContent);
                autoSriptObject.putString("url", fullUrl);

                String title = autoSriptObject.getString("title");

                App.logDebug(TAG, "dispatch -> Auto Script: " + scriptContent + ", URL: " + fullUrl + ", title: " + title);
                notifyLaunch(autoSriptObject);
                break;
            }

            case ACTION_OPEN_FAILED:
                App.logWarning(TAG, "dispatch -> Open Page Fail: " + dispatchObject.getMessage());
                // buildExtraBundle adds url only when the link is marked forward, and adds message
                // only when it is non-empty, so onFail may receive neither.
                notifyFail(buildExtraBundle(dispatchObject));
                break;

            case ACTION_OPEN_EXCEPTION: {
                App.logError(TAG, "dispatch -> Open Page Exception: " + dispatchObject.getMessage());
                notifyException(buildExtraBundle(dispatchObject));
                break;
            }

            case ACTION_OPEN_LOGIN:
                App.logDebug(TAG,"dispatch -> Open Login Page.");
                // Only the login screen is launched. The link that triggered it is not stored or
                // re-dispatched here.
                notifyLaunch(dispatchObject.getExtra());
                WebViewLoginActivity.startLogin(context);
                break;

            case ACTION_OPEN_BRAND_FLASGSHIP:
                App.logDebug(TAG,"dispatch -> Proceed to Brand FlagShip Handle.");
                handleBrand(context, dispatchObject);
                break;

            // No break: sale-limit links fall through and open in the web view exactly as
            // ACTION_OPEN_WEBVIEW does.
            case ACTION_OPEN_BRAND_SALE_LIMIT:
                App.logDebug(TAG,"dispatch -> Open Brand SaleLimit Page.");
            case ACTION_OPEN_WEBVIEW:
                App.logDebug(TAG,"dispatch -> Open WebView.");
                dispatchAsWebView(dispatchObject);
                break;

            case ACTION_OPEN_BROWSER:
                String url = dispatchObject.getUrl();
                App.logDebug(TAG,"dispatch -> Open Browser.");
                // onLaunch is sent before the browser is opened. The URL itself is passed to
                // BrowserUtils, not read from the extras.
                notifyLaunch(dispatchObject.getExtra());
                BrowserUtils.openInBrowser(context, url);
                break;

            case ACTION_OPEN_TYPE_PAGE:
                App.logDebug(TAG,"dispatch -> Open friDay Custom DeepLink Page.");
                dispatchAsTypePage(dispatchObject);
                break;

            // Brand, category and promotion-category pages all end up in the web view with the
            // current URL and extras.
            case ACTION_OPEN_BRAND_PAGE:
                dispatchObject.setAction(ACTION_OPEN_WEBVIEW);
                dispatchByAction(dispatchObject);
                break;

            case ACTION_OPEN_CATEGORY_PAGE:
                dispatchObject.setAction(ACTION_OPEN_WEBVIEW);
                dispatchByAction(dispatchObject);
                break;

            case ACTION_OPEN_PROMOTION_CATEGORY_PAGE:
                dispatchObject.setAction(ACTION_OPEN_WEBVIEW);
                dispatchByAction(dispatchObject);
                break;

            case ACTION_OPEN_PRODUCT_PAGE:
                tryProductHandle(dispatchObject);
                break;

            case ACTION_OPEN_COMBO_PAGE:
                tryProductHandle(dispatchObject);
                break;

            case ACTION_OPEN_NORMAL_PRODUCT_PAGE:
                App.logDebug(TAG,"dispatch -> Open Normal Product Page.");
                notifyLaunch(dispatchObject.getExtra());
                openProductPage(context, dispatchObject);
                break;

            case ACTION_OPEN_COMBINED_PRODUCT_PAGE:
                App.logDebug(TAG,"dispatch -> Open Combo Product Page.");
                notifyLaunch(dispatchObject.getExtra());
                openComboPage(context, dispatchObject);
                break;

            case ACTION_OPEN_PROMOTION_PRODUCT_PAGE:
                App.logDebug(TAG,"dispatch -> Open Special Catalog Product Detail Page.");
                notifyLaunch(dispatchObject.getExtra());
                openSpecialProductPage(context, dispatchObject);
                break;
            case ACTION_OPEN_PROMOTION_HOME_PAGE:
                App.logDebug(TAG,"dispatch -> Open Special Catalog Product List Page.");
                notifyLaunch(dispatchObject.getExtra());
                openPromotionListPage(context, dispatchObject);
                break;
            case ACTION_OPEN_PRODUCT_LIST_PAGE:
                App.logDebug(TAG,"dispatch -> Open Product List Page.");
                // Marks the category as bottom level before openCategoryPage reads isBottom. In
                // this case onLaunch is sent after the activity start, not before it.
                dispatchObject.setIsBottom(true);
                openCategoryPage(context, dispatchObject);
                notifyLaunch(dispatchObject.getExtra());
                break;

            case ACTION_OPEN_ORDER_DETAIL:
                App.logDebug(TAG,"dispatch -> Open Order Detail Page.");
                notifyLaunch(dispatchObject.getExtra());
                // The extras here are the bundle parsed from the payment URI plus url and message.
                // openOrderDetail reads dealId from them.
                openOrderDetail(context, dispatchObject.getExtra());
                break;

            default:
                App.logDebug(TAG,"dispatch -> Corner case not handle.");
                // Writes the message straight into the existing extras, so this case needs a
                // non-null extras bundle on the DeepLinkVO.
                Bundle exceptionExtra = dispatchObject.getExtra();
                exceptionExtra.putString("message", dispatchObject.getMessage());
                notifyException(exceptionExtra);
                break;
        }
    }

    /**
     * Built once and reused. Clearing the list would only cause it to be rebuilt in the same
     * order.
     */
    private ArrayList<DeepLinkHandler.LinkHandler<DeepLinkVO>> getHandlers() {
        if(handlers.isEmpty()){
            handlers.add(new PageUrlHandler());
            handlers.add(new MobileWebUrlHandler());
        }

        return handlers;
    }

    /**
     * pid takes precedence over cid. Example: cid=5, pid=7 starts the product detail request;
     * cid=5 alone starts the category detail request; neither returns false without dispatching,
     * and dispatchAsProduct then reports the failure itself.
     */
    private boolean tryProductHandle(DeepLinkVO dispatchObject) {
        boolean isHandled = false;

        Bundle extra = dispatchObject.getExtra();
        String cid = extra.getString("cid");
        String pid = extra.getString("pid");
        App.logDebug(TAG, "tryProductHandle -> cid:" + cid + ", pid:" + pid);

        if(!TextUtils.isEmpty(pid)) {
            handleProductDetail(cid, pid, dispatchObject);
            isHandled = true;

        } else if(!TextUtils.isEmpty(cid)) {
            handleCategoryDetail(dispatchObject);
            isHandled = true;

        } else {
            isHandled = false;
        }

        return isHandled;
    }

    /**
     * Request 1014 with the cid as a string. A special-category CartDetail is stored in the extras
     * and opens the promotion list page. An ordinary one falls back to the product-list check. Any
     * other payload opens the URL in a web view, and a failed request also tries the product list.
     */
    private void handleCategoryDetail(final DeepLinkVO dispatchObject) {
        Bundle extra = dispatchObject.getExtra();
        final String cid = extra.getString("cid");
        App.logDebug(TAG, "proceedToCategoryDetailHandle -> cid:" + cid);

        cloudService.launchRequest(1014, String.valueOf(cid), new BaseCallback() {

            @Override
            public void onEventWith(int serviceId, Object data) {
                if(data instanceof CartDetail) {
                    CartDetail categoryDetail = (CartDetail)data;

                    if(categoryDetail.isSpecialCategory()) {
                        dispatchObject.getExtra().putSerializable("categoryDetail", categoryDetail);
                        dispatchObject.setAction(ACTION_OPEN_PROMOTION_HOME_PAGE);
                        dispatchByAction(dispatchObject);
                    } else
                        handleProductList(dispatchObject);
                } else {
                    App.logDebug(TAG,"No CategoryDetail Exception");
                    dispatchObject.setAction(ACTION_OPEN_WEBVIEW);
                    dispatchByAction(dispatchObject);
                }
            }

            @Override
            public void onFailed(int serviceId, int errorCode, ApiException exception) {
                App.logWarning(TAG, "GetPromotionDetail Error -> Try to checkout ProductList.");
                handleProductList(dispatchObject);
            }
        });
    }

    /**
     * Request 1006 with cid and pid. The returned ProductDetail is stored in the extras because
     * buildProductBundle reads it later when the page opens. A special-category product needs a
     * second request 1014 for its own cid and opens the promotion product page only if that
     * category is special too; otherwise the combined flag picks the combo or the normal product
     * page.
     */
    private void handleProductDetail(final String cid, String pid, final DeepLinkVO dispatchObject) {
        App.logDebug(TAG,"proceedToProductDetailHandle -> cid: "+cid+", pid: "+pid);

        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putString("pid", pid);

        cloudService.launchRequest(1006, bundle, new BaseCallback() {

            @Override
            public void onEventWith(int serviceId, Object data) {
                if(data instanceof ProductDetail){
                    ProductDetail productDetail = (ProductDetail)data;
                    Bundle extra = dispatchObject.getExtra();
                    extra.putSerializable("productDetail", productDetail);

                    if(productDetail.isSpecialCategory()) {
                        cloudService.launchRequest(1014, String.valueOf(productDetail.getCid()), new BaseCallback() {
                            @Override
                            public void onEventWith(int serviceId, Object data) {
                                if(data instanceof CartDetail) {
                                    CartDetail cartDetail = (CartDetail)data;
                                    // The category detail is stored before the check, so
                                    // openSpecialProductPage finds it through buildProductBundle.
                                    dispatchObject.getExtra().putSerializable("categoryDetail", cartDetail);

                                    if(cartDetail.isSpecialCategory() ) {
                                        dispatchObject.setAction(ACTION_OPEN_PROMOTION_PRODUCT_PAGE);
                                        dispatchByAction(dispatchObject);
                                    } else {
                                        handleOpenPageException(dispatchObject, "No CategoryDetail data to open Promotion page.");
                                    }
                                }
                            }

                            @Override
                            public void onFailed(int serviceId, int errorType, ApiException exception) {
                                // Failures of the nested request keep the forward flag, unlike
                                // failures of the outer request, so their reported extras can
                                // still carry the url.
                                handleRequestError(dispatchObject, errorType, exception.getErrorMessage());
                            }
                        });
                    }else {
                        int action = (productDetail.isCombined()) ? ACTION_OPEN_COMBINED_PRODUCT_PAGE : ACTION_OPEN_NORMAL_PRODUCT_PAGE;
                        dispatchObject.setAction(action);
                        dispatchByAction(dispatchObject);
                        // Recorded only for ordinary and combined products, with an empty first
                        // argument and the product name, after the page launch has been
                        // dispatched.
                        KeywordTrainer.getInstance().recordDiscovery("", productDetail.getName());
                    }
                }
                else {
                    // Clearing forward makes buildExtraBundle drop url from the extras sent with
                    // onException.
                    dispatchObject.setIsForward(false);
                    handleOpenPageException(dispatchObject, "No ProductDetail data to open Product page.");
                }
            }


            @Override
            public void onFailed(int serviceId, int errorType, ApiException exception) {
                dispatchObject.setIsForward(false);
                handleRequestError(dispatchObject, errorType, exception.getErrorMessage());
            }
        });
    }

    /**
     * sid and cid are parsed from the extras as integers, and the first page of up to 18
     * NEW_ARRIVAL items is requested. The result is used only as a check: an empty or missing
     * list, or a failed request, reports ACTION_OPEN_FAILED with an empty message, while any items
     * open the category product list.
     */
    private void handleProductList(final DeepLinkVO dispatchObject) {
        Bundle extra = dispatchObject.getExtra();
        String mid = extra.getString("mid");
        int sid = AppUtil.parseIntSafe(extra.getString("sid"));
        int cid = AppUtil.parseIntSafe(extra.getString("cid"));

        App.logDebug(TAG, "proceedToProductListHandle -> mid: " + mid + ", sid: " + sid + ", cid: " + cid);

        Bundle bundle = productListBuilder.buildSearchBundle(sid, cid, "NEW_ARRIVAL", 1, 18);

        cloudService.launchRequest(1078, bundle, new BaseCallback() {

            @Override
            public void onEventWith(int serviceId, Object data) {
                if (data instanceof ProductList) {
                    ProductList productList = (ProductList) data;

                    if (productList.isEmpty()) {
                        App.logWarning(TAG, "ProductList data is empty,fail to open ProductList page.");
                        handleOpenPageFail(dispatchObject, "");
                    }else {
                        dispatchObject.setAction(ACTION_OPEN_PRODUCT_LIST_PAGE);
                        dispatchByAction(dispatchObject);
                    }
                } else {
                    App.logWarning(TAG, "No ProductList data to open ProductList page.");
                    handleOpenPageFail(dispatchObject, "");
                }
            }

            @Override
            public void onFailed(int serviceId, int errorCode, ApiException exception) {
                super.onFailed(serviceId, errorCode, exception);
                String errorMessage = exception.getErrorMessage();
                App.logError(TAG,"proceedToProductListHandle -> Exception: " + errorMessage);
                App.logDebug(TAG,"Error Message is Not going to forward");
                handleOpenPageFail(dispatchObject, "");
            }
        });
    }

    /**
     * A sid that parses to 0 never reaches the network: it is reported as a failure if a URL
     * exists, otherwise as an exception. Otherwise request 1075 returns the brand list and the
     * first brand whose sid matches is kept. Request 1076 for that sid then yields the StoresList,
     * which gets the brand's name and image before StoreCategoryActivity opens with the original
     * URL.
     */
    private void handleBrand(final Context context, final DeepLinkVO dispatchObject) {
        Bundle extra = dispatchObject.getExtra();
        final String url = dispatchObject.getUrl();
        final int sid = AppUtil.parseIntSafe(extra.getString("sid"));

        if(sid == 0){
            if (!TextUtils.isEmpty(url)) {
                handleOpenPageFail(dispatchObject, "");
            } else {
                handleOpenPageException(dispatchObject, "sid=0 fail to open Brand page.");
            }

        }else{
            cloudService.launchRequest(1075, null, new BaseCallback() {
                @Override
                public void onEventWith(int serviceId, Object data) {
                    if(data instanceof BrandStore ){
                        Brand matchedBrand = null;
                        BrandStore<Brand> brandStore = (BrandStore<Brand>) data;
                        boolean haveBrand = false;

                        // A brand list with no entry for this sid leads to the "Invalid Format"
                        // exception below, or to a plain failure when a URL exists.
                        for(Brand brand: brandStore.getBrands()){

                            if(brand.getSid()==sid){
                                matchedBrand = brand;
                                haveBrand = true;
                                break;
                            }
                        }

                        if(haveBrand){
                            final Brand brand = matchedBrand;

                            cloudService.launchRequest(1076, sid, new BaseCallback() {

                                @Override
                                public void onEventWith(int serviceId, Object data) {
                                    // onLaunch is sent only once both requests have succeeded,
                                    // right before the store activity starts.
                                    notifyLaunch(dispatchObject.getExtra());
                                    StoresList storeList = (StoresList) data;
                                    if(brand != null) {
                                        storeList.setName(brand.getName());
                                        storeList.setImgUrl(brand.getImageUrl());
                                    }

                                    storeList.setSid(sid);
                                    StoreCategoryActivity.start(context, storeList, url);
                                }

                                @Override
                                public void onFailed(int serviceId, int errorCode, ApiException exception) {
                                    super.onFailed(serviceId, errorCode, exception);
                                    handleRequestError(dispatchObject, errorCode, exception.getErrorMessage());
                                }
                            });

                        } else {
                            if (!TextUtils.isEmpty(url)) {
                                handleOpenPageFail(dispatchObject, "");
                            } else {
                                handleOpenPageException(dispatchObject, "Invalid Format");
                            }
                        }
                    }else{
                        handleOpenPageException(dispatchObject, "Invalid Format");
                    }
                }

                @Override
                public void onFailed(int serviceId, int errorCode, ApiException exception) {
                    handleRequestError(dispatchObject, errorCode, exception.getErrorMessage());
                }
            });
        }
    }

    private void openProductPage(Context context, DeepLinkVO dispatchObject) {
        Intent intent = ActivityFactory.getLaunchIntent(this.context, ActivityFactory.Target.ProductView);
        // buildProductBundle requires productDetail in the extras, which handleProductDetail
        // stores before it picks this action. pageType 0 marks the normal product page and 1 marks
        // the special one in openSpecialProductPage.
        Bundle bundle = buildProductBundle(dispatchObject);
        bundle.putInt("pageType", 0);
        int sid = AppUtil.parseIntSafe(bundle.getString("sid"));
        UserInfoManager.getInstance().setMemberNo(sid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void openComboPage(Context context, DeepLinkVO dispatchObject) {
        Intent intent = ActivityFactory.getLaunchIntent(context, ActivityFactory.Target.ComboView);
        Bundle bundle = buildProductBundle(dispatchObject);
        int sid = bundle.getInt("sid");
        UserInfoManager.getInstance().setMemberNo(sid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void openSpecialProductPage(Context context, DeepLinkVO dispatchObject) {
        Intent intent = ActivityFactory.getLaunchIntent(this.context, ActivityFactory.Target.ProductView);
        Bundle bundle = buildProductBundle(dispatchObject);
        bundle.putInt("pageType", 1);
        int sid = bundle.getInt("sid");
        UserInfoManager.getInstance().setMemberNo(sid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * level comes from the DeepLinkVO cTier when that is set, for example "3" gives 3; otherwise
     * it comes from categoryLayer in the extras, which fillParamsFromUrl sets to -1 when the URL
     * had none. The category detail from request 1014 and the title travel in the launch bundle.
     */
    private void openPromotionListPage(Context context, DeepLinkVO dispatchObject){
        Intent intent = ActivityFactory.getLaunchIntent(this.context, ActivityFactory.Target.PromotionView);
        Bundle extra = dispatchObject.getExtra();

        int sid = AppUtil.parseIntSafe(extra.getString("sid"));
        int cid = AppUtil.parseIntSafe(extra.getString("cid"));
        int pid = AppUtil.parseIntSafe(extra.getString("pid"));
        int level;
        if (TextUtils.isEmpty(dispatchObject.getCTier())){
            level = extra.getInt("categoryLayer");
        }else{
            level = AppUtil.parseIntSafe(dispatchObject.getCTier());
        }
        App.logDebug(TAG,"openSpecialCatalogProductListPage level : "+ level);
        CartDetail categoryDetail = (CartDetail)extra.getSerializable("categoryDetail");
        String title = extra.getString("title");
        UserInfoManager.getInstance().setMemberNo(sid);
        Bundle bundle = ActivityFactory.CartDetailArgs.create(sid, cid, pid, level, categoryDetail, title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void openOrderDetail(Context context, Bundle orderData) {
        // A missing dealId becomes "", so the activity always receives a non-null order id string.
        String orderId = orderData.getString("dealId", "");
        OrderCheckoutResultActivity.start(context, orderId, orderData);
    }

    /**
     * HTTP-style 400 errors count as an ordinary failure carrying the server message. Any other
     * code is treated as an exception and is also tracked.
     */
    private void handleRequestError(DeepLinkVO dispatchObject, int errorType, String errorMessage) {
        if(400 == errorType){
            handleOpenPageFail(dispatchObject, errorMessage);
        }else{
            handleOpenPageException(dispatchObject, errorMessage);
        }
    }

    private void handleOpenPageFail(DeepLinkVO dispatchObject, String errorMessage) {
        dispatchObject.setAction(ACTION_OPEN_FAILED).setMessage(errorMessage);
        dispatchByAction(dispatchObject);
    }

    /**
     * Tracking runs after the exception has been dispatched and uses the message and the current
     * URL of the link.
     */
    private void handleOpenPageException(DeepLinkVO dispatchObject, String errorMessage) {
        dispatchObject.setAction(ACTION_OPEN_EXCEPTION).setMessage(errorMessage);
        dispatchByAction(dispatchObject);
        trackOpenError(errorMessage, dispatchObject.getUrl());
    }

    /**
     * Every notify helper logs first and then calls the listener only when one is set.
     */
    private void notifyPrepare() {
        App.logDebug(TAG,"DeepLink -> onPrepare()");
        if (null != listener) {
            listener.onPrepare();
        }
    }

    private void notifyFail(Bundle extra) {
        App.logDebug(TAG,"DeepLink -> onFail()");
        if (null != listener) {
            listener.onFail(extra);
        }
    }

    private void notifyLaunch(Bundle extra) {
        App.logDebug(TAG,"DeepLink -> onLaunch()");
        if (null != listener) {
            listener.onLaunch(extra);
        }
    }

    private void notifyException(Bundle extra) {
        App.logDebug(TAG,"DeepLink -> onException()");
        if (null != listener) {
            listener.onException(extra);
        }
    }

    /**
     * Delegates to StoreUtils.isStore14 on the raw sid string. dispatchAsProduct sends matching
     * links to the external browser.
     */
    private boolean isValidCode(String sid) {
        return StoreUtils.isStore14(sid);
    }

    /**
     * True when there is no pid and either mid passes CodeChecker.isCodeFive or sid passes
     * StoreUtils.isStore341. mid is parsed to an int first.
     */
    private boolean isBrandLimit(String mid, String sid, String pid) {
        boolean isMidFive = CodeChecker.isCodeFive(AppUtil.parseIntSafe(mid));
        boolean isSidThreeFourOne = StoreUtils.isStore341(sid);
        boolean isPid = TextUtils.isEmpty(pid);

        return (isMidFive || isSidThreeFourOne) && isPid;
    }

    /**
     * True only for a non-empty mid equal to sid with no pid. Example: mid="120", sid="120", pid
     * empty gives true; the same with pid="5" gives false.
     */
    private boolean isBrandFlagship(String mid, String sid, String pid) {
        boolean isMidSame = TextUtils.equals(mid, sid);
        boolean isSID = !TextUtils.isEmpty(mid);
        boolean isPid = TextUtils.isEmpty(pid);

        return isMidSame && isSID && isPid;
    }

    /**
     * -1 is the default that fillParamsFromUrl and dispatchAsProduct use when categoryLayer is
     * absent, so any stored layer, including 0, counts as a category link.
     */
    private boolean isValidCategory(int layer) {
        return -1 != layer;
    }

    /**
     * A plain case-sensitive substring test on the whole URL. A null Uri gives false.
     */
    private boolean isLoginUrl(Uri data){
        boolean isForward = false;
        if(data != null ){
            isForward = data.toString().contains("login");
        }
        return isForward;
    }

    /**
     * A missing cartType, or "0", means step 1; any other value, for example "2", means step 2.
     */
    private int getCartStep(DeepLinkVO dispatchObject) {
        String cartType = UrlUtil.getQueryParam(dispatchObject.getUrl(), "cartType","");
        boolean isStep2 = (TextUtils.isEmpty(cartType) || "0".equals(cartType)) ? false : true;
        final int CART_STEP1 = 1;
        final int CART_STEP2 = 2;
        return (isStep2) ? CART_STEP2 : CART_STEP1;
    }

    /**
     * Only URLs containing "product" are rewritten. Their path ids are formatted into the
     * WebProductPage template in the order pid, cid, sid, mid. Other URLs are returned unchanged.
     */
    private String toWebProductUrl(String url){
        String httpWebUrl = url;
        if(url.contains("product") ){
            Bundle bundle = UrlUtil.buildPathBundle(url);

            String pid = bundle.getString("pid");
            String cid = bundle.getString("cid");
            String mid = bundle.getString("mid");
            String sid = bundle.getString("sid");

            httpWebUrl = String.format(UrlFactory.getUrl(UrlFactory.Target.WebProductPage),pid, cid, sid, mid);
        }
        return httpWebUrl;
    }

    /**
     * Changes and returns the existing extras when there are any, and creates a bundle only when
     * there are none. url is written only for a non-empty URL with the forward flag set; otherwise
     * any existing url key is removed. A message is added only when non-empty, so an earlier
     * message stays otherwise.
     */
    private Bundle buildExtraBundle(DeepLinkVO dispatchObject) {
        Bundle extra = dispatchObject.getExtra();
        String url = dispatchObject.getUrl();
        String message = dispatchObject.getMessage();

        boolean isForward = !TextUtils.isEmpty(url) && dispatchObject.isForward();

        if(extra == null) {
            extra = new Bundle();
        }

        if(isForward) {
            extra.putString("url", url);
        } else {
            extra.remove("url");
        }

        if(!TextUtils.isEmpty(message)) {
            extra.putString("message", message);
        }

        return extra;
    }

    /**
     * Uses the same cartType test as getCartStep. Only step-2 values are passed on, for example
     * cartType=3 gives a bundle with cartType "3", while "0" or a missing value gives an empty
     * bundle.
     */
    private Bundle buildCartBundle(DeepLinkVO dispatchObject) {
        String cartType = UrlUtil.getQueryParam(dispatchObject.getUrl(), "cartType","");
        boolean isIngored = (TextUtils.isEmpty(cartType) || "0".equals(cartType)) ? false : true;

        Bundle cartBundle = new Bundle();

        if(isIngored) {
            cartBundle.putString("cartType", cartType);
        }

        return cartBundle;
    }

    /**
     * productDetail must be present because its ids and name are read directly. categoryDetail,
     * similarProducts and productKeyword may be absent; categoryDetail is absent for ordinary
     * products, and productKeyword is copied only when non-empty.
     */
    private <T extends Serializable> Bundle buildProductBundle(DeepLinkVO dispatchObject) {
        ArrayList similarProducts = (ArrayList) dispatchObject.getExtra().getSerializable("similarProducts");
        Bundle extra = dispatchObject.getExtra();
        ProductDetail productDetail = (ProductDetail)extra.getSerializable("productDetail");
        CartDetail categoryDetail = (CartDetail)extra.getSerializable("categoryDetail");
        int sid = productDetail.getSid();
        int cid = productDetail.getCid();
        int pid = productDetail.getPid();
        String productName = productDetail.getName();
        String productKeyword = extra.getString("productKeyword");

        Bundle bundle = ActivityFactory.OrderArgs.create(sid, cid, pid, productName, productDetail, null, similarProducts, categoryDetail);

        if(!TextUtils.isEmpty(productKeyword)) {
            bundle.putString("productKeyword", productKeyword);
        }

        return bundle;
    }

    /**
     * Product and mobile-web URLs are parsed from the path, all others from the query. Without
     * extras, the parsed bundle becomes the extras whole. Otherwise only non-empty ids overwrite,
     * and categoryLayer is always overwritten, with -1 when absent. Example: extras {cid:"5",
     * title:"T"} and a query with sid=9 give {cid:"5", sid:"9", title:"T", categoryLayer:-1}. The
     * same object is returned.
     */
    private DeepLinkVO fillParamsFromUrl(DeepLinkVO dispatchObject) {
        String url = dispatchObject.getUrl();
        Bundle data;
        if (UrlUtil.isProductOrMobileWebUrl(url)){
            data = UrlUtil.buildCategoryBundle(url);
        }
        else{
            data = UrlUtil.buildQueryBundle(url);
        }

        String mid = data.getString("mid");
        String sid = data.getString("sid");
        String cid = data.getString("cid");
        String pid = data.getString("pid");
        int layer = data.getInt("categoryLayer", -1);

        Bundle extra = dispatchObject.getExtra();

        if(extra == null) {
            dispatchObject.putExtra(data);
        } else {
            if(!TextUtils.isEmpty(mid)) {
                extra.putString("mid", mid);
            }
            if(!TextUtils.isEmpty(sid)) {
                extra.putString("sid", sid);
            }
            if(!TextUtils.isEmpty(cid)) {
                extra.putString("cid", cid);
            }
            if(!TextUtils.isEmpty(pid)) {
                extra.putString("pid", pid);
            }

            extra.putInt("categoryLayer", layer);
        }

        return dispatchObject;
    }

    private void trackDeepLink(String url) {
        // Empty or null URLs are not tracked. The event is flagged as non-interaction.
        if(!TextUtils.isEmpty(url)) {
            Bundle extra = new Bundle();
            extra.putString("action", "deeplink");
            extra.putString("content", url);
            extra.putBoolean("is_non_interaction", true);
            TrackingManager.getInstance().trackEvent(BaseTracker.Event.DeepLink.toString(), extra);
        }
    }

    private void trackOpenError(String message, String url) {
        // The message and URL are combined through a string resource, so an empty message still
        // produces a tracked event.
        String trackContent = context.getString(R.string.tracking_exception_deeplink, message, url);
        Bundle bundle = new Bundle();
        bundle.putString("action", "open_error");
        bundle.putString("content", trackContent);
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), bundle);
    }



    /**
     * onLaunch is sent before the routing check, so an aborted route still reports a launch. The
     * incremented count goes on the intent under extra_routing_count. Without extras the count
     * starts at 0, and the title falls back to the campaign page string.
     */
    public void dispatchAsWebView(DeepLinkVO dispatchObject){
        notifyLaunch(dispatchObject.getExtra());
        App.logDebug(TAG,"dispatchAsWebView()");
        String url = dispatchObject.getUrl();
        Bundle extra = dispatchObject.getExtra();
        int routingLastCount = (null != extra)? extra.getInt("extra_routing_count", 0): 0;
        App.logDebug(TAG, "url:" + url + ", routingCounts:" + routingLastCount);

        if(webRoutingLimit < (routingLastCount + 1)){
            App.logWarning(TAG,"MAX_WEB_ROUTING_COUNT, abort");
        }else{
            String pageName = (extra !=null)? extra.getString("title"): null;

            if(TextUtils.isEmpty(pageName)) {
                pageName = context.getString(R.string.page_title_campaign);
            }

            Intent intent = ActivityFactory.getLaunchIntent(context, ActivityFactory.Target.Web);
            intent.putExtra("com.fe.calroro.autoredirect", false);

            // Any URL containing "event" anywhere also sets the second-page redirect flag.
            if (url != null && url.contains("event"))
                intent.putExtra("com.fe.calroro.autoredirectsecondpage", true);

            intent.putExtra("com.fe.calroro.pagename", pageName);
            intent.putExtra("com.fe.calroro.weburl", url);
            routingLastCount = routingLastCount + 1;
            intent.putExtra("extra_routing_count", routingLastCount);
            context.startActivity(intent);
        }
    }

    /**
     * The scheme must equal the payment scheme string exactly, and the URL must contain both
     * dealId and orderId somewhere. A null Uri gives false.
     */
    public boolean isPaymentDeepLink(Context context, Uri data) {
        boolean isForward = false;
        if(data!=null) {
            boolean isScheme = context.getString(R.string.DEEPLINK_PAYMENT_SCHEME).equals(data.getScheme());
            boolean isDealId = data.toString().contains("dealId");
            boolean isOrderId = data.toString().contains("orderId");
            isForward = isScheme && isOrderId && isDealId;
        }

        return isForward;
    }

    public void dispatchAsLinePay(DeepLinkVO dispatchObject){
        App.logDebug(TAG,"dispatchAsLinePay()");
        Uri data = Uri.parse(dispatchObject.getUrl());
        // The bundle parsed from the payment URI becomes the extras, and buildExtraBundle then
        // adds url and message to it before the order detail action runs.
        Bundle extra = UrlUtil.parseLinePayBundle(data);

        dispatchObject.setAction(ACTION_OPEN_ORDER_DETAIL);
        dispatchObject.putExtra(extra);
        dispatchObject.putExtra(buildExtraBundle(dispatchObject));
        dispatchByAction(dispatchObject);
    }

    /**
     * Extras must exist here because ids are read directly; prepareDispatch ensures this through
     * fillParamsFromUrl. Rules apply in order: store code for the browser, brand flagship, brand
     * sale limit, category layer, pid or cid, and finally failure. Example: pid="7" with no layer
     * skips the first four rules and starts the product detail request.
     */
    public void dispatchAsProduct(DeepLinkVO dispatchObject){
        App.logDebug(TAG,"dispatchAsProduct()");

        String url = dispatchObject.getUrl();
        Bundle bundleObject = dispatchObject.getExtra();
        String mid = bundleObject.getString("mid");
        String sid = bundleObject.getString("sid");
        String cid = bundleObject.getString("cid");
        String pid = bundleObject.getString("pid");
        String title = bundleObject.getString("title");
        int layer = bundleObject.getInt("categoryLayer", -1);

        App.logDebug(TAG, String.format("dispatchAsProduct -> mid:%s, sid:%s, cid:%s, pid:%s, layer:%s, title:%s ", mid, sid, cid, pid, layer, title));

        if (isValidCode(sid)) {
            App.logDebug(TAG,"prepareDispatch -> Point Redeem");
            dispatchObject.setAction(ACTION_OPEN_BROWSER);
            dispatchByAction(dispatchObject);

        } else if (isBrandFlagship(mid, sid, pid)) {
            App.logDebug(TAG,"prepareDispatch -> Brand FlagShip");

            if(brandFlagshipEnabled) {
                dispatchObject.setAction(ACTION_OPEN_BRAND_FLASGSHIP);
                dispatchByAction(dispatchObject);

            } else {
                // The forward flag is set so that the url stays in the extras sent with this
                // launch.
                dispatchObject.setForward(true)
                        .setType("10");

                dispatchAsTypePage(dispatchObject);
            }

        } else if (isBrandLimit(mid, sid, pid)) {
            App.logDebug(TAG,"prepareDispatch -> Brand Limit");
            dispatchObject.setAction(ACTION_OPEN_BRAND_SALE_LIMIT);
            dispatchByAction(dispatchObject);

        } else if (isValidCategory(layer)) {
            App.logDebug(TAG,"prepareDispatch -> Category Page");
            // Type "11" makes dispatchAsTypePage look up the category in the catalog cache.
            dispatchObject.setType("11");
            dispatchAsTypePage(dispatchObject);

        } else if (tryProductHandle(dispatchObject)) {


        } else {
            // Reached when no rule matched and there is neither pid nor cid. A link with a URL is
            // reported as a plain failure; one without a URL is reported as an exception and
            // tracked.
            if (!TextUtils.isEmpty(url)) {
                App.logError(TAG, "tryProductHandle -> Error");
                handleOpenPageFail(dispatchObject, "");
            } else {
                App.logError(TAG,"tryProductHandle -> Exception, " +
                        "Exception case. No cid, pid and url to handle with.");
                handleOpenPageException(dispatchObject, "Exception case. No cid, pid and url to handle with.");
            }
        }
    }

    /**
     * An empty type or an unlisted one is reported as a failure with an empty message. Type "0"
     * sends onLaunch even when the home screen is already on top and nothing starts. Type "7"
     * starts search without onLaunch, and there sid is only logged.
     */
    public void dispatchAsTypePage(DeepLinkVO dispatchObject){
            App.logDebug(TAG,"dispatchAsTypePage()");
        String type = dispatchObject.getType();

        if(TextUtils.isEmpty(type)) {
            App.logWarning(TAG,"dispatchAsTypePage - Error. The type url format is invalid.");
            handleOpenPageFail(dispatchObject, "");

        } else {
            Intent intent;
            switch(type) {
                case "0":
                    notifyLaunch(dispatchObject.getExtra());

                    if( ActivityTracker.getInstance().isHomeOnTop()) {
                        App.logDebug(TAG,"At Home page already, no need to transfer.");
                    } else {
                        App.logDebug(TAG,"dispatchAsTypePage -> Home.");
                        intent = ActivityFactory.getLaunchIntent(context, ActivityFactory.Target.Home);
                        context.startActivity(intent);
                    }

                    break;

                case "1":
                    App.logDebug(TAG,"dispatchAsTypePage -> Classification List.");
                    notifyLaunch(dispatchObject.getExtra());
                    intent = ActivityFactory.getLaunchIntent(context, ActivityFactory.Target.StoreMenu);
                    context.startActivity(intent);
                    break;

                case "2":
                    App.logDebug(TAG,"dispatchAsTypePage -> Member Center.");
                    notifyLaunch(dispatchObject.getExtra());
                    intent = ActivityFactory.getLaunchIntent(context, ActivityFactory.Target.MemberCenter);
                    context.startActivity(intent);
                    break;

                case "3":
                    // The step and the cart bundle are both derived from the cartType query
                    // parameter of the link's URL.
                    int step = getCartStep(dispatchObject);
                    Bundle cartBundle = buildCartBundle(dispatchObject);
                    App.logDebug(TAG,"dispatchAsTypePage -> Shopping Cart(Step" + step +"), " + "CartType=" + cartBundle.get("cartType") + ".");
                    notifyLaunch(dispatchObject.getExtra());
                    OrderFlowControlActivity.start(context, step, cartBundle);
                    break;

                case "4":
                    App.logDebug(TAG,"dispatchAsTypePage -> Setting.");
                    notifyLaunch(dispatchObject.getExtra());
                    MoreActivity.Companion.start(context);
                    break;

                case "12":
                    App.logDebug(TAG,"dispatchAsTypePage -> F coin.");
                    notifyLaunch(dispatchObject.getExtra());
                    // Opened with data value 0 through getLaunchIntentWithData.
                    intent = ActivityFactory.getLaunchIntentWithData(context, ActivityFactory.Target.FCoin, 0);
                    context.startActivity(intent);
                    break;

                case "7":
                    String keyword = dispatchObject.getSearchKeyword();
                    String sid = dispatchObject.getSid();
                    App.logDebug(TAG,"dispatchAsTypePage -> Search:" + keyword + ", sid:" + sid);
                    intent = ActivityFactory.getLaunchIntent(context, ActivityFactory.Target.Search);
                    Bundle bundle = new Bundle();
                    bundle.putString("com.fe.calroro.keyword", keyword);
                    bundle.putBoolean("firstSearch", true);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    break;

                case "10":
                    sid = dispatchObject.getSid();

                    App.logDebug(TAG,"dispatchAsTypePage -> StoreHome sid:" + sid);
                    notifyLaunch(dispatchObject.getExtra());
                    openCategoryPage(context, dispatchObject);

                    break;

                case "11":
                    sid = dispatchObject.getSid();
                    String cid = dispatchObject.getCid();
                    String cTier = dispatchObject.getCTier();
                    String mid = dispatchObject.getMid();

                    App.logDebug(TAG,"dispatchAsTypePage -> CategoryHome: " +
                            "sid:" + sid + ", mid: " + mid + ", cid:" + cid + ", cTier:" + cTier);

                    // Three outcomes: a cached category opens at once; a link already resumed
                    // fallbackCount times opens without a CategoryVO; otherwise the link is parked
                    // and its category is requested, and the observer resumes it later.
                    CategoryVO categoryInstance = categoryCache.findCategory(cid);

                    if (null != categoryInstance) {
                        dispatchCategoryHome(categoryInstance, cid, dispatchObject);
                    } else if (fallbackCount <= dispatchObject.getExtra().getInt("extra_routing_count")) {
                        App.logWarning(TAG, " Routing reach limits, dispatch anyway");
                        dispatchCategoryHome(null, cid, dispatchObject);

                    } else {
                        App.logDebug(TAG, cid + " Category Instance null, access Family");
                        addPendingLink(dispatchObject);
                        // The link is queued before the load is requested, so an observer callback
                        // that arrives immediately can still find it.
                        categoryCache.addChild(cid, sid);
                    }
                    break;

                default:
                    App.logWarning(TAG,"dispatchAsTypePage - Out of define -> type: "+type);
                    handleOpenPageFail(dispatchObject, "");
                    break;
            }
        }
    }

    /**
     * Sends onFail with an empty bundle. No action, URL or tracking is involved.
     */
    public void dispatchFailure(){
        Bundle extra = new Bundle();
        notifyFail(extra);
    }


    /**
     * Takes the first pending link with this sid. It is removed before re-dispatch, so a repeated
     * miss re-adds it, and the incremented extra_routing_count moves it toward the fallbackCount
     * limit.
     */
    private void resumePendingLink(String sid) {
        DeepLinkVO pendingLinkVO = findPendingBySid(sid);
        if(null != pendingLinkVO) {
            removePendingLink(pendingLinkVO);
            App.logDebug(TAG, "resume PendingLinkVO:" + pendingLinkVO.getExpression());
            Bundle pendingExtra = pendingLinkVO.getExtra();
            pendingExtra.putInt("extra_routing_count", pendingExtra.getInt("extra_routing_count") + 1);
            dispatchAsTypePage(pendingLinkVO);

        }
    }

    /**
     * Resumes when the category is now cached. Also resumes when it is still missing and its store
     * is not cached, so the higher routing count lets the next pass open it without a CategoryVO.
     * If the store is cached but the category is still missing, the link stays parked for
     * onChildrenLoaded.
     */
    private void handleCatalogReady(String cid) {
        DeepLinkVO pendingLink = findPendingByCid(cid);

        if(pendingLink != null) {
            if(null == categoryCache.findCategory(cid)) {
                if (!categoryCache.isStoreCached(pendingLink.getSid())) {
                    resumePendingLink(pendingLink.getSid());
                }

            }else{
                resumePendingLink(pendingLink.getSid());
            }
        }
    }

    /**
     * Returns the first match in insertion order, or null for an empty list or no match.
     */
    private DeepLinkVO findPendingBySid(String sid) {
        if(!pendingLinks.isEmpty()) {
            for(DeepLinkVO pendingLink: pendingLinks) {
                if(pendingLink.getSid().equals(sid)) {
                    return pendingLink;
                }
            }
        }

        return null;
    }

    /**
     * Same as findPendingBySid, but compares cid. Only the first link for a cid is found per
     * callback.
     */
    private DeepLinkVO findPendingByCid(String cid) {
        if(!pendingLinks.isEmpty()) {
            for(DeepLinkVO pendingLink: pendingLinks) {
                if(pendingLink.getCid().equals(cid)) {
                    return pendingLink;
                }
            }
        }

        return null;
    }

    private void addPendingLink(DeepLinkVO deepLinkVO) {
        pendingLinks.add(deepLinkVO);
        App.logDebug(TAG, " added Pending Link " + deepLinkVO.getExpression());
    }

    private boolean removePendingLink(DeepLinkVO pendingLinkVO){
        return pendingLinks.remove(pendingLinkVO);
    }

    /**
     * Layers up to 3 count as home level for special store ids, and up to 2 for others. Home-level
     * non-bottom categories, and generic ones, open directly. Anything else first copies the
     * DeepLinkVO ids into the extras and then runs the category detail request. Example: an
     * ordinary sid, cTier "3" and a non-bottom category give 2 >= 3, false, so the detail request
     * runs. Without a CategoryVO, only the layer decides.
     */
    private void dispatchCategoryHome(CategoryVO categoryInstance, String cid, DeepLinkVO dispatchObject) {
        App.logDebug(TAG, "dispatchCategoryHome:" + cid);
        int layer = AppUtil.parseIntSafe(dispatchObject.getCTier());
        int limit = StoreUtils.isSpecialStoreIdString(dispatchObject.getSid()) ? 3 : 2;
        boolean isHome = (limit >= layer);
        boolean isBottom = (null != categoryInstance) && categoryInstance.isBottom();
        boolean isGeneric = (null != categoryInstance) && categoryInstance.isGenericCategory();

        App.logDebug(TAG, "isHome:" + isHome + ", isBottom:" + isBottom + ", isGeneric:" + isGeneric);
        // Stored before branching, so openCategoryPage and later flows see the same bottom flag.
        dispatchObject.setIsBottom(isBottom);

        if((isHome && !isBottom) || isGeneric) {
            notifyLaunch(dispatchObject.getExtra());
            openCategoryPage(context, dispatchObject);

        } else {
            fillMissingParams(dispatchObject);
            handleCategoryDetail(dispatchObject);
        }
    }

    /**
     * All four ids are parsed from the DeepLinkVO fields, not from the extras. title is copied
     * only when the extras contain that key.
     */
    private void openCategoryPage(Context context, DeepLinkVO dispatchObject) {
        int sid = AppUtil.parseIntSafe(dispatchObject.getSid());
        int cid = AppUtil.parseIntSafe(dispatchObject.getCid());
        int cTier = AppUtil.parseIntSafe(dispatchObject.getCTier());
        int mid = AppUtil.parseIntSafe(dispatchObject.getMid());

        Bundle bundle = ActivityFactory.ProductListArgs.create(mid, sid, cid, cTier, dispatchObject.isBottom());
        Bundle extra = dispatchObject.getExtra();

        if(null != extra && extra.containsKey("title")){
            bundle.putString("title", extra.getString("title"));
        }

        UserInfoManager.getInstance().setMemberNo(sid);
        Intent intent = ActivityFactory.getLaunchIntent(context, ActivityFactory.Target.CategoryHome);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    private class PageUrlHandler implements DeepLinkHandler.LinkHandler<DeepLinkVO> {
        @Override
        public boolean handle(DeepLinkVO dispatchObject) {
            String url = dispatchObject.getUrl();
            boolean isForward = false;

            if (!TextUtils.isEmpty(url)) {
                if(url.matches(".+?/page/sid/[0-9]+")){
                    String[] splits = url.split("[/]+");
                    String sid = splits[splits.length - 1];
                    dispatchObject.setSid(sid);
                    isForward = true;

                }else if(url.matches("http[s]*://[A-Za-z0-9+_.-]+/[0-9]/[0-9]+.html")){
                    String newUrl = url.replace(".html", "");
                    String[] splits = newUrl.split("[/]+");
                    String sid = splits[splits.length - 1];
                    dispatchObject.setSid(sid);
                    isForward = true;
                }

                // Type "10" with forward set opens the store home with the url kept in the extras.
                if(isForward) {
                    dispatchObject.setForward(true)
                            .setType("10");

                    dispatchAsTypePage(dispatchObject);
                }
            }

            return isForward;
        }
    }

    /**
     * Accepts .../mobileweb/mid/sid/cTier/cid, either bare or followed by one character, cidpath=
     * and anything, plus a numeric .html form. Both forms set mid, sid, cTier and cid and then
     * open the category home as type "11".
     */
    private class MobileWebUrlHandler implements DeepLinkHandler.LinkHandler<DeepLinkVO> {
        @Override
        public boolean handle(DeepLinkVO dispatchObject) {
            String url = dispatchObject.getUrl();
            boolean isForward = false;

            if (!TextUtils.isEmpty(url)) {
                if(url.matches(".+?/mobileweb/[0-9]+/[0-9]+/[0-9]+/[0-9]+.cidpath=+.*") || url.matches(".+?/mobileweb/[0-9]+/[0-9]+/[0-9]+/[0-9]+")){
                    parseMobileWebUrl(url, dispatchObject);
                    isForward = true;

                }else if(url.matches("http[s]*://[A-Za-z0-9+_.-]+/[0-9]/[0-9]+/[0-9]/[0-9/0-9]+.html")){
                    String newUrl = url.replace(".html", "");
                    String[] splits = newUrl.split("[/]+");
                    int length = splits.length;
                    if(splits!=null && splits.length>=5){
                        String mid = splits[2];
                        String sid = splits[3];
                        String cTier = splits[4];

                        String cid;
                        if(5 < splits.length){
                            cid = splits[length -1];
                        }else {
                            cid = splits[5];
                        }
                        dispatchObject.setMid(mid)
                                .setSid(sid)
                                .setcTier(cTier)
                                .setCid(cid);
                        isForward = true;
                    }
                }

                if(isForward) {
                    dispatchObject.setForward(true)
                            .setType("11");

                    dispatchAsTypePage(dispatchObject);
                }
            }

            return isForward;
        }

        private void parseMobileWebUrl(String url, DeepLinkVO dispatchObject) {
            String[] splits = url.split("[/]+");
            String mid = splits[3];
            String sid = splits[4];
            String cTier = splits[5];

            // the last path segment holds the cid, possibly followed by a query
            String cidContent = splits[splits.length-1];
            // Only the bare form is taken whole. For the cidpath form the text before "?" is kept,
            // for example 999?cidpath=1 gives cid 999.
            String cid = !url.matches(".+?/mobileweb/[0-9]+/[0-9]+/[0-9]+/[0-9]+")? cidContent.substring(0,cidContent.indexOf("?")):cidContent;

            dispatchObject.setMid(mid)
                    .setSid(sid)
                    .setcTier(cTier)
                    .setCid(cid);
        }
    }

    /**
     * The handlers store the ids as DeepLinkVO fields, while handleCategoryDetail and
     * handleProductList read them from the extras. This copies each field only into an empty slot,
     * so ids already in the extras win. It creates extras when there are none.
     */
    private void fillMissingParams(DeepLinkVO dispatchObject) {
        Bundle extra = dispatchObject.getExtra();
        extra = (extra == null)? new Bundle(): extra;
        String mid = extra.getString("mid");
        String sid = extra.getString("sid");
        String cid = extra.getString("cid");
        String pid = extra.getString("pid");
        String cTier = dispatchObject.getCTier();
        App.logDebug(TAG, "cTier : "+ cTier);

        if(TextUtils.isEmpty(mid)) {
            extra.putString("mid", dispatchObject.getMid());
        }

        if(TextUtils.isEmpty(sid)) {
            extra.putString("sid", dispatchObject.getSid());
        }

        if(TextUtils.isEmpty(cid)) {
            extra.putString("cid", dispatchObject.getCid());
        }

        if(TextUtils.isEmpty(pid)) {
            extra.putString("pid", dispatchObject.getPid());
        }

        dispatchObject.putExtra(extra);
    }



}
