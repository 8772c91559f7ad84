/*
 * Shows one category page: a list of CMS blocks built from a CategoryHomePage result, and below it
 * a paged list whose kind depends on the mode read from the arguments. Loading starts in onStart
 * through a delayed refreshRunnable. Results come back as numbered events in onEventReceived,
 * which fill the block adapter, trigger product or CMS paging, and update the empty state.
 * Received data is kept in fields so that clearViewDirty can rebuild the views without loading
 * again. readArguments (from initViews) must run before bindData, because bindData picks the list
 * presenter from isSpecialMode().
 */
package com.fe.calroro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.fe.calroro.App;
import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.api.response.CategoryHomePageProductListData;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.CategoryHomePage;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.ProductList;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.fe.calroro.model.SortingData;
import com.fe.calroro.provider.PageNavigator;
import com.fe.calroro.provider.ServiceHub;
import com.fe.calroro.ui.PagingScrollListener;
import com.fe.calroro.ui.RealSearchActivity;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.activity.BaseFragmentActivity;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.CategoryPanelAdapter;
import com.fe.calroro.ui.adapter.holder.NewArrivalListHolder;
import com.fe.calroro.ui.adapter.holder.ProductGridViewHolder3;
import com.fe.calroro.ui.adapter.holder.SwitchableLayoutHolder;
import com.fe.calroro.ui.viewholder.NavigationViewHolder;
import com.fe.calroro.ui.viewholder.SortingViewHolder;
import com.fe.calroro.util.CodeChecker;
import com.fe.calroro.util.PurchaseLimitHandler;
import com.fe.calroro.util.StoreUtils;
import com.fe.calroro.util.UiHelper;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Special mode (argument "isBottom" true) loads sortable Products pages through storeProvider.
 * Category mode loads CmsItemVO pages through provider. Each mode has its own kept list and its
 * own empty-state check.
 */
public class CategoryHomePageFragment extends BaseCartPromotionFragment {
    public static final String TAG8 = CategoryHomePageFragment.class.getSimpleName();

    /**
     * First page index. It is reset into pageNumber whenever loading starts over, after a reload
     * or a sort change.
     */
    private final int initialPage = 1;
    private RecyclerView recyclerView;
    private CategoryPanelAdapter blockAdapter;
    private View emptyLayout;
    private PageNavigator pageTracker2;
    /**
     * Page to request next. It is read and advanced only through nextPageNumber().
     */
    private int pageNumber = initialPage;
    private SwitchableLayoutHolder productListPresenter;
    private PurchaseLimitHandler purchaseLimitDialog;
    private CategoryHomePage categoryHomePage;
    /**
     * Accumulates every CMS page received as event 140, in arrival order, so clearViewDirty can
     * append them again.
     */
    private List<CmsItemVO> cmsItems = new ArrayList<>();
    /**
     * Holds only the latest event 138 list, since each result replaces it. It may become null if
     * the result has no list, which both readers tolerate.
     */
    private List<CmsItemVO> secondaryCmsItems = new ArrayList<>();
    /**
     * Special-mode products kept across pages. It is cleared when a re-sorted first page replaces
     * the list.
     */
    private List<Products> products = new ArrayList<>();
    /**
     * Layout type last chosen in the presenter, mirrored here by positionListener so a rebuilt
     * view gets the same layout back.
     */
    private int selectedPosition = 0;
    private final ProductHelper bundleHelper = new ProductHelper();


    /**
     * Handles clicks on block views that carry a CmsItemVO as their tag. Untagged views do
     * nothing. Unlike cmsItemClickListener, the URL is passed on without normalizeHttps.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != v.getTag()) {
                CmsItemVO cms = (CmsItemVO) v.getTag();
                Bundle bundle = bundleHelper.buildUrlBundle(cms.getUrl(), cms.getTitle());
                d(bundle);
            }
        }
    };

    /**
     * Used by both the block adapter and the category-mode list. The URL goes through
     * UrlUtil.normalizeHttps before the bundle is built and handed to d.
     */
    private final BaseRecyclerAdapter.OnItemClickListener<CmsItemVO> cmsItemClickListener = new BaseRecyclerAdapter.OnItemClickListener<CmsItemVO>() {
        @Override
        public void onItemClick(CmsItemVO item) {
            String hrefLink = UrlUtil.normalizeHttps(item.getUrl());
            Bundle bundle = bundleHelper.buildUrlBundle(hrefLink, item.getTitle());
            d(bundle);
        }
    };

    private final BaseRecyclerAdapter.OnItemClickListener<Products> productClickListener = new BaseRecyclerAdapter.OnItemClickListener<Products>() {
        @Override
        public void onItemClick(Products item) {
            Bundle bundle = bundleHelper.buildProductBundleFor(item);
            d(bundle);
        }
    };

    /**
     * Paging trigger for both modes. Special mode asks storeProvider for the next sorted page.
     * Category mode goes through trackPage, whose results arrive as events 140/141.
     */
    private final PagingScrollListener.ScrollCallback pageLoadListener = new PagingScrollListener.ScrollCallback() {
        @Override
        public void onReachedEnd(int items) {
            // Event 66 is sent before every page request from scrolling.
            sendEvent(66, null);
            if (isSpecialMode()) {
                loadProducts(nextPageNumber(), getSortingValue());
            } else {
                trackPage(nextPageNumber());
            }
        }

        @Override
        public void onLastVisibleChanged(int position) {

        }
    };

    private final SwitchableLayoutHolder.LayoutTypeListener positionListener = new SwitchableLayoutHolder.LayoutTypeListener() {
        @Override
        public void onLayoutTypeChanged(int type) {
            selectedPosition = type;
        }
    };

    /**
     * Only navigation position 1 reacts: it opens the StoreMenu target. Registered in bindData and
     * unregistered in onDestroy.
     */
    private final NavigationViewHolder.OnNavItemListener storeMenuListener = new NavigationViewHolder.OnNavItemListener() {
        @Override
        public void onNavItemClick(int position) {
            if (1 == position) {
                Intent intent = ActivityFactory.getLaunchIntent3(getContext(), ActivityFactory.Target.StoreMenu);
                startActivity(intent);
            }
        }
    };

    private final View.OnClickListener sortingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSortingDialog();
        }
    };

    /**
     * Declared as a raw listener type, with a typed anonymous class.
     */
    private final BaseRecyclerAdapter.OnItemClickListener sortingSelectListener = new BaseRecyclerAdapter.OnItemClickListener<SortingData.SortingItem>() {
        @Override
        public void onItemClick(SortingData.SortingItem item) {
            // Does nothing once the presenter or the sorting view has been released in
            // onDestroyView, or when no item was picked.
            if (null == item || null == productListPresenter || null == sortingViewHolder) {
                return;
            } else {
                // Sets the flag before loading, so the first result (event 86) replaces the list
                // instead of appending to it.
                setSortChanged(true);
                setSortingItem(item);
                // With pageNumber reset to 1, nextPageNumber below returns 1 and leaves 2 for the
                // next scroll load.
                pageNumber = initialPage;
                productListPresenter.refreshDecoration();
                hideSortingDialog();
                sendEvent(51, null);
                int pageIndex = nextPageNumber();
                loadProducts(pageIndex, getSortingValue());
            }
        }
    };

    private SortingViewHolder sortingViewHolder;
    private SortingData.SortingItem sortingItem;
    private boolean sortChanged = false;

    @Override
    public void initViews() {
        super.initViews();
        readArguments(getArguments());
    }

    @Override
    public void bindData() {
        // Views are looked up from rootView, which the superclass must have inflated from
        // getLayoutId().
        super.bindData();
        setHeaderVisible(true);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        blockAdapter = new CategoryPanelAdapter(itemClickListener, cmsItemClickListener);
        // Nested scrolling is turned off on the block list, so scrolling and paging are left to
        // the product list presenter.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(blockAdapter);

        View view = rootView.findViewById(R.id.product_list_view);
        // The presenter type is fixed here for the life of the view. A grid of Products with a
        // sort button is used in special mode, a CMS list in category mode.
        if (isSpecialMode()) {
            productListPresenter = new ProductGridViewHolder3(view, productClickListener, pageLoadListener);
            productListPresenter.setSortingClickListener(sortingClickListener);
            onSpecialModeViewsCreated();
        } else {
            productListPresenter = new NewArrivalListHolder(view, cmsItemClickListener, pageLoadListener);
            onCategoryModeViewsCreated();
        }
        setNavListener(storeMenuListener);
        setPageNumber(initialPage);
        productListPresenter.setLayoutType(selectedPosition);
        productListPresenter.setLayoutTypeListener(positionListener);
        // The list starts hidden and the empty layout gone. Both stay that way until a result
        // event decides which one to show.
        productListPresenter.hide();
        emptyLayout.setVisibility(View.GONE);

        sortingViewHolder = new SortingViewHolder(rootView.findViewById(R.id.view_sorting), sortingSelectListener);
    }

    @Override
    public void initDependencies() {
        super.initDependencies();
        // Each dependency is taken only if the activity implements the matching interface.
        // Otherwise pageTracker2 stays null, which onSecondaryMenuItem checks for.
        FragmentActivity activity = getActivity();
        purchaseLimitDialog = new PurchaseLimitHandler(activity);
        if (activity instanceof ServiceHub) {
            storeProvider = ((ServiceHub) activity).getCartProvider();
            setPicProvider(((ServiceHub) activity).getPicService());
        }
        if (activity instanceof PageNavigator) {
            pageTracker2 = ((PageNavigator) activity).getPageNavigator();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The value stored under TAG8 selects one of three cases. "View dirty" rebuilds from kept
        // data without a request. "Data dirty" reloads. Otherwise a reload happens only when no
        // page result has arrived yet, so returning to a loaded page sends no new request.
        String picValue = getPicValue(TAG8);
        isVisibleFlag = "extra_view_is_dirty".equals(picValue);
        isActive = "extra_data_is_dirty".equals(picValue);
        if (isVisibleFlag) {
            isVisibleFlag = false; // reset flag.
            clearViewDirty();
        } else if (isActive) {
            isActive = false; // reset flag.
            initStatePanel();
        } else if (categoryHomePage == null) {
            initStatePanel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeNavListener(storeMenuListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on initDependencies and bindData having run. The nulled fields are what the null
        // checks in the sorting helpers and listeners guard against.
        purchaseLimitDialog.dismissDialog();
        productListPresenter.recycle();
        purchaseLimitDialog = null;
        productListPresenter = null;
        sortingViewHolder = null;
    }

    /**
     * Passes its ids in an order that trackProductList reshuffles. The net call is
     * provider.a(getPreviousPageIndex, stopRefreshing, getDetailIndex, getCid2), the same order
     * that trackPage uses without the page.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            trackProductList(String.valueOf(stopRefreshing()),
                    String.valueOf(getPreviousPageIndex()),
                    String.valueOf(getCid2()),
                    String.valueOf(getDetailIndex()));
        }
    };

    private void initStatePanel() {
        // removeCallbacks before postDelayed means calls closer than 200 ms apart result in a
        // single run of refreshRunnable. pageNumber is reset first so paging restarts at page 1.
        pageNumber = initialPage;
        getMessageHandler().removeCallbacks(refreshRunnable);
        getMessageHandler().postDelayed(refreshRunnable, 200L);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public boolean onPrimaryMenuItem(MenuItem item) {
        // Every primary item is made visible first. Only action_menu is then hidden again outside
        // special mode. Returns false in all cases.
        item.setVisible(true);
        switch (item.getItemId()) {
            case R.id.action_menu:
                if (!isSpecialMode()) {
                    item.setVisible(false);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onSecondaryMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_menu: {
                // Builds the share link from the current ids and the category name. Navigation
                // happens only if the activity supplied a PageNavigator.
                String shareUrl = UrlUtil.buildShareUrl(getContext(),
                        getPreviousPageIndex(), stopRefreshing(), getDetailIndex(), getCid2());
                String title = getCurrentCategory().getName();
                if (null != pageTracker2) {
                    pageTracker2.navigate(title, shareUrl);
                }
            }
            break;
            case R.id.action_search: {
                RealSearchActivity.start(getContext());
            }
            break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        productListPresenter.refreshDecoration();
        sendEvent(52, null);
        sendEvent(67, null);
    }

    @Override
    protected boolean openWebPage(String href, String site) {
        // href is substituted into the WebStorePage pattern with String.format, so the pattern
        // must contain exactly the placeholder that href fills.
        String pattern = UrlFactory.getUrl(UrlFactory.Target.WebStorePage);
        String url2 = String.format(pattern, href);
        launchCategoryUrl(url2, site);
        return true;
    }

    @Override
    protected boolean openCategoryPage(String href) {
        // Visits the category only when neither check matches. The method returns true whether or
        // not it visited.
        boolean b1 = StoreUtils.isSpecialStoreId(stopRefreshing());
        boolean b2 = CodeChecker.isCodeFour(getPreviousPageIndex());
        if (!b1 && !b2) {
            visitCategory2(href);
        }
        return true;
    }

    @Override
    protected boolean openCategory(String linkUrl) {
        visitCategory2(linkUrl);
        return true;
    }

    @Override
    public void onEventReceived(int code, int action, Object extra, String label) {
        // Events received while the fragment is inactive are dropped, including those handled by
        // the superclass, so no view is touched after it is released.
        if (!isFragmentActive()) {
            return;
        }
        switch (code) {
            case 86: {
                sendEvent(52, null);
                sendEvent(67, null);
                // Event 86 carries a ProductList. Empty pages add nothing, but
                // updateProductEmptyState still runs, so the empty layout appears when no product
                // has ever been kept.
                if (extra instanceof ProductList) {
                    List<Products> lists = ((ProductList) extra).getList();
                    if (null != lists && !lists.isEmpty()) {
                        productListPresenter.show();
                        // `setProducts` is used only for the first result after a sort change, so
                        // the re-sorted list replaces the old one. Every other result goes through
                        // `appendPage`. The flag is cleared first so that later pages take the `appendPage`
                        // path.
                        if (isSortChanged()) {
                            setSortChanged(false);
                            updateSortingUi();
                            products.clear();
                            productListPresenter.setProducts(lists);
                        } else {
                            productListPresenter.appendPage(lists);
                        }
                        // Each page is added to the kept list so `clearViewDirty()` can rebind it
                        // when the view is rebuilt.
                        products.addAll(lists);
                    }
                }
                updateProductEmptyState();
            }
            break;

            case 87: {
                sendEvent(52, null);
                sendEvent(67, null);
                // sortChanged is not cleared here, so after a failed re-sort the next 86 result
                // still replaces the list rather than appending.
                if (isSortChanged()) {
                    products.clear();
                    updateSortingUi();
                }
                updateProductEmptyState();
            }
            break;

            case 136: {
                sendEvent(52, null);
                // The page is stored before the empty check, so even an empty result stops onStart
                // from reloading on its own (categoryHomePage is no longer null).
                CategoryHomePage result = (CategoryHomePage) extra;
                this.categoryHomePage = result;
                if (isEmptyPage(result)) {
                    showAlertDialog(getString(R.string.response_error));
                    return;
                }
                buildBlocks(result);
                // Runs after isEmptyPage has confirmed that the block list is non-null and
                // non-empty.
                handleProductBlocks(result);
            }
            break;
            case 137: {
                sendEvent(52, null);
                showAlertDialog(getString(R.string.response_error));
            }
            break;
            case 138: {
                sendEvent(52, null);
                sendEvent(67, null);
                // The new list replaces secondaryCmsItems rather than adding to it, yet it is
                // appended to the presenter.
                List<CmsItemVO> infoVOS = ((CategoryHomePageProductListData) extra).getProducts();
                this.secondaryCmsItems = infoVOS;
                productListPresenter.show();
                productListPresenter.appendPage(this.secondaryCmsItems);
                updateCategoryEmptyState();
            }
            break;
            case 139: {
                sendEvent(52, null);
                sendEvent(67, null);
                updateCategoryEmptyState();
            }
            break;
            case 140: {
                // A null list is skipped for the kept cmsItems but still handed to appendPage.
                List<CmsItemVO> infoVOS = ((CategoryHomePageProductListData) extra).getProducts();
                if (null != infoVOS) {
                    this.cmsItems.addAll(infoVOS);
                }
                productListPresenter.show();
                productListPresenter.appendPage(infoVOS);
                // A successful result (140) requests the next page, so `pageNumber` moves
                // forward. A failed one (141) ends the chain.
                trackPage(nextPageNumber());
            }
            break;
            case 141: {
            }
            break;

            case 151: {
                if (isSortingDialogShowing()) {
                    hideSortingDialog();
                }
            }
            break;
            case 301: {
                sendEvent(52, null);
                sendEvent(67, null);
                if (extra instanceof PurchaseLimitInfo) {
                    PurchaseLimitInfo info = ((PurchaseLimitInfo) extra);
                    purchaseLimitDialog.showLimitDialog(info);
                }
            }
            break;
            case 302: {
                // 302 closes the page, and 303 restarts loading through the same delayed path that
                // onStart uses.
                goBack();
            }
            break;
            case 303: {
                initStatePanel();
            }
            break;
            default:
                // Codes not listed here go to BaseCartPromotionFragment.
                super.onEventReceived(code, action, extra, label);
                break;
        }
    }

    @Override
    protected void onIdMapped2(String originSid, String targetSid, String originCid, String targetCid) {
        App.logInfo(TAG8, String.format("onIdMapped() sid:%s -> %s, cid:%s -> %s ", originSid, targetSid, originCid, targetCid));
    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected void clearViewDirty() {
        super.clearViewDirty();
        buildBlocks(categoryHomePage);
        productListPresenter.setLayoutType(selectedPosition);
        productListPresenter.show();
        if (isSpecialMode()) {
            if (null != products && !products.isEmpty()) {
                productListPresenter.setProducts(products);
            }
            updateProductEmptyState();
        } else {
            // The order, cmsItems then secondaryCmsItems, matches how they were first appended,
            // with event 140 pages before the latest 138 list.
            if (null != cmsItems && !cmsItems.isEmpty()) {
                productListPresenter.appendPage(this.cmsItems);
            }
            if (null != secondaryCmsItems && !secondaryCmsItems.isEmpty()) {
                productListPresenter.appendPage(this.secondaryCmsItems);
            }
            updateCategoryEmptyState();
        }
        // The kept sort item is pushed back into the rebuilt sorting view. The label and icon are
        // redrawn only if a sort was ever picked.
        sortingViewHolder.applySortingItem(sortingItem);
        if (null != sortingItem) {
            updateSortingUi();
        }
    }

    @Override
    public Context getPageContext() {
        return getContext();
    }

    /**
     * Returns true when it consumed the back action: either it closed an open sorting dialog, or,
     * on the root fragment, it passed event 10 to a BaseFragmentActivity. Otherwise it returns
     * false.
     */
    public boolean shouldRetainState() {
        boolean isBack = false;
        if (isSortingDialogShowing()) {
            hideSortingDialog();
            isBack = true;
        } else if (isRootFragment()) {
            if (getActivity() instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) getActivity()).onPageEvent(10, null, false);
            }
            isBack = true;
        }
        return isBack;
    }


    /**
     * Category-mode load of the first page. It passes the same four ids, in the same order, as
     * trackPage, but no page number.
     */
    private void scheduleHidePanel() {
        String sid = String.valueOf(getPreviousPageIndex());
        String cid = String.valueOf(stopRefreshing());
        String specialCategory = String.valueOf(getDetailIndex());
        String dstCid = String.valueOf(getCid2());
        provider.b(sid, cid, specialCategory, dstCid);
    }

    /**
     * Missing keys fall back to -1, and isBottom falls back to false, which means category mode. A
     * null bundle leaves every value unchanged. The "mid" value is stored with
     * setPreviousPageIndex.
     */
    private void readArguments(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        int originSid = bundle.getInt("sid", -1);
        int originCid = bundle.getInt("mid", -1);
        int sourceCid = bundle.getInt("cid", -1);

        int specialId = bundle.getInt("com.fe.calroro.specialId", -1);
        int level = bundle.getInt("level", -1);
        boolean isBottom = bundle.getBoolean("isBottom", false);
        setPageSid(originSid);
        setPreviousPageIndex(originCid);
        setPageCid(sourceCid);
        setDetailCid(specialId);
        setDetailIndex(level);
        setSpecialMode(isBottom);
    }

    /**
     * Category-mode paging. It is called on scroll end and again after each successful event 140,
     * so pages keep being requested until a 141 arrives.
     */
    private void trackPage(int page) {
        provider.a(String.valueOf(getPreviousPageIndex()),
                String.valueOf(stopRefreshing()),
                String.valueOf(getDetailIndex()),
                String.valueOf(getCid2()), page);
    }

    // Returns the current page number, then advances it.
    private int nextPageNumber() {
        return pageNumber++;
    }

    /**
     * The sorting string and page are passed to storeProvider.b together with a fixed 20. Results
     * arrive as events 86/87.
     */
    private void loadProducts(int page, String sorting) {
        int cid = stopRefreshing();
        int dstCid = getCid2();
        storeProvider.b(cid, dstCid, sorting, page, 20);
    }

    /**
     * Converts blocks into adapter bundles, in block order. Null blocks and kinds not listed,
     * including 512, add nothing. For example, blocks of kinds [4, 16] give three bundles: the
     * banner bundle, then the ranking title bundle, then the ranking items. replaceAll swaps out
     * any earlier content.
     */
    private void buildBlocks(CategoryHomePage homePage) {
        if (null == homePage || null == homePage.getBlocks()) {
            return;
        }
        List<Bundle> blockData = new ArrayList<>();
        for (CategoryHomePage.Blocks block : homePage.getBlocks()) {
            if (null == block) {
                continue;
            }
            int currentKind = block.getKind();
            if (4 == currentKind) {
                addBannerBlock(blockData, block);
            } else if (16 == currentKind) {
                addRankingBlock(blockData, block);
            } else if (8 == currentKind) {
                addCategoryBlock(blockData, block);
            } else if (32 == currentKind) {
                addBrandBlock(blockData, block);
            } else if (64 == currentKind) {
                addTodayPromoBlock(blockData, block);
            } else if (128 == currentKind) {
                addSpecialEventBlock(blockData, block);
            } else if (256 == currentKind) {
                addCuratorBlock(blockData, block);
            }
        }
        App.logInfo(TAG8,"DataList size : " + blockData.size());
        blockAdapter.replaceAll(blockData);
    }

    /**
     * The banner bundle has no title entry and turns on autoplay. Items are copied into an
     * ArrayList so they can go into the Bundle as Serializable.
     */
    private void addBannerBlock(List<Bundle> source, CategoryHomePage.Blocks block) {
        Bundle bundle = new Bundle();
        List<CmsItemVO> data = block.getItems();
        bundle.putSerializable("key_banner_gallery", new ArrayList<>(data));
        bundle.putBoolean("key_auto_play", true);
        source.add(bundle);
    }

    private void addRankingBlock(List<Bundle> source, CategoryHomePage.Blocks block) {
        source.add(createTitleBundle(R.string.category_block_title_ranking_list));
        Bundle bundle = new Bundle();
        List<CmsItemVO> data = block.getItems();
        bundle.putSerializable("ranking_product", new ArrayList<>(data));
        source.add(bundle);
    }

    private void addCategoryBlock(List<Bundle> source, CategoryHomePage.Blocks block) {
        Bundle bundle = new Bundle();
        List<CmsItemVO> data = block.getItems();
        bundle.putSerializable("category", new ArrayList<>(data));
        source.add(bundle);
    }

    private void addBrandBlock(List<Bundle> source, CategoryHomePage.Blocks block) {
        source.add(createTitleBundle(R.string.category_block_title_brand_recommend));
        Bundle bundle = new Bundle();
        List<CmsItemVO> data = block.getItems();
        bundle.putSerializable("brandRecommend", new ArrayList<>(data));
        source.add(bundle);
    }

    private void addTodayPromoBlock(List<Bundle> source, CategoryHomePage.Blocks block) {
        source.add(createTitleBundle(R.string.category_block_title_today_promo));
        Bundle bundle = new Bundle();
        List<CmsItemVO> data = block.getItems();
        bundle.putSerializable("todayPromo", new ArrayList<>(data));
        source.add(bundle);
    }

    private void addSpecialEventBlock(List<Bundle> source, CategoryHomePage.Blocks block) {
        source.add(createTitleBundle(R.string.category_block_title_special_event));
        Bundle bundle = new Bundle();
        List<CmsItemVO> data = block.getItems();
        bundle.putSerializable("specialEvent", new ArrayList<>(data));
        source.add(bundle);
    }

    private void addCuratorBlock(List<Bundle> source, CategoryHomePage.Blocks block) {
        source.add(createTitleBundle(R.string.category_block_title_curator_list));
        Bundle bundle = new Bundle();
        List<CmsItemVO> data = block.getItems();
        bundle.putSerializable("curatorList", new ArrayList<>(data));
        source.add(bundle);
    }

    /**
     * Starts the product load once for each kind-512 block. So two such blocks start two loads and
     * advance pageNumber twice in special mode.
     */
    private void handleProductBlocks(CategoryHomePage homePage) {
        if (null != homePage && null == homePage.getBlocks()) {
            return;
        }
        for (CategoryHomePage.Blocks b : homePage.getBlocks()) {
            if (null != b && 512 == b.getKind()) {
                initCatalogPanelViews2();
            }
        }
    }

    private void trackProductList(String cid, String mid, String dstCid, String specialId) {
        sendEvent(51, null);
        provider.a(mid, cid, specialId, dstCid);
    }

    /**
     * Sends event 51 before loading. Special mode requests the next sorted page, category mode the
     * first CMS page.
     */
    private void initCatalogPanelViews2() {
        sendEvent(51, null);
        if (isSpecialMode()) {
            loadProducts(nextPageNumber(), getSortingValue());
        } else {
            scheduleHidePanel();
        }
    }

    private void showSortingDialog() {
        if (null != sortingViewHolder) {
            sortingViewHolder.show();
        }
    }

    private void hideSortingDialog() {
        if (null != sortingViewHolder && sortingViewHolder.isShowing()) {
            sortingViewHolder.hide();
        }
    }

    private boolean isSortingDialogShowing() {
        // Counts as not showing once the sorting view has been released.
        return null != sortingViewHolder ? sortingViewHolder.isShowing() : false;
    }

    private boolean isEmptyPage(CategoryHomePage homePage) {
        return null == homePage.getBlocks() || homePage.getBlocks().isEmpty();
    }

    /**
     * Title bundles carry only a "title" string. buildBlocks puts one right before the block it
     * labels.
     */
    private Bundle createTitleBundle(int resId) {
        Bundle bundle = new Bundle();
        String title = getString(resId);
        bundle.putString("title", title);
        return bundle;
    }

    /**
     * Empty only when both CMS lists are null or empty. For example, cmsItems of size 3 and a null
     * secondary list shows the list and hides the empty layout. Exactly one of the two views is
     * visible afterwards.
     */
    private void updateCategoryEmptyState() {
        boolean isEmpty = ((null == secondaryCmsItems || secondaryCmsItems.isEmpty())
                && (null == cmsItems || cmsItems.isEmpty()));
        int emptyVisibility = isEmpty ? View.VISIBLE : View.GONE;
        int listVisibility = !isEmpty ? View.VISIBLE : View.GONE;
        productListPresenter.show();
        productListPresenter.setRecyclerVisibility(listVisibility);
        emptyLayout.setVisibility(emptyVisibility);
    }

    /**
     * Checks only the kept products, so a result page that is shown but empty leaves the empty
     * layout visible if nothing was kept before.
     */
    private void updateProductEmptyState() {
        boolean isEmpty = (null == products || products.isEmpty());
        int emptyVisibility = isEmpty ? View.VISIBLE : View.GONE;
        int listVisibility = !isEmpty ? View.VISIBLE : View.GONE;
        productListPresenter.show();
        productListPresenter.setRecyclerVisibility(listVisibility);
        emptyLayout.setVisibility(emptyVisibility);
    }

    private void setSortingItem(SortingData.SortingItem item) {
        this.sortingItem = item;
    }

    private void setSortChanged(boolean changed) {
        sortChanged = changed;

    }

    private boolean isSortChanged() {
        return sortChanged;
    }

    /**
     * Falls back to "NEW_ARRIVAL" when no item is selected or its value is empty. That fallback is
     * also what the label lookup in updateSortingUi receives.
     */
    private String getSortingValue() {
        String value = "NEW_ARRIVAL";
        if (null != sortingItem && !TextUtils.isEmpty(sortingItem.getValue())) {
            value = sortingItem.getValue();
        }
        return value;
    }

    private void updateSortingUi() {
        if (null != productListPresenter) {
            String sortingValue = getSortingValue();
            int labelId = UiHelper.getSortLabelRes(sortingValue);
            // A label id of -1 from UiHelper leaves the sort text unchanged, while the color and
            // icon below are still applied.
            if (-1 != labelId) {
                updateSortingIndex(labelId);
            }
            updateSortingIcon();
        }
    }

    private void updateSortingIndex(int resId) {
        productListPresenter.setSortingText(resId);
    }

    private void updateSortingIcon() {
        productListPresenter.setSortingTextColor(R.color.red_f5281e);
        productListPresenter.setSelectIcon(R.drawable.svg_ic_arrow_red);
    }
}
