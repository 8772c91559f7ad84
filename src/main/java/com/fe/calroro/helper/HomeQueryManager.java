/*
 * Routes numbered home-screen data requests to a cache, a cloud loader and member and discount
 * services, and reports each outcome to registered DataCallback listeners under that same number.
 * queryData maps an index to its work: most cloud queries first replay a cached JSON copy, then
 * load by a numeric id whose reply comes back through queryListener, where getQueryIndex turns the
 * id back into the index. Each index except 10 is marked ongoing after its work starts and
 * unmarked by dispatchResult or dispatchError, so a repeat call is refused until a reply arrives.
 * History products chain the order cache, the history DAO and the cart provider, while member and
 * discount updates arrive through UserInfoManager's status callbacks. The owner must call release
 * when done so the status listener is removed.
 */
package com.fe.calroro.helper;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ec.essential.IUserStateCallback;
import com.ec.essential.provider.DataCallback;
import com.ec.essential.provider.IUserInfo;
import com.ec.essential.provider.ObserverRegistrar;
import com.ec.essential.provider.discount.DiscountDescriptor;
import com.ec.essential.provider.discount.IDiscount;
import com.ec.essential.provider.discount.IDiscountManage;
import com.ec.essential.state.TaskChain;
import com.ec.essential.state.TaskChain.ProgressCallback;
import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.AppConfigVO;
import com.fe.calroro.cache.HistoryProductDao;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.function.SearchHistoryManager;
import com.fe.calroro.function.UserPreferences;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.HomeChannel;
import com.fe.calroro.model.HomeTemplate;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.Search;
import com.fe.calroro.model.SearchFilterVO;
import com.fe.calroro.provider.ActionListener;
import com.fe.calroro.provider.AppConfigProvider;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.CacheProvider;
import com.fe.calroro.provider.CartProvider;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.provider.IMemberDataProvide;
import com.fe.calroro.provider.OrderSeparateCache;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.provider.extender.IUserInfoExtender;
import com.fe.calroro.state.AppBasicDiscount;
import com.fe.calroro.state.AppDiscountManager;
import com.fe.calroro.state.DiscountBundle;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.state.WelfarePointDiscount;
import com.fe.calroro.util.AppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import mk.app.service.pic.PictureLoader;
import mk.app.service.pic.PictureProgressCallback;

/**
 * Bridges between different data providing services to perform queries as UI needs, a central bridging location.
 * Callbacks are registered as listeners as such a callback will receive success/failure of target queries. Proper resource recycling is required after uses by invoking
 * {@link #release()}
 */
public class HomeQueryManager implements IUserStateCallback, ObserverRegistrar<DataCallback> {

    private final String tag = getClass().getSimpleName();
    /**
     * Lifetime passed to CacheProvider.saveIds for every cached id: 1,800,000 ms is 30 minutes.
     */
    private final long cacheTimeMillis = 1800000;
    /**
     * Upper bound passed to HistoryProductDao.getHistory, both for the emptiness check and for the
     * later refresh.
     */
    private final int maxProducts = 30;

    /**
     * Filled lazily by getQueryIndex on its first call; maps cloud ids back to the indexes that
     * listeners see.
     */
    private final HashMap<Integer, Integer> queryCodeToIndex = new HashMap<>();
    /**
     * Typed as ActionListener but cast to OrderSeparateCache whenever a listener is added or
     * removed, so it must stay that concrete type.
     */
    private ActionListener boughtPidProvider;
    private ApiProvider productQuery;
    /**
     * Replaced as a whole on each config sync; its keywordEnable flag gates indexes 1 and 5 unless
     * force_access is set.
     */
    private WeightConfig promoConfig = new WeightConfig();

    private Context context;
    private ArrayList<DataCallback> listeners = new ArrayList<>();
    /**
     * Indexes with a request in flight; queryData refuses any index found here.
     */
    private ArrayList<Integer> ongoingQueries = new ArrayList<>();
    /**
     * Product ids from the order cache. Each successful 1091 reply replaces them, a failure keeps
     * the old ones, and they are used to drop already bought items from history results.
     */
    private List<String> boughtPids = new ArrayList<>();

    /**
     * Order matters here. The config listener is set before getSession so a sync reported during
     * that call reaches configSyncListener. discountState and discountHolder exist before the
     * status listener is added, because a Profile sync calls queryMemberDiscount, which uses both.
     */
    public HomeQueryManager(Context context) {
        this.context = context;
        this.syncManager = new AppConfigProvider(context);
        this.syncManager.setListener(configSyncListener);
        this.syncManager.getSession();

        // A context that already implements UserPreferences serves as the history source;
        // otherwise a SearchHistoryManager is built, so searchHistoryProvider is never null after
        // construction.
        if (context instanceof UserPreferences)
            searchHistoryProvider = (UserPreferences) context;
        else
            searchHistoryProvider = new SearchHistoryManager(context);

        /** Register cloud service */
        CloudServiceManager.getInstance().init(this.context);
        // Sets the cache lifetime for the cloud ids this class caches before any query can run.
        registerCachedQueries();

        productQuery = new ApiProvider(context);
        boughtPidProvider = OrderSeparateCache.getInstance(context);
        discountState = new AppDiscountManager(context);
        discountHolder = new DiscountBundle(null);
        UserInfoManager.getInstance().addStatusListener(statusListener);
    }

    /**
     * Drops all listeners and in-flight marks, so replies that arrive later reach nobody and every
     * index can be queried again; it also calls clear on the shared HistoryProductDao and unhooks
     * the member status listener.
     */
    public void release() {
        getListeners().clear();
        getOngoingQueries().clear();
        HistoryProductDao.getInstance(context).clear();
        UserInfoManager.getInstance().removeStatusListener(statusListener);
    }

    @Override
    public void addObserver(DataCallback observer) {
        addListener(observer);
    }

    @Override
    public void removeObserver(DataCallback observer) {
        removeListener(observer);
    }

    /**
     * Duplicates are ignored, so a listener registered twice is notified once per dispatch and
     * removed by a single call.
     */
    public synchronized void addListener(DataCallback l) {
        if (!getListeners().contains(l)) getListeners().add(l);
    }

    public synchronized void removeListener(DataCallback l) {
        getListeners().remove(l);
    }

    /** wrapper of {@link #queryData(int, Bundle)} */
    public boolean queryData(int dataIndex) {
        return queryData(dataIndex, null);
    }

    /**
     * Calls upon providers to start a query based on queryIndex, such as:
     * <p/>
     * <p><b>0</b> - Query product list, filtered by a random pick of {@code ONSALE, INSTALLMENT, NEW_ARRIVAL, ONSALE__NEW_ARRIVAL, NEW_ARRIVAL__INSTALLMENT}.
     * Searches by {@code "query_keyword"} if the bundle contains it, otherwise by a picked keyword</p>
     * <p><b>1</b> - Query keyword suggestions</p>
     * <p><b>2</b> - Query CMS items</p>
     * <p><b>3</b> - Query Template</p>
     * <p><b>4</b> - Query Home Page Template</p>
     * <p><b>5</b> - Query Third Party Keywords</p>
     * <p><b>6</b> - Query CMS List</p>
     * <p><b>7</b> - Query CMS Page</p>
     * <p><b>8</b> - Query Channels</p>
     * <p><b>10</b> - Query History Products, leaving out bought pids from {@link com.fe.calroro.provider.OrderSeparateCache}</p>
     * <p><b>11</b> - Query Home Channels</p>
     * <p><b>12</b> - Refresh member info</p>
     *
     * @param queryIndex the index of data to query for
     * @param bundle     if specific condition is at hand, e.g. {@code "force_access"} or {@code "query_keyword"}
     *
     * @return true if query is available and started, otherwise false
     */
    public boolean queryData(int queryIndex, Bundle bundle) {
        App.logInfo(tag, "queryData() queryCode:" + queryIndex);
        boolean isAvailable = false, isOngoing = true;

        // Refuses a second request for an index already in flight; the mark is cleared only when a
        // result or error is dispatched for that index.
        if (isQueryOngoing(queryIndex)) {
            App.logDebug(tag, "queryData() is on-going already, abort");
            return false;
        }

        // force_access lets indexes 1 and 5 run while keyword suggestions are disabled by config,
        // and makes index 11 skip its cached replay.
        boolean allowCloud = false;
        if (bundle != null)
            allowCloud = bundle.getBoolean("force_access", false);

        // Holds device, OS and location parameters; only indexes 2, 3 and 4 send them, while the
        // other cloud loads pass null or the caller's bundle.
        Bundle param = buildQueryBundle();
        PictureLoader cloudService = CloudServiceManager.getInstance();

        switch (queryIndex) {
            case 0: // ONSALE, NEW_ARRIVAL, INSTALLMENT, ONSALE_NEW_ARRIVAL, NEW_ARRIVAL_INSTALLMENT
                // Without a caller keyword the promotion chain runs. With one, the keyword is
                // searched directly under cloud id 1083, whose reply queryListener reports as
                // index 0.
                if (bundle == null || !bundle.containsKey("query_keyword")) {
                    startKeywordQueryPromotionChain();
                } else {
                    String keyword = bundle.getString("query_keyword");
                    SearchFilterVO filter = buildSearchFilter();
                    searchByKeyword(keyword, filter);
                }
                isAvailable = true;
                break;
            case 1:
                if (allowCloud || promoConfig.keywordEnable) {
                    queryKeywordSuggestions();
                    isAvailable = true;
                }
                break;
            case 2: // local cache + api call
                // The cached copy is dispatched before the network load and before the ongoing
                // mark is added below, so listeners can get index 2 twice: once from the cache and
                // once from the reply.
                notifyCachedCmsItems();
                cloudService.load(1052, param, queryListener);
                isAvailable = true;
                break;
            case 3: // local cache + api call
                notifyCachedTemplates();
                cloudService.load(1051, param, queryListener);
                isAvailable = true;
                break;
            case 4: // local cache + api call
                notifyCachedHomeTemplates();
                cloudService.load(1050, param, queryListener);
                isAvailable = true;
                break;
            case 5:
                if (allowCloud || promoConfig.keywordEnable) {
                    queryThirdPartyKeywords();
                    isAvailable = true;
                }
                break;
            case 6:
                notifyCachedCmsList();
                cloudService.load(1064, null, queryListener);
                isAvailable = true;
                break;
            case 7:
                notifyCachedCmsDetails();
                cloudService.load(1065, null, queryListener);
                isAvailable = true;
                break;
            case 8:
                notifyCachedChannels();
                cloudService.load(1074, null, queryListener);
                isAvailable = true;
                break;
            // Not marked ongoing, so repeated calls are never refused. The chain reports under
            // index 10 from the DAO check, from an item error or from the cart provider's
            // onCancel.
            case 10:
                queryBoughtPidsThenProducts();
                isAvailable = true;
                isOngoing = false;
                break;
            case 11:
                // Both branches load 1092 with the caller's bundle; only the non-forced path first
                // replays the cached home channels.
                if (allowCloud) {
                    cloudService.load(1092, bundle, queryListener);
                    isAvailable = true;
                } else {
                    notifyCachedHomeChannels();
                    cloudService.load(1092, bundle, queryListener);
                    isAvailable = true;
                }
                break;
            case 12:
                // When logged in, discount results arrive under id 1042 and member info failures
                // under id 1022, and getQueryIndex maps both to 12. When logged out, the error is
                // sent at once and false is returned, so 12 is never marked.
                Boolean isLoggedIn = UserInfoManager.getInstance().isLoggedIn();
                if (isLoggedIn) {
                    UserInfoManager.getInstance().refreshMemberInfo();
                    isAvailable = true;
                } else {
                    dispatchError(12, new Exception("Data Empty"));
                }
                break;
        }
        // Any index not in the switch, such as 9, leaves isAvailable false and returns false
        // without marking anything.
        if (isAvailable && isOngoing)
            addOngoingQuery(queryIndex);
        App.logInfo(tag, "queryData() isAvailable:" + isAvailable);
        return isAvailable;
    }

    public boolean isQueryOngoing(int queryCode) {
        return getOngoingQueries().contains(queryCode);
    }

    public synchronized List<Integer> getOngoingQueries() {
        return ongoingQueries;
    }

    private void registerCachedQueries() {
        CacheProvider cacheProvider = CacheProvider.getInstance(context);
        // Every cloud id this class reads from or writes to the cache gets the 30-minute lifetime:
        // 1062 and 1068 hold keyword lists, and the rest hold JSON copies of replies.
        int[] ids = {1052, 1064, 1065, 1051, 1050, 1074, 1092, 1062, 1068};
        cacheProvider.saveIds(cacheTimeMillis, ids);
    }

    private Bundle buildQueryBundle() {
        String version = String.valueOf(Build.VERSION.SDK_INT);
        String deviceId = AppUtil.getInstanceId(context);
        double lat = 0, lng = 0;
        // A value that fails to parse keeps the zero default for that coordinate and for any
        // coordinate after it. A bad homeLat leaves both at 0, while a bad homeLng keeps the
        // parsed latitude.
        try {
            lat = Double.parseDouble(SessionPrefs.getEncryptedString(context, "homeLat", "0"));
            lng = Double.parseDouble(SessionPrefs.getEncryptedString(context, "homeLng", "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle params = new Bundle();
        params.putString("device_id", deviceId);
        params.putString("os_version", version);
        params.putDouble("gps_longitude", lng);
        params.putDouble("gps_latitude", lat);
        return params;
    }

    /** CMS Items */
    private void notifyCachedCmsItems() {
        // The anonymous TypeToken subclass keeps the generic type, so Gson rebuilds a
        // List<CmsItemVO> rather than raw maps; the other notifyCached methods rely on the same
        // pattern.
        TypeToken<List<CmsItemVO>> listTypeToken = new TypeToken<List<CmsItemVO>>() {
        };
        notifyWithCachedData(String.valueOf(1052), 2, listTypeToken.getType());
    }

    /** Template */
    private void notifyCachedTemplates() {
        TypeToken<ApiList<HomeTemplate>> listTypeToken = new TypeToken<ApiList<HomeTemplate>>() {
        };
        notifyWithCachedData(String.valueOf(1051), 3, listTypeToken.getType());
    }

    /** Home Template */
    private void notifyCachedHomeTemplates() {
        TypeToken<ApiList<HomeTemplate>> listTypeToken = new TypeToken<ApiList<HomeTemplate>>() {
        };
        notifyWithCachedData(String.valueOf(1050), 4, listTypeToken.getType());
    }

    /** Channels */
    private void notifyCachedChannels() {
        TypeToken<ApiList<HomeChannel>> listTypeToken = new TypeToken<ApiList<HomeChannel>>() {
        };
        notifyWithCachedData(String.valueOf(1074), 8, listTypeToken.getType());
    }

    /** Home Channels */
    private void notifyCachedHomeChannels() {
        TypeToken<ApiList<HomeChannel>> listTypeToken = new TypeToken<ApiList<HomeChannel>>() {
        };
        notifyWithCachedData(String.valueOf(1092), 11, listTypeToken.getType());
    }

    /** CMS List */
    private void notifyCachedCmsList() {
        TypeToken<List<CmsItemVO>> listTypeToken = new TypeToken<List<CmsItemVO>>() {
        };
        notifyWithCachedData(String.valueOf(1064), 6, listTypeToken.getType());
    }

    /** CMS Page */
    private void notifyCachedCmsDetails() {
        TypeToken<List<CmsItemVO>> listTypeToken = new TypeToken<List<CmsItemVO>>() {
        };
        notifyWithCachedData(String.valueOf(1065), 7, listTypeToken.getType());
    }

    /**
     * Nothing is dispatched when the cache entry is empty. A parse failure is logged and
     * swallowed, so only the network load that follows decides whether an error reaches listeners.
     */
    private void notifyWithCachedData(String queryId, int index, Type typeToken) {
        CacheProvider cacheProvider = CacheProvider.getInstance(context);
        String listStr = cacheProvider.getValue(queryId);
        if (!TextUtils.isEmpty(listStr)) {
            App.logDebug(tag, "notifyWithCachedData:" + listStr);
            try {
                Gson gson = new Gson();
                Object o = gson.fromJson(listStr, typeToken);
                // dispatchResult also clears the ongoing mark for index, which queryData has not
                // added yet at this point.
                dispatchResult(index, o);
            } catch (Exception e) {
                App.logWarning(tag, " cached data convert error");
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads up to maxProducts history entries; a missing or empty list ends index 10 with an error
     * and makes no order cache call.
     */
    private void queryBoughtPidsThenProducts() {
        HistoryProductDao dao = HistoryProductDao.getInstance(context);
        ApiList<Products> result = dao.getHistory(maxProducts);
        if (result == null || result.getList() == null || result.getList().isEmpty()) {
            dispatchError(10, new Exception("Data Empty"));
            return;
        }
        startBoughtPidsQuery();
    }

    /**
     * Registered only for one bought-pid fetch. Both success and failure of 1091 unhook it and go
     * on to refresh the history, so the product step runs either way.
     */
    private final ProviderListener boughtPidsListener = new ProviderListener() {
        @Override
        public void onFinish(int queryId, Object result) {
            switch (queryId) {
                case 1091:
                    if (result != null) {
                        // Unchecked cast: a 1091 result is taken to be a list of pid strings.
                        List<String> pids = (List<String>) result;
                        boughtPids.clear();
                        boughtPids.addAll(pids);
                    }
                    finishBoughtPidsQuery();
                    break;
            }
        }

        @Override
        public void onFail(int queryId, ApiException exception) {
            switch (queryId) {
                case 1091:
                    finishBoughtPidsQuery();
                    break;
            }
        }

        private void finishBoughtPidsQuery() {
            for (String s : boughtPids) {
                App.logDebug(tag, "queryAllBoughtPidsCompleted(), all bought pid: " + s);
            }
            ((OrderSeparateCache) boughtPidProvider).removeListener(boughtPidsListener);
            // History is read again rather than reused from queryBoughtPidsThenProducts, so the
            // refresh uses the DAO's state at this moment.
            HistoryProductDao dao = HistoryProductDao.getInstance(context);
            ApiList<Products> result = dao.getHistory(maxProducts);
            refreshProductDetails(result);
        }
    };

    /** Query product details upon bought pids retrieved for UI consumption */
    private void startBoughtPidsQuery() {
        ((OrderSeparateCache) boughtPidProvider).addListener(boughtPidsListener);
        // The listener is added before getSession, so a 1091 reply delivered during that call
        // still reaches it.
        boughtPidProvider.getSession();
    }

    /**
     * Sends one pid/cid bundle per history product to addToCartsAsync, then rebuilds productList
     * from the details reported back. The list returned by getList is cleared first, so only
     * refreshed products, without bought ones and pid 0, reach listeners when onCancel fires.
     */
    private void refreshProductDetails(final ApiList<Products> productList) {
        List<Bundle> boughtPidParamList = new ArrayList<>();
        List<Products> products = productList.getList();
        for (Products p : products) {
            Bundle b = new Bundle();
            b.putString("pid", String.valueOf(p.getPid()));
            b.putString("cid", String.valueOf(p.getCid()));
            boughtPidParamList.add(b);
        }
        products.clear();
        final List<String> processed = new ArrayList<>();
        final ProductHelper productHelper = new ProductHelper();
        productQuery.addToCartsAsync(boughtPidParamList, new CartProvider.CartCallback() {
            @Override
            public void onAddSuccess(String pid, String cid, String specId, String optional) {
            }

            @Override
            public void onUpdateSuccess(String pid, String cid, String specId, String optional) {
                App.logDebug(tag, "Product Query.onFinish pid:" + pid + ", cid:" + cid + ", specId:" + specId + ", parentId:" + optional);
                // pid and cid are joined into one key so a product reported several times is
                // converted once; a product whose details are not found is not recorded and can be
                // tried again.
                String keyGroup = pid + cid;
                if (!processed.contains(keyGroup)) {
                    ProductDetail productDetail = productQuery.findProductDetail(pid, cid, specId, optional);
                    if (productDetail != null) {
                        Products details = productHelper.toProducts(productDetail);
                        int historyPid = details.getPid();
                        // Example: with boughtPids ["123"], a product with pid 123 is dropped even
                        // though its details were found, and it is still marked processed.
                        if (!boughtPids.contains(String.valueOf(historyPid)) && historyPid != 0) {
                            productList.addToList(details);
                            App.logDebug(tag, "refreshed Product:" + details.getExpression());
                        }
                        processed.add(keyGroup);
                    }
                }
            }

            @Override
            public void onError(String pid, String cid, String specId, String optional) {
                App.logDebug(tag, "Product Query.Fail pid:" + pid);
                // Each failing item sends its own index 10 error, so listeners can receive several
                // errors and a result from one run.
                dispatchError(10, new Exception("No Matched Data"));
            }

            @Override
            public void onCancel() {
                App.logDebug(tag, "Product Query.onProcess End");
                // An empty rebuilt list sends nothing, so listeners get neither a result nor an
                // error from this path.
                if (productList.getList().size() > 0)
                    dispatchResult(10, productList);
                productQuery.removeQueryListener(this);
            }
        });
    }

    /** Third Party Keywords */
    private void queryThirdPartyKeywords() {
        sendCloudQuery(1068, queryListener);
    }

    /** Suggestion Keywords */
    private void queryKeywordSuggestions() {
        sendCloudQuery(1062, queryListener);
    }

    /**
     * Loads two keyword sources into a weighted picker using promoConfig weights. Each source's
     * callback loads its cloud id through keywordListener and searches with that id's cached
     * keyword list.
     */
    private void startKeywordQueryPromotionChain() {
        App.logDebug(tag, "startKeywordQueryPromotionChain()");

        ProgressCallback suggestionKeywordCallback = new ProgressCallback() {
            @Override
            public void onProgress(String name, int price, int index) {
                App.logDebug(tag, "onRandomPicked() " + index + ", label:" + name + ", weight:" + price);
                sendCloudQuery(1062, keywordListener);
                queryKeywordCache(String.valueOf(1062));
            }
        };
        ProgressCallback firebaseCallback = new ProgressCallback() {
            @Override
            public void onProgress(String name, int price, int index) {
                App.logDebug(tag, "onRandomPicked() " + index + ", label:" + name + ", weight:" + price);
                sendCloudQuery(1068, keywordListener);
                queryKeywordCache(String.valueOf(1068));
            }
        };
        TaskChain picker = new WeightedRandomPicker();
        picker.addTask("friDayKeyword", promoConfig.friDayWeight, suggestionKeywordCallback).addTask("FireBaseKeyword", promoConfig.firebaseWeight, firebaseCallback);
        picker.clearTasks();
    }

    /**
     * Reads the last saved list for 1062 or 1068 and searches with it at once, without waiting for
     * the network load started just before.
     */
    private void queryKeywordCache(String queryId) {
        CacheProvider cacheProvider = CacheProvider.getInstance(context);
        List<String> keywords = cacheProvider.getStringList(queryId);
        searchKeywordOrHistory(keywords);
    }

    /**
     * The loader is initialised before every load, because this path can run from callbacks as
     * well as from queryData.
     */
    private void sendCloudQuery(int queryId, PictureProgressCallback callback) {
        PictureLoader manager = CloudServiceManager.getInstance();
        manager.init(context);
        manager.load(queryId, null, callback);
    }

    /** Keyword */
    private BaseCallback keywordListener = new BaseCallback() {
        @Override
        public void onEventWith(int id, Object result) {
            // Anything other than a non-null 1062 or 1068 list ends index 0 with an error, because
            // this listener serves the product search path.
            boolean toast = false;
            switch (id) {
                case 1062:
                    if (result != null) {
                        List<String> list = (List<String>) result;
                        searchKeywordOrHistory(list);
                        String cacheId = String.valueOf(id);
                        // Cast to ArrayList because saveList takes one. The search runs before the
                        // list is saved for the next cached replay.
                        CacheProvider.getInstance(context).saveList(cacheId, ((ArrayList<String>) list));
                    } else
                        toast = true;
                    break;
                case 1068:
                    if (result != null) {
                        List<String> list = (List<String>) result;
                        searchKeywordOrHistory(list);
                        String cacheId = String.valueOf(id);
                        CacheProvider.getInstance(context).saveList(cacheId, ((ArrayList<String>) list));
                    } else
                        toast = true;
                    break;
                default:
                    toast = true;
                    break;
            }
            if (toast) dispatchError(0, new Exception("No Keyword Data Available"));
        }

        @Override
        public void onFailed(int reqId, int eventId, ApiException e) {
            // The failing id goes through getQueryIndex, so a 1062 failure here is reported as
            // index 1 and a 1068 failure as 5, not as 0.
            int requestCode = getQueryIndex(reqId);
            dispatchError(requestCode, new Exception("No Cloud Service"));
        }
    };
    private UserPreferences searchHistoryProvider;
    /**
     * 90,000 ms: history keywords are preferred only when the last search is less than 90 seconds
     * from now.
     */
    private final int maxHistoryAgeMillis = 90000;

    private void searchKeywordOrHistory(List<String> keywords) {
        App.logDebug(tag, "searchKeywordOrHistory() defaultKeywords:" + keywords.size());
        long delta = 0;
        List<String> history = null;
        if (searchHistoryProvider != null) {
            long now = Calendar.getInstance().getTimeInMillis();
            delta = now - searchHistoryProvider.getTimestamp();
            // The absolute value also accepts a stored timestamp that is slightly ahead of the
            // clock.
            delta = Math.abs(delta);
            history = searchHistoryProvider.getKeywordHistory();
            App.logDebug(tag, "lastSearch, nowTime:" + now + ", diff:" + delta + ", MAX_PAST_PERIOD_TO_USE_HISTORY:" + maxHistoryAgeMillis);
        }

        // Picked before history is considered, so the keyword list is shuffled in place even when
        // history wins.
        String token = pickRandomKeyword(keywords);

        // Example: a last search 60 s ago with history ["tea"] gives 60000 < 90000, so a history
        // keyword is used; at 120 s the keyword picked from the list stays.
        boolean hasHistory = history != null && !history.isEmpty(), useHistory = delta < maxHistoryAgeMillis;
        if (hasHistory && useHistory)
            token = pickRandomKeyword(history);

        SearchFilterVO filter = buildSearchFilter();
        searchByKeyword(token, filter);
    }

    private void searchByKeyword(String token, SearchFilterVO filter) {
        PictureLoader manager = CloudServiceManager.getInstance();
        manager.init(context);
        // The filter carries the keyword and paging to cloud id 1083, and queryListener reports
        // the filtered reply as index 0.
        filter.setKeyword(token);
        manager.load(1083, filter, queryListener);
    }

    /**
     * Handles replies to queryData's loads. Page data goes through notifyQueryResult, keyword
     * lists are saved and sent as 1 or 5, and product searches are filtered and sent as 0.
     */
    private BaseCallback queryListener = new BaseCallback() {
        @Override
        public void onEventWith(int reqId, Object result) {
            switch (reqId) {
                case 1050:
                case 1051:
                case 1052:
                case 1064:
                case 1065:
                case 1074:
                case 1092:
                    notifyQueryResult(reqId, result);
                    break;
                case 1062:
                    if (result != null) {
                        List<String> keywords = (List<String>) result;
                        String cacheId = String.valueOf(reqId);
                        CacheProvider.getInstance(context).saveList(cacheId, ((ArrayList<String>) keywords));
                        dispatchResult(1, keywords);
                    } else
                        dispatchError(1, new Exception("No Search Keyword Suggestion"));
                    break;
                case 1068:
                    if (result != null) {
                        List<String> keywords = (List<String>) result;
                        String cacheId = String.valueOf(reqId);
                        CacheProvider.getInstance(context).saveList(cacheId, ((ArrayList<String>) keywords));
                        dispatchResult(5, keywords);
                    } else
                        dispatchError(5, new Exception("No Third-Party Keyword Suggestion"));
                    break;

                case 1083:
                    if (result != null) {
                        // filterProducts removes entries from the Search object's own list in
                        // place.
                        List<Products> search = ((Search) result).getList();
                        List<Products> list = filterProducts(search);
                        dispatchResult(0, list);
                    } else
                        dispatchError(0, new Exception("No Product"));
                    break;
            }
        }

        @Override
        public void onFailed(int reqId, int eventId, ApiException e) {
            // An unmapped id gives -1, so listeners then get an error coded -1 and no real index
            // is unmarked.
            int queryCode = getQueryIndex(reqId);
            dispatchError(queryCode, new Exception("No Cloud Service"));
        }
    };

    /**
     * Only a Profile sync and a MemberInfo failure trigger any work; the login state callbacks are
     * empty.
     */
    private final IUserInfoExtender.IStatusListenExtender statusListener = new IUserInfoExtender.IStatusListenExtender() {

        @Override
        public void onLoggedIn() {

        }

        @Override
        public void onGuestState() {

        }

        @Override
        public void onLoggedOut() {

        }

        @Override
        public void onItemSynced(IUserInfo.IStatusListen.SyncItem type) {
            switch (type) {
                case Profile:
                    // A profile sync starts the welfare point discount load, whose result is
                    // dispatched as index 12.
                    queryMemberDiscount(30);
                    break;
            }
        }

        @Override
        public void onExtendSync(IUserInfoExtender.IStatusListenExtender.ExtendSyncItem item) {
        }

        @Override
        public void onDataFail(IMemberDataProvide.DataType type, ApiException e) {
            switch (type) {
                case MemberInfo: {
                    // 1022 maps to 12, so a member info failure ends the refresh started by index
                    // 12.
                    int index = getQueryIndex(1022);
                    dispatchError(index, new Exception("Data Empty"));
                    break;
                }
            }
        }
    };

    /**
     * Email falls back to an empty string when no member object exists; the discount is requested
     * as the fCoin type with the given index.
     */
    private void queryMemberDiscount(int index) {
        String gcmMember = UserInfoManager.getInstance().getGcmMember();
        String email = UserInfoManager.getInstance().getMember() == null ? "" : UserInfoManager.getInstance().getMember().getEmail();
        String uid = UserInfoManager.getInstance().getFridayUid();
        DiscountDescriptor discount = new DiscountDescriptor(gcmMember, email, uid);
        discountState.loadDiscountType(discount, discountHolder, discountListener, AppBasicDiscount.Type.fCoin, index);
    }

    private AppDiscountManager discountState;
    private DiscountBundle discountHolder;
    /**
     * Takes the first WelfarePointDiscount and sends its total points, expiring points and expiry
     * days as a Bundle under index 12, mapped from 1042. A failure, an empty list or no such
     * discount gives a Data Empty error instead.
     */
    private final IDiscountManage.CompletionListener discountListener = new IDiscountManage.CompletionListener() {
        @Override
        public void onInitialized(boolean success, IDiscountManage.CompletionListener.Error error) {
            List<IDiscount> discounts = discountState.getDiscounts();
            int index = getQueryIndex(1042);
            if (success && discounts != null && !discounts.isEmpty()) {
                Bundle bundle = null;
                for (IDiscount discount : discounts) {
                    if (discount instanceof WelfarePointDiscount) {
                        WelfarePointDiscount welfare = (WelfarePointDiscount) discount;
                        int totalPoints = welfare.getWelfarePoints(), expirePoints = welfare.getExpirePoints(), expireDays = welfare.getExpireDays();
                        bundle = new Bundle();
                        bundle.putInt("welfarePoints", totalPoints);
                        bundle.putInt("expirePoints", expirePoints);
                        bundle.putInt("expireDays", expireDays);
                        break;
                    }
                }

                if (bundle != null)
                    dispatchResult(index, bundle);
                else
                    dispatchError(index, new Exception("Data Empty"));
            } else
                dispatchError(index, new Exception("Data Empty"));
        }
    };

    /**
     * Listeners get the reply first; the JSON of the same object is then handed to the cache
     * provider under the cloud id, the key that notifyWithCachedData reads.
     */
    private void notifyQueryResult(int queryId, Object data) {
        int queryCode = getQueryIndex(queryId);
        if (data != null) {
            dispatchResult(queryCode, data);
            CacheProvider cacheProvider = CacheProvider.getInstance(context);
            Gson gson = new Gson();
            String listStr = gson.toJson(data);
            cacheProvider.containsEntry(String.valueOf(queryId), listStr);
        } else {
            dispatchError(queryCode, new Exception("Data Empty"));
        }
    }

    private int getQueryIndex(int queryId) {
        /** Map query id to data index */
        if (queryCodeToIndex.isEmpty()) {
            queryCodeToIndex.put(1068, 5);
            queryCodeToIndex.put(1062, 1);
            queryCodeToIndex.put(1083, 0);
            queryCodeToIndex.put(1052, 2);
            queryCodeToIndex.put(1051, 3);
            queryCodeToIndex.put(1050, 4);
            queryCodeToIndex.put(1064, 6);
            queryCodeToIndex.put(1065, 7);
            queryCodeToIndex.put(1074, 8);
            queryCodeToIndex.put(1092, 11);

            // Two ids share index 12, so member info failures and discount results both end the
            // member refresh.
            queryCodeToIndex.put(1022, 12);
            queryCodeToIndex.put(1042, 12);
        }
        Integer queryCode = queryCodeToIndex.get(queryId);
        // Example: 1092 gives 11, and an unlisted id such as 1091 gives -1.
        return (queryCode != null) ? queryCode : -1;
    }

    private List<Products> filterProducts(List<Products> search) {
        // Walks backward so that removing an item does not shift the items still to be checked.
        for (int index = search.size() - 1; index >= 0; index--) {
            Products s = search.get(index);
            if (isProductFiltered(s)) {
                search.remove(s);
                App.logDebug(tag, " filtered out:" + s.getProductName());
            }
        }
        return search;
    }

    private boolean isProductFiltered(Products products) {
        // Products in category 45511, restricted products and sold-out products never reach
        // listeners.
        return products.getCid() == 45511 || products.isRestricted() || products.isSoldout();
    }

    private synchronized ArrayList<DataCallback> getListeners() {
        return listeners;
    }
    /**
     * Each sync replaces promoConfig. When keywords are enabled it requests index 1 at once, which
     * queryData refuses if a request for it is still in flight.
     */
    private AppConfigProvider.ConfigListener configSyncListener = new AppConfigProvider.ConfigListener() {
        @Override
        public void onChanged() {
            AppConfigVO config = syncManager.getAppConfig();
            promoConfig = new WeightConfig(config);

            App.logDebug(tag, "onConfigSynced() PromoWeight:" + promoConfig.describe());
            if (promoConfig.keywordEnable) {
                App.logInfo(tag, "Keyword Suggestion Enabled");
                queryData(1);
            }
        }
    };
    private AppConfigProvider syncManager;

    /**
     * Clears the index's ongoing mark before notifying, so a listener may query the same index
     * again from inside onData.
     */
    private void dispatchResult(int code, Object arg) {
        removeOngoingQuery(code);
        for (DataCallback l : getListeners()) {
            l.onData(code, arg);
        }
    }

    /**
     * Uses the same order as dispatchResult, so an error also frees the index for a new query.
     */
    private void dispatchError(int code, Exception arg) {
        removeOngoingQuery(code);
        for (DataCallback l : getListeners()) {
            l.onError(code, arg);
        }
    }

    private synchronized void addOngoingQuery(int queryCode) {
        getOngoingQueries().add(queryCode);
    }

    private synchronized void removeOngoingQuery(int queryCode) {
        // Integer.valueOf selects remove(Object); a plain int would remove by position instead of
        // by value.
        getOngoingQueries().remove(Integer.valueOf(queryCode));
    }

    /**
     * The keywords list is shuffled in place. The first non-empty keyword that is not among the
     * recent keywords wins. If none qualifies, or any step throws, the provider's default
     * keyword is returned instead.
     */
    private String pickRandomKeyword(List<String> keywords) {
        String defaultKeyword = searchHistoryProvider.getDefaultKeyword();
        try {
            if (!keywords.isEmpty()) {
                int size = keywords.size();
                for (int start = 0; start < size; start++) {
                    int i = (int) (Math.random() * size - 1);
                    Collections.swap(keywords, start, i);
                }
                List<String> mroKeywords = searchHistoryProvider.getRecentKeywords();
                for (String s : keywords) {
                    if (!TextUtils.isEmpty(s))
                        if (!mroKeywords.contains(s)) {
                            defaultKeyword = s;
                            App.logDebug(tag, "select keyword:" + defaultKeyword);
                            break;
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        App.logDebug(tag, " use keyword:" + defaultKeyword);
        return defaultKeyword;
    }

    /**
     * Every search request asks for page 1 with the 25 rows that getRows gives.
     */
    private int getPage() {
        return 1;
    }

    private int getRows() {
        return 25;
    }

    /**
     * Returns a filter with page and rows set. Each of the five promotion variants has a callback
     * that sets on-sale, installment or ordering "new" on this same filter, which is why it is
     * final.
     */
    private SearchFilterVO buildSearchFilter() {
        final SearchFilterVO filter = new SearchFilterVO();
        filter.setPage(getPage());
        filter.setRows(getRows());

        ProgressCallback onsaleCallback = new ProgressCallback() {
            @Override
            public void onProgress(String name, int price, int index) {
                App.logDebug(tag, "onRandomPicked() " + index + ", label:" + name + ", weight:" + price);
                filter.setIsOnsale(true);
            }
        };
        ProgressCallback installmentCallback = new ProgressCallback() {
            @Override
            public void onProgress(String name, int price, int index) {
                App.logDebug(tag, "onRandomPicked() " + index + ", label:" + name + ", weight:" + price);
                filter.setIsInstallment(true);
            }
        };
        ProgressCallback newArrivalCallback = new ProgressCallback() {
            @Override
            public void onProgress(String name, int price, int index) {
                App.logDebug(tag, "onRandomPicked() " + index + ", label:" + name + ", weight:" + price);
                filter.setOrdering("new");
            }
        };
        ProgressCallback onSaleNewZrrivalCallback = new ProgressCallback() {
            @Override
            public void onProgress(String name, int price, int index) {
                App.logDebug(tag, "onRandomPicked() " + index + ", label:" + name + ", weight:" + price);
                filter.setIsOnsale(true);
                filter.setOrdering("new");
            }
        };
        ProgressCallback onNewIntallmentCallback = new ProgressCallback() {
            @Override
            public void onProgress(String name, int price, int index) {
                App.logDebug(tag, "onRandomPicked() " + index + ", label:" + name + ", weight:" + price);
                filter.setIsInstallment(true);
                filter.setOrdering("new");
            }
        };
        TaskChain randomPicker = new WeightedRandomPicker();
        randomPicker.addTask("ONSALE", promoConfig.onSaleWeight, onsaleCallback).addTask("INSTALLMENT", promoConfig.installmentWeight, installmentCallback)
                .addTask("NEW_ARRIVAL", promoConfig.newArrivalWeight, newArrivalCallback).addTask("ONSALE__NEW_ARRIVAL", promoConfig.newArrivalOnSaleWeight, onSaleNewZrrivalCallback)
                .addTask("NEW_ARRIVAL__INSTALLMENT", promoConfig.newArrivalInstallmentWeight, onNewIntallmentCallback);
        int cnt = randomPicker.size();
        App.logDebug(tag, cnt + " -> selector.randomPick:");
        randomPicker.clearTasks();
        return filter;
    }

}
