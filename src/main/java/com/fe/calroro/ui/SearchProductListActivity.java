/*
 * Runs a keyword product search with three sort tabs (relevant, new arrival, and price ascending
 * or descending), and keeps a separate accumulated product list, result count and in-flight flag
 * for each. Tab clicks, category picks, drawer filters and new keywords reset paging state and
 * call loadIfNeeded. That leads through refreshResults to dispatchRequest, which sends a
 * SearchFilterVO to searchProvider. Answers come back through onPageEvent, which routes them to
 * handleSearchResult or onSearchError for the matching sort. The header, filter drawer, category
 * panel and product grid are handled by holder objects created in findViews, which call back into
 * this activity.
 */
package com.fe.calroro.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.helper.DeepLinkDispatcher;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.Search;
import com.fe.calroro.model.SearchFilterHelper;
import com.fe.calroro.model.SearchFilterItem;
import com.fe.calroro.model.SearchFilterVO;
import com.fe.calroro.presenter.ApiProviderPresenter;
import com.fe.calroro.presenter.BasePresenter;
import com.fe.calroro.presenter.ShoppingCartPresenter;
import com.fe.calroro.provider.SearchFilterListener;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.adapter.SearchFilterAdapter;
import com.fe.calroro.ui.adapter.holder.ProductListHolder;
import com.fe.calroro.ui.adapter.holder.SortedProductsHolder;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.ui.viewholder.CategoryFilterViewHolder;
import com.fe.calroro.ui.viewholder.SearchFilterViewHolder;
import com.fe.calroro.ui.viewholder.SearchHeaderHolder;
import com.fe.calroro.util.TrackerHelper;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each callback interface is served by this activity itself; the holders built in findViews
 * receive `this` and call back into it for product clicks, scrolling, filter changes and header
 * actions.
 */
public class SearchProductListActivity extends BaseActivity implements View.OnClickListener, ProductListHolder.ProductListClickListener, PagingScrollListener.ScrollCallback, SearchFilterViewHolder.FilterListener, CategoryFilterViewHolder.CategoryFilterListener, SearchHeaderHolder.SearchHeaderCallback {
    /**
     * Used both as the page size sent in every request and in the paging check in refreshResults,
     * so changing it changes both at once.
     */
    private final int rowsPerPage = 20;

    private SearchHeaderHolder searchHeaderHolder;
    private SortedProductsHolder productGridController;
    private SearchFilterViewHolder drawerHolder;
    private CategoryFilterViewHolder categoryHolder;
    private boolean isSpeeching = false;
    /**
     * Chooses which empty-result message showEmpty displays. It is set by setKeyword and cleared
     * at the end of every updateEmptyState call.
     */
    private boolean firstSearch = false;

    private SearchFilterListener searchProvider;
    private ApiProviderPresenter apiPresenter;

    /**
     * These flags are true when no request for that sort is pending. dispatchRequest sets one to
     * false before sending, and onPageEvent sets it back to true when that sort's result or error
     * arrives.
     */
    private boolean needRelevantLoad = true;
    private boolean needNewArrivalLoad = true;
    private boolean needPriceLoad = true;
    /**
     * Set by setKeyword when a relevant request was still pending, so its answer is dropped and
     * the new keyword is requested instead.
     */
    private boolean staleRelevantLoad = false;

    private ListView suggestListView;
    private SearchFilterAdapter level1Adapter, level2Adapter;
    private SearchFilterVO filterVO;
    /**
     * Cycles DEFAULT to ASC, then DESC, then ASC on each price-tab click. It is also passed into
     * every request through buildFilterVO.
     */
    private PriceTabState priceTabState = PriceTabState.DEFAULT;

    private String categoryName;
    private String title = "搜尋商品";
    /**
     * Key for the per-sort list, count and flag: RELEVANT, NEW_ARRIVAL, PRICE_LOW or PRICE_HIGH.
     * Only applyPriceTab sets the two price values.
     */
    private String sorting = "RELEVANT";
    private String keyword = null;
    /**
     * Incremented without bound on each icon click; every reader uses viewType % 3, so the value 4
     * selects the same layout as 1.
     */
    private int viewType = 0;
    /**
     * A value of -1 means no category is chosen. buildFilterVO passes these values into every
     * request.
     */
    private int sid = -1;
    private int cid = -1;
    /**
     * A value of -1 means no result has arrived since the last resetPaging; refreshResults treats
     * that state as nothing loaded.
     */
    private int totals = -1;
    private int nextPage = 0;
    /**
     * Holds the page number of the last accepted result; 0 means none. buildFilterVO asks for
     * currentPage + 1.
     */
    private int currentPage = 0;
    private int relevantCount = 0;
    private int newArrivalCount = 0;
    private int priceCount = 0;

    private TextView filterButton;
    private ImageView viewTypeIcon;
    private TextView relevantFilterView;
    private TextView newFilterView;
    private TextView priceFilterView;
    private ImageView priceSortIcon;
    private TextView lastVisibleItemView;

    private View searchHeaderRow;
    private View speechLayout;
    private View speechRecyclerView;
    private View leftDrawerView;
    private LinearLayout emptyLayout;
    private TextView emptyTextView;
    private TextView emptyResetView;
    private DrawerLayout drawerLayout;
    private View categoryFilterView;
    private ListView categoryLevel1List;
    private ListView categoryLevel2List;
    private View categoryBackground;

    /**
     * Each list collects the pages of one sort. PRICE_LOW and PRICE_HIGH share priceProducts,
     * which applyPriceTab clears on every price-tab click.
     */
    private List<Products> relevantProducts = new ArrayList<>();
    private List<Products> newArrivalProducts = new ArrayList<>();
    private List<Products> priceProducts = new ArrayList<>();

    public enum PriceTabState {
        DEFAULT,
        PRICE_SORT_TAB_ASC,
        PRICE_SORT_TAB_DESC
    }

    /**
     * Keeps the position counter visible only while UiHelper's fade runs, and hides it when the
     * fade ends.
     */
    private final Animation.AnimationListener speechAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            lastVisibleItemView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            lastVisibleItemView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Picking a level-1 category sets sid and clears cid, because an earlier sub-category may not
     * belong to the new parent. Paging is reset first, so onFilterItemSelected loads page one.
     */
    private final AdapterView.OnItemClickListener level1ItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            resetPaging();
            SearchFilterAdapter adapter = (SearchFilterAdapter) adapterView.getAdapter();
            SearchFilterItem item = (SearchFilterItem) adapter.getItem(position);
            sid = item.getSid();
            cid = -1;
            onFilterItemSelected(adapter, item, position);
            // categoryName was just set by onFilterItemSelected, so the tracked event names the
            // item that was tapped together with its sid.
            String category = String.format("小分類_%s_CID%s", categoryName, sid);
            trackEvent(category);
            drawerLayout.closeDrawers();
        }
    };

    /**
     * Picking a level-2 category keeps the current sid and sets only cid, which narrows the
     * level-1 choice.
     */
    private final AdapterView.OnItemClickListener level2ItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            resetPaging();
            SearchFilterAdapter adapter = (SearchFilterAdapter) adapterView.getAdapter();
            SearchFilterItem item = (SearchFilterItem) adapter.getItem(position);
            cid = item.getCid();
            onFilterItemSelected(adapter, item, position);
            String category = String.format("小分類_%s_CID%s", categoryName, cid);
            trackEvent(category);
            drawerLayout.closeDrawers();
        }
    };


    /**
     * Clears only the relevant list and count and sets currentPage to 0. loadIfNeeded then sees
     * that no page is held and sends a fresh relevant request.
     */
    private final View.OnClickListener relevantClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideCategoryPanel();
            clearRelevant();
            sorting = "RELEVANT";
            currentPage = 0;
            selectRelevant();
            updateViewType();
            loadIfNeeded();
        }
    };

    private final View.OnClickListener newArrivalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideCategoryPanel();
            clearNewArrival();
            sorting = "NEW_ARRIVAL";
            currentPage = 0;
            selectNewArrival();
            updateViewType();
            loadIfNeeded();
        }
    };

    /**
     * Leaves sorting unchanged; selectPrice toggles the direction, and applyPriceTab sets
     * PRICE_LOW or PRICE_HIGH and starts the load.
     */
    private final View.OnClickListener priceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideCategoryPanel();
            selectPrice();
            updateViewType();
        }
    };

    /**
     * Asks for camera permission through the base class. A message with what 1 opens QRActivity,
     * and what 2 shows the rejection toast.
     */
    private final View.OnClickListener speechClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            requestCameraPermission(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            Intent qrCode = new Intent(SearchProductListActivity.this, QRActivity.class);
                            startActivity(qrCode);
                            hideCategoryPanel();
                            break;
                        case 2: {
                            showToastRes(R.string.reject_permission_camera);
                            break;
                        }
                    }
                }
            });

        }
    };

    private final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        // Hides the keyboard for the drawer's focused child and has the drawer holder refresh its
        // filter views each time the drawer closes.
        @Override
        public void onDrawerClosed(View drawerView) {
            final View currentFocusView = drawerLayout.getFocusedChild();
            drawerHolder.hideKeyboard(currentFocusView);
            drawerHolder.refreshFilter();
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    /**
     * Casts the base tracker, so this throws ClassCastException if the base class returns any
     * other presenter type; getTracker returns this result.
     */
    protected ShoppingCartPresenter getPresenter() {
        return (ShoppingCartPresenter) super.getTracker();
    }

    @Override
    protected String getScreenName() {
        return title;
    }

    /**
     * Intent extras must be read in readExtras before initSearch uses the keyword, sid and cid.
     * Views must be bound before their listeners are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        readExtras();
        findViews();
        bindListeners();
        initSearch();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search_product_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns the speech part of the header to its resting state whenever the screen comes
        // back to the front.
        searchHeaderHolder.resetSpeechView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // After the base loading is hidden, event 67 is passed through onPageEvent, which has no
        // case for it and hands it to the base class.
        onPageEvent(67, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 601 is the code used by checkRecordPermission. When permission is granted, the listening
        // that startSpeech could not begin is started here. An empty grantResults array, as
        // Android returns for an interrupted request, is treated as refused.
        switch (requestCode) {
            case 601: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    searchHeaderHolder.startListening();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter:
                hideCategoryPanel();
                drawerLayout.openDrawer(leftDrawerView);
                break;
            case R.id.view_type_icon:
                // Moves to the next of the three layouts in the cycle; updateViewType reads the
                // value mod 3.
                viewType++;
                updateViewType();
                hideCategoryPanel();
                break;
            case R.id.btnRight:
                onBackPressed();
                break;
            // Drops the drawer filter and rebinds the keyword into the drawer. resetPaging then
            // sets totals to -1, so refreshResults always sends a new request for the current
            // sort.
            case R.id.tv_empty_reset:
                setFilterSelected(false);
                hideEmptyView();
                filterVO = null;
                drawerHolder.bindKeyword();
                resetPaging();
                refreshResults();
                break;
            case R.id.category_background:
                categoryHolder.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProductClick(Products data) {
        if (data != null) {
            ArrayList<Products> listData = null;
            if (getProducts(sorting) != null) {
                // Copies the current sort's list so sortAndLimit cannot reorder the stored pages,
                // and passes at most 20 products built around the clicked pid to the product page.
                listData = getProductHelper().sortAndLimit(new ArrayList<>(getProducts(sorting)), data.getPid(), 20);
            }
            Bundle bundle = new Bundle();
            bundle.putString("productKeyword", keyword);
            openProductPage(data, listData, bundle);
        } else {
            showToast(getString(R.string.warning_product_info_abnormal));
        }
    }

    @Override
    public void onPageEvent(int event, Object data) {
        // Results (94, 96, 98) and errors (95, 97, 99) come in pairs per sort. Each case first
        // sets that sort's flag back to true, so another request can go out. A result for a sort
        // that is no longer selected is dropped.
        switch (event) {
            case 94: {
                needRelevantLoad = true;
                // The answer belongs to the keyword searched before; it is discarded and the new
                // keyword is requested if the relevant tab is still shown.
                if (staleRelevantLoad) {
                    reloadStaleRelevant();
                } else if ("RELEVANT".equals(sorting)) {
                    handleSearchResult((Search) data);
                }
            }
            break;
            case 95: {
                needRelevantLoad = true;
                if (staleRelevantLoad) {
                    reloadStaleRelevant();
                } else {
                    onSearchError();
                }
            }
            break;
            case 96: {
                needNewArrivalLoad = true;
                if ("NEW_ARRIVAL".equals(sorting)) {
                    handleSearchResult((Search) data);
                }
            }
            break;
            case 97: {
                needNewArrivalLoad = true;
                onSearchError();
            }
            break;
            case 98: {
                needPriceLoad = true;
                // Both price directions share one flag and one event pair, so startsWith covers
                // PRICE_LOW and PRICE_HIGH.
                if (sorting.startsWith("PRICE_")) {
                    handleSearchResult((Search) data);
                }
            }
            break;
            case 99: {
                needPriceLoad = true;
                onSearchError();
            }
            break;
            case 132: {
                // The unchecked cast relies on event 132 carrying a list of SearchFilterItem.
                showFilterItems((List<SearchFilterItem>) data);
            }
            break;
            case 133: {
                handleError();
            }
            break;
            default:
                super.onPageEvent(event, data);
                break;
        }
    }

    @Override
    public void onReachedEnd(int lastIndex) {
        loadIfNeeded();
    }

    @Override
    public void onLastVisibleChanged(int lastVisibleItem) {
        // With totals 45, a last visible index of 44 shows "45/45", while index 10 shows "10/45".
        // Only the final item is shown as its count rather than as its index.
        boolean isLast = totals - 1 == lastVisibleItem;
        hideCategoryPanel();
        String images = "";
        if (isLast) {
            images = totals + "/" + totals;
        } else {
            images = lastVisibleItem + "/" + totals;
        }
        lastVisibleItemView.setText(images);
        animateCount();
    }

    @Override
    public void onSuggestionToggle(boolean isSpeeching) {
        this.isSpeeching = isSpeeching;
    }

    @Override
    public void onSearch(String text) {
        searchKeyword(text);
    }

    @Override
    public void onSpeechRequest() {
        startSpeech();
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the expanded category panel, then the open drawer, and only then
        // leaves the activity.
        if (categoryHolder.isExpanded()) {
            categoryHolder.dismiss();
        } else if (drawerLayout.isDrawerOpen(leftDrawerView)) {
            drawerLayout.closeDrawer(leftDrawerView);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFilterChanged(boolean isFiltered) {
        setFilterSelected(isFiltered);
        drawerLayout.closeDrawer(leftDrawerView);
    }

    /**
     * Stores the drawer's filter so buildFilterVO merges it into every later request, then clears
     * all lists and fetches page one for the current sort.
     */
    @Override
    public void onConfirm(SearchFilterVO filterVO, boolean isFiltered) {
        setFilterSelected(isFiltered);
        drawerLayout.closeDrawer(leftDrawerView);
        this.filterVO = filterVO;
        resetPaging();
        refreshResults();
    }

    @Override
    public void onReset() {
        // Clears the selected rows in both category lists, sets sid and cid back to -1, and
        // reloads from page one.
        if (level1Adapter != null) {
            level1Adapter.clearSelection();
            level1Adapter.notifyDataSetChanged();
        }

        if (level2Adapter != null) {
            level2Adapter.clearSelection();
            level2Adapter.notifyDataSetChanged();
        }

        sid = -1;
        cid = -1;
        resetPaging();
        refreshResults();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // dispatchRequest goes through searchProvider, so no request can be sent before this runs.
        apiPresenter = new ApiProviderPresenter(this);
        searchProvider = apiPresenter.getOrCreateHelper();
    }

    @Override
    protected BasePresenter getTracker() {
        return getPresenter();
    }

    private void readExtras() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                this.sid = bundle.getInt("com.fe.calroro.sid", -1);
                this.cid = bundle.getInt("com.fe.calroro.cid", -1);
                // Defaults to true only when extras exist; with no extras the field keeps its
                // initial false, so an empty result shows the filter message with the reset link.
                firstSearch = bundle.getBoolean("firstSearch", true);
                isSpeeching = bundle.getBoolean("speeching", false);
                this.keyword = bundle.getString("com.fe.calroro.keyword");
                // A non-zero current_page makes loadIfNeeded skip loadPageOne and go straight to
                // refreshResults.
                this.currentPage = bundle.getInt("current_page", 0);
            }
        }
    }

    private void findViews() {
        this.emptyLayout = findViewById(R.id.tv_empty_layout);
        this.emptyResetView = findViewById(R.id.tv_empty_reset);
        this.emptyTextView = findViewById(R.id.tv_empty);
        this.speechRecyclerView = findViewById(R.id.recycle_view_speech);
        this.searchHeaderRow = findViewById(R.id.search_header_row);
        this.speechLayout = findViewById(R.id.speech_layout);
        this.leftDrawerView = findViewById(R.id.left_drawer);
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.lastVisibleItemView = findViewById(R.id.last_visible_item_position);
        this.emptyLayout.setVisibility(View.GONE);
        this.lastVisibleItemView.setVisibility(View.GONE);
        this.relevantFilterView = findViewById(R.id.relevant_filter);
        this.newFilterView = findViewById(R.id.new_filter);
        this.priceFilterView = findViewById(R.id.price_filter);
        this.priceSortIcon = findViewById(R.id.price_filter_sort);
        this.viewTypeIcon = findViewById(R.id.view_type_icon);
        this.filterButton = findViewById(R.id.filter);
        this.categoryFilterView = findViewById(R.id.category_filter);
        this.categoryLevel1List = findViewById(R.id.category_list_level1);
        this.categoryLevel2List = findViewById(R.id.category_list_level2);
        this.categoryBackground = findViewById(R.id.category_background);
        this.suggestListView = findViewById(R.id.lv_suggest);
        // Every holder needs the views found above, so these must be built after the findViewById
        // calls and before bindListeners and initSearch use them.
        this.productGridController = new SortedProductsHolder(this.speechRecyclerView, this, this);
        this.searchHeaderHolder = new SearchHeaderHolder(searchHeaderRow, speechLayout, suggestListView, speechClickListener, this);
        this.drawerHolder = new SearchFilterViewHolder(leftDrawerView, this);
        this.categoryHolder = new CategoryFilterViewHolder(categoryFilterView, categoryLevel1List, categoryLevel2List, categoryBackground, this);
    }

    private void bindListeners() {
        // New, empty adapters are attached here; showFilterItems fills them later when event 132
        // arrives.
        level1Adapter = new SearchFilterAdapter();
        categoryLevel1List.setAdapter(level1Adapter);
        level2Adapter = new SearchFilterAdapter();
        categoryLevel2List.setAdapter(level2Adapter);
        filterButton.setOnClickListener(this);
        viewTypeIcon.setOnClickListener(this);
        emptyResetView.setOnClickListener(this);
        categoryBackground.setOnClickListener(this);
        //blocking touch
        leftDrawerView.setOnClickListener(null);
        relevantFilterView.setOnClickListener(relevantClickListener);
        newFilterView.setOnClickListener(newArrivalClickListener);
        priceFilterView.setOnClickListener(priceClickListener);
        categoryLevel1List.setOnItemClickListener(level1ItemListener);
        categoryLevel2List.setOnItemClickListener(level2ItemListener);
        drawerLayout.addDrawerListener(drawerListener);
    }

    private void resetRelevantSort() {
        sorting = "RELEVANT";
        selectRelevant();
    }

    private void selectCategory(String sort) {
        this.categoryHolder.setSelectedTitle(sort);
        hideCategoryPanel();
    }

    private void initSearch() {
        // Always starts on the relevant tab, whatever sort was last used, and shows any keyword
        // passed in before the first load.
        resetRelevantSort();
        if (!TextUtils.isEmpty(keyword)) {
            this.searchHeaderHolder.setSearchText(keyword);
        }
        loadIfNeeded();
    }

    private void hideCategoryPanel() {
        categoryHolder.collapse();
    }

    private boolean hasSid() {
        return (-1 != sid);
    }

    /**
     * A non-zero sid marks a level-1 entry. showFilterItems checks only the first item to decide
     * which adapter takes the whole list.
     */
    private boolean isValidSid(SearchFilterItem item) {
        return (item.getSid() != 0);
    }

    /**
     * Returns true only if RECORD_AUDIO is already granted. Otherwise it requests the permission
     * with code 601 and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkRecordPermission() {
        boolean isGranted = false;

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    601);
        } else {
            isGranted = true;
        }

        return isGranted;
    }

    private void startSpeech() {
        if (checkRecordPermission()) {
            searchHeaderHolder.startListening();
        }
    }

    private void showFilterItems(List<SearchFilterItem> items) {
        // An empty list leaves both adapters with their old items.
        if (!items.isEmpty()) {
            if (isValidSid(items.get(0))) {
                level1Adapter.replaceAll(items);
            } else {
                level2Adapter.replaceAll(items);
            }
        }
    }

    private void refreshResults() {
        // Nothing is held when currentPage is 0 or totals is -1. Paging is still needed while
        // totals exceeds the rows already fetched. With totals 45: at page 2, 45 > 40, so a
        // request is sent; at page 3, 45 <= 60, so the held pages are only redrawn.
        boolean hasItems = !((currentPage == 0) || (-1 == totals));
        boolean needPaging = !(totals <= currentPage * rowsPerPage);

        if (!hasItems || needPaging) {
            dispatchRequest(this.sorting);
        } else {
            updateViewType();
            hideLoading2();
        }
    }

    private void loadPageOne() {
        onPageEvent(51, null);
    }

    /**
     * Fires events 67 and 52 through onPageEvent, which has no case for either and passes them on
     * to the base class.
     */
    private void hideLoading2() {
        onPageEvent(67, null);
        onPageEvent(52, null);
    }

    /**
     * Each sort has its own in-flight flag, so a second call while a request is pending is
     * dropped. The flag is set back to true only in onPageEvent, when that sort's result or error
     * arrives. Any sorting other than RELEVANT or NEW_ARRIVAL falls to the price branch.
     */
    private void dispatchRequest(String sorting) {
        switch (sorting) {
            case "RELEVANT": {
                if (needRelevantLoad) {
                    needRelevantLoad = false;
                    requestRelevant();
                }
            }
            break;
            case "NEW_ARRIVAL": {
                if (needNewArrivalLoad) {
                    needNewArrivalLoad = false;
                    requestNewArrival();
                }
            }
            break;
            default: {
                if (needPriceLoad) {
                    needPriceLoad = false;
                    requestPrice();
                }
            }
            break;
        }
    }

    /**
     * Any sorting key other than the four known values is ignored, so the matching count and list
     * stay unchanged.
     */
    private void addCount(final String sorting, int count) {
        switch (sorting) {
            case "RELEVANT": {
                this.relevantCount += count;
            }
            break;
            case "NEW_ARRIVAL": {
                this.newArrivalCount += count;
            }
            break;
            case "PRICE_LOW":
            case "PRICE_HIGH": {
                this.priceCount += count;
            }
            break;
            default:
                break;
        }
    }

    private int getCount(final String sorting) {
        int count = 0;
        switch (sorting) {
            case "RELEVANT": {
                count = this.relevantCount;
            }
            break;
            case "NEW_ARRIVAL": {
                count = this.newArrivalCount;
            }
            break;
            case "PRICE_LOW":
            case "PRICE_HIGH": {
                count = this.priceCount;
            }
            break;
            default:
                break;
        }
        return count;
    }

    private void addProducts(final String sorting, List<Products> products) {
        switch (sorting) {
            case "RELEVANT": {
                this.relevantProducts.addAll(products);
            }
            break;
            case "NEW_ARRIVAL": {
                this.newArrivalProducts.addAll(products);
            }
            break;
            case "PRICE_LOW":
            case "PRICE_HIGH": {
                this.priceProducts.addAll(products);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Returns the live list held in the field for a known key, and a new empty list for any other
     * key.
     */
    private List<Products> getProducts(final String sorting) {
        List<Products> products = new ArrayList<>();
        switch (sorting) {
            case "RELEVANT": {
                products = relevantProducts;
            }
            break;
            case "NEW_ARRIVAL": {
                products = newArrivalProducts;
            }
            break;
            case "PRICE_LOW":
            case "PRICE_HIGH": {
                products = priceProducts;
            }
            break;
            default:
                break;
        }
        return products;
    }

    private void clearRelevant() {
        this.relevantProducts.clear();
        this.relevantCount = 0;
    }

    private void clearNewArrival() {
        this.newArrivalProducts.clear();
        this.newArrivalCount = 0;
    }

    private void clearPrice() {
        this.priceProducts.clear();
        this.priceCount = 0;
    }

    private void handleSearchResult(Search search) {
        if (search != null) {
            String redirectUrl = search.getRedirectUrl();

            // A non-empty redirect URL sends the user to that deep link and closes this screen;
            // the products in the answer are not shown.
            if (!TextUtils.isEmpty(redirectUrl)) {
                DeepLinkDispatcher deepLinkHandler = new DeepLinkDispatcher(this);
                deepLinkHandler.dispatchFromUrl(redirectUrl);
                finish();
            } else {
                boolean firstPage = (currentPage == 0);
                // The keyword is recorded as a search block only when the first page comes back
                // with an empty, non-null product list and no drawer filter is applied.
                boolean isEmpty = search.getProducts() != null && search.getProducts().isEmpty();
                boolean isEmptyFilter = filterVO == null;

                if (firstPage && isEmpty && isEmptyFilter) {
                    trackError();
                    SessionPrefs.addSearchBlock(getContext(), keyword);
                }

                // A result with the same page number as the one already held is not appended,
                // which keeps the same page from being counted twice.
                if (currentPage == search.getPage()) {
                    hideLoading2();
                } else {
                    // The count and list are built from getList, while the empty check above uses
                    // getProducts.
                    final int pageSize = search.getList().size();
                    addCount(this.sorting, pageSize);
                    this.totals = search.getTotals();
                    this.currentPage = search.getPage();
                    addProducts(this.sorting, search.getList());

                    // Page 1 replaces the grid contents with the chosen layout; later pages are
                    // appended to the sort already shown.
                    if (currentPage == 1) {
                        //Refresh data set
                        productGridController.showProducts(search.getList(), this.sorting, viewType % 3);
                    } else {
                        //Update dataset
                        productGridController.updateProducts(search.getList(), this.sorting);
                    }

                    updateEmptyState();
                    hideLoading2();
                }

            }
        }
    }

    private void onSearchError() {
        handleError();
        updateEmptyState();
    }

    private void loadIfNeeded() {
        // True when currentPage is 0 or negative, which means no page is held yet.
        if (1 > currentPage) {
            loadPageOne();
        }
        refreshResults();
    }

    private void updateViewType() {
        // 0 is the grid, 1 the large grid and 2 the list. The icon is set to the matching drawable
        // and the grid is told the current sort.
        switch (viewType % 3) {
            case 0: {
                productGridController.selectSort(this.sorting, 0);
                viewTypeIcon.setImageResource(R.drawable.svg_grid_icon);
            }
            break;
            case 1: {
                productGridController.selectSort(this.sorting, 1);
                viewTypeIcon.setImageResource(R.drawable.svg_large_grid);
            }
            break;
            case 2: {
                productGridController.selectSort(this.sorting, 2);
                viewTypeIcon.setImageResource(R.drawable.svg_list_icon);
            }
            break;
        }
    }

    private void updateEmptyState() {
        // Decides visibility from the current sort's accumulated count, so another tab's results
        // do not hide the empty view.
        int count = getCount(this.sorting);
        if (count > 0) {
            hideEmptyView();
            updateViewType();
        } else {
            //Show empty warning text
            showEmpty();
        }
        firstSearch = false;
    }


    private void showEmpty() {
        int messageRes = R.string.search_product_with_filter_empty;
        int resetVisibility = View.VISIBLE;
        // A first search shows the plain empty message with no reset link, because there is no
        // filter to clear. Any other empty result shows the filter message with the link.
        if (firstSearch) {
            messageRes = R.string.search_product_empty;
            resetVisibility = View.GONE;
        }
        emptyTextView.setText(messageRes);
        emptyResetView.setVisibility(resetVisibility);
        showEmptyView();
    }

    private void selectRelevant() {
        setTabSelection(true, false, false);
        // Setting the price state back to DEFAULT means the next price-tab click starts at
        // ascending.
        priceTabState = PriceTabState.DEFAULT;
        resetPriceTab();
    }

    private void selectNewArrival() {
        setTabSelection(false, true, false);
        priceTabState = PriceTabState.DEFAULT;
        resetPriceTab();
    }

    private void selectPrice() {
        setTabSelection(false, false, true);
        togglepriceSort();
        applyPriceTab();
    }

    private void setFilterSelected(boolean isSelected) {
        filterButton.setSelected(isSelected);
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        speechRecyclerView.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
        speechRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setTabSelection(boolean relevantSelected, boolean newSelected, boolean priceSelected) {
        relevantFilterView.setSelected(relevantSelected);
        newFilterView.setSelected(newSelected);
        priceFilterView.setSelected(priceSelected);
    }

    /**
     * Goes from DEFAULT to ASC, from ASC to DESC, and from DESC back to ASC.
     */
    private void togglepriceSort() {
        switch (priceTabState) {
            case PRICE_SORT_TAB_ASC: {
                priceTabState = PriceTabState.PRICE_SORT_TAB_DESC;
            }
            break;
            case PRICE_SORT_TAB_DESC: {
                priceTabState = PriceTabState.PRICE_SORT_TAB_ASC;
            }
            break;
            default: {
                priceTabState = PriceTabState.PRICE_SORT_TAB_ASC;
            }
            break;
        }
    }

    private void resetPriceTab() {
        priceFilterView.setText(R.string.search_filter_price);
        priceSortIcon.setImageDrawable(getResources().getDrawable(R.drawable.svg_price_filter));
    }

    /**
     * Called only after togglepriceSort, so the state is ASC or DESC here; ASC maps to PRICE_LOW
     * with the up icon, and DESC maps to PRICE_HIGH with the down icon.
     */
    private void applyPriceTab() {
        int titleRes = R.string.search_filter_price;
        boolean selected = false;
        int image = R.drawable.svg_price_filter;
        switch (priceTabState) {
            case PRICE_SORT_TAB_ASC:
                titleRes = R.string.search_filter_price_to_high;
                selected = true;
                image = R.drawable.svg_price_up;
                this.sorting = "PRICE_LOW";
                break;
            case PRICE_SORT_TAB_DESC:
                titleRes = R.string.search_filter_price_to_low;
                selected = true;
                image = R.drawable.svg_price_down;
                this.sorting = "PRICE_HIGH";
                break;
            default:
                break;
        }
        priceFilterView.setSelected(selected);
        priceFilterView.setText(titleRes);
        priceSortIcon.setImageDrawable(getResources().getDrawable(image));
        // Every direction change throws away the shared price list and loads page one again in the
        // new order.
        currentPage = 0;
        clearPrice();
        loadIfNeeded();
    }

    /**
     * Calls onFilterReset with an empty category, and also with the level-1 sid when one is set.
     * Each VO built here sets nextPage as a side effect.
     */
    private void cancelPendingSearch() {
        if (hasSid()) {
            searchProvider.onFilterReset(buildFilterVO(-1, -1, null));
            searchProvider.onFilterReset(buildFilterVO(sid, -1, null));
        } else {
            searchProvider.onFilterReset(buildFilterVO(-1, -1, null));
        }
    }

    /**
     * The three requests differ only in the provider method called and the ordering sent: null,
     * "new" or "price".
     */
    private void requestRelevant() {
        cancelPendingSearch();
        searchProvider.onFilterAdd(buildFilterVO(sid, cid, null));
        onPageEvent(66, null);
    }

    private void requestNewArrival() {
        cancelPendingSearch();
        searchProvider.onFilterRemove(buildFilterVO(sid, cid, "new"));
        onPageEvent(66, null);
    }

    private void requestPrice() {
        cancelPendingSearch();
        searchProvider.onFilterUpdate(buildFilterVO(sid, cid, "price"));
        onPageEvent(66, null);
    }

    private void trackError() {
        // The message is formatted with the keyword, cid and sid, so a failure is recorded with
        // the category it was run in.
        String errorMsg = getContext().getString(R.string.tracking_exception_search, keyword, String.valueOf(cid), String.valueOf(sid));
        TrackerHelper.trackAbnormalCaseWithScreen(getScreenName(), "query_error", errorMsg);
    }

    private void handleError() {
        trackError();
        // The loading state is left as it is when the activity is gone or closing.
        if (getActivity() == null || isFinishing()) {
            //ignore to dismiss
        } else {
            hideLoading2();
        }
    }

    private void setKeyword(String keyword) {
        // Clears the category, the view type and the price direction, so a new keyword starts from
        // the default screen state.
        nextPage = 0;
        priceTabState = PriceTabState.DEFAULT;
        viewType = 0;
        sid = -1;
        cid = -1;
        firstSearch = true;
        // A relevant request still pending is for the old keyword; its answer is dropped and the
        // new keyword is requested then.
        staleRelevantLoad = !needRelevantLoad;
        this.keyword = keyword;
        this.filterVO = null;
    }

    private void reloadStaleRelevant() {
        staleRelevantLoad = false;
        // Resends only if the relevant tab is still selected; otherwise the flag is simply
        // cleared.
        if ("RELEVANT".equals(sorting)) {
            dispatchRequest(sorting);
        }
    }

    private void resetSearch() {
        // Resets every visible control to the start state and moves back to the relevant tab
        // before searchKeyword clears the lists.
        hideEmptyView();
        setFilterSelected(false);
        drawerLayout.closeDrawer(leftDrawerView);
        lastVisibleItemView.setVisibility(View.GONE);
        drawerHolder.bindKeyword();
        categoryHolder.reset();
        searchHeaderHolder.hideSuggestions();
        updateViewType();
        resetRelevantSort();
    }

    private void searchKeyword(String keyword) {
        // setKeyword must run before any new request, so staleRelevantLoad is computed from the
        // flag of the old request. resetPaging must run before loadIfNeeded, so the load starts at
        // page one.
        setKeyword(keyword);
        resetSearch();
        resetPaging();
        loadIfNeeded();

        Bundle bundle = new Bundle();
        bundle.putString("action", "send");
        bundle.putString("content", keyword);
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.SearchKeyword.toString(), bundle);
    }


    private void animateCount() {
        UiHelper.fadeOutAndNotify(lastVisibleItemView, speechAnimationListener);
    }

    private void resetPaging() {
        // Clears all three sort lists and counts and unbinds the grid, so the next answer is
        // treated as page one for whichever tab is active.
        totals = -1;
        currentPage = 0;
        productGridController.unbind();
        clearPrice();
        clearRelevant();
        clearNewArrival();
    }

    private void applyFilterList(final SearchFilterAdapter adapter, int position, final String title) {
        // Clears the old selection before marking the new row, so only one row in that list shows
        // as selected.
        adapter.clearSelection();
        adapter.setSelectedValue(position, title);
        adapter.notifyDataSetChanged();
    }

    private SearchFilterVO buildFilterVO(int sid, int cid, final String ordering) {
        // Asks for the page after the one held, for example page 3 of 20 rows when currentPage is
        // 2. A drawer filter, if set, is merged into the built VO.
        nextPage = currentPage + 1;
        SearchFilterHelper.Builder builder = new SearchFilterHelper.Builder()
                .setKeyword(keyword)
                .setPage(nextPage)
                .setRows(rowsPerPage)
                .setCid(cid)
                .setSid(sid)
                .setOrdering(ordering)
                .setSorting(priceTabState);
        SearchFilterVO filter = builder.create();
        if (null != filterVO) {
            filter = new SearchFilterHelper(filter, filterVO).getNewSearchFilter();
        }
        return filter;
    }

    private void onFilterItemSelected(SearchFilterAdapter adapter, SearchFilterItem item, int position) {
        // Stores the item's name as categoryName, marks its row in the tapped list, shows the name
        // as the panel title, collapses the panel and loads page one.
        categoryName = item.getName();
        applyFilterList(adapter, position, categoryName);
        selectCategory(categoryName);
        loadIfNeeded();
    }
}
