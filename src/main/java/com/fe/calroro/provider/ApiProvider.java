/*
 * Acts as a single front for the app's data layer: it builds a set of feature providers, forwards
 * UI and interface calls to them, and relays their results through its own notifyFinish and
 * notifyFail so clients listen in one place. Product details are fetched one at a time (request
 * 1006) or in batches (request 1007) through the cloud service. A pending-key list keyed by pid
 * plus cid holds back a second request while one for the same product is in flight. The package
 * callbacks fill a static cache that every instance shares. Query listeners receive start,
 * success, error and completion events for those fetches, while cart, consignee and cart-detail
 * calls launch numbered requests whose replies come back through cloudListener or dedicated
 * callbacks.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.RelatedProductResult;
import com.fe.calroro.model.SearchFilterVO;
import com.fe.calroro.provider.callback.ProviderListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiProvider extends AbstractListenerProvider implements CatalogProvider, PositionCallback, IndexActionListener,
        ValueCallback, ProductDetailCallback<String, com.fe.calroro.model.Coupon>, CountListener, BundleListener, CartProvider, StatusListener,
        VerificationCallback, SearchFilterListener, CheckoutListener {
    /**
     * Package-private so the request callbacks in this package log under the same tag.
     */
    static final String TAG = ApiProvider.class.getSimpleName();
    /**
     * Static, so every ApiProvider instance reads and fills the same cache; keys come from
     * buildCacheKey and values are written by the request callbacks, one copy per option.
     */
    private static final ConcurrentHashMap<String, ProductDetail> productDetailCache = new ConcurrentHashMap<>();
    /**
     * Guards both queryListeners and pendingRequestKeys; both are plain ArrayLists touched by
     * callers and by request callbacks.
     */
    private final Object queryListenerLock = new Object();
    private Context context;
    private CloudServiceManager cloudService;
    private ProductHelper bundleHelper;
    private CatalogProvider catalogManager;
    private SearchFilterListener searchManager;
    private CheckoutListener promotionManager;
    private StatusListener memberManager;
    private VerificationCallback<Member.Account, Bundle> accountManager;

    private PositionCallback stockManager;

    private ProductDetailCallback cartManager;
    private BundleListener orderManager;
    private CountListener couponManager;
    private IndexActionListener wishManager;

    /**
     * Weak, so holding the cart-detail callback here does not keep it alive; getCartCallback makes
     * a new one once the referent is gone.
     */
    private WeakReference<CartDetailCallback> cartCallbackRef;

    // Accessors used by the request callbacks of this package
    static String accessRequestKey(ApiProvider provider, Bundle bundle) {
        return provider.buildRequestKey(bundle);
    }

    static String accessPairKey(ApiProvider provider, String pid, String cid) {
        return provider.buildPairKey(pid, cid);
    }

    static void accessPutProductDetail(ApiProvider provider, String key, ProductDetail productDetail) {
        provider.putProductDetail(key, productDetail);
    }

    /**
     * Lets the callbacks read the private pending state before deciding whether to send per-item
     * success events.
     */
    static boolean accessIsRequestPending(ApiProvider provider, String requestKey) {
        return provider.isRequestPending(requestKey);
    }

    /**
     * Untyped bridges for interface methods that take Object; each casts to the concrete type and
     * calls the typed overload, so passing any other type throws ClassCastException.
     */
    @Override
    public void requestProfileBundle(Object data) {
        requestProfileBundle((Bundle) data);
    }

    @Override
    public void requestAccountBundle(Object data) {
        requestAccountBundle((Bundle) data);
    }

    @Override
    public void submitAccount(Object data) {
        submitAccount((Member.Account) data);
    }

    @Override
    public void saveConsignee(Object data) {
        saveConsignee((Consignee) data);
    }

    /**
     * initServices runs in the constructor, so the context must be usable at construction; it also
     * initializes the shared CloudServiceManager.
     */
    public ApiProvider(Context context) {
        this.context = context;
        this.initServices();
    }

    /**
     * Cart details keyed by cart id as a string, filled by CartDetailCallback and read by
     * clearCoupon and getCartDetail; it is a plain HashMap with no lock.
     */
    private final Map<String, CartDetail> cartDetails = new HashMap<>();

    private ArrayList<CartCallback> queryListeners = new ArrayList<>();
    /**
     * Duplicates are ignored: indexOf uses equals, so a listener already present is not added
     * again and gets each event once. Listeners stay registered until removeQueryListener is
     * called.
     */
    public void addQueryListener(CartCallback listener) {
        synchronized (queryListenerLock) {
            if (0 > queryListeners.indexOf(listener)) {
                queryListeners.add(listener);
            }
        }
    }
    /**
     * Returns whether the listener was registered before the call.
     */
    public boolean removeQueryListener(CartCallback listener) {
        synchronized (queryListenerLock) {
            return queryListeners.remove(listener);
        }
    }

    /**
     * Clears the static product detail cache, which affects every instance; pending request keys
     * and query listeners are left as they are.
     */
    @Override
    public void getSession() {
        getProductDetailCache().clear();
    }

    private int getListenerCount() {
        synchronized(queryListenerLock) {
            return queryListeners.size();
        }
    }

    /**
     * No-op listener returned by getQueryListener for an out-of-range index, so a notify loop does
     * not fail when the list shrank after its size was read.
     */
    private CartCallback emptyQueryListener = new CartCallback() {
        @Override
        public void onAddSuccess(String pid, String cid, String specId,  String parentPid) { }
        @Override
        public void onUpdateSuccess(String pid, String cid, String specId,  String parentPid) { }
        @Override
        public void onError(String pid, String cid, String specId, String parentPid) { }
        @Override
        public void onCancel() { }
    };

    /**
     * Each lookup takes the lock on its own, so changes during a notify loop are seen index by
     * index; for example a loop started with 3 listeners that then drops to 2 gets the no-op
     * listener at index 2.
     */
    private CartCallback getQueryListener(int index) {
        synchronized(queryListenerLock) {
            if (!queryListeners.isEmpty() && index >= 0 && getListenerCount() > index) {
                return queryListeners.get(index);
            }
        }
        return emptyQueryListener;
    }

    /**
     * Reads the count once and dispatches outside the lock, so listener callbacks run without
     * holding queryListenerLock. Each listener's onAddSuccess is the event used to announce that a
     * request for this item has started.
     */
    private void notifyStart(String pid, String cid, String option, String parentPid) {
        int counter = getListenerCount();
        for (int i = 0; i < counter; i++) {
            getQueryListener(i).onAddSuccess(pid, cid, option, parentPid);
        }
    }

    /**
     * Package-private so the request callbacks can report per-option results; each listener gets
     * onUpdateSuccess.
     */
    final void notifySuccess(String pid, String cid, String option, String parentPid) {
        int counter = getListenerCount();
        for (int i = 0; i < counter; i++) {
            getQueryListener(i).onUpdateSuccess(pid, cid, option, parentPid);
        }
    }

    final void notifyError(String pid, String cid, String option, String parentPid) {
        int counter = getListenerCount();
        for (int i = 0; i < counter; i++) {
            getQueryListener(i).onError(pid, cid, option, parentPid);
        }
    }

    /**
     * Sent once per finished request or batch, after the per-item success or error events.
     */
    final void notifyComplete() {
        int counter = getListenerCount();
        for (int i = 0; i < counter; i++) {
            getQueryListener(i).onCancel();
        }
    }

    private synchronized ConcurrentHashMap<String, ProductDetail> getProductDetailCache() {
        return productDetailCache;
    }

    private synchronized void putProductDetail(String key, ProductDetail productDetail) {
        getProductDetailCache().put(key, productDetail);
    }

    /**
     * Cache lookup only, no network: each bundle becomes a key from pid, cid, specid and
     * parentPid, with parentPid defaulting to empty as the callbacks store a parent of 0 as empty.
     * Bundles with no cached entry are skipped, so the result can be shorter than the input or
     * empty.
     */
    @Override
    public List<ProductDetail> parseProductDetails(List<Bundle> bundles) {
        final List<ProductDetail> output = new ArrayList<>();
        for (Bundle bundle : bundles) {
            ProductDetail productDetail = findProductDetail(
                    bundle.getString("pid"),
                    bundle.getString("cid"),
                    bundle.getString("specid"),
                    bundle.getString("parentPid", "")
            );
            if (productDetail != null) {
                output.add(productDetail);
            }
        }
        return output;
    }

    @Override
    public ProductDetail findProductDetail(String pid, String cid, String specId,  String parentPid) {
        return getCachedProductDetail(pid, cid, specId, parentPid);
    }

    /**
     * A null bundle gives null rather than a lookup.
     */
    @Override
    public ProductDetail parseProductDetail(Bundle bundle) {
        if (bundle != null) {
            return findProductDetail(
                    bundle.getString("pid"),
                    bundle.getString("cid"),
                    bundle.getString("specid"),
                    bundle.getString("parentPid", "")
            );
        }
        return null;
    }

    /**
     * Returns false and sends nothing when pid or cid is null or empty. Otherwise the listener is
     * registered first so it receives the start event, and true is returned even when the request
     * is skipped because the same pid and cid is already pending; the listener then gets the
     * events of the request already in flight.
     */
    public boolean queryProductDetail(String pid,
                                       String cid,
                                       String specId,
                                       String parentPid,
                                       CartCallback listener) {
        boolean isValid = false;
        App.logInfo(TAG, "queryProductDetail()" + pid  + cid + specId + parentPid);
        if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(cid)) {
            isValid = true;
            if (listener != null) {
                addQueryListener(listener);
            }
            requestProductDetail(pid, cid, specId, parentPid);
        }
        return isValid;
    }

    @Override
    public boolean addToCartAsync(Bundle bundle, CartCallback listener) {
        final List<Bundle> bundles = new ArrayList<>(1);
        bundles.add(bundle);
        return addToCartsAsync(bundles, listener);
    }

    /**
     * Returns true for any non-empty list, even when every bundle is dropped as already pending; a
     * null or empty list returns false without registering the listener.
     */
    @Override
    public boolean addToCartsAsync(List<Bundle> bundles, CartCallback listener) {
        boolean isValid = false;
        if (bundles != null && !bundles.isEmpty()) {
            isValid = true;
            if (listener != null) {
                addQueryListener(listener);
            }
            sendProductRequests(bundles);
        }
        return isValid;
    }

    /**
     * Cart mutations go out as numbered requests on cloudListener, whose onEventWith passes the
     * reply to notifyFinish under the same id.
     */
    @Override
    public void removeCartItem(String id) {
        cloudService.launchRequest(1069, id, this.cloudListener);
    }

    /**
     * Shares its bundle builder with updateCartItem; the two differ only in request id, 1077 here
     * and 1078 there.
     */
    @Override
    public void addToCartByOption(long pid, long cid, String specId, int num, int tid) {
        final Bundle bundle = bundleHelper.buildSearchBundle(pid, cid, specId, num, tid);
        cloudService.launchRequest(1077, bundle, this.cloudListener);
    }

    @Override
    public void updateCartItem(long pid, long cid, String specId, int num, int tid) {
        final Bundle bundle = bundleHelper.buildSearchBundle(pid, cid, specId, num, tid);
        cloudService.launchRequest(1078, bundle, this.cloudListener);
    }

    @Override
    public void addToCart(long pid, long cid, long comboId, String specId, int qty, int tid) {
        // Combo purchases carry comboId through a separate bundle builder and use request 1080's
        // neighbour id 1079.
        final Bundle bundle = bundleHelper.buildComboBundle(pid, cid, comboId, specId, qty, tid);
        cloudService.launchRequest(1079, bundle, this.cloudListener);
    }

    @Override
    public void addToCartWithSpecs(long pid, long cid, ArrayList<Integer> pids, String option, int qty, int tid) {
        final Bundle bundle = bundleHelper.buildSearchBundleWithPids(pid, cid, pids, option, qty, tid);
        cloudService.launchRequest(1080, bundle, this.cloudListener);
    }

    /**
     * The methods from here to onCount only forward each interface call to the provider assigned
     * in initServices; those providers report back through serviceListener.
     */
    @Override
    public void onDone() {
        memberManager.onDone();
    }

    @Override
    public void onMessage(String msg) {
        memberManager.onMessage(msg);
    }

    @Override
    public void setCategoryExpanded(long id, boolean expanded) {
        catalogManager.setCategoryExpanded(id, expanded);
    }

    @Override
    public void selectCategory(long categoryId) {
        catalogManager.selectCategory(categoryId);
    }

    @Override
    public void openStore(String storeId, String type) {
        catalogManager.openStore(storeId, type);
    }

    @Override
    public void selectTab(int index) {
        catalogManager.selectTab(index);
    }

    @Override
    public void openProduct(String pid, String cid, String specId, String parentPid) {
        catalogManager.openProduct(pid, cid, specId, parentPid);
    }

    @Override
    public void navigateTo(String pid, String cid, String specId, String option, int id) {
        catalogManager.navigateTo(pid, cid, specId, option, id);
    }

    @Override
    public void openCatalog(String cid, String type, String url, String title) {
        catalogManager.openCatalog(cid, type, url, title);
    }

    @Override
    public ICatalogTreeManage getCatalogTree() {
        return catalogManager.getCatalogTree();
    }

    @Override
    public void onItemRemoved(long id) {
        promotionManager.onItemRemoved(id);
    }

    @Override
    public void onNext() {
        promotionManager.onNext();
    }

    @Override
    public void onBack() {
        promotionManager.onBack();
    }

    @Override
    public void onCancel() {
        promotionManager.onCancel();
    }

    @Override
    public void onKeywordSelect(String keyword) {
        searchManager.onKeywordSelect(keyword);
    }

    @Override
    public void onFilterAdd(SearchFilterVO searchFilterVO) {
        searchManager.onFilterAdd(searchFilterVO);
    }

    @Override
    public void onFilterRemove(SearchFilterVO searchFilterVO) {
        searchManager.onFilterRemove(searchFilterVO);
    }

    @Override
    public void onFilterUpdate(SearchFilterVO searchFilterVO) {
        searchManager.onFilterUpdate(searchFilterVO);
    }

    @Override
    public void onFilterReset(SearchFilterVO searchFilterVO) {
        searchManager.onFilterReset(searchFilterVO);
    }

    public void submitAccount(Member.Account account) {
        accountManager.submitAccount(account);
    }

    public void requestAccountBundle(Bundle bundle) {
        accountManager.requestAccountBundle(bundle);
    }

    public void requestProfileBundle(Bundle bundle) {
        accountManager.requestProfileBundle(bundle);
    }

    @Override
    public void onPosition(String tag, int x, int y) {
        stockManager.onPosition(tag, x, y);
    }

    @Override
    public void onEmpty() {
        cartManager.onEmpty();
    }

    @Override
    public void onProductDetail(ProductDetail productDetail) {
        cartManager.onProductDetail(productDetail);
    }

    @Override
    public void onIndex(int position) {
        orderManager.onIndex(position);
    }

    @Override
    public void onStart() {
        orderManager.onStart();
    }

    @Override
    public void onStop() {
        orderManager.onStop();
    }

    @Override
    public void onStartWithArgs(Bundle bundle) {
        orderManager.onStartWithArgs(bundle);
    }

    @Override
    public void onStopWithArgs(Bundle bundle) {
        orderManager.onStopWithArgs(bundle);
    }

    @Override
    public void onCount(int couponCount) {
        couponManager.onCount(couponCount);
    }

    /**
     * Creates each feature provider with the same context, registers serviceListener on it so its
     * results surface through this provider, and stores it under the interface this class forwards
     * to. Follow the assignments when tracing a call: for example memberManager holds the
     * PromotionProvider and promotionManager holds the MemberProvider2.
     */
    private void initServices() {
        // Singleton shared across instances; init is called again on each construction.
        cloudService = CloudServiceManager.getInstance();
        cloudService.init(context);

        bundleHelper = new ProductHelper();

        CatalogProvider2 catalogProvider = new CatalogProvider2(context);
        catalogProvider.addListener(serviceListener);
        catalogManager = catalogProvider;

        SearchProvider searchProvider = new SearchProvider(context);
        searchProvider.addListener(serviceListener);
        searchManager = searchProvider;

        PromotionProvider promotionProvider = new PromotionProvider(context);
        promotionProvider.addListener(serviceListener);
        this.memberManager = promotionProvider;

        MemberProvider2 memberProvider = new MemberProvider2(context);
        memberProvider.addListener(serviceListener);
        this.promotionManager = memberProvider;

        AccountDataProvider accountProvider = new AccountDataProvider(context);
        accountProvider.addListener(serviceListener);
        this.accountManager = accountProvider;

        PageChannelProvider pageChannelProvider = new PageChannelProvider(context);
        pageChannelProvider.addListener(serviceListener);
        stockManager = pageChannelProvider;

        CouponProvider couponProvider = new CouponProvider(context);
        couponProvider.addListener(this.serviceListener);

        cartManager = couponProvider;

        CloudAccountProvider orderProvider = new CloudAccountProvider(context);
        orderProvider.addListener(serviceListener);
        this.orderManager = orderProvider;

        CloudRequestProvider countProvider = new CloudRequestProvider(context);
        countProvider.addListener(serviceListener);
        this.couponManager = countProvider;

        FavoriteProvider wishManager = new FavoriteProvider(context);
        wishManager.addListener(this.serviceListener);

        this.wishManager = wishManager;
    }

    /**
     * A miss returns null; nothing here triggers a fetch.
     */
    private ProductDetail getCachedProductDetail(String pid, String cid, String specId, String parentPid) {
        final String key = buildCacheKey(pid, cid, specId, parentPid);
        return getProductDetailCache().get(key);
    }

    /**
     * The key is the plain concatenation of the four parts in order, for example pid "12", cid
     * "3", specId "7" and parentPid "" give "1237". Lookups must pass the same normalized values
     * the callbacks stored, such as "" rather than "0" for a missing parent.
     */
    final String buildCacheKey(String pid, String cid, String specId, String parentPid) {
        return pid + cid + specId + parentPid;
    }

    /**
     * Keys of requests in flight, built from pid plus cid only, so requests for the same product
     * with different options count as one.
     */
    private final ArrayList<String> pendingRequestKeys = new ArrayList<>();
    private boolean isRequestPending(String requestKey) {
        synchronized (queryListenerLock) {
            return 0 <= pendingRequestKeys.indexOf(requestKey);
        }
    }
    private void markRequestPending(String requestKey) {
        synchronized (queryListenerLock) {
            pendingRequestKeys.add(requestKey);
        }
    }
    /**
     * Returns false when the key was not pending; callbacks call it once a reply or failure is
     * handled so the next request for that pid and cid can go out.
     */
    final boolean clearRequestPending(String requestKey) {
        synchronized (queryListenerLock) {
            return pendingRequestKeys.remove(requestKey);
        }
    }

    private String buildRequestKey(Bundle bundle) {
        String pid = bundle.getString("pid");
        String cid = bundle.getString("cid");
        return buildPairKey(pid, cid);
    }

    /**
     * For example pid "12" and cid "3" give "123".
     */
    private String buildPairKey(String pid, String cid) {
        return pid + cid;
    }

    /**
     * Keeps only bundles whose pid plus cid is not pending, marking each one before the next is
     * checked, so a repeat within the same list is dropped too: [A, A, B] with nothing pending
     * sends [A, B]. Each kept bundle gets a start event, and one 1007 batch carries them all to
     * ProductBatchCallback, which holds the same list for failure reporting. Nothing is launched
     * when every bundle was dropped.
     */
    private void sendProductRequests(List<Bundle> bundleList) {
        String pid, cid, option, parentPid;
        final List<Bundle> output = new ArrayList<>();
        for (Bundle bundle : bundleList) {
            final String requestKey = buildRequestKey(bundle);
            final boolean isSent = !isRequestPending(requestKey);
            if (isSent) {
                output.add(bundle);
                markRequestPending(requestKey);

                pid = bundle.getString("pid");
                cid = bundle.getString("cid");
                option = bundle.getString("specid", "");
                final String pideKey = "parentPid";
                parentPid = bundle.getString(pideKey, "");
                notifyStart(pid, cid, option, parentPid);
            }
            App.logInfo(TAG, " sendRequestGetProduct requestKey:" + requestKey + ", isSent:" + isSent);
        }

        if (!output.isEmpty()) {
            cloudService.launchRequest(1007, output, new ProductBatchCallback(this, output));
        }
    }

    /**
     * Skips with only a debug log when the pid plus cid is pending; otherwise marks it, announces
     * the start, and sends a 1006 request whose callback keeps the original four values for error
     * reporting.
     */
    private void requestProductDetail(String pid, String cid, String specId,  String parentPid) {
        String requestKey = buildPairKey(pid, cid);
        final boolean isCancel = isRequestPending(requestKey);
        if (isCancel) {
            Log.d(TAG, "requestWorking already, return");
        } else {
            markRequestPending(requestKey);

            notifyStart(pid, cid, specId, parentPid);

            final Bundle bundle = new Bundle();
            bundle.putString("cid", cid);
            bundle.putString("pid", pid);
            bundle.putString("specid", specId);
            String pideKey = "parentPid";
            bundle.putString(pideKey, parentPid);
            cloudService.launchRequest(1006, bundle,
                    new ProductDetailRequestCallback(this, pid, cid, specId, parentPid));
        }
    }

    /**
     * On success it reloads the full list, so listeners see a 1027 finish after the save rather
     * than a 1026 event.
     */
    public void saveConsignee(final Consignee consignee) {
        cloudService.launchRequest(1026, consignee, new com.fe.calroro.callback.BaseCallback() {
            @Override
            public void onEventWith(int id, Object data) {
                loadConsignees();
            }
        });
    }

    /**
     * Replaces the contents of consignees in place and passes that same list to notifyFinish. A
     * payload of the wrong type or a failure gives notifyFinish(1027, null) instead, so listeners
     * must handle null.
     */
    public void loadConsignees() {
        cloudService.launchRequest(1027, null, new com.fe.calroro.callback.BaseCallback() {
            @Override
            public void onEventWith(int id, Object data) {
                if (null != data && data instanceof ApiList) {
                    final List items = ((ApiList) data).getList();
                    consignees.clear();
                    consignees.addAll(items);
                    notifyFinish(1027, consignees);
                } else {
                    notifyFinish(1027, null);
                }
            }

            @Override
            public void onFailed(int id, int code, ApiException ex) {
                notifyFinish(1027, null);
            }
        });
    }

    /**
     * Kept across loads and handed to listeners directly, so they see the contents that the next
     * load replaces.
     */
    private List<Consignee> consignees = new ArrayList<>();

    /**
     * Shared callback for cart requests. Id 1069 always finishes with a list, empty when the reply
     * is not a related-product result or has no products. Ids 1077 to 1080 and 1082 to 1084 pass
     * the raw reply through, and any other id is only logged, so its listeners get no finish.
     */
    private final com.fe.calroro.callback.BaseCallback cloudListener = new com.fe.calroro.callback.BaseCallback() {
        @Override
        public void onEventWith(int id, Object data) {
            if (1069 == id) {
                final List<Products> output = new ArrayList<>();
                if (data instanceof RelatedProductResult.RelatedProductVO) {
                    final List<Products> products = ((RelatedProductResult.RelatedProductVO) data).getRelatedProducts();
                    if (null != products && !products.isEmpty()) {
                        output.addAll(products);
                    }
                }
                notifyFinish(id, output);
            }
            else if (1077 == id || 1078 == id || 1079 == id || 1080 == id
                    || 1082 == id || 1083 == id || 1084 == id) {
                notifyFinish(id, data);
            }
            else {
                App.logInfo(TAG, "mBaseCloudConnectionListener >> exception case");
            }
        }

        @Override
        public void onFailed(int id, int status, ApiException ex) {
            notifyFail(id, ex);
        }
    };

    /**
     * Relays every sub-provider's finish and fail through this provider, so clients register on
     * ApiProvider alone.
     */
    private final ProviderListener serviceListener = new ProviderListener() {
        @Override
        public void onFinish(int id, Object data) {
            notifyFinish(id, data);
        }

        @Override
        public void onFail(int id, ApiException ex) {
            notifyFail(id, ex);
        }
    };

    @Override
    public void onPrimary(int position) {
        wishManager.onPrimary(position);
    }

    @Override
    public void onSecondary(int position) {
        wishManager.onSecondary(position);
    }

    @Override
    public void onTertiary(int position) {
        wishManager.onTertiary(position);
    }

    /**
     * A cached cart detail is answered synchronously with notifyFinish(1014) before this returns;
     * otherwise it is requested. The reply is cached under String.valueOf of its cart id, so a
     * later call hits the cache only when key has that form.
     */
    @Override
    public void clearCoupon(String key) {
        if (cartDetails.containsKey(key)) {
            App.logInfo(TAG, "queryPromotionDetail >> already in cache.");
            notifyFinish(1014, cartDetails.get(key));
        } else {
            cloudService.launchRequest(1014, key, getCartCallback());
        }
    }

    /**
     * Returns null when the key is absent.
     */
    @Override
    public CartDetail getCartDetail(String key) {
        return cartDetails.containsKey(key) ? cartDetails.get(key): null;
    }

    /**
     * Reuses the callback while the weak reference still holds it, else creates a new one bound to
     * this provider.
     */
    private CartDetailCallback getCartCallback() {
        if (null == cartCallbackRef || null == cartCallbackRef.get()) {
            cartCallbackRef = new WeakReference<>(new CartDetailCallback(this));
        }
        return cartCallbackRef.get();
    }

    /**
     * Inner class, so it writes straight into this provider's cartDetails; listener is the
     * provider itself as passed by getCartCallback.
     */
    private class CartDetailCallback extends com.fe.calroro.callback.BaseCallback {
        private AbstractListenerProvider listener;

        CartDetailCallback(AbstractListenerProvider listener) {
            this.listener = listener;
        }

        @Override
        public void onEventWith(int id, Object data) {
            // The reply is stored before listeners are told, so a listener calling getCartDetail
            // from its finish handler finds it.
            CartDetail detail = (CartDetail) data;
            cartDetails.put(String.valueOf(detail.getCartId()), detail);
            listener.notifyFinish(id, data);
        }

        @Override
        public void onFailed(int id, int code, ApiException ex) {
            super.onFailed(id, code, ex);
            listener.notifyFail(id, ex);
        }
    }

    /**
     * Non-static inner base for the package callbacks, so each instance is tied to an ApiProvider;
     * subclasses in other files call outer.super() to supply it.
     */
    abstract class BaseCallback extends com.fe.calroro.callback.BaseCallback {
    }

}
