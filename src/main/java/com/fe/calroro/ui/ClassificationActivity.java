/*
 * Shows the store-category menu as an animated expandable list and routes taps to native pages,
 * web pages, brand or super-store screens and search. A StoresPresenter set in afterInit drives
 * loading: uploadTrackingList asks it to load, and it reports back through onPageEvent codes. Code
 * 104 delivers the list, which bindToothList flattens into group headers and their items for
 * CategoryAdapter2. The adapter calls back into onCategoryClick, onTierClick and the other click
 * methods, which pick a target from the item's category type, store type and URL. Two cancellable
 * tasks kept in fields fetch brand and super-store data.
 */
package com.fe.calroro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.Constant;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.GetBrandTask;
import com.fe.calroro.api.GetSuperStoreTask;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Brand;
import com.fe.calroro.model.BrandStore;
import com.fe.calroro.model.CategoryResult;
import com.fe.calroro.model.CategoryTier;
import com.fe.calroro.model.CategoryTooth;
import com.fe.calroro.model.CategoryVO;
import com.fe.calroro.model.Store;
import com.fe.calroro.model.StoreVO;
import com.fe.calroro.model.StoresList;
import com.fe.calroro.model.SuperStore;
import com.fe.calroro.model.SuperStoreLayout;
import com.fe.calroro.model.ToothItemVO;
import com.fe.calroro.model.ToothVO;
import com.fe.calroro.presenter.BasePresenter;
import com.fe.calroro.presenter.StoresPresenter;
import com.fe.calroro.provider.CatalogProvider;
import com.fe.calroro.provider.CheckoutListener;
import com.fe.calroro.provider.ICatalogTreeManage;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.adapter.CategoryAdapter2;
import com.fe.calroro.ui.customview.TabTableRow;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.ui.viewholder.NavigationViewHolder;
import com.fe.calroro.util.BrowserUtils;
import com.fe.calroro.util.StoreUtils;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;
import com.idunnololz.widgets.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ClassificationActivity extends BaseActivity implements CatalogProvider, CheckoutListener,
        CategoryAdapter2.CategoryClickListener {

    /**
     * The list supports animated expand and collapse; onGroupMoreClick toggles it.
     */
    private AnimatedExpandableListView listView;

    private CategoryAdapter2 adapter;

    private TextView autoCompleteSearchInput;

    private ImageButton speechButton;

    /**
     * Holds the tab row, its notice badge and its cart observer; onDestroy unregisters the
     * observer.
     */
    private NavigationViewHolder tabRowHolder;

    /**
     * At most one task of each kind is kept. A new request cancels an unfinished one, and
     * onDestroy cancels both.
     */
    private GetBrandTask brandTask;
    private GetSuperStoreTask superStoreTask;

    /**
     * Returns the same StoresPresenter as getStoresPresenter, which reads it back through the base
     * class's getTracker.
     */
    @Override
    protected BasePresenter getTracker() {
        return getStoresPresenter();
    }

    @Override
    protected String getScreenName() {
        return "分類選單";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_classification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //////////////////////////////////
        // 設定 Activity 背景
        //////////////////////////////////
        getWindow().setBackgroundDrawable(null);

        // The presenter set in afterInit must be initialized before onReady and the first load
        // run through it.
        getStoresPresenter().initialize();

        //////////////////////////////////
        // View 介面
        //////////////////////////////////
        onReady();

        //////////////////////////////////
        // 所有物件和事件
        //////////////////////////////////
        initViews();

        //////////////////////////////////
        // 資料初始化
        //////////////////////////////////
        uploadTrackingList();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // getStoresPresenter casts whatever is set here, so the presenter set here has to stay a
        // StoresPresenter.
        setPresenter(new StoresPresenter(this));
    }

    private void onReady() {
        speechButton = (ImageButton) findView(R.id.speech);
        listView = (AnimatedExpandableListView) findView(R.id.list);
        autoCompleteSearchInput = (TextView) findView(R.id.auto_complete_search_input);

        View tabRow = findView(R.id.tabRow);
        tabRowHolder = new NavigationViewHolder(tabRow);
        // Index 1 marks this screen's tab as the selected one in the tab row.
        tabRowHolder.setSelectedIndex(1);

        adapter = new CategoryAdapter2();
        // The adapter reports clicks back to this activity through CategoryClickListener.
        adapter.setCategoryListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化所有物件的資料
     */
    private void uploadTrackingList() {
        // Shows the loading state and asks the presenter to load by calling onBack. Results come
        // back through onPageEvent, and event 52 ends the loading state.
        showDefaultLoading(false);
        onBack();
    }

    /////////////////////////////////////////////////////////////////////////
    // 初始化所需的事件
    /////////////////////////////////////////////////////////////////////////

    /**
     * 所需的事件初始化
     */
    private void initViews() {

        // Colors for the pull-to-refresh spinner.
        this.setRefreshColors(new int[]{R.color.progress1, R.color.progress2, R.color.progress3, R.color.progress4});

        // The microphone button and the search field share searchClickListener, which tells them
        // apart by view id.
        speechButton.setOnClickListener(searchClickListener);

        autoCompleteSearchInput.setOnClickListener(searchClickListener);

        // 下拉更新監聽
        setOnRefreshListener(refreshListener);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The badge is refreshed on every start, and again by versionReceiver while the screen is
        // started.
        tabRowHolder.refreshNoticeBadge();

        // Set on every start. Tapping this screen's own tab does nothing; any other tab starts its
        // activity with the shared launch flags.
        tabRowHolder.setNavListener(new TabTableRow.TabListener() {
            @Override
            public void navigateTo(Class<?> clz) {
                if (!ClassificationActivity.class.equals(clz)) {
                    Intent intent = new Intent(getContext(), clz);
                    intent.setFlags(ActivityFactory.getLaunchFlags());
                    startActivity(intent);
                }
            }
        });

        // Registered here and unregistered in onStop, so the receiver is only active between those
        // two calls.
        registerReceiver(versionReceiver, new IntentFilter("com.fe.calroro.tabActivityReceiver"));

        resumeLifecycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 取消 tabActivityReceiver
        unregisterReceiver(versionReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter and the cart badge observer, then cancels any running brand or
        // super-store request and drops its reference.
        getStoresPresenter().onStop();
        tabRowHolder.unregisterCartObserver();
        if (brandTask != null) {
            brandTask.cancel(true);
            brandTask = null;
        }
        if (superStoreTask != null) {
            superStoreTask.cancel(true);
            superStoreTask = null;
        }
    }

    /**
     * 更新版本狀態
     */
    private final BroadcastReceiver versionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts that carry the new-version extra key refresh the badge; any other
            // broadcast is ignored.
            if (intent.hasExtra(Constant.BROADCAST_RECEIVER.ACTION_REFRESH_NEW_VERSION.name())) {
                tabRowHolder.refreshNoticeBadge();
            }
        }
    };

    @Override
    public void onPageEvent(int what, Object object) {

        switch (what) {

            // Codes 51 and 52 start and end the loading state, and 52 also stops the
            // pull-to-refresh spinner.
            case 51:
                showDefaultLoading(false);
                break;

            case 52:
                dismissLoadingDialog();
                stopRefreshAsync();
                break;

            case 104: {
                // The cast expects the presenter to send a List of ToothVO with code 104. The list
                // is bound before onNext is forwarded.
                List<ToothVO> toothVOList = (List<ToothVO>) object;
                bindToothList(toothVOList);
                onNext();
                break;
            }

            case 105: {
                // There is no break here, so after the error toast control falls into 107 and ends
                // the loading state.
                ApiException apiException = (ApiException) object;
                showError(apiException);
            }

            // 顯示錯誤後接著結束載入狀態
            case 107: {
                onPageEvent(52, null);
                break;
            }

            // Code 106 only ends the loading state.
            case 106:
                onPageEvent(52, null);
                break;

            default:
                // Any other code is handled by the base class.
                super.onPageEvent(what, object);
                break;
        }
    }

    @Override
    public void onLinearMoreClick(Bundle args) {
        // Both objects arrive serialized in args. The tier supplies the store id, category id and
        // name, and the tooth supplies the alias name and image for CategoryActivity. The open is
        // then tracked as a page load.
        CategoryTooth categoryThooth = (CategoryTooth) args.getSerializable("categoryTooth");
        CategoryTier categoryTier = (CategoryTier) args.getSerializable("categoryTier");
        long storeId = categoryTier.getSid();
        long categoryId = categoryTier.getCid();
        String categoryName = categoryTier.getName();
        String imageUrl = categoryThooth.getImageUrl();

        CategoryActivity.start(this, storeId, categoryId, categoryThooth.getCategoryAliasName(), categoryName, imageUrl);
        trackPageLoad(categoryId);
    }

    @Override
    public void onCategoryClick(int groupPosition, CategoryTooth categoryTooth) {
        // 取得項目的分類型態
        CategoryTooth.CategoryType categoryType = categoryTooth.getCategoryType();

        // 獲取該項目的店舖型態
        ToothItemVO.StoreType toothType = ToothItemVO.StoreType.valuesOf(categoryTooth.getType());

        // 獲取該項目的 Url
        String url = categoryTooth.getUrl();

        // 如果是中間的 Title 才需要處理
        if (CategoryTooth.CategoryType.STORE_TITLE == categoryType) {

            // Example: a NORMAL item with an empty URL expands its group only when its store has
            // tiers, while one with a URL opens that URL with its alias as title. A BRAND item
            // named 超級大店 loads the super-store page, and a LINK item opens its URL outside the
            // list.
            switch (toothType) {
                case NORMAL:
                    // 如果沒有 url，會需要展開子列表
                    if (TextUtils.isEmpty(url)) {
                        expandOrOpenStore(groupPosition, categoryTooth);
                    }
                    // 如果有值的話
                    else {
                        openWebPage(url, categoryTooth.getCategoryAliasName());
                    }
                    break;

                case BRAND:
                    loadStoreGroup(categoryTooth);
                    break;

                case LINK:
                    openLink(url);
                    break;

                // 如果走到這一步，就是出現非預期 Case
                case INVALID:
                    App.logDebug(tag, "Corner case of click on item.");
                    break;
            }
        }
        // 這邊是指整個 Category 的 Item
        else {
            // Group headers built by bindToothList have type STORE_COLLECTION_NAME and end here,
            // where they are only logged.
            App.logInfo(tag, "Click on the root of classification group item.");
        }
    }

    @Override
    public void onTierClick(CategoryTooth categoryTooth, CategoryTier categoryTier) {
        // 如果資料異常，就不會繼續執行下去
        if (categoryTooth == null || categoryTier == null) {
            // A null argument is logged and the click is dropped, with nothing shown to the user.
            App.logError(tag, "categoryTooth or categoryTier NullPointException");
            return;
        }
        String categoryName = categoryTier.getName();
        long categoryId = categoryTier.getCid();

        // 看是否是特殊店舖 (new page)
        if (StoreUtils.isSpecialStoreIdString(String.valueOf(categoryTier.getSid()))) {

            // Special store ids open the native CategoryActivity with the tooth's alias and image.
            // Any other id is looked up among the presenter's stores, and the matching URL opens
            // in a web page.
            long storeId = categoryTier.getSid();
            String categoryNameLess = categoryTier.getName();
            String imageUrl = categoryTooth.getImageUrl();

            CategoryActivity.start(this, storeId, categoryId, categoryTooth.getCategoryAliasName(), categoryNameLess, imageUrl);
        }
        // 如果不是特殊，就使用原本的 webView
        else {
            openCategory(categoryId, categoryName);
        }
    }

    @Override
    public void onGroupMoreClick(int groupPosition) {
        // 判斷是否展開的
        if (listView.isGroupExpanded(groupPosition)) {
            // Toggles the group with animation. expandOrOpenStore also calls this for a store that
            // has tiers.
            listView.collapseGroupWithAnimation(groupPosition);
        } else {
            listView.expandGroupWithAnimation(groupPosition);
        }
    }

    @Override
    public void setCategoryExpanded(long categoryId, boolean expanded) {
        // The methods from here to onItemRemoved only forward their arguments to the presenter.
        getStoresPresenter().setCategoryExpanded(categoryId, expanded);
    }

    @Override
    public void selectCategory(long categoryId) {
        getStoresPresenter().selectCategory(categoryId);
    }

    @Override
    public void openStore(String type, String storeId) {
        getStoresPresenter().openStore(type, storeId);
    }

    @Override
    public void selectTab(int category) {
        getStoresPresenter().selectTab(category);
    }

    @Override
    public void openProduct(String storeId, String cid, String pid, String name) {
        getStoresPresenter().openProduct(storeId, cid, pid, name);
    }

    @Override
    public void navigateTo(String type, String storeId, String categoryId, String url, int toWeb) {
        getStoresPresenter().navigateTo(type, storeId, categoryId, url, toWeb);
    }

    @Override
    public void openCatalog(String webOrNative, String sid, String cid, String name) {
        getStoresPresenter().openCatalog(webOrNative, sid, cid, name);
    }

    @Override
    public ICatalogTreeManage<StoreVO, CategoryVO> getCatalogTree() {
        return getStoresPresenter().getCatalogTree();
    }

    @Override
    public void onBack() {
        getStoresPresenter().onBack();
    }

    @Override
    public void onNext() {
        getStoresPresenter().onNext();
    }

    @Override
    public void onCancel() {
        getStoresPresenter().onCancel();
    }

    @Override
    public void onItemRemoved(long categoryId) {
        getStoresPresenter().onItemRemoved(categoryId);
    }

    protected StoresPresenter getStoresPresenter() {
        // The cast holds because afterInit always sets a StoresPresenter.
        return (StoresPresenter) super.getTracker();
    }

    /**
     * Pull-to-refresh reruns the initial load, and page event 52 stops the spinner.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // 重新載入資料
            uploadTrackingList();
        }
    };

    private void openCategory(long categoryId, String name) {

        // Looks the id up among the presenter's stores. When it is found, UrlUtil normalizes its
        // URL to https, the web page opens and the load is tracked.
        CategoryResult.CategoryData.Category category = StoreUtils.findCategoryById(categoryId, getStoresPresenter()
                .getStores());

        if (category != null) {
            String categoryName = category.getName();
            String url = UrlUtil.normalizeHttps(category.getUrl());

            openWebPage(url, categoryName);
            trackPageLoad(categoryId);
        } else {
            // When the id is not found, the user sees a data error and an AbnormalCornerCase event
            // records the failed open.
            showDataError();
            Bundle bundle = new Bundle();
            bundle.putString("action", "open_error");
            bundle.putString("content", "No Category to open WebView");
            TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), bundle);
        }
    }

    private void trackPageLoad(long categoryId) {
        Bundle bundle = new Bundle();
        // The id is sent as a string under categoryId with a PageLoad event.
        bundle.putString("categoryId", String.valueOf(categoryId));
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.PageLoad.toString(), bundle);
    }

    private void bindToothList(List<ToothVO> toothVOs) {
        // A null or empty list returns early, so the adapter keeps whatever it showed before.
        if (toothVOs == null || toothVOs.isEmpty()) {
            return;
        }

        // 每個 ToothVO 轉成一個群組標題，其下的 ToothItemVO 轉成群組內的項目
        ArrayList<CategoryTooth> categories = new ArrayList<>();

        // Groups are flattened in order. Two ToothVO with 3 and 2 items give 7 entries: a header,
        // 3 titles, a header, then 2 titles.
        for (ToothVO toothVO : toothVOs) {

            CategoryTooth category = new CategoryTooth();
            category.setCategoryAliasName(toothVO.getAliasName());
            category.setCategoryType(CategoryTooth.CategoryType.STORE_COLLECTION_NAME);
            categories.add(category);
            List<ToothItemVO> toothItemList = toothVO.getToothItemList();

            if (toothItemList != null) {
                for (ToothItemVO toothItemVO : toothItemList) {
                    CategoryTooth toothListItem = new CategoryTooth();
                    toothListItem.setAliasName(toothItemVO.getAliasName());
                    toothListItem.setImageUrl(toothItemVO.getImageUrl());
                    toothListItem.setType(toothItemVO.getType());
                    toothListItem.setUrl(toothItemVO.getUrl());
                    toothListItem.setStore(toothItemVO.getStore());

                    String title = toothItemVO.getTitle();
                    // Items with an empty title fall back to their alias name for the label shown.
                    title = isEmptyText(title) ? toothItemVO.getAliasName() : title;
                    toothListItem.setCategoryAliasName(title);
                    toothListItem.setCategoryType(CategoryTooth.CategoryType.STORE_TITLE);
                    categories.add(toothListItem);
                }
            }
        }
        // The adapter receives the whole flattened list in one call.
        adapter.setCategories(categories);
    }

    /**
     * 開啟超級大店之類型
     */
    private void openSuperStore(SuperStore superStore) {
        try {
            if (superStore != null) {
                // The StoresList is only built and opened when the layout list is non-null. Any
                // exception while building or starting it is printed, and no screen opens.
                StoresList<SuperStoreLayout> storesList = new StoresList<>();
                List superStoreLayouts = superStore.getLayout();
                if (superStoreLayouts != null) {
                    storesList.setList(superStoreLayouts);
                    storesList.setSid(superStore.getSid());
                    storesList.setName(superStore.getName());
                    storesList.setImgUrl(superStore.getImageUrl());
                    SuperStoreActivity.start(this, storesList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 開啟品牌旗艦之類型
     */
    private void openBrandStore(BrandStore<Brand> brandStore) {
        try {
            if (brandStore != null) {
                StoresList storesList = new StoresList();
                // The brand list is cast to ArrayList. Any exception here, a failed cast included,
                // is caught and printed, and no screen opens.
                ArrayList<Brand> brands =  (ArrayList<Brand>) brandStore.getBrands();
                if (brands != null) {
                    storesList.setList(brands);
                    storesList.setImgUrl(brandStore.getImageUrl());
                    storesList.setSid(brandStore.getSid());

                    StoreBrandsActivity.start(this, storesList);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 開啟 Facebook 粉絲頁，有安裝 App 時用 App 開啟，否則開啟網頁
     */
    private void openFacebookFans() {
        // Uses the app link from resources when the Facebook app is installed, and otherwise opens
        // the web address from resources externally.
        if (true == BrowserUtils.isFacebookAppInstalled(this)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_fans_app))));
        } else {
            openExternalUrl(getString(R.string.facebook_fans_web));
        }
    }

    private void openWebPage(String url, String title) {
        // The product helper turns the URL and title into a web bundle, which dispatchBundle then
        // routes.
        Bundle bundle = getProductHelper().buildWebBundle(url, null, null, title);
        dispatchBundle(bundle);
    }

    private void loadStoreGroup(CategoryTooth categoryTooth) {
        String name = categoryTooth.getAliasName();
        // Store groups are picked by their trimmed alias name. A null name, or a name that matches
        // neither label, does nothing.
        if (name != null) {
            // 品牌旗艦
            if ("品牌旗艦".equals(name.trim())) {
                // A request still running is cancelled first, so at most one brand request is in
                // flight.
                if (brandTask != null && !brandTask.isFinish()) {
                    brandTask.cancel(true);
                }

                brandTask = new GetBrandTask(this) {

                    @Override
                    public void onFinish(BaseModel o, Exception e) {
                        BrandStore brandStore = (BrandStore) o;
                        handleBrandResult(brandStore, e);
                    }

                    public void handleBrandResult(BrandStore<Brand> brandStore, Exception e) {
                        // Event 52 ends the loading state before anything opens; a null result
                        // only clears the loading state.
                        ClassificationActivity.this.onPageEvent(52, null);
                        if (brandStore != null) {
                            ClassificationActivity.this.openBrandStore(brandStore);
                        }
                    }

                    @Override
                    public void onApiConnectError(Exception e) {
                        // On a connection error the task's cached data is opened instead, when
                        // getCacheData returns non-null.
                        super.onApiConnectError(e);
                        ClassificationActivity.this.onPageEvent(52, null);
                        BrandStore brandStore = (BrandStore) ClassificationActivity.this.brandTask.getCacheData();
                        if (brandStore != null) {
                            ClassificationActivity.this.openBrandStore(brandStore);
                        }
                    }
                };
                // The loading state is shown before the request, and event 52 clears it in either
                // callback.
                showDefaultLoading(false);
                brandTask.loadBrandStore(categoryTooth.getUrl());
            }
            // 超級大店
            else if ("超級大店".equals(name.trim())) {
                // As with brands, an unfinished super-store request is cancelled before a new one
                // starts.
                if (superStoreTask != null && !superStoreTask.isFinish()) {
                    superStoreTask.cancel(true);
                }

                superStoreTask = new GetSuperStoreTask(this) {
                    @Override
                    public void onFinish(BaseModel baseModel, Exception e) {
                        SuperStore superStore = (SuperStore) baseModel;
                        handleSuperStoreResult(superStore, e);
                    }

                    public void handleSuperStoreResult(SuperStore superStore, Exception e) {
                        // The result is acted on only while getActivity() returns non-null.
                        if (ClassificationActivity.this.getActivity() != null) {
                            ClassificationActivity.this.onPageEvent(52, null);
                            if (superStore != null) {
                                ClassificationActivity.this.openSuperStore(superStore);
                            }
                        }
                    }

                    @Override
                    public void onApiConnectError(Exception e) {
                        super.onApiConnectError(e);
                        ClassificationActivity.this.onPageEvent(52, null);
                        // The connection-error path falls back to cached data, as the brand task
                        // does.
                        SuperStore superStore = (SuperStore) ClassificationActivity.this.superStoreTask.getCacheData();
                        if (superStore != null) {
                            ClassificationActivity.this.openSuperStore(superStore);
                        }
                    }
                };
                showDefaultLoading(false);
                superStoreTask.loadUrl(categoryTooth.getUrl());
            }
        }
    }

    private void openLink(String url) {
        try {
            Uri uri = Uri.parse(url);
            String facebookHost = getString(R.string.facebook_host);
            // A URI whose host contains the configured Facebook host goes to openFacebookFans.
            // When the URI has no host, getHost returns null and the exception that follows is
            // caught, so nothing opens.
            if (uri.getHost().contains(facebookHost)) {
                openFacebookFans();
            } else {
                openUri(uri);
                // After the URI opens, a title resolved from it is passed to hasPushMessage.
                String title = resolveUriTitle(uri);
                hasPushMessage(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 顯示錯誤訊息
     */
    private void showError(ApiException e) {
        // Error code 402 shows a standard alert text instead of the server's message.
        showToast(402 == e.getErrorCode() ? getString(R.string.text_standardalert) : e.getErrorMessage());
    }

    /**
     * 有次分類時展開群組，沒有資料時顯示錯誤
     */
    private void expandOrOpenStore(int groupPosition, CategoryTooth categoryTooth) {
        // A store with no tiers, or a missing store, shows a data error instead of expanding.
        Store store = categoryTooth.getStore();
        if (store != null) {
            List<CategoryTier> tier = store.getTier();
            // 如果沒有次類別，就不開啟
            if (tier == null || tier.isEmpty()) {
                showDataError();
                App.logDebug(tag, "No child CategoryTier List to handle with.");
            } else {
                onGroupMoreClick(groupPosition);
            }
        } else {
            showDataError();
            App.logDebug(tag, "No Store data to handle with.");
        }
    }

    /**
     * 搜尋列與語音搜尋的點擊事件
     */
    private final View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The two views are told apart by id. The speech button also logs a HomePromotionClick
            // event and opens search with speeching set to true.
            switch (v.getId()) {
                // 搜尋列
                case R.id.auto_complete_search_input:
                    startActivityOf(RealSearchActivity.class);
                    break;

                case R.id.speech:
                    Bundle data = new Bundle();
                    data.putString("action", getString(R.string.home_search_action_id));
                    TrackingManager.getInstance().trackEvent(BaseTracker.Event.HomePromotionClick.toString(), data);
                    Intent intent = new Intent(ClassificationActivity.this, RealSearchActivity.class);
                    intent.putExtra("speeching", true);
                    startActivity(intent);
                    break;
            }
        }
    };
}
