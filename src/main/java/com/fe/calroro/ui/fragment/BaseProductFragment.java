/*
 * Base for product pages shown inside a ProductShowRoomActivity. It reads the page's ids, product,
 * order, cart detail, similar items and keyword from the fragment arguments, feeds the ids to a
 * CategoryCatalogPanel, and turns panel taps and item clicks into navigation. initDependencies
 * must run before initViews and bindData, because it fetches the host's providers and builds the
 * panel those steps use. onStart posts a delayed panel refresh, and host events 83, 112, 113 and
 * 114 then update the product, check the catalog for the store, hide the catalog, and record the
 * page view at most once. Subclasses read the parsed state through the protected getters.
 */
package com.fe.calroro.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.cache.HistoryProductDao;
import com.fe.calroro.helper.CheckoutOrderHelper;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.CategoryVO;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.StoreVO;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.provider.CartProvider;
import com.fe.calroro.provider.CatalogProvider;
import com.fe.calroro.provider.ICatalogTreeManage;
import com.fe.calroro.provider.PageNavigator;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.state.KeywordTrainer;
import com.fe.calroro.ui.ProductListActivity;
import com.fe.calroro.ui.ProductShowRoomActivity;
import com.fe.calroro.ui.SearchProductListActivity;
import com.fe.calroro.ui.adapter.ProductLabelFormatter;
import com.fe.calroro.util.StoreUtils;
import com.fe.calroro.util.TrackerHelper;
import com.fe.calroro.util.UiHelper;
import com.fe.calroro.util.UrlUtil;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.CodeChecker;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseProductFragment extends BaseShortcutBarFragment {

    private final String tag = BaseProductFragment.class.getSimpleName();

    /**
     * Built in initDependencies from the host's catalog tree; initViews, bindData, the delayed
     * tasks and the breadcrumb and index getters all use it without a null check.
     */
    private CategoryCatalogPanel catalogPanel;
    /**
     * Taken from the host's getImageService(); loadNewArrival and initStatePanel call it.
     */
    private CartProvider newArrivalProvider;
    protected CatalogProvider treeProvider;
    protected ICatalogTreeManage<StoreVO, CategoryVO> catalogTree;
    protected PageNavigator keywordNavigator;

    private ProductDetail productDetail;
    private CartDetail cartDetail;

    private ProductHelper productHelper;

    private String productUrl;
    private String keyword;

    /**
     * Every id starts at -1, the same default findExtra uses for a missing argument, so -1 means
     * the page was opened without that id; mid is set only from a product detail.
     */
    private int mid = -1;
    private int sid = -1;
    private int cid = -1;
    private int pid = -1;
    private int specialId = -1;

    private Deal.Order order;
    /**
     * Set true by findExtra only when the similar-items argument is a non-empty list.
     */
    private boolean hasSimilarProducts = false;
    /**
     * Cleared by the first trackProductView call, so the page-load event is sent at most once per
     * fragment instance.
     */
    private boolean shouldTrackView = true;

    /**
     * May hold Products or CmsItemVO items; the click listener uses itemType on the tapped view's
     * tag to choose how to sort and open them. findExtra can replace it with null when the
     * argument itself is null.
     */
    private List<?> similarProducts = new ArrayList<>();
    /**
     * Used only to derive productUrl from the product detail in findExtra.
     */
    private ProductLabelFormatter urlBuilder = new ProductLabelFormatter();

    /**
     * Returns 0 for a CmsItemVO and 1 for anything else, including null; the click listener then
     * casts type 1 to Products.
     */
    public static int itemType(Object data) {
        return (data instanceof CmsItemVO) ? 0 : 1;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reschedules the panel refresh, so returning to the page redraws the catalog
        // with the current ids.
        scheduleShowCatalog();
    }

    @Override
    public void initDependencies() {
        super.initDependencies();

        this.productHelper = new ProductHelper();
        // The cast assumes the host is a ProductShowRoomActivity; any other host throws
        // ClassCastException here.
        ProductShowRoomActivity host = (ProductShowRoomActivity) getActivity();
        this.newArrivalProvider = host.getImageService();
        this.treeProvider = host.getCatalogProvider();
        this.keywordNavigator = host.getPageNavigator();
        // Needs treeProvider from the line above, and the panel on the next line needs this tree.
        this.catalogTree = treeProvider.getCatalogTree();
        this.catalogPanel = new CategoryCatalogPanel(getActivity(), catalogTree);
    }

    @Override
    public void initViews() {
        super.initViews();
        // findExtra must run before setIds so the panel gets the ids from the arguments instead of
        // the -1 defaults.
        this.findExtra();
        // Adds the product name to the keyword trainer's corpus, with an empty first argument.
        if (productDetail != null)
            KeywordTrainer.getInstance().trainCorpus("", productDetail.getName());
        catalogPanel.setIds(getSid(), getSpecialId(), getCid(), getPid());
    }

    @Override
    public void bindData() {
        super.bindData();
        // Needs getView(), so it is called only from bindData, once the view exists.
        this.initCatalogPanelViews();
    }

    @Override
    public void onEventReceived(int requestCode, int statusCode, Object result, String message) {
        // The event message is passed in the first position, which other calls in this class fill
        // with the tag.
        App.logInfo(message, "onDataUpdate() requestCode:" + requestCode);
        switch (requestCode) {
            case 83:
                // Stores the loaded product, then re-enters this method with code 85 and no
                // result; 85 has no case here, so it goes to the superclass handler.
                this.productDetail = (ProductDetail) result;
                onEventReceived(85, 0, null, "");
                break;

            case 114:
                App.logInfo(message, "CATALOG_TREE_READY Sid:" + result);
                // Catalog tree ready: the delayed hide task runs refreshCatalog on the panel.
                this.scheduleHideCatalog();
                break;

            case 112: {
                App.logInfo(message, "CATEGORY_FINISH");
                // Maps the page's store id to the catalog's form, asks the tree about that store,
                // then records the page view with the current product and breadcrumbs.
                String sid = StoreUtils.mapStoreId(String.valueOf(this.getSid()));
                catalogTree.isAvailable(sid);
                trackProductView(getProductDetail(), getBreadcrumbItems());
                break;
            }

            case 113: {
                // Expects the result to be a Bundle with "sid", "cid" and "type" strings; unlike
                // 112, this path does not record a page view.
                Bundle bundle = (Bundle) result;
                App.logDebug(message, String.format("CATEGORY_ERROR sid:%s, cid:%s, error:%s", bundle.getString("sid"), bundle.getString("cid"), bundle.getString("type")));
                String sid = StoreUtils.mapStoreId(String.valueOf(this.getSid()));
                catalogTree.isAvailable(sid);
                break;
            }

            default:
                super.onEventReceived(requestCode, statusCode, result, message);
                break;
        }
    }

    /**
     * Returns true only for the root fragment, and in that case first asks the host to perform
     * action 30 with no payload.
     */
    public boolean shouldRetainState() {
        boolean rootFragment = isRootFragment();
        if (rootFragment) {
            ProductShowRoomActivity host = (ProductShowRoomActivity) getActivity();
            host.performAction(30, null, false);
        }
        return rootFragment;
    }

    /**
     * refreshes the catalog panel with sid, specialId, cid and pid after a short delay
     */
    private void scheduleShowCatalog() {
        // Removing any pending copy first means repeated calls within 200 ms collapse into one
        // refresh.
        this.getMessageHandler().removeCallbacks(showCatalogTask);
        this.getMessageHandler().postDelayed(showCatalogTask, 200L);
    }

    /**
     * Reads the ids when it runs, not when it is scheduled, so changes made during the delay are
     * picked up.
     */
    private final Runnable showCatalogTask = new Runnable() {
        @Override
        public void run() {
            catalogPanel.setIds(getSid(), getSpecialId(), getCid(), getPid());
            catalogPanel.refresh();
        }
    };

    private void scheduleHideCatalog() {
        // Debounced in the same way as the show task: only the last request within 200 ms runs.
        this.getMessageHandler().removeCallbacks(hideCatalogTask);
        this.getMessageHandler().postDelayed(hideCatalogTask, 200L);
    }

    private final Runnable hideCatalogTask = new Runnable() {
        @Override
        public void run() {
            catalogPanel.refreshCatalog();
        }
    };

    private void initCatalogPanelViews() {
        App.logInfo(tag, "initCatalogPanelViews()");
        // The layout must contain R.id.control_item_list; getView() is null before the view is
        // created and would fail here.
        RecyclerView categoryList = (RecyclerView) getView().findViewById(R.id.control_item_list);
        catalogPanel.setRecyclerView(categoryList);

        catalogPanel.setTitleCallback(new CategoryCatalogPanel.CategoryTitleCallback() {
            @Override
            public boolean canShowTitle() {
                // Titles are allowed only while the fragment is active; the title itself is
                // ignored below.
                return isFragmentActive();
            }

            @Override
            public void setTitle(String title) {
            }
        });
        catalogPanel.setCategoryListener(catalogListener);
        catalogPanel.setBreadcrumbEnabled(true);
        catalogPanel.setHorizontalEnabled(false);
        catalogPanel.setDisplayColumns(5);
        // Called last, after the list, callbacks and display options above are set.
        catalogPanel.initCatalogPanelViews();
    }

    /**
     * Each handler resolves a category id through the catalog tree and opens its URL through
     * visitCategory; an id the tree does not know gives null, which visitCategory ignores.
     */
    private CategoryCatalogPanel.CategoryPanelListener catalogListener = new CategoryCatalogPanel.CategoryPanelListener() {
        @Override
        public boolean handleCategoryId(String cid) {
            // Taps are not followed for special stores or when the mid passes isCodeFour, but
            // still return true, so the panel counts them as handled.
            boolean isSpecialStore = StoreUtils.isSpecialStoreId(getSid());
            boolean isCodeFour = CodeChecker.isCodeFour(getMid());
            if (!isSpecialStore && !isCodeFour) {
                CategoryVO category = catalogTree.getCatalog(cid);
                visitCategory(category);
            }
            return true;
        }

        @Override
        public boolean handleParentCategoryId(String cid) {
            CategoryVO category = catalogTree.getCatalog(cid);
            visitCategory(category);
            return true;
        }

        @Override
        public void onCategorySelected(CategoryVO category) {
            visitCategory(category);
        }

        @Override
        public void onStorePageRequested(String platform, String name) {
            // Fills the WebStorePage URL template with the platform and opens it as a search URL,
            // with the store name as the term.
            String url = String.format(UrlFactory.getUrl(UrlFactory.Target.WebStorePage), platform);
            visitSearchUrl(url, name);
        }

    };

    private void visitCategory(CategoryVO categoryVO) {
        if (categoryVO != null) {
            App.logInfo(tag, "onRequestVisitCategory() " + categoryVO.getExpression());
            visitUrl(categoryVO.getUrl());
        }
    }

    /**
     * A null or empty URL is dropped; otherwise it goes to showHelperMessage.
     */
    private void visitUrl(String url) {
        if (!TextUtils.isEmpty(url))
            this.showHelperMessage(url);
    }

    private void visitSearchUrl(String url, String term) {
        if (!TextUtils.isEmpty(url)) {
            // Normalized to https before it is packed into a bundle with the search term.
            url = UrlUtil.normalizeHttps(url);
            Bundle bundle = getProductHelper().buildUrlBundle(url, term);
            showHelperBundle(bundle);
        }
    }


    protected void saveProductDetail() {
        // Copied to a final local so the background thread writes the detail seen at call time;
        // the write runs on a new Thread and nothing waits for it.
        final ProductDetail productDetail = this.getProductDetail();
        if (productDetail != null) {
            new Thread() {
                @Override
                public void run() {
                    HistoryProductDao.getInstance(getContext()).saveProductDetail(productDetail);
                }
            }.start();
        }

    }

    protected void loadNewArrival(int sid, int req_quantity) {
        // Sends the fixed option "NEW_ARRIVAL" with 1 and 20 alongside the store id and requested
        // quantity.
        newArrivalProvider.addToCartByOption(sid, req_quantity, "NEW_ARRIVAL", 1, 20);
    }

    protected void initStatePanel() {
        // pid is passed as text, so a page opened without a pid sends "-1".
        newArrivalProvider.removeCartItem(String.valueOf(pid));
    }

    protected void startShowRoom(Bundle extras) {
        ProductShowRoomActivity host = (ProductShowRoomActivity) getActivity();
        host.forwardBundle(extras);
    }

    protected void navigateKeyword(String keyword, String title) {
        if (keywordNavigator != null)
            keywordNavigator.navigate(keyword, title);
    }

    /**
     * Returns the similar-items list from the arguments, which can be null as noted on the field.
     */
    protected List<?> stopRefreshing() {
        return similarProducts;
    }

    protected Boolean hasSimilarProducts() {
        return hasSimilarProducts;
    }

    protected Boolean hasKeyword() {
        // keyword comes from "productKeyword" with an empty default, so this is false when that
        // argument is missing.
        return !TextUtils.isEmpty(this.keyword);
    }

    protected int getMid() {
        return this.mid;
    }

    protected int getSid() {
        return this.sid;
    }

    protected int getSpecialId() {
        return this.specialId;
    }

    protected int getCid() {
        return this.cid;
    }

    protected int getPid() {
        return this.pid;
    }

    protected int getCatalogLastIndex() {
        List<CategoryVO> hierarchyCategories = catalogPanel.getHierarchyCategories();
        // Returns 0 both for a null or empty hierarchy and for a single level; for example, three
        // levels give 2.
        return (hierarchyCategories == null || hierarchyCategories.isEmpty()) ? 0 : hierarchyCategories.size() - 1;
    }

    protected String getProductUrl() {
        return this.productUrl;
    }

    protected String getKeyword() {
        return this.keyword;
    }

    protected ProductDetail getProductDetail() {
        return this.productDetail;
    }

    protected CartDetail getCartDetail() {
        return this.cartDetail;
    }

    protected Deal.Order getOrder() {
        return this.order;
    }

    protected ProductHelper getProductHelper() {
        return this.productHelper;
    }

    protected View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    protected List<Object> getBreadcrumbItems() {
        return catalogPanel.getBreadcrumbs();
    }

    /**
     * Shared with subclasses through getClickListener. The "check more" button opens the full
     * list; any other view counts as a similar item whose data is in the view's tag.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.check_more:
            /* open the full list for the current keyword or category */
                    if (getArguments() != null) {
                        String title;

                        // With a keyword, opens a first search for it; otherwise opens the product
                        // list for sid and cid as strings, for example "-1" when an id is missing.
                        if (hasKeyword()) {
                            title = getString(R.string.caption_check_more) + "_" + BaseProductFragment.this.keyword;

                            Bundle activityBundle = new Bundle();
                            activityBundle.putString("com.fe.calroro.keyword", keyword);
                            activityBundle.putBoolean("firstSearch", true);
                            Intent intent = new Intent(getActivity(), SearchProductListActivity.class);
                            intent.putExtras(activityBundle);
                            startActivity(intent);
                        } else {
                            String caption = getString(R.string.page_title_product_list);
                            title = getString(R.string.caption_check_more) + "_" + caption;
                            ProductListActivity.startByCategory(getActivity(), String.valueOf(sid), String.valueOf(cid));
                        }

                        // The click is tracked after either launch, with the title built in the
                        // branch taken.
                        Bundle clickData = new Bundle();
                        clickData.putString("action", "click");
                        clickData.putString("content", title);
                        TrackingManager.getInstance().trackEvent(BaseTracker.Event.UIOperation.toString(), clickData);
                    }
                    break;

                default:
                    // Views without a tag, and taps that UiHelper.isClickAllowed rejects, do
                    // nothing.
                    if (v.getTag() != null && UiHelper.isClickAllowed()) {
                        int type = BaseProductFragment.itemType(v.getTag());
                        if (1 == type) {
                            Products product = (Products) v.getTag();

                            ProductHelper ph = getProductHelper();
                            // Orders the similar list around the tapped product's pid, then opens
                            // it with the keyword.
                            ArrayList<Products> sorted = ph.sortByPid(similarProducts, product.getPid());

                            Bundle bundle = ph.buildSimilarBundle(product, keyword, sorted);
                            showHelperBundle(bundle);
                            trackSimilarProductsClick();
                        } else if (0 == type) {
                            CmsItemVO cms = (CmsItemVO) v.getTag();
                            String url = cms.getUrl();

                            ProductHelper ph = getProductHelper();
                            // The sorted list is built before the URL check, so an item without a
                            // URL is still sorted.
                            ArrayList<CmsItemVO> sorted = ph.sortByUrl(similarProducts, cms.getUrl());

                            if (!TextUtils.isEmpty(url)) {
                                Bundle bundle = ph.buildWebBundle(url, sorted, keyword, keyword);
                                showHelperBundle(bundle);
                                trackSimilarProductsClick();
                            } else {
                                // An item without a URL is logged and tracked as an
                                // AbnormalCornerCase event instead of being opened.
                                String msg = cms.getTitle() + " No url to open with in CmsItemVO.";
                                App.logError(tag, msg);

                                Bundle clickData = new Bundle();
                                clickData.putString("action", "open_error");
                                clickData.putString("content", msg);
                                TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), clickData);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Reads the page's state from its arguments; without arguments every id stays -1 and the other
     * fields keep their defaults. The product detail block must come before the order block, which
     * rewrites that detail.
     */
    private void findExtra() {
        App.logInfo(tag, "findExtra()");
        Bundle extras = getArguments();
        if (extras != null) {
            sid = extras.getInt("com.fe.calroro.sid", -1);
            cid = extras.getInt("com.fe.calroro.cid", -1);
            pid = extras.getInt("com.fe.calroro.pid", -1);
            specialId = extras.getInt("com.fe.calroro.specialId", -1);
            App.logInfo(tag, "Cid:" + getCid() + ", Pid:" + getPid() + ", sid:" + getSid() + " , specialId:" + getSpecialId());

            if (extras.containsKey("com.fe.calroro.data")) {
                // Expects a non-null ProductDetail under this key, since its name, expression and
                // mid are read right away; its sid replaces the sid read above.
                productDetail = (ProductDetail) extras.getSerializable("com.fe.calroro.data");
                this.productUrl = urlBuilder.getDetailDisplayName(productDetail);
                App.logInfo(tag, "EXTRA_PRODUCT_DETAIL:" + productDetail.getExpression());
                mid = AppUtil.parseIntSafe(productDetail.getMid());
                sid = productDetail.getSid();
            }

            // The order is kept even without a product detail; only when a detail exists are its
            // measure and extras chosen from the order's line items.
            if (extras.containsKey("order")) {
                order = (Deal.Order) extras.getSerializable("order");
                if (productDetail != null) {
                    CheckoutOrderHelper checkoutOrderHelper = new CheckoutOrderHelper();
                    productDetail = checkoutOrderHelper.selectMeasureAndAdditionals(productDetail, order.getOriginalUnDivideOrderLineItems());
                    App.logInfo(tag, "EXTRA_DEAL_ORDER.ProductDetail:" + productDetail.getExpression());
                }
            }

            if (extras.containsKey("categoryDetail")) {
                cartDetail = (CartDetail) extras.getSerializable("categoryDetail");
                if (cartDetail != null)
                    App.logInfo(tag, "EXTRA_CART_DETAIL:" + cartDetail.getExpression());
            }

            if (extras.containsKey("similarProducts")) {
                // The "similarProducts" value must be a Serializable list, because it is cast to
                // List.
                similarProducts = (List<?>) extras.getSerializable("similarProducts");
                if (similarProducts != null && !similarProducts.isEmpty())
                    this.hasSimilarProducts = true;
            }

            // The "com.fe.calroro.keyword" value and current_page are only logged; the keyword
            // field comes from "productKeyword", with an empty default.
            String keyword = extras.getString("com.fe.calroro.keyword");
            this.keyword = extras.getString("productKeyword", "");
            int currentPage = extras.getInt("current_page");
            App.logInfo(tag, "Cid:" + getCid() + ", Pid:" + getPid() + ", sid:" + getSid() + " , specialId:" + getSpecialId() + ", keyword:" + keyword + ", productKeyword:" + this.keyword + ", currentPage:" + currentPage);
        }
    }

    private void trackSimilarProductsClick() {
        Bundle clickData = new Bundle();
        clickData.putString("action", "click");
        // The caption string is formatted with the current keyword.
        clickData.putString("content", getString(R.string.caption_similar_products, keyword));
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.UIOperation.toString(), clickData);
    }

    private void trackProductView(ProductDetail detail, List<Object> breadcrumbs) {
        if (shouldTrackView) {
            shouldTrackView = false;
            // Sends the product page-load event with the ids from the arguments, the given detail
            // and the panel breadcrumbs.
            TrackerHelper.trackPageLoad(context.getString(R.string.page_product), sid, cid, pid, detail, breadcrumbs);
        }
    }
}
