/*
 * Lists the subcategories of one store category below a title row and opens a tapped row's web
 * page. onCreate reads the store id, category id, names and image from the intent, builds an
 * analytics title and asks the CategoryDetailPresenter for the category. Results arrive through
 * onPageEvent. Event 102 stores a Category and requests its children, 100 and 101 render the list
 * with or without children, and 103 only reports the error. Before rendering, the stored
 * Category's purchase limit is checked, and an exceeded limit shows a dialog in place of the list.
 */
package com.fe.calroro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.Category;
import com.fe.calroro.model.CategoryResult;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.fe.calroro.presenter.BasePresenter;
import com.fe.calroro.presenter.CategoryDetailPresenter;
import com.fe.calroro.provider.CatalogProvider;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.adapter.CategoryAdapter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.PurchaseLimitHandler;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CategoryActivity extends BaseActivity {

    /**
     * Same object as getPresenter, assigned in afterInit.
     */
    private CatalogProvider presenter;

    private CategoryAdapter adapter;
    private ListView listView;

    // Modules
    private PurchaseLimitHandler purchaseLimitChecker;

    // Data
    private String storeName, categoryName, imageUrl, title;
    /**
     * Both default to -1 when their extra is missing; storeId feeds the analytics title and is
     * forwarded to child screens.
     */
    private long storeId, categoryId;
    /**
     * Set by event 102 and read when rendering to check the purchase limit; while it is null the
     * check is skipped.
     */
    private Category category;

    // Callback
    private final CategoryAdapter.OnCategoryActionListener itemListener = new CategoryAdapter.OnCategoryActionListener() {

        @Override
        public void onCategoryClick(CategoryResult.CategoryData.Category item) {
            long cid = item.getCid();
            App.logInfo(tag, "Open Cid:" + item.getInfo());
            // A plain tap opens the row's page through the product helper; no ticket check happens
            // on this screen.
            handleCategoryClick(item);
        }

        @Override
        public void onCategoryAction(CategoryResult.CategoryData.Category item) {
            // The current category name becomes the child screen's store name, so the child's
            // title bar shows this category; e.g. tapping a child of "Shoes" opens a screen titled
            // "Shoes".
            String store = categoryName;
            String title = item.getName();
            long cid = item.getCid();
            App.logInfo(tag, "Enter Cid:" + item.getInfo());
            start(CategoryActivity.this, storeId, cid, store, title, imageUrl);
            trackPageLoad(cid);
        }

    };

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Refresh repeats the initial load for the same ids.
            loadCategories(storeId, categoryId);
        }

    };

    // Method
    public static void start(Context context, long sid, long cid, String store, String title, String imageUrl) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("storeName", store);
        intent.putExtra("categoryName", title);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("sid", sid);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter getTracker() {
        return getPresenter();
    }

    @Override
    protected String getScreenName() {
        return title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the presenter is initialized before the window background is cleared, while the
        // list is bound later in setupList.
        getPresenter().initialize();
        getWindow().setBackgroundDrawable(null);
        // readExtras fills categoryId before loadCategories uses it; without extras it stays 0.
        readExtras();
        setupList();
        setupTitleAndRefresh();
        loadCategories(storeId, categoryId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The limit handler is created in afterInit, and any dialog it shows is dismissed before
        // the presenter stops.
        purchaseLimitChecker.dismissDialog();
        getPresenter().onStop();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Both the limit handler and the presenter are created here, and onCreate's body and
        // onDestroy use them.
        purchaseLimitChecker = new PurchaseLimitHandler(this);
        setPresenter(new CategoryDetailPresenter(this));
        presenter = getPresenter();
    }

    @Override
    public void onPageEvent(int event, Object data) {
        switch (event) {
            case 51:
                showDefaultLoading(false);
                break;
            case 52:
                // Hides loading and stops refresh; events 100, 101 and 103 all end up here.
                dismissLoadingDialog();
                stopRefreshAsync();
                break;
            case 100:
                CategoryResult.CategoryData catData = (CategoryResult.CategoryData) data;
                // Event 100 must carry a CategoryResult.CategoryData.
                showCategories(category, catData);
                onPageEvent(52, null);
                break;
            case 101:
                onPageEvent(52, null);
                // On failure the list is still rebuilt from a null result, leaving only the title
                // row, before the error toast.
                showCategories(category, null);
                ApiException e = (ApiException) data;
                showError(e);
                break;
            case 102:
                // Stores the fetched Category for the purchase-limit check, then requests its
                // children; loading stays visible until 100 or 101 arrives.
                category = (Category) data;
                presenter.selectCategory(categoryId);
                break;
            case 103:
                onPageEvent(52, null);
                // Event 103 reports an error without touching the list.
                e = (ApiException) data;
                showError(e);
                break;
            case 302:
                // Event 302 closes the screen and 303 reloads the same ids.
                finish();
                break;
            case 303:
                loadCategories(storeId, categoryId);
                break;
            default:
                super.onPageEvent(event, data);
                break;
        }

    }

    protected CategoryDetailPresenter getPresenter() {
        // Uses super.getTracker because this class's getTracker override delegates back here.
        return (CategoryDetailPresenter) super.getTracker();
    }

    private void readExtras() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            storeName = args.getString("storeName");
            categoryName = args.getString("categoryName");
            imageUrl = args.getString("imageUrl");
            storeId = args.getLong("sid", -1);
            categoryId = args.getLong("cid", -1);
            buildTitle();
        }
    }

    private void buildTitle() {
        // Three specific store names each get their own prefix plus the store id. Any other store
        // falls back to the category-name and category-id format; e.g. category "Bags" with cid 7
        // gives "大分類_Bags_CID7".
        if ("遠東百貨".equals(storeName)) {
            title = String.format("遠百_%s_%s", categoryName, Long.toString(storeId));
        } else if ("SOGO百貨".equals(storeName)) {
            title = String.format("SOGO_%s_%s", categoryName, Long.toString(storeId));
        } else if ("city'super".equals(storeName)) {
            title = String.format("city'super_%s_%s", categoryName, Long.toString(storeId));
        } else {
            title = String.format("大分類_%s_CID%s", categoryName, Long.toString(categoryId));
        }
    }

    private void setupList() {
        adapter = new CategoryAdapter(itemListener);
        listView = (ListView) findView(R.id.list);
        listView.setAdapter(adapter);
    }

    private void setupTitleAndRefresh() {
        setTitleText(storeName);

        int colors[] = {R.color.progress1, R.color.progress2, R.color.progress3, R.color.progress4};
        setRefreshColors(colors);

        setOnRefreshListener(refreshListener);
    }

    // Action
    private void loadCategories(long storeId, long categoryId) {
        // Shows loading first; only categoryId is sent to the presenter.
        onPageEvent(51, null);
        getPresenter().selectCategory(categoryId);
    }

    private void showCategories(Category c, CategoryResult.CategoryData catData) {
        // An exceeded purchase limit shows the handler's dialog and returns early, so the adapter
        // keeps its previous rows.
        if (c != null && c.getPurchaseLimitInfo() != null) {
            PurchaseLimitInfo limitInfo = c.getPurchaseLimitInfo();
            if (purchaseLimitChecker.isLimitExceeded(limitInfo)) {
                purchaseLimitChecker.showLimitDialog(limitInfo);
                return;
            }
        }

        List<CategoryResult.CategoryData.Category> categories = null;
        if (catData != null) {
            categories = catData.getCategoryList();
        }
        // A missing result becomes an empty list, so the title row is always shown.
        if (categories == null) {
            categories = new ArrayList<>();
        }

        // Title row with cid 0, inserted at index 0 above the children.
        CategoryResult.CategoryData.Category parent = new CategoryResult.CategoryData.Category(0);
        parent.setIsTitle(true);
        parent.setName(categoryName);
        parent.setIconUrl(imageUrl);

        categories.add(0, parent);
        adapter.replaceAll(categories);
    }

    private void showError(ApiException e) {
        String message;
        // Error code 402 maps to a fixed string resource; other codes show the exception's
        // message.
        if (402 == e.getErrorCode()) {
            message = getString(R.string.text_standardalert);
        } else {
            message = e.getErrorMessage();
        }
        showToast(message);
    }

    private void handleCategoryClick(CategoryResult.CategoryData.Category category) {
        openCategory(category);
    }

    /**
     * 開啟Category item
     *
     * @param category 類別item
     */
    private void openCategory(CategoryResult.CategoryData.Category category) {
        // The normalized URL and the title are wrapped in a web bundle for dispatchBundle; the two
        // other arguments are null.
        String url = UrlUtil.normalizeHttps(category.getUrl());
        String title = category.getName();
        Bundle args = getProductHelper().buildWebBundle(url, null, null, title);
        dispatchBundle(args);
    }

    private void trackPageLoad(long cid) {
        Bundle args = new Bundle();
        args.putString("categoryId", String.valueOf(cid));
        // Logs a page-load event carrying only the category id as a string.
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.PageLoad.toString(), args);
    }
}
