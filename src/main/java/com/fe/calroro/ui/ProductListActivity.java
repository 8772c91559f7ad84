/*
 * Shows a paged product list for a keyword search, a category or a brand, with sorting, a category
 * filter drawer, a search box with suggestions and voice input. onCreate reads the launch extras
 * first, because the keyword decides which of the two view sets is bound, then wires the listeners
 * and asks for the first page. Each page goes through the cart provider's updateCartItem and comes
 * back through onPageEvent, which hands it to handleProductList or handleEmptyResult. Results are
 * cached per sort in lists and counters, and per-sort enabled flags let only one request run at a
 * time. Filter, sort and search changes reset the paging state and request page one again.
 */
package com.fe.calroro.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.contract.SearchContracts;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.FilterItem;
import com.fe.calroro.model.ProductList;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.fe.calroro.model.SearchHotWord;
import com.fe.calroro.api.FilterApi;
import com.fe.calroro.presenter.BasePresenter;
import com.fe.calroro.presenter.SearchPresenter;
import com.fe.calroro.presenter.ShoppingCartPresenter;
import com.fe.calroro.provider.CartProvider;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.adapter.FilterAdapter;
import com.fe.calroro.ui.adapter.SearchHotWordAdapter;
import com.fe.calroro.ui.adapter.holder.ProductListHolder;
import com.fe.calroro.ui.adapter.holder.SortedProductsHolder;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.DialogUtil;
import com.fe.calroro.util.Drawer;
import com.fe.calroro.util.DisplayUtils;
import com.fe.calroro.util.PurchaseLimitHandler;
import com.fe.calroro.util.TrackerHelper;
import com.calroro.mobileapp.R;
import com.calroro.mobileapp.speech.CircleProgressBar;
import com.calroro.mobileapp.speech.SpeechCallback;
import com.calroro.mobileapp.speech.SpeechRecognitionHelper;
import com.calroro.mobileapp.speech.VoiceCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the search view for SearchPresenter, the click target for product cells, the
 * paging callback for the list and the speech recognition callback.
 */
public class ProductListActivity extends BaseActivity implements View.OnClickListener,
        SearchContracts.SearchView, ProductListHolder.ProductListClickListener,
        PagingScrollListener.ScrollCallback, SpeechCallback {

    /**
     * Number of products asked for per request and passed to updateCartItem.
     */
    private final int pageSize = 20;
    /**
     * Set from the "isBrandPage" extra; it decides whether filters are fetched by sid or by cid,
     * whether the detail button is shown and whether the drawer gets a toggle.
     */
    private boolean isBrandPage = false;
    /**
     * Passed on to the next search in showMessage; the focus listener and the speech timeout both
     * change it.
     */
    private boolean speeching = false;
    /**
     * In-flight guards for each sort. loadNextPage clears the current sort's flag before it
     * requests, and onPageEvent sets it again when a page or an empty result arrives. RELEVANT has
     * no flag, so isSortEnabled always returns true for it.
     */
    private boolean newArrivalEnabled = true;
    private boolean priceLowEnabled = true;
    private boolean priceHighEnabled = true;
    private boolean filterEnabled = true;
    private boolean drawerEnabled = true;
    private boolean searchEnabled = true;
    /**
     * Screen name returned by getScreenName; initUi replaces it for category pages.
     */
    private String pageTitle = "搜尋商品";
    /**
     * One of RELEVANT, NEW_ARRIVAL, PRICE_LOW or PRICE_HIGH. It picks the cache list, the counter
     * and the enabled flag used by the paging methods.
     */
    private String currentSort = "RELEVANT";
    private String sourceUrl = "";
    private String brandName = "";
    private String brandIconUrl = "";
    /**
     * Id of the subcategory picked in the filter drawer. When it is empty, loadNextPage sends cid
     * instead.
     */
    private String categoryId = "";
    private String categoryName;
    private String productKeyword;
    private String keyword = null;
    /**
     * Both default to -1 when the intent carries no sid or cid extra.
     */
    private int sid = -1;
    private int cid = -1;
    private int filterIndex = -1;
    /**
     * Count reported by the last product response, or -1 before any response; loadNextPage uses it
     * to decide whether a further page exists.
     */
    private int totalCount = -1;
    /**
     * requestPage is the page last asked for; currentPage is the page last received, and 0 means
     * nothing has been loaded for the current sort yet.
     */
    private int requestPage = 0;
    private int currentPage = 0;
    /**
     * Number of products received so far for each sort. updateEmptyState reads them to choose
     * between the list and the empty text.
     */
    private int relevantCount = 0;
    private int priceLowCount = 0;
    private int priceHighCount = 0;
    private int newArrivalCount = 0;
    /**
     * Grows by one on each tap of the layout button. Only layoutMode % 3 is used, so it cycles
     * through three layouts.
     */
    private int layoutMode = 0;
    private ImageView layoutSwitchButton = null;
    private DrawerLayout drawerLayout = null;
    private View leftDrawer = null;
    private ListView filterListView = null;
    private TextView drawerTitleText;
    private Button sortButton1 = null;
    private Button sortButton2 = null;
    private Button sortButton3 = null;
    private EditText searchInput = null;
    private Drawer drawer = null;
    private ActionBarDrawerToggle drawerToggle = null;
    private FilterAdapter filterAdapter = null;
    /**
     * Cached products for each sort. NEW_ARRIVAL and RELEVANT share relevantProducts.
     */
    private List<Products> relevantProducts = new ArrayList<>();
    private List<Products> priceLowProducts = new ArrayList<>();
    private List<Products> priceHighProducts = new ArrayList<>();

    private CartProvider productModel;
    private TextView titleText;
    private View defaultContentFrame;
    private View speechContentFrame;
    private View detailButton;
    private View qrButton;
    private TextView emptyText;
    private Button backButton23;
    private View recycleView;
    private View footerView;
    private View textView1;
    private View suggestionBackground;
    private View speechLayout;
    private TextView searchResultText;
    private ImageButton speechButton;
    private ImageView speechCircleView;
    private ViewGroup speechCircleContent;
    private TextView speechResultText;
    private ImageView speechImage;
    private TextView speechTypeText;
    private ListView suggestListView;
    private CircleProgressBar speechProgressBar;
    /**
     * Runs speechTimeoutRunnable on the main thread; it is created in initUi.
     */
    private Handler handler;
    /**
     * Text of the first voice result; the speech timeout searches for it.
     */
    private String speechText;
    private ImageView speechCloseImage;

    private Dialog dialog;

    private SortedProductsHolder productAdapter;
    private SearchPresenter searchPresenter;
    private SearchHotWordAdapter suggestAdapter;
    private PurchaseLimitHandler purchaseLimitHelper;
    // speech
    private SpeechRecognitionHelper speechManager;

    /**
     * Casts the base class presenter to ShoppingCartPresenter, which initHelpers installs. It
     * calls super.getPresenter, so the getPresenter override below can delegate here without
     * recursing.
     */
    protected ShoppingCartPresenter onReset() {
        return (ShoppingCartPresenter) super.getPresenter();
    }

    /**
     * Puts the same keyword under both the keyword and productKeyword extras, so initViews sees a
     * keyword search and bindSearchViews picks the speech-frame views.
     */
    public static void startBySearch(Context ctx, boolean speeching, String keyword) {
        Intent intent = new Intent(ctx, ProductListActivity.class);
        intent.putExtra("speeching", speeching);
        intent.putExtra("com.fe.calroro.keyword", keyword);
        intent.putExtra("productKeyword", keyword);
        intent.putExtra("com.fe.calroro.gascreenname", "搜尋商品");
        ctx.startActivity(intent);
    }

    /**
     * Parses the ids with AppUtil.parseIntSafe before putting them in the intent, because
     * initViews reads them back as ints.
     */
    public static void startByCategory(Context ctx, String sid, String cid) {
        Intent intent = new Intent(ctx, ProductListActivity.class);
        intent.putExtra("com.fe.calroro.sid", AppUtil.parseIntSafe(sid));
        intent.putExtra("com.fe.calroro.cid", AppUtil.parseIntSafe(cid));
        ctx.startActivity(intent);
    }

    @Override
    protected BasePresenter getPresenter() {
        return onReset();
    }

    @Override
    protected String getScreenName() {
        return pageTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below run in a fixed order. The presenter is initialized first. initViews must
        // read the extras before bindViews, because bindSearchViews checks isKeywordSearch to
        // choose the view set. bindStatePanel needs those views to exist, and initUi finally
        // requests the first page.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        getWindow().setBackgroundDrawable(null);

        onReset().initialize();

        initViews();
        bindViews();
        bindStatePanel();
        initUi();
    }

    @Override
    public void onDestroy() {
        // Besides stopping the presenter and closing both dialogs, this cancels pending search
        // requests and any scheduled speech search, so no callback fires after the activity is
        // gone.
        super.onDestroy();
        onReset().onStop();
        purchaseLimitHelper.dismissDialog();
        dismissDialog();
        searchPresenter.cancelRequests();
        cancelSpeech();
    }

    /**
     * True for any non-empty keyword extra, including one made only of spaces; applyInitialSort
     * uses isBlank instead.
     */
    public boolean isKeywordSearch() {
        return !TextUtils.isEmpty(keyword);
    }

    @Override
    public void onPageEvent(int what, Object obj) {
        // The event codes come from the presenter layer. Codes 86 and 87 first re-enable the
        // current sort, which loadNextPage disabled before requesting, so the next page can be
        // fetched. Unknown codes go to the base class.
        switch (what) {
            case 303:
                refreshProducts();
                break;
            case 86:
                setSortEnabled(currentSort, true);
                handleProductList((ProductList) obj);
                break;
            case 87:
                setSortEnabled(currentSort, true);
                handleEmptyResult();
                break;
            case 302:
                finish();
                break;
            default:
                super.onPageEvent(what, obj);
        }
    }

    @Override
    protected void initHelpers() {
        super.initHelpers();
        setPresenter(new ShoppingCartPresenter(this));
        purchaseLimitHelper = new PurchaseLimitHandler(this);
        productModel = onReset().getCartProvider();
    }

    /**
     * Reads every launch extra. When productKeyword is absent it falls back to the search keyword.
     * getString returns null for missing string keys, so sourceUrl, brandName and brandIconUrl can
     * end up null here.
     */
    private void initViews() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                sourceUrl = bundle.getString("com.fe.calroro.weburl");
                sid = bundle.getInt("com.fe.calroro.sid", -1);
                cid = bundle.getInt("com.fe.calroro.cid", -1);
                brandName = bundle.getString("com.fe.calroro.brandName");
                brandIconUrl = bundle.getString("com.fe.calroro.brandIconUrl");
                isBrandPage = bundle.getBoolean("isBrandPage", false);
                keyword = bundle.getString("com.fe.calroro.keyword");
                speeching = bundle.getBoolean("speeching", false);
                if (bundle.containsKey("productKeyword")) {
                    productKeyword = bundle.getString("productKeyword");
                } else {
                    productKeyword = keyword;
                }
                App.logInfo(logTag, "SearchKeyword:" + keyword + ", ProductKeyword:" + productKeyword);
                App.logInfo(logTag, "sid:" + sid + ", cid:" + cid + ", SrcUrl:" + sourceUrl);
                // Page number passed in by the caller. If it is above 0, refreshProducts skips the
                // loading indicator.
                currentPage = bundle.getInt("current_page", 0);
            }
        }
    }

    /**
     * Binds the views shared by both layouts, then lets bindSearchViews bind the views that differ
     * between the default frame and the speech frame.
     */
    private void bindViews() {
        speechCircleView = (ImageView) findView(R.id.speech_circle);
        speechCircleContent = (ViewGroup) findViewById(R.id.speech_circle_content);
        speechProgressBar = (CircleProgressBar) findViewById(R.id.custom_progressBar);

        titleText = (TextView) findView(R.id.tvTitle);
        defaultContentFrame = findView(R.id.content_frame_default);
        speechContentFrame = findView(R.id.content_frame_speech);

        suggestListView = (ListView) findView(R.id.suggestListView);
        speechCloseImage = (ImageView) findView(R.id.image_speech_close);
        speechLayout = findView(R.id.speechLayout);
        speechImage = (ImageView) findView(R.id.image_speech);
        speechTypeText = (TextView) findView(R.id.tv_speech_type);
        speechResultText = (TextView) findView(R.id.tv_speech_result);
        speechButton = (ImageButton) findView(R.id.speech);

        leftDrawer = findView(R.id.left_drawer);
        drawerLayout = (DrawerLayout) findView(R.id.drawer_layout);
        drawerTitleText = (TextView) findView(R.id.tvDrawerTitle);
        filterListView = (ListView) findView(R.id.list);
        searchResultText = (TextView) findView(R.id.tvSearchResult);

        qrButton = findView(R.id.btnQrcode);
        suggestionBackground = findView(R.id.suggestion_background);
        searchInput = (EditText) findView(R.id.autoCompleteSearchInput);

        bindSearchViews();
    }

    /**
     * Attaches every listener. It needs the views from bindSearchViews; backButton23 and
     * detailButton are null until that runs.
     */
    private void bindStatePanel() {
        backButton23.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // On brand pages the detail button is shrunk to 5 px wide and made invisible, so it keeps
        // almost no room in the layout. Other pages use it to open the filter drawer.
        if (isBrandPage) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) detailButton.getLayoutParams();
            param.width = 5;
            detailButton.setLayoutParams(param);
            detailButton.setVisibility(View.INVISIBLE);
        } else {
            detailButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    drawerLayout.openDrawer(leftDrawer);
                    ProductListActivity.this.trackSmallCategory();
                }
            });
        }

        layoutSwitchButton.setOnClickListener(new View.OnClickListener() {

            // For example, three taps take layoutMode from 0 to 3, which maps back to the first
            // layout (3 % 3 = 0).
            @Override
            public void onClick(View v) {
                layoutMode++;
                ProductListActivity.this.updateLayoutIcon();
            }
        });

        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // A filter pick restarts paging from page 0 with empty caches for all three lists,
            // switches to the chosen category and the default sort, then requests page one. The
            // drawer closes even when no filters have loaded yet.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (filterAdapter != null) {
                    currentPage = 0;
                    productAdapter.unbind();
                    clearRelevantProducts();
                    clearPriceLowProducts();
                    clearPriceHighProducts();
                    categoryId = filterAdapter.getFilterItem(position).getId();
                    categoryName = filterAdapter.getFilterItem(position).getName();
                    applyInitialSort();
                    refreshProducts();

                    String gaScreenName = String.format("小分類_%s_CID%s", categoryName, categoryId);
                    trackCategoryScreen(gaScreenName);
                }
                drawerLayout.closeDrawers();
            }
        });
        // Tapping the dim suggestion background submits the current query through the presenter.
        suggestionBackground.setOnClickListener(cancelSpeechListener);
        suggestListView.setOnTouchListener(hideKeyboardTouchListener);
        suggestListView.setOnItemClickListener(suggestItemListener);
        speechButton.setOnClickListener(this);
        speechCloseImage.setOnClickListener(this);
        qrButton.setOnClickListener(qrListener);
        searchInput.setOnEditorActionListener(searchEditorListener);
        searchInput.setOnFocusChangeListener(searchFocusListener);

        sortButton1.setOnClickListener(sortDefaultListener);
        sortButton2.setOnClickListener(sortPriceLowListener);
        sortButton3.setOnClickListener(sortPriceHighListener);
    }

    /**
     * A non-blank keyword sorts by relevance, otherwise by newest arrival; the first sort button
     * is highlighted in both cases.
     */
    private void applyInitialSort() {
        if (!isBlank(keyword)) {
            currentSort = "RELEVANT";
        } else {
            currentSort = "NEW_ARRIVAL";
        }
        selectRelevantSort();
    }

    /**
     * The presenter is created before applyInitialSort and refreshProducts because later callbacks
     * use it. The keyword is written into the search box before the text watcher is attached, so
     * the initial text does not trigger onQueryChanged.
     */
    private void initUi() {
        handler = new Handler();
        searchPresenter = new SearchPresenter(this, this);
        sortButton1.setText(isKeywordSearch() ? R.string.page_productlist_sort1 : R.string.page_productlist_sort4);
        suggestAdapter = new SearchHotWordAdapter();
        suggestListView.setAdapter(suggestAdapter);

        applyInitialSort();
        initDrawer();

        // Only brand pages get a drawer toggle; on other pages the drawer layout is disabled.
        if (isBrandPage) {
            setupDrawerToggle();
        } else {
            drawerLayout.setEnabled(false);
        }

        if (isKeywordSearch()) {
            // A keyword of only spaces counts as a keyword search but is blank, so the drawer
            // title falls back to the generic search title.
            if (!isBlank(keyword)) {
                drawerTitleText.setText(keyword);
            } else {
                drawerTitleText.setText((getString(R.string.page_title_real_search_search_list)));
            }
            titleText.setText(getString(R.string.page_title_real_search_search_list));
        } else {
            drawerTitleText.setText(brandName);
            // The category screen name is built from brandName and cid; getScreenName then returns
            // it.
            pageTitle = String.format("中分類_%s_CID%s", brandName, Integer.toString(cid));
            titleText.setText(getString(R.string.page_title_product_list));
        }

        searchInput.setText(keyword);
        searchInput.addTextChangedListener(searchTextWatcher);
        if (!TextUtils.isEmpty(keyword)) {
            String text = getString(R.string.search_target_result, keyword);
            searchResultText.setText(text);
        }
        refreshProducts();
    }

    /**
     * Builds the bottom Drawer around the footer views; hideProgress and dismissLoadingIndicator
     * hide it once a response arrives.
     */
    private void initDrawer() {
        drawer = new Drawer(footerView, footerView, textView1, null, 0, 0,
                Drawer.Direction.BOTTOM);
        drawer.setHandler(new Handler());
    }

    /**
     * Keyword searches show the speech frame and bind its copies of the controls; other pages use
     * the default frame. The adapter is built last because it needs the chosen recycle view.
     */
    private void bindSearchViews() {
        if (isKeywordSearch()) {
            defaultContentFrame.setVisibility(View.GONE);
            speechContentFrame.setVisibility(View.VISIBLE);

            detailButton = findView(R.id.btnDetail_speech);
            emptyText = (TextView) findView(R.id.tvEmpty_speech);
            backButton23 = (Button) findView(R.id.btnBack_speech);
            layoutSwitchButton = (ImageView) findView(R.id.btnSwitchLayout_speech);
            recycleView = findView(R.id.recycle_view_speech);
            sortButton1 = (Button) findView(R.id.btnSort1_speech);
            sortButton2 = (Button) findView(R.id.btnSort2_speech);
            sortButton3 = (Button) findView(R.id.btnSort3_speech);
            footerView = findView(R.id.footer_speech);
            textView1 = findView(R.id.textView1_speech);
        } else {
            defaultContentFrame.setVisibility(View.VISIBLE);
            speechContentFrame.setVisibility(View.GONE);

            detailButton = findView(R.id.btnDetail);
            emptyText = (TextView) findView(R.id.tvEmpty);
            backButton23 = (Button) findView(R.id.btnBack);
            layoutSwitchButton = (ImageView) findView(R.id.btnSwitchLayout);
            recycleView = findView(R.id.recycle_view);
            sortButton1 = (Button) findView(R.id.btnSort1);
            sortButton2 = (Button) findView(R.id.btnSort2);
            sortButton3 = (Button) findView(R.id.btnSort3);
            footerView = findView(R.id.footer);
            textView1 = findView(R.id.textView1);
        }
        productAdapter = new SortedProductsHolder(recycleView, this, this);
    }

    /**
     * Filters are only fetched for non-keyword pages, by sid on brand pages and by cid otherwise,
     * with caching turned off. Errors are ignored. A result is shown only when it is non-null and
     * getActivity() still returns a value.
     */
    private void loadFilters() {
        if (!isKeywordSearch()) {
            FilterApi filterApi = new FilterApi(getContext()) {

                @Override
                public void onFinish(BaseModel model, Exception error) {
                    handleFilterResult((ApiList) model, error);
                }

                public void handleFilterResult(ApiList<FilterItem> result, Exception error) {
                    if (ProductListActivity.this.getActivity() != null && result != null) {
                        ProductListActivity.this.showFilterList(result);
                    }
                }
            };
            filterApi.getRequest().useCache = false;
            if (isBrandPage) {
                filterApi.filterBySid(sid);
            } else {
                filterApi.filterByCid(cid);
            }
        }
    }

    /**
     * Reports the current subcategory screen; categoryName is null until a filter is picked.
     */
    private void trackSmallCategory() {
        String gaScreenName = String.format("小分類_%s_CID%s", categoryName, categoryId);
        App app = (App) getApplication();
        app.getAnalytics().trackScreen(gaScreenName);
    }

    /**
     * Puts a level-0 item with an empty id at the front of the filters. Picking it sets categoryId
     * to "", which makes loadNextPage fall back to cid. If the current sort has no products, the
     * drawer opens when real filters exist (more than that one item); otherwise the
     * no-related-product dialog appears. The empty view is shown in both cases.
     */
    private void showFilterList(ApiList<FilterItem> apiList) {
        FilterItem allProducts = new FilterItem();
        allProducts.setName("全部商品");
        allProducts.setLevel(0);
        allProducts.setId("");
        allProducts.setCount(0);
        apiList.addToList(0, allProducts);

        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(getContext(), apiList);
            filterListView.setAdapter(filterAdapter);
        } else {
            filterAdapter.setFilterList(apiList);
            filterAdapter.notifyDataSetChanged();
        }
        List<Products> products = getProductsForSort(currentSort);
        int listCount = apiList.getList().size();
        if (products.isEmpty()) {
            if (1 < listCount) {
                openDrawerDelayed();
            } else {
                showLoadingDialog();
            }
            showEmptyView();
        }
    }

    /**
     * Waits 500 ms on the calling thread, then opens the filter drawer and tracks the subcategory
     * screen. An interruption skips the opening and is logged.
     */
    private void openDrawerDelayed() {
        try {
            Thread.currentThread().sleep(500);
            drawerLayout.openDrawer(leftDrawer);
            trackSmallCategory();
        } catch (InterruptedException e) {
            e.printStackTrace();
            App.logError(logTag, "openDrawer() " + e.getMessage());
        }
    }

    /**
     * Shows the no-related-product dialog unless one is already showing, so repeated calls do not
     * stack dialogs.
     */
    private void showLoadingDialog() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogUtil.showNoRelatedProductDialog(this, this);
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clears all loading feedback: the base loading dialog, the page hint and the bottom drawer.
     */
    private void hideProgress() {
        dismissLoadingDialog();
        hidePageHint();
        drawer.hide();
    }

    /**
     * Adds to the counter of the given sort; an unknown sort changes nothing.
     */
    private void addCountForSort(String sort, int amount) {
        switch (sort) {
            case "NEW_ARRIVAL":
                newArrivalCount += amount;
                break;
            case "RELEVANT":
                relevantCount += amount;
                break;
            case "PRICE_LOW":
                priceLowCount += amount;
                break;
            case "PRICE_HIGH":
                priceHighCount += amount;
                break;
        }
    }

    /**
     * Returns 0 for an unknown sort.
     */
    private int getCountForSort(String sort) {
        int count = 0;
        switch (sort) {
            case "NEW_ARRIVAL":
                count = newArrivalCount;
                break;
            case "RELEVANT":
                count = relevantCount;
                break;
            case "PRICE_LOW":
                count = priceLowCount;
                break;
            case "PRICE_HIGH":
                count = priceHighCount;
                break;
        }
        return count;
    }

    /**
     * NEW_ARRIVAL pages go into the relevant list as well, so the two sorts share one cache.
     */
    private void addProductsForSort(String sort, List<Products> products) {
        switch (sort) {
            case "NEW_ARRIVAL":
            case "RELEVANT":
                relevantProducts.addAll(products);
                break;
            case "PRICE_LOW":
                priceLowProducts.addAll(products);
                break;
            case "PRICE_HIGH":
                priceHighProducts.addAll(products);
                break;
        }
    }

    /**
     * Returns the live cache list, not a copy. An unknown sort gets a new empty list, so callers
     * never receive null.
     */
    private List<Products> getProductsForSort(String sort) {
        List<Products> products = new ArrayList<>();
        switch (sort) {
            case "NEW_ARRIVAL":
            case "RELEVANT":
                products = relevantProducts;
                break;
            case "PRICE_LOW":
                products = priceLowProducts;
                break;
            case "PRICE_HIGH":
                products = priceHighProducts;
                break;
        }
        return products;
    }

    /**
     * Each clear method resets its list and its counter together, so updateEmptyState sees the
     * same state as the list.
     */
    private void clearRelevantProducts() {
        relevantProducts.clear();
        relevantCount = 0;
    }

    private void clearPriceLowProducts() {
        priceLowProducts.clear();
        priceLowCount = 0;
    }

    private void clearPriceHighProducts() {
        priceHighProducts.clear();
        priceHighCount = 0;
    }

    /**
     * Unknown sorts and RELEVANT count as enabled.
     */
    private boolean isSortEnabled(String sort) {
        boolean success = true;
        switch (sort) {
            case "NEW_ARRIVAL":
                success = newArrivalEnabled;
                break;
            case "PRICE_LOW":
                success = priceLowEnabled;
                break;
            case "PRICE_HIGH":
                success = priceHighEnabled;
                break;
        }
        return success;
    }

    /**
     * Unknown sorts and RELEVANT are ignored.
     */
    private void setSortEnabled(String sort, boolean enabled) {
        switch (sort) {
            case "NEW_ARRIVAL":
                newArrivalEnabled = enabled;
                break;
            case "PRICE_LOW":
                priceLowEnabled = enabled;
                break;
            case "PRICE_HIGH":
                priceHighEnabled = enabled;
                break;
        }
    }

    private View.OnClickListener sortDefaultListener = new View.OnClickListener() {

        // Every sort listener follows the same steps: clear that sort's cache, switch sort, reset
        // currentPage to 0 so loadNextPage treats the next request as a first page, highlight the
        // button, update the adapter and icon, then request.
        @Override
        public void onClick(View v) {
            clearRelevantProducts();
            currentSort = isKeywordSearch() ? "RELEVANT" : "NEW_ARRIVAL";
            currentPage = 0;
            selectRelevantSort();
            updateLayoutIcon();
            refreshProducts();
        }
    };

    private View.OnClickListener sortPriceHighListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            clearPriceHighProducts();
            currentSort = "PRICE_HIGH";
            currentPage = 0;
            selectPriceHighSort();
            updateLayoutIcon();
            refreshProducts();
        }
    };

    private View.OnClickListener sortPriceLowListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            clearPriceLowProducts();
            currentSort = "PRICE_LOW";
            currentPage = 0;
            selectPriceLowSort();
            updateLayoutIcon();
            refreshProducts();
        }
    };

    private View.OnClickListener cancelSpeechListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            searchPresenter.submitQuery();
        }
    };

    private View.OnFocusChangeListener searchFocusListener = new View.OnFocusChangeListener() {

        // Gaining focus shows the suggestion background and restores the last query; losing it
        // hides the keyboard. speeching becomes the opposite of the focus state.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int visibility = hasFocus ? View.VISIBLE : View.GONE;
            speeching = !hasFocus;
            if (hasFocus) {
                searchPresenter.restoreLastQuery(hasFocus);
            } else {
                hideKeyboard(v);
            }
            suggestionBackground.setVisibility(visibility);
        }
    };

    private TextView.OnEditorActionListener searchEditorListener = new TextView.OnEditorActionListener() {

        // Only the IME search action is consumed. It searches the box text and returns true even
        // when the text is null.
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;

            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                CharSequence text = v.getText();
                if (null != text) {
                    searchPresenter.search(text.toString());
                }
                handled = true;
            }
            return handled;
        }
    };

    private View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {

        // Hides the keyboard when a touch starts on the suggestions, and returns false so the list
        // still scrolls and handles clicks.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideKeyboard(v);
            }
            return false;
        }
    };

    private AdapterView.OnItemClickListener suggestItemListener = new AdapterView.OnItemClickListener() {

        // Searches the keyword of the tapped suggestion.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            searchPresenter.search(suggestAdapter.getHotWord(position).getKeyword());
        }
    };

    private View.OnClickListener qrListener = new View.OnClickListener() {

        // The permission handler gets message 1 when the camera may be used, which opens the QR
        // scanner, and 2 when it may not, which shows a rejection toast.
        @Override
        public void onClick(View v) {
            requestCameraPermission(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            Intent intent = new Intent(ProductListActivity.this, QRActivity.class);
                            startActivity(intent);
                            break;
                        case 2:
                            ProductListActivity.this.showToastResource(R.string.reject_permission_camera);
                            break;
                    }
                }
            });
        }
    };

    /**
     * Requests the next page only if the current sort has no request running. A request goes out
     * when nothing is loaded yet (currentPage 0 or totalCount -1) or when the last count equals
     * 20. Example: currentPage 0 leads to page 1; with a count of 20 the next call asks for page
     * 2; with a count of 7 the sort is re-enabled and only the progress is hidden.
     */
    private void loadNextPage() {
        int countForSort = getCountForSort(currentSort);
        if (isSortEnabled(currentSort)) {
            boolean initialPage = (0 == currentPage) || (-1 == totalCount);
            boolean morePage = 20 == totalCount;
            setSortEnabled(currentSort, false);
            if (!initialPage && !morePage) { // bypass
                setSortEnabled(currentSort, true);
                updateLayoutIcon();
                hideProgress();
            } else {
                // An empty categoryId (no filter or the first filter item) sends cid; otherwise
                // the subcategory id is parsed.
                long id = categoryId.isEmpty() ? (long) cid : AppUtil.parseIntSafe(categoryId);
                requestPage = currentPage + 1;
                productModel.updateCartItem(sid, id, currentSort, requestPage, pageSize);
            }
        }
    }

    /**
     * The loading indicator appears only for the first page, not while later pages load.
     */
    private void refreshProducts() {
        if (1 > currentPage) {
            showLoadingIfNetwork();
        }
        loadNextPage();
    }

    /**
     * A purchase limit that is exceeded stops processing and shows its dialog instead. A response
     * for the page already held is dropped, so a repeated callback does not append the same
     * products twice.
     */
    private void handleProductList(ProductList product) {
        if (product != null && product.getPurchaseLimitInfo() != null) {
            PurchaseLimitInfo purchaseLimitInfo = product.getPurchaseLimitInfo();
            if (purchaseLimitHelper.isLimitExceeded(purchaseLimitInfo)) {
                hideProgress();
                purchaseLimitHelper.showLimitDialog(purchaseLimitInfo);
                return;
            }
        }
        if (currentPage == product.getPage()) {
            hideProgress();
            return;
        }
        int listCount = product.getList().size();
        addCountForSort(currentSort, listCount);
        currentPage = product.getPage();
        totalCount = product.getCount();
        addProductsForSort(currentSort, product.getList());
        // Page one replaces the adapter contents in the current layout mode; later pages are
        // appended.
        if (currentPage == 1) {
            productAdapter.showProducts(product.getList(), currentSort, layoutMode % 3);
        } else {
            productAdapter.updateProducts(product.getList(), currentSort);
        }
        updateEmptyState();
        hideProgress();
        // Once products are shown, brand pages lock the drawer closed; other pages fetch filters
        // the first time.
        if (isBrandPage) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else if (filterAdapter == null || filterAdapter.getCount() == 0) {
            loadFilters();
        }
    }

    /**
     * The drawer callbacks only call the base implementation; the toggle's open and close labels
     * reuse the dialog confirm and cancel strings.
     */
    private void setupDrawerToggle() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.dialog_alert_button_confirm,
                R.string.dialog_alert_btn_cancel) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
    }

    /**
     * Logs the failed query and shows the empty state. On non-brand pages without filters, a
     * non-empty sourceUrl sends the user to the web page in place of this list and finishes;
     * otherwise filters are loaded. TextUtils.isEmpty also treats a null sourceUrl as empty.
     */
    private void handleEmptyResult() {
        boolean loadFilters = false;

        reportQueryError();
        updateEmptyState();
        if (isBrandPage) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            if (filterAdapter == null || filterAdapter.getCount() == 0) {
                loadFilters = true;
            }
            if (loadFilters) {
                if (!TextUtils.isEmpty(sourceUrl)) {
                    final Intent intentWebActivity = ActivityFactory.getLaunchIntent3(ProductListActivity.this, ActivityFactory.Target.Web);
                    intentWebActivity.putExtra("com.fe.calroro.autoredirect", false);
                    intentWebActivity.putExtra("com.fe.calroro.weburl", sourceUrl);
                    startActivity(intentWebActivity);
                    ProductListActivity.this.finish();
                } else {
                    loadFilters();
                }
            }
        }
    }

    /**
     * Maps layoutMode % 3 to the icon of the layout the button switches to: 0 gives grid2, 1 gives
     * grid1, 2 gives list. The adapter receives the same mode index along with the current sort.
     */
    private void updateLayoutIcon() {
        int modeIndex = layoutMode % 3;
        int iconResId;
        switch (modeIndex) {
            case 1:
                iconResId = R.drawable.btn_layout_grid1;
                break;
            case 2:
                iconResId = R.drawable.btn_layout_list;
                break;
            default:
                iconResId = R.drawable.btn_layout_grid2;
        }
        productAdapter.selectSort(currentSort, modeIndex);
        layoutSwitchButton.setImageResource(iconResId);
    }

    /**
     * Reads the counter of the current sort, so a filter or sort change that cleared it shows the
     * empty text until products arrive.
     */
    private void updateEmptyState() {
        if (0 < getCountForSort(currentSort)) {
            emptyText.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
            updateLayoutIcon();
        } else {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        emptyText.setVisibility(View.VISIBLE);
        recycleView.setVisibility(View.GONE);
    }

    private void selectRelevantSort() {
        setSortSelection(true, false, false);
    }

    private void selectPriceLowSort() {
        setSortSelection(false, true, false);
    }

    private void selectPriceHighSort() {
        setSortSelection(false, false, true);
    }

    /**
     * Exactly one button is passed as selected by each of the three callers.
     */
    private void setSortSelection(boolean sort1, boolean sort2, boolean sort3) {
        sortButton1.setSelected(sort1);
        sortButton2.setSelected(sort2);
        sortButton3.setSelected(sort3);
    }

    /**
     * Posted 1000 ms after a voice result is shown. It searches that text and closes the speech
     * panel. cancelSpeech removes it, so closing the panel within that second prevents the search.
     */
    final private Runnable speechTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
            speeching = true;
            searchPresenter.search(speechText);
            stopSpeech();
        }
    };

    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            searchPresenter.onQueryChanged(text);
        }
    };

    /**
     * Hides the keyboard of whatever view has focus, hides suggestions and shows the speech panel
     * in its listening state.
     */
    private void showSpeechView() {
        View v = getCurrentFocus();
        if (v != null) {
            hideKeyboard(v);
        }
        suggestListView.setVisibility(View.GONE);
        speechTypeText.setText(R.string.speech_recognize);
        speechLayout.setClickable(true);
        speechLayout.setVisibility(View.VISIBLE);
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void initSpeechManager() {
        speechManager = SpeechRecognitionHelper.getInstance(this);
    }

    /**
     * Gets the recognizer, shows the panel, then listens; beginListening closes the panel again if
     * permission is still missing.
     */
    private void startSpeech() {
        initSpeechManager();
        showSpeechView();
        beginListening();
    }

    @Override
    public void dismissLoadingIndicator() {
        super.dismissLoadingIndicator();
        drawer.hide();
    }

    private void stopSpeech() {
        resetSpeechView();
        cancelSpeech();
    }

    /**
     * Returns the panel to the listening state: no text, microphone icon, progress 0 in gray and
     * hidden.
     */
    private void resetSpeechView() {
        speechResultText.setText("");
        speechTypeText.setText(R.string.speech_recognize);
        speechImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_on));
        speechProgressBar.setProgressWithAnimation(0);
        speechProgressBar.setColor(Color.GRAY);
        speechProgressBar.setVisibility(View.GONE);
    }

    /**
     * Without a recognizer or record permission, the panel is reset and hidden. A permission
     * request made by checkRecordPermission restarts speech from onRequestPermissionsResult once
     * granted.
     */
    private void beginListening() {
        if (speechManager == null || !checkRecordPermission()) {
            resetSpeechView();
            speechLayout.setVisibility(View.GONE);
        } else {
            speechManager.listen(this);
        }
    }

    /**
     * Removes any pending speech search before cancelling the recognizer and hiding the panel.
     */
    private void cancelSpeech() {
        handler.removeCallbacks(speechTimeoutRunnable);
        if (speechManager != null) {
            speechManager.cancelListening();
        }
        speechLayout.setVisibility(View.GONE);
    }

    /**
     * Returns true only if RECORD_AUDIO is already granted; otherwise it starts the permission
     * request with code 601 and returns false.
     */
    private boolean checkRecordPermission() {
        boolean permitted = false;
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 601);
        } else {
            permitted = true;
        }
        return permitted;
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant for request 601 starts speech again; a denial or an empty result array does
        // nothing. Other codes go to the base class.
        switch (requestCode) {
            case 601:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startSpeech();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onError(String error) {
        cancelSpeech();
        resetSpeechView();
        showToastRes(R.string.speech_fail);
    }

    @Override
    public void onReady() {
    }

    /**
     * Only the first recognition result is used. Without results only a log line is written, and
     * the panel stays open.
     */
    @Override
    public void onResults(ArrayList<VoiceCommand> results) {
        if (results != null && results.size() > 0) {
            speechText = results.get(0).getDisplayText();
            showSpeechResult();
        } else {
            App.logInfo(logTag, getString(R.string.speech_fail));
        }
    }

    /**
     * Fills the progress ring, shows the recognized text in the panel and in the search box, then
     * schedules the search one second later.
     */
    private void showSpeechResult() {
        speechProgressBar.setVisibility(View.VISIBLE);
        speechProgressBar.setColor(Color.GRAY);
        speechProgressBar.setProgressWithAnimation(100f);
        speechTypeText.setText(R.string.speech_ok);
        speechImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_ok));
        speechResultText.setText(speechText);
        searchInput.setText(speechText);

        handler.postDelayed(speechTimeoutRunnable, 1000);
    }

    @Override
    public void onVolumeChanged(int volume) {
        updateVolumeCircle(volume);
    }

    /**
     * Widens the circle linearly from 80 dp at volume 0 to maxWidth at volume 100. With maxWidth
     * 150 and volume 50: (150 - 80) / 100 * 50 + 80 = 115 dp; with 110 it is 95 dp. Above Lollipop
     * MR1 the change is animated.
     */
    private void updateVolumeCircle(int volume) {
        float maxWidth = 110;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            TransitionManager.beginDelayedTransition(speechCircleContent);
            maxWidth = 150;
        }
        ViewGroup.LayoutParams layoutParams = speechCircleView.getLayoutParams();
        layoutParams.width = DisplayUtils.dpToPx(this, ((maxWidth - 80) / 100) * volume + 80);
        speechCircleView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRight:
                onBackPressed();
                break;
            case R.id.speech:
                startSpeech();
                break;
            case R.id.image_speech_close:
                stopSpeech();
                break;
        }
    }

    @Override
    public void setLoading(boolean loading) {
        suggestListView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        suggestionBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showKeywords(List<SearchHotWord> keywords) {
    }

    /**
     * Replaces the suggestion list contents with the search history.
     */
    @Override
    public void showHistory(List<SearchHotWord> history) {
        suggestAdapter.clear();
        suggestAdapter.addAll(history);
        suggestAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSuggestions(List<SearchHotWord> suggestions) {
    }

    @Override
    public void setHistoryVisible(boolean visible) {
    }

    @Override
    public void setQuery(String query) {
        searchInput.setText(query);
    }

    @Override
    public void showError(String error) {
        showAlert(error);
    }

    @Override
    public String getErrorText() {
        return getString(R.string.realsearch_error);
    }

    @Override
    public String getQuery() {
        return searchInput.getText().toString();
    }

    @Override
    public void showMessage(String message) {
        Intent intent = new Intent(this, ProductListActivity.class);
        intent.putExtra("speeching", speeching);
        intent.putExtra("com.fe.calroro.keyword", message);
        intent.putExtra("productKeyword", message);
        intent.putExtra("com.fe.calroro.gascreenname", "搜尋商品");
        startActivity(intent);

        Bundle bundle = new Bundle();
        bundle.putString("action", "send");
        bundle.putString("content", message);
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.SearchKeyword.toString(), bundle);

        finish();
    }

    @Override
    public void clearHistory() {
        searchInput.clearFocus();
    }

    @Override
    public void onProductClick(Products product) {
        if (product != null) {
            // 點擊進入商品明細
            ArrayList<Products> productList = null;
            if (getProductsForSort(currentSort) != null) {
                List<Products> list = getProductsForSort(currentSort);
                productList = new ArrayList<>(list);
                productList = getProductAdapter().findRelatedProducts(productList, product.getPid());
            }
            if (!isKeywordSearch() && !TextUtils.isEmpty(brandName)) {
                productKeyword = brandName;
            }
            ActivityFactory.ProductPageExtras extras = ActivityFactory.ProductPageExtras.create(keyword, productKeyword, currentPage, sid, cid, brandName, brandIconUrl, isBrandPage);
            openProductPage(product, productList, extras);
        } else {
            showToast(getString(R.string.warning_product_info_abnormal));
        }
    }

    @Override
    public void onReachedEnd(int visibleThreshold) {
        refreshProducts();
    }

    @Override
    public void onLastVisibleChanged(int lastVisible) {
    }

    /**
     * Tracks the failed query with its keyword, cid and sid against this screen name; progress is
     * hidden only while the activity is not finishing.
     */
    private void reportQueryError() {
        String context = getContext().getString(R.string.tracking_exception_search, keyword, String.valueOf(cid), String.valueOf(sid));
        TrackerHelper.trackAbnormalCaseWithScreen(getScreenName(), "query_error", context);
        if (getActivity() != null && !isFinishing()) {
            hideProgress();
        }
    }
}
