/*
 * Shows one level of a category tree in a pull-to-refresh list and lets the user drill down or
 * open a category page. The launching intent supplies the store name, category name, image URL and
 * category id. onCreate reads them, binds the adapter and asks the presenter for that id's
 * children. Results come back through onPageEvent, which fills the adapter with a title row
 * followed by the children, or shows a toast on failure. Tapping a row first runs a ticket
 * extension and then opens the category as a web bundle or a web view, while the row's secondary
 * action starts another instance of this screen for that child.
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
import com.fe.calroro.helper.TicketExtender;
import com.fe.calroro.helper.TicketRefreshListener;
import com.fe.calroro.model.CategoryResult;
import com.fe.calroro.presenter.BasePresenter;
import com.fe.calroro.presenter.CatalogTreePresenter;
import com.fe.calroro.provider.CatalogProvider;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.adapter.CategoryAdapter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

import java.util.List;

/**
 * App Sub Category
 */
@Deprecated
public class AmartCategoryActivity extends BaseActivity {

    /**
     * Holds the same object as getPresenter, assigned in afterInit; the assignment compiles only
     * because CatalogTreePresenter is a CatalogProvider.
     */
    private CatalogProvider presenter;

    private CategoryAdapter adapter;

    // Data
    private String storeName,
            categoryName,
            imageUrl,
            title;
    /**
     * Read from the "cid" extra, defaulting to -1 when the key is absent; pull-to-refresh reloads
     * this same id.
     */
    private long categoryId;

    // Callback
    private final CategoryAdapter.OnCategoryActionListener itemListener = new CategoryAdapter.OnCategoryActionListener() {

        @Override
        public void onCategoryClick(CategoryResult.CategoryData.Category item) {
            // Opening waits on the ticket check, so the page opens only from its success or skip
            // callback.
            checkLoginAndOpen(item);
        }

        @Override
        public void onCategoryAction(CategoryResult.CategoryData.Category item) {
            String store = getString(R.string.page_title_amart_online);
            String title = item.getName();
            long cid = item.getCid();
            // Drills one level down by starting a new instance of this screen for the tapped
            // child, titled with the online-store string and reusing this screen's imageUrl.
            start(AmartCategoryActivity.this, cid, store, title, imageUrl);
            trackPageLoad(cid);
        }

    };

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Refresh repeats the load for the category id read at creation.
            loadCategories(categoryId);
        }

    };

    // Method
    public static void start(Context context, long cid, String store, String title, String imageUrl) {
        // The extra keys written here must match the ones read in readExtras.
        Intent intent = new Intent(context, AmartCategoryActivity.class);
        intent.putExtra("storeName", store);
        intent.putExtra("categoryName", title);
        intent.putExtra("cid", cid);
        intent.putExtra("imageUrl", imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        // The presenter set in afterInit is initialized before anything loads. readExtras must run
        // before loadCategories so the request uses the intent's id, and setupList must run before
        // any result arrives because showCategories writes to the adapter.
        getPresenter().initialize();
        readExtras();
        setupList();
        setupTitleAndColors();
        loadCategories(categoryId);
        App.logInfo(tag, String.format("AMart Catalog category:%s, cid:%s", categoryName, categoryId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter initialized in onCreate.
        getPresenter().onStop();
    }

    @Override
    protected BasePresenter getTracker() {
        return getPresenter();
    }

    @Override
    protected String getScreenName() {
        // The screen name is the title built in readExtras, so it stays null when the intent
        // carried no extras.
        return title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_category;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // getPresenter and the presenter field both depend on this setPresenter call having run.
        setPresenter(new CatalogTreePresenter(this));
        presenter = getPresenter();
    }

    @Override
    public void onPageEvent(int event, Object data) {
        switch (event) {
            // Event 51 shows the loading indicator, and 52 hides it and stops the refresh
            // animation; success and failure both route through 52 so neither leaves the spinner
            // running.
            case 51:
                showDefaultLoading(false);
                break;
            case 52:
                dismissLoadingDialog();
                stopRefreshAsync();
                break;
            case 100:
                // The unchecked cast requires event 100 to carry a CategoryResult.CategoryData.
                CategoryResult.CategoryData catData = (CategoryResult.CategoryData) data;
                showCategories(catData.getCategoryList());
                onPageEvent(52, null);
                break;
            case 101:
                onPageEvent(52, null);
                // Event 101 likewise requires an ApiException as its data.
                ApiException e = (ApiException) data;
                showError(e);
                break;
            default:
                super.onPageEvent(event, data);
                break;
        }

    }

    protected CatalogTreePresenter getPresenter() {
        // Calls super.getTracker rather than getTracker, because this class overrides getTracker
        // to return getPresenter and the call would otherwise recurse forever.
        return (CatalogTreePresenter) super.getTracker();
    }

    private void readExtras() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            storeName = args.getString("storeName");
            categoryName = args.getString("categoryName");
            imageUrl = args.getString("imageUrl");
            categoryId = args.getLong("cid", -1);
            // For storeName "A" and cid 12 this gives "大分類_A_CID12"; with no cid extra it ends in
            // "CID-1".
            title = String.format("大分類_%s_CID%s", storeName, Long.toString(categoryId));
        }
    }

    private void setupList() {
        adapter = new CategoryAdapter(itemListener);
        ListView list = (ListView) findView(R.id.list);
        list.setAdapter(adapter);

        setOnRefreshListener(refreshListener);
    }

    private void setupTitleAndColors() {
        setTitleText(storeName);
        int colors[] = {R.color.progress1, R.color.progress2, R.color.progress3, R.color.progress4};
        setRefreshColors(colors);
    }

    private void showCategories(List<CategoryResult.CategoryData.Category> categories) {
        // The title row is prepended only when both the category name and the list exist;
        // otherwise the list goes to the adapter unchanged, null included.
        if (categoryName != null && categories != null) {
            // A synthetic row with cid 0, marked as a title, showing the current category's name
            // and image above its children.
            CategoryResult.CategoryData.Category parent = new CategoryResult.CategoryData.Category(0);
            parent.setIsTitle(true);
            parent.setName(categoryName);
            parent.setIconUrl(imageUrl);
            categories.add(0, parent);
        }
        adapter.replaceAll(categories);
    }

    // Action
    private void loadCategories(long categoryId) {
        // Loading is shown before the request so that event 52 from the result can hide it.
        onPageEvent(51, null);
        presenter.selectCategory(categoryId);
    }

    private void showError(ApiException e) {
        String message;
        // Error code 402 shows a fixed string resource; any other code shows the exception's own
        // message.
        if (402 == e.getErrorCode()) {
            message = getString(R.string.text_standardalert);
        } else {
            message = e.getErrorMessage();
        }
        showToast(message);
    }

    private void trackPageLoad(long cid) {
        Bundle args = new Bundle();
        args.putString("categoryId", String.valueOf(cid));
        // Logs a page-load event whose only parameter is the category id as a string, e.g. "42"
        // for cid 42.
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.PageLoad.toString(), args);
    }

    /**
     * 先判斷是否需要更新客戶端票卷，再開啟分類。
     */
    private void checkLoginAndOpen(final CategoryResult.CategoryData.Category item) {

        // Both success and skip call their super handler first and then open the item; no other
        // listener callback is overridden here, so other outcomes do not open it from this method.
        TicketExtender extender = new TicketExtender(getContext(),
                new TicketRefreshListener(getContext()) {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        openCategory(item);
                    }

                    @Override
                    public void onSkip() {
                        super.onSkip();
                        openCategory(item);
                    }
                });
        extender.requestExtend(3);
    }

    private void openCategory(CategoryResult.CategoryData.Category category) {
        // Rows flagged as bottom open through the product helper's web bundle; all others open a
        // web view directly and also log a page load.
        boolean noChild = category.isBottom();
        if (noChild) {
            openBottomCategory(category);
        } else {
            openWebCategory(category);
        }
    }

    /**
     * 開啟Category item
     * 若此category無子分類則開啟最底層 category
     *
     * @param category 類別item
     */
    private void openBottomCategory(CategoryResult.CategoryData.Category category) {
        // The URL is normalized by UrlUtil before building a bundle with only the URL and title
        // set, which dispatchBundle then routes.
        String url = UrlUtil.normalizeHttps(category.getUrl());
        String title = category.getName();
        Bundle args = getProductHelper().buildWebBundle(url, null, null, title);
        dispatchBundle(args);
    }

    private void openWebCategory(CategoryResult.CategoryData.Category category) {
        String title = category.getName();
        String url = UrlUtil.normalizeHttps(category.getUrl());
        long cid = category.getCid();

        // The category name is passed as both the page title and the screen name.
        WebviewActivity.startWebviewWithScreen(this, url, title, title);
        trackPageLoad(cid);
    }
}
