/*
 * Abstract fragment base that links a catalog panel to the hosting activity's catalog tree and
 * keeps the page's store and category ids. initDependencies gets the catalog provider, builds the
 * panel and gives it the ids. bindData attaches the panel to the list view, and onStart and sid
 * remapping post a delayed panel refresh. onEventReceived handles numbered events: one opens the
 * promotion view, one records the page load once, and two category events may remap a fake store
 * to its real store and refresh the catalog. Panel selections go through panelListener into
 * abstract subclass hooks and visitCategory, so initDependencies must run before bindData or any
 * event that uses the panel or tree.
 */
package com.fe.calroro.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;

import com.fe.calroro.App;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.helper.ShoppingCartHelper;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.CategoryVO;
import com.fe.calroro.model.StoreVO;
import com.fe.calroro.provider.ActionListener;
import com.fe.calroro.provider.CartProvider;
import com.fe.calroro.provider.CatalogProvider;
import com.fe.calroro.provider.ICatalogTreeManage;
import com.fe.calroro.provider.ServiceHub;
import com.fe.calroro.provider.ServiceProvider;
import com.fe.calroro.provider.ShoppingCartProvider;
import com.fe.calroro.ui.ProductShowRoomActivity;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.activity.BaseFragmentActivity;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.StoreUtils;
import com.fe.calroro.util.TrackerHelper;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

import java.util.List;

public abstract class BaseCartPromotionFragment extends BaseShortcutBarFragment {

    public static final String TAG = BaseCartPromotionFragment.class.getSimpleName();

    /**
     * Created in initDependencies; null until then, so anything that touches it must run after
     * that call.
     */
    private CategoryCatalogPanel catalogPanel;

    protected CatalogProvider provider;
    protected CartProvider storeProvider;
    protected ActionListener cartProvider;
    protected ShoppingCartProvider promotionProvider;
    /**
     * Stays null when the activity is neither a ServiceProvider nor a ServiceHub, or when the
     * provider is null.
     */
    protected ICatalogTreeManage<StoreVO, CategoryVO> catalogTreeManager;


    private ProductHelper urlHelper;
    /**
     * Loaded lazily by getCurrentCategory and kept once non-null, even if pageCid changes later.
     */
    private CategoryVO currentCategory; //< the information for current page.
    /**
     * Set by onRequestVisitCategory; event 13 passes it to openPromotionView, so that event relies
     * on an earlier category selection.
     */
    private CategoryVO pendingCategory; //< the information as navigation

    /**
     * -1 means unset. applySidMapping fills previousCid and mappedSid with the ids from before a
     * remap, and getCid and stopRefreshing return those in place of the current ids.
     */
    private int previousCid = -1;
    private int mappedSid = -1;
    private int previousPageIndex = -1;
    private int pageSid = -1;
    private int pageCid = -1;
    private int detailSid = -1;
    private int detailCid = -1;
    private int detailIndex = -1;

    /**
     * Cleared on the first catalog-tree-ready event, so the page load is tracked only once for
     * each fragment instance.
     */
    private boolean needsPageOpen = true;

    private boolean isSpecialMode = false;


    private final ShoppingCartHelper pageTracker = new ShoppingCartHelper();

    /**
     * Reads the ids when it runs, not when it is posted, so id changes made during the 200 ms
     * delay still reach the panel.
     */
    private final Runnable showPanelTask = new Runnable() {
        @Override
        public void run() {
            catalogPanel.setIds(pageSid, detailCid, pageCid, detailSid);
            catalogPanel.refresh();
        }
    };

    private final Runnable hidePanelTask = new Runnable() {
        @Override
        public void run() {
            catalogPanel.refreshCatalog();
        }
    };


    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            ((BaseFragmentActivity) getActivity()).setTitle(shortcutTitle);
        }
        initStatePanel();
    }

    @Override
    public void onEventReceived(int what, int arg1, Object obj, String desc) {
        boolean needsUpdateView = false;
        App.logInfo(TAG, "onDataUpdate() requestCode:" + what);
        switch (what) {

            case 13:
                openPromotionView(pendingCategory, (CartDetail) obj);
                break;

            case 14:
                showToast(getString(R.string.promotion_cart_detail_take_off));
                break;

            case 110:
                App.logInfo(TAG, "CATALOG_STORE_READY");
                break;

            case 114:
                App.logInfo(TAG, "CATALOG_TREE_READY Sid:" + obj);
                // Tracks the page load with the current breadcrumbs, then asks for a catalog
                // refresh.
                openProductPage(getCatalogItems());
                needsUpdateView = true;
                break;

            case 112: {
                App.logInfo(TAG, "CATEGORY_FINISH");
                String sid = String.valueOf(pageSid);
                Bundle bundle = buildSidBundle(sid);
                String mappedSid = bundle.getString("sid");
                App.logInfo(TAG, "pageSid:" + sid + "-> sid:" + mappedSid);
                // Uses the mapped sid for the check, so a fake store is judged by its real store.
                needsUpdateView = !catalogTreeManager.isAvailable(mappedSid);
                break;
            }

            case 113: {
                Bundle params = (Bundle) obj;
                String requestSid = params.getString("sid");
                String requestCid = params.getString("cid");
                String error = params.getString("type");
                App.logDebug(TAG, String.format("CATEGORY_ERROR sid:%s, cid:%s, error:%s", requestSid, requestCid, error));

                String sid = String.valueOf(pageSid);
                Bundle bundle = buildSidBundle(sid);
                String mappedSid = bundle.getString("sid");
                App.logInfo(TAG, "pageSid:" + sid + "-> sid:" + mappedSid);
                // The sids differ after mapping. Example: pageSid 5 is a fake store whose brand
                // store has sid 9 and brand category cid 30. The bundle then holds sid "9" and cid
                // "30", and applySidMapping moves the page to sid 9 and cid 30.
                if (mappedSid.equals(sid) == false) { //< check if we need to reset the sid.
                    applySidMapping(sid, mappedSid, bundle);
                }
                needsUpdateView = !catalogTreeManager.isAvailable(mappedSid);
                break;
            }

            case 1200:
                App.logInfo(TAG, "TOOLBAR_CLICK ");
                break;

            default:
                super.onEventReceived(what, arg1, obj, desc);
                break;
        }

        if (needsUpdateView) {
            // Goes through the debounce, so several events in a row cause one refreshCatalog.
            scheduleHidePanel();
        }
    }

    /**
     * Maps a page sid to the real store sid; a fake store also puts its category id into the bundle.
     */
    private Bundle buildSidBundle(String sid) {
        // The general store mapping comes first, and a fake store overrides it.
        String mappedSid = StoreUtils.mapStoreId(sid);
        StoreVO storeInstance = catalogTreeManager.getStore(sid);
        Bundle bundle = new Bundle();
        // A fake store is resolved to its brand store and brand category. A null store or a real
        // store keeps the mapped sid, and the bundle then has no "cid".
        if (storeInstance != null && storeInstance.isFake()) {
            App.logDebug(TAG, sid + " -> Fake Store");
            CategoryVO fakeCategoryVO = storeInstance.getClassifyBrandCategory();
            String realSid = storeInstance.getClassifyBrandStore().getSid();
            App.logInfo(TAG, "map to real sid:" + realSid);
            bundle.putString("cid", String.valueOf(fakeCategoryVO.getCid()));
            mappedSid = realSid;
        }
        bundle.putString("sid", mappedSid);
        return bundle;
    }

    /**
     * Keeps the pre-mapping sid in mappedSid and the old cid in previousCid before overwriting
     * pageSid and pageCid. Without the bundle's "cid" the cid stays unchanged.
     */
    private void applySidMapping(String sid, String mappedSid, Bundle bundle) {
        this.mappedSid = AppUtil.parseIntSafe(sid);
        this.previousCid = this.pageCid;
        String originalCid = String.valueOf(this.pageCid);

        this.pageSid = AppUtil.parseIntSafe(mappedSid);
        String cid = originalCid;
        if (bundle.containsKey("cid")) {
            cid = bundle.getString("cid");
        }
        // cid is either a String.valueOf of an int or a fake category id, so this parse gets
        // digits.
        this.pageCid = Integer.valueOf(cid);
        App.logDebug(TAG, this.mappedSid + " sid is mapped, reset -> " + mappedSid);
        App.logDebug(TAG, this.previousCid + " cid is mapped, reset -> " + cid);

        catalogPanel.setStoreId(this.pageSid);
        catalogPanel.setCategoryId(this.pageCid);

        // Posts a panel refresh so the panel shows the new ids along with the detail ids.
        initStatePanel();
        onSidMapped(sid, mappedSid, originalCid, cid);
    }


    /**
     * Receives the sids and cids as strings, from before and after the remap.
     */
    protected abstract void onSidMapped(String originalSid, String mappedSid,
                                        String originalCid, String mappedCid);

    @Override
    public void initDependencies() {
        super.initDependencies();
        FragmentActivity activity = getActivity();
        // ServiceProvider is checked first, so an activity that is both uses its
        // getCatalogProvider.
        if (activity instanceof ServiceProvider) {
            provider = ((ServiceProvider) getActivity()).getCatalogProvider();
        } else if (activity instanceof ServiceHub) {
            provider = ((ServiceHub) getActivity()).getCatalogProvider();
        }

        if (provider != null) {
            catalogTreeManager = provider.getCatalogTree();
        }

        // Built even when catalogTreeManager is null. Ids set before this call are passed on here;
        // later changes reach the panel through showPanelTask.
        catalogPanel = new CategoryCatalogPanel(getActivity(), catalogTreeManager);
        catalogPanel.setIds(pageSid, detailCid, pageCid, detailSid);
        urlHelper = new ProductHelper();
    }

    @Override
    public void bindData() {
        super.bindData();
        initCatalogPanelViews();
    }

    /**
     * < render the view of catalog information
     */
    private void initStatePanel() {
        // Removing before posting makes repeated calls within 200 ms run the task once, after the
        // last call.
        getMessageHandler().removeCallbacks(showPanelTask);
        getMessageHandler().postDelayed(showPanelTask, 200);
    }

    private void scheduleHidePanel() {
        getMessageHandler().removeCallbacks(hidePanelTask);
        getMessageHandler().postDelayed(hidePanelTask, 200);
    }

    private void initCatalogPanelViews() {
        App.logInfo(TAG, "initCatalogPanelViews()");
        // Assumes the fragment's view exists, which bindData is expected to ensure.
        RecyclerView recyclerView = (RecyclerView) this.getView().findViewById(R.id.control_item_list);
        catalogPanel.setRecyclerView(recyclerView);
        catalogPanel.setTitleCallback(new CategoryCatalogPanel.CategoryTitleCallback() {
            @Override
            public boolean canShowTitle() {
                // Keeps an inactive fragment from changing the activity title.
                return isFragmentActive();
            }

            @Override
            public void setTitle(String title) {
                if (getActivity() != null) {
                    ((BaseFragmentActivity) getActivity()).setTitle(title);
                }
            }
        });
        catalogPanel.setCategoryListener(panelListener);
        // Subclasses can hide the breadcrumb and horizontal bars by overriding the two flag
        // methods.
        catalogPanel.setBreadcrumbEnabled(showsSortBar());
        catalogPanel.setHorizontalEnabled(showsFilterBar());
        catalogPanel.initCatalogPanelViews();
    }

    private void openProductPage(List<Object> items) {
        if (needsPageOpen) {
            needsPageOpen = false; //< skip extra open

            // Any set detail store means a single product page; otherwise the page is a product
            // list.
            int labelId = (-1 != detailSid) ? R.string.page_product : R.string.page_product_list;
            String productPageName = context.getString(labelId);
            TrackerHelper.trackPageLoad(productPageName, pageSid, pageCid, detailSid, null, items);
        }
    }

    protected abstract boolean handleCategoryId(String cid);

    protected abstract boolean handleParentCategoryId(String cid);

    protected abstract boolean onCategoryIdSelected(String requestCid, String requestSid);

    /**
     * Looks up the catalog by pageCid on the first call only and logs when the lookup fails. May
     * return null.
     */
    protected final CategoryVO getCurrentCategory() {
        String strCid = String.valueOf(pageCid);
        if (currentCategory == null) {
            currentCategory = catalogTreeManager.getCatalog(strCid);
            if (currentCategory == null) {
                App.logDebug(TAG, "Fail to getCategoryInstance() " + strCid);
            }
        }
        return currentCategory;
    }

    /**
     * Null categories are ignored; otherwise the category is kept for event 13 before it is
     * visited.
     */
    protected void onRequestVisitCategory(CategoryVO category) {
        if (category != null) {
            App.logInfo(TAG, "onRequestVisitCategory() " + category.getExpression());
            pendingCategory = category;
            visitCategory(String.valueOf(pendingCategory.getCid()));
        }
    }

    protected void launchDeepLink(String urlString) {
        if (!TextUtils.isEmpty(urlString)) {
            App.logInfo(TAG, "launchCategoryURL with DeepLink");
            // Only non-empty urls are passed on to the message helper.
            showHelperMessage(urlString);
        }
    }

    protected void launchCategoryUrl(String urlString, String title) {
        if (!TextUtils.isEmpty(urlString)) {
            // Empty or null urls do nothing; others are normalized to https before the bundle is
            // built.
            urlString = UrlUtil.normalizeHttps(urlString);
            Bundle urlBundle = urlHelper.buildUrlBundle(urlString, title);
            showHelperBundle(urlBundle);
        }
    }

    protected void openPromotionView(CategoryVO category, CartDetail data) {
        FragmentActivity activity = getActivity();
        int requestCid = (int) category.getCid();
        // Starts from a copy of the fragment arguments and adds the category id, its name and the
        // cart detail.
        Bundle bundle = new Bundle(getArguments());
        bundle.putInt("com.fe.calroro.cid", requestCid);
        bundle.putString("title", category.getName());
        bundle.putSerializable("com.fe.calroro.data", data);
        if (activity instanceof ProductShowRoomActivity) {
            // Inside ProductShowRoomActivity, navigation uses page id 22 for a special category
            // and 21 otherwise. Any other host starts the promotion activity with the same extras.
            int pageId = data.isSpecialCategory() ? 22 : 21;
            ((ProductShowRoomActivity) getActivity()).onNavigate(pageId, bundle, true);
        } else {
            Intent intent = ActivityFactory.getLaunchIntent(context, ActivityFactory.Target.PromotionView);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    protected void visitCategory(String requestCid) {
        App.logInfo(TAG, "visitCategory() cid:" + requestCid);
        // Nothing happens when the category is missing or its url fails the slash check.
        CategoryVO categoryVO = catalogTreeManager.getCatalog(requestCid);
        if (categoryVO != null) {
            String categoryURL = categoryVO.getUrl();
            if (UrlUtil.hasSlash(categoryURL)) {
                launchDeepLink(categoryURL);
            }
        }
    }

    /**
     * Forwards each panel callback to the fragment's matching method, so subclasses handle
     * selections through the abstract hooks.
     */
    private final CategoryCatalogPanel.CategoryPanelListener panelListener = new CategoryCatalogPanel.CategoryPanelListener() {

        @Override
        public void onCategoryIdSelected(String cid, String sid) {
            BaseCartPromotionFragment.this.onCategoryIdSelected(cid, sid);
        }

        @Override
        public boolean handleCategoryId(String cid) {
            return BaseCartPromotionFragment.this.handleCategoryId(cid);
        }

        @Override
        public boolean handleParentCategoryId(String cid) {
            return BaseCartPromotionFragment.this.handleParentCategoryId(cid);
        }

        @Override
        public void onCategorySelected(CategoryVO vo) {
            onRequestVisitCategory(vo);
        }
    };

    @Override
    public boolean onPrimaryMenuItem(MenuItem item) {
        // Returns false, so neither menu item is handled here.
        return false;
    }

    @Override
    public boolean onSecondaryMenuItem(MenuItem item) {
        return false;
    }

    protected void setPageSid(int storeId) {
        pageSid = storeId;
    }

    protected void setPreviousPageIndex(int index) {
        previousPageIndex = index;
    }

    protected void setPageCid(int categoryId) {
        pageCid = categoryId;
    }

    protected void setDetailSid(int detailSid) {
        this.detailSid = detailSid;
    }

    protected void setDetailCid(int detailCid) {
        this.detailCid = detailCid;
    }

    protected void setDetailIndex(int detailIndex) {
        this.detailIndex = detailIndex;
    }

    protected void setSpecialMode(boolean isSpecialMode) {
        this.isSpecialMode = isSpecialMode;
    }


    /**
     * Returns the sid from before remapping if one took place, else pageSid. In the example above
     * it returns 5, not 9.
     */
    protected int stopRefreshing() {
        int sid = pageSid;
        if (-1 != mappedSid) {
            sid = mappedSid;
        }
        return sid;
    }


    protected int getPreviousPageIndex() {
        return previousPageIndex;
    }

    protected int getCid() {
        // Works like stopRefreshing: after a remap this gives the earlier cid, not the mapped one.
        int cid = pageCid;
        if (-1 != previousCid) {
            cid = previousCid;
        }
        return cid;
    }

    protected int getDetailSid() {
        return detailSid;
    }

    protected int getDetailCid() {
        return detailCid;
    }

    protected int getDetailIndex() {
        return detailIndex;
    }


    protected boolean isSpecialMode() {
        return isSpecialMode;
    }

    protected boolean showsSortBar() {
        return true;
    }

    protected boolean showsFilterBar() {
        return true;
    }

    protected ShoppingCartHelper getPageTracker() {
        return pageTracker;
    }

    protected List<Object> getCatalogItems() {
        // The breadcrumbs double as the item list passed to page-load tracking.
        return catalogPanel.getBreadcrumbs();
    }
}
