/*
 * Shows a promotion category page where the user picks products into a special cart, keeps a
 * summary of the picked items with the result of the promotion rule, and leads on to checkout.
 * Product pages are requested 20 at a time through the product provider. They arrive, like
 * cart-history and cart-change results, as numbered events in onEventReceived, which sends each
 * code to a handler. Cart history fills selectedHistoryMap, loadProductsInCart turns it into
 * productsInCart, and countPurchaseStatus sums those into the count, amount, price and
 * checkout-type values that updateShippingRule sends to the reduction calculator. Most paths read
 * cartDetail, which readArguments sets from the fragment arguments.
 */
package com.fe.calroro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.core.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.api.data.ShoppingCartHistory;
import com.fe.calroro.cache.HistoryProductDao;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.helper.ReductionCalculator;
import com.fe.calroro.helper.RuleMessageHelper;
import com.fe.calroro.helper.ShoppingCartHelper;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.Car;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.CategoryHomePage;
import com.fe.calroro.model.CategoryPreOrderInfo;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.OrderSeparateInfo;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.ProductList;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.fe.calroro.model.SortingData;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.model2.ShoppingCart;
import com.fe.calroro.provider.CartProvider;
import com.fe.calroro.provider.OrderSeparateCache;
import com.fe.calroro.provider.ShareProvider;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.state.KeywordTrainer;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.ui.PagingScrollListener;
import com.fe.calroro.ui.ProductShowRoomActivity;
import com.fe.calroro.ui.RealSearchActivity;
import com.fe.calroro.ui.WebviewActivity;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.activity.BundleBuilder;
import com.fe.calroro.ui.activity.CarBuilder;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.holder.CartProductViewHolder;
import com.fe.calroro.ui.adapter.holder.ProductGridHolder;
import com.fe.calroro.ui.customview.StatePanel;
import com.fe.calroro.ui.viewholder.BannerViewHolder;
import com.fe.calroro.ui.viewholder.CategoryRuleViewHolder;
import com.fe.calroro.ui.viewholder.CheckoutProductListViewHolder;
import com.fe.calroro.ui.viewholder.GoldenMemberBonusViewHolder;
import com.fe.calroro.ui.viewholder.SortingViewHolder;
import com.fe.calroro.ui.viewholder.SpecSheetViewHolder;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.BottomSheetController;
import com.fe.calroro.util.PurchaseLimitHandler;
import com.fe.calroro.util.StoreUtils;
import com.fe.calroro.util.TrackerHelper;
import com.fe.calroro.util.UiHelper;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * The class is itself the click listener for the views wired in bindClickListeners, and the
 * listener of the selected-products sheet built in showProductListDialog.
 */
public class SpecialCategoryFragment extends BaseCartPromotionFragment implements View.OnClickListener, PageHost, CheckoutProductListViewHolder.ProductListListener {
    public static final String TAG = SpecialCategoryFragment.class.getSimpleName();
    /**
     * Cart name copied from cartDetail in readArguments; it is used in the screen name and as the
     * fallback title.
     */
    private String cartName;
    /**
     * 頁面來源
     * */
    private int pageType = 0;
    /**
     * 是否是品牌
     * */
    private boolean isBrandPage = false;
    /**
     * Set by the sorting listener and read once by consumeReloadFlag, so the next product-list
     * page replaces the grid instead of being appended to it.
     */
    private boolean reloadRequested = false;
    /**
     * Becomes true when a page returns fewer than 20 items or the list error 40100 arrives; while
     * it is true, reaching the bottom of the grid requests nothing.
     */
    private boolean noMoreData = false;
    /**
     * Last page number the server answered with. A value of 0 means no page has been handled yet,
     * which lets handleCartHistory and handleProductList treat the next response as the first
     * page.
     */
    private int apiNowPage = 0;
    /**
     * Recomputed from zero by countPurchaseStatus: purchaseCount is the sum of quantities and
     * purchaseAmount the sum of unit price times quantity.
     */
    private int purchaseCount = 0;
    private int purchaseAmount = 0;
    /**
     * Holds one entry per purchased unit, filled by countPurchaseStatus. A cart line with quantity
     * 3 adds its price three times here and its checkout type three times to checkoutTypes, so
     * both lists have purchaseCount entries.
     */
    private ArrayList<Integer> prices = new ArrayList<>();
    private ArrayList<Integer> checkoutTypes = new ArrayList<>();
    /**
     * Sort key sent with every product-list request; the sorting panel replaces it and
     * resetSortOption maps it to a header label.
     */
    private String sortValue = "NEW_ARRIVAL";
    /**
     * Cart rule and settings read from the 'com.fe.calroro.data' argument; most methods that use
     * it expect it to be set.
     */
    private CartDetail cartDetail = null;
    /**
     * Cart lines currently in the server cart, keyed by each line's uni key. It is rebuilt on
     * every cart-history response and cleared on reset or on a history error.
     */
    private HashMap<String, ShoppingCart> selectedHistoryMap = new HashMap<>();
    /**
     * Every product page received so far, in arrival order; used for the employee-only check, the
     * by-pid product list and the empty-view decision.
     */
    private List<Products> loadedProducts = new ArrayList<>();
    /**
     * Grid positions waiting for a cart-change result. Because this is a PriorityQueue, each poll
     * in releasePendingRequest takes the smallest queued position, not the oldest.
     */
    private Queue<Integer> pendingUpdates = new PriorityQueue<>();
    /**
     * Checkout car handed to the order bundle. The 'cart' argument replaces it when present,
     * updateShippingRule resets its product list, and prepareCar replaces the whole object.
     */
    private Car car = new Car();
    private final ProductHelper productHelper = new ProductHelper();
    /**
     * Products mapped from the details of the current cart lines and rebuilt by
     * loadProductsInCart; that method returns this same list instance, and countPurchaseStatus
     * sums over it.
     */
    private List<Products> productsInCart = new ArrayList<>();
    /**
     * 訂單分割資訊
     * */
    private OrderSeparateInfo orderSeparateInfo;
    /**
     * Created in initDependencies; it shows the purchase-limit dialog for event 301 and dismisses
     * it in onDestroy.
     */
    private PurchaseLimitHandler purchaseLimitHandler;
    /**
     * Set only when the host is a ProductShowRoomActivity; when it is null, the share menu action
     * does nothing.
     */
    private ShareProvider shareProvider;

    /**
     * Cart Detail的顯示元件
     * */
    private TextView storeTypeText;
    private TextView statusText;
    private TextView preOrderText;
    private RelativeLayout preOrderLayout;
    private TextView totalCostDescText;
    private TextView totalCostText;
    private TextView priceNoteText;
    private LinearLayout totalCostDescLayout;
    private LinearLayout selectionResultLayout;
    private TextView ruleText;
    private TextView showDetailButton;
    private View productListPanelSpace;
    private View emptyLayout;

    private ImageView matchStatusImage;

    /**
     * 結帳按鈕
     * */
    private View checkoutButton;
    private CategoryRuleViewHolder cartSummaryHolder;

    /**
     * 操作狀態的元件
     * */
    private StatePanel statePanel2;
    /**
     * 選規格的面板
     * */
    private View specPanel;
    /**
     * Expands and collapses specPanel. productListPanelSpace is handed to it together with the
     * panel, and a tap on that space also collapses the panel through onClick.
     */
    private BottomSheetController<NestedScrollView> specBottomSheet;
    private SpecSheetViewHolder specChooserHolder;
    private BannerViewHolder cmsBlockHolder;
    private GoldenMemberBonusViewHolder goldenAlertHolder;
    /**
     * Built anew each time showProductListDialog runs; onCloseClicked dismisses the most recent
     * one.
     */
    private BottomSheetDialog productListDialog;
    private CheckoutProductListViewHolder productListDialogHolder;
    private ProductGridHolder productListAdapter;

    /**
     * Last cart-history response received for events 118 and 119.
     */
    private ShoppingCartHistory shoppingCartHistory;

    /**
     * Asks for the discount result of the current totals in updateShippingRule.
     */
    private ReductionCalculator cartRuleHelper;
    private SortingViewHolder sortingHolder;

    @Override
    public void onStart() {
        super.onStart();
        // Reads an integer result code from the string argument stored under TAG, parsed through
        // AppUtil.parseIntSafe.
        int h = AppUtil.parseIntSafe(this.getArgumentsString(TAG));
        // Re-binds the grid to loadedProducts on every start, so products loaded before a stop are
        // shown again.
        replaceProducts(this.loadedProducts);
        // Code 302 closes the page and 303 sends the screen tracking again, the same handling
        // these codes get in onEventReceived.
        if (302 == h) {
            this.goBack();
        } else if (303 == h) {
            this.trackScreenView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any purchase-limit dialog so it does not stay on screen after the fragment is
        // destroyed.
        purchaseLimitHandler.dismissDialog();
    }

    /**
     * Makes the primary menu item visible and returns false, so the caller goes on handling it.
     */
    @Override
    public boolean onPrimaryMenuItem(MenuItem menuItem) {
        menuItem.setVisible(true);
        return false;
    }

    @Override
    public boolean onSecondaryMenuItem(MenuItem item) {
        // Search opens the live search screen. The menu action shares the cart name with a share
        // URL built from cartDetail's mid and this page's sid, level and cid.
        switch (item.getItemId()) {
            case R.id.action_search:
                RealSearchActivity.start(this.getContext());
                break;

            case R.id.action_menu:
                // cartDetail is set from the arguments in readArguments, so this assumes the page
                // was opened with a "com.fe.calroro.data" extra.
                String cartName = cartDetail.getCartName();
                String shareUrl = UrlUtil.buildShareUrl(
                        this.getContext(),
                        this.cartDetail.getMid(), this.getPageSid(),
                        this.getPageLevel(), this.getPageCid()
                );
                if(this.shareProvider != null) {
                    this.shareProvider.share(cartName, shareUrl);
                }
                break;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_cart;
    }

    /**
     * Builds the tracking screen name. With cart name 'Snacks' and cid 12, the default format
     * gives '促銷目錄_Snacks_CID12'; a subclass can change it by overriding getScreenNameFormat.
     */
    protected String getScreenName() {
        String screen = String.format(this.getScreenNameFormat(), this.cartName, Integer.valueOf(this.getPageCid()));
        return screen;
    }

    protected String getScreenNameFormat() {
        return "促銷目錄_%s_CID%s";
    }

    @Override
    public void initDependencies() {
        super.initDependencies();
        FragmentActivity activity = this.getActivity();
        this.cartRuleHelper = new ReductionCalculator(this.getContext());
        this.purchaseLimitHandler = new PurchaseLimitHandler(activity);
        this.orderSeparateCache = OrderSeparateCache.getInstance(activity);
        if(activity instanceof ProductShowRoomActivity) {
            ProductShowRoomActivity showRoomActivity = (ProductShowRoomActivity)this.getActivity();
            this.provider = showRoomActivity.getProductProvider();
            this.promotionProvider = showRoomActivity.getPromotionProvider();
            this.shareProvider = showRoomActivity.getShareProvider();
        }
        // promotionProvider must be non-null here. This method assigns it only for a
        // ProductShowRoomActivity host, so any other host depends on the superclass having set it.
        this.promotionProvider.setRefreshEnabled(true);
    }

    @Override
    public void initViews() {
        super.initViews();
        // readArguments fills cartDetail, the page ids, the title and the car from the fragment
        // arguments; the header, share and tracking code read these values later.
        this.readArguments(this.getArguments());
    }

    @Override
    public void bindData() {
        super.bindData();
        // Views are bound first because initGoldenMemberBar, bindClickListeners and
        // updateCartHeader all use the fields that bindViews sets.
        this.bindViews(this.getView());
        this.initGoldenMemberBar();
        this.bindClickListeners();
        this.updateCartHeader();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sends the screen tracking once the activity exists; trackScreenView also raises page
        // event 51 and reads cartDetail.
        this.trackScreenView();
    }

    @Override
    protected boolean launchCategoryUrl(String sid, String title) {
        String url = String.format(UrlFactory.getUrl(UrlFactory.Target.WebStorePage), sid);
        this.openWebUrl(url, title);
        return true;
    }

    @Override
    protected boolean openKeyword(String name) {
        if(!StoreUtils.isSpecialStoreId(this.getPageSid())) {
            this.openLink(name);
        }

        return true;
    }

    @Override
    protected boolean openDetailUrl(String url) {
        this.openLink(url);
        return true;
    }

    @Override
    public boolean handleBackPress() {
        boolean handled;
        if(this.isSortingPanelShown()) {
            this.hideSortingPanel();
            handled = true;
        } else if(this.isPageActive()) {
            if (this.isCheckoutPageType()) { //進入購物車頁面前, 是從結帳頁進入時，返回時儲存訂單資訊
                this.setOrderResult(this.orderSeparateInfo);
            }

            ((ProductShowRoomActivity)this.getActivity()).onNavigate(30, null, false);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshCartType(); //再更新一次資料
        // On every resume, the cart type is sent to the promotion provider again and the category
        // page is tracked again.
        this.trackCategoryPage();
    }

    @Override
    public void onClick(View v) {
        // Depending on pageType, the checkout button either hands the order back to the calling
        // checkout page or starts a new order flow. The detail button is throttled through
        // UiHelper.isClickAllowed.
        switch(v.getId()) {
            case R.id.btn_golden_member_update:
                // Opens the golden-member event page in a web view with an empty title.
                WebviewActivity.startWebview(this.getActivity(), "https://shop.example/event/goldencard/index.html", "");
                break;

            case R.id.close:
            case R.id.product_list_panel_space:
                this.hideProductPanel();
                break;

            case R.id.show_detail_button:
                if(UiHelper.isClickAllowed()) {
                    this.showCartProductsSheet();
                }
                break;

            case R.id.btn_go_checkout:
                if(isCheckoutPageType()) {
                    setOrderResult(orderSeparateInfo);
                    this.goBack();
                } else {
                    this.startOrderFlow(this.orderSeparateInfo);
                }
                break;
        }

    }

    @Override
    public Context getPageContext() {
        return this.getActivity();
    }

    @Override
    public void onEventReceived(int requestCode, int resultCode, Object v, String message) {
        App.logDebug(TAG, "onDataUpdate() requestCode:" + requestCode);
        String errorMessage = "";
        if(v instanceof ApiException) {
            errorMessage = ((ApiException)v).getErrorMessage();
        }

        switch(requestCode) {
            default:
                App.logDebug(TAG, "Unknown requestCode:" + requestCode);
                App.logDebug(TAG, "Call Super");
                super.onEventReceived(requestCode, resultCode, v, message);
                break;

            case 4:
            case 117:
                // Codes 4 and 117 refresh one queued grid cell and ask the promotion provider to
                // reload the cart by cartDetail's cart id.
                this.releasePendingRequest();
                this.promotionProvider.refreshCart(this.cartDetail.getCartId());
                break;

            case 11: //設定後，重新讀取剛選取的cartType
                this.refreshCartType();
                // The payload is kept as the order split info that setOrderResult and
                // startOrderFlow later use.
                this.orderSeparateInfo = (OrderSeparateInfo)v;
                break;

            case 12:
                this.onPageEvent(52, null);
                this.showAlertDialog(this.getString(R.string.response_error));
                break;

            case 34: {
                // After a successful add, the queued cell is refreshed, the car is rebuilt from
                // the current totals without toasts, the rule summary is recomputed, the spec
                // panel collapses and the order split cache is given the cart type again.
                this.releasePendingRequest();
                this.prepareCar(false);
                this.refreshPurchaseStatus();
                this.getShortcutPurchaseHolder().refresh();
                this.hideProductPanel();
                this.orderSeparateCache.onSelect(this.getCartType());//重設訂單分割資訊
                break;
            }

            case 35:
                this.onPageEvent(52, null);
                // Shows the server's message when there is one, otherwise the generic add-failed
                // text.
                this.showToast(TextUtils.isEmpty(errorMessage)? this.getString(R.string.msg_caradded_failed):errorMessage);
                break;

            case 36:
                this.releasePendingRequest();
                this.getShortcutPurchaseHolder().refresh();
                break;

            case 37:
                this.onPageEvent(52, null);
                this.showToast(TextUtils.isEmpty(errorMessage)? this.getString(R.string.msg_car_remove_failed):errorMessage);
                break;

            case 62: {
                this.onPageEvent(52, null);
                this.showAlertDialog(this.getString(R.string.empty_cat_wording));
                break;
            }

            case 67:
                this.onPageEvent(requestCode, v);
                break;

            case 90: //取得 Catalog Products
                this.handleProductList((ProductList)v);
                this.updateEmptyView();
                break;

            case 91:
                this.handleProductListError((ApiException)v);
                break;

            case 92: {
                ArrayList list = (ArrayList)(((ApiList)v).getList());
                break;
            }

            case 93:
                this.handleCatalogError((ApiException)v);
                break;

            case 118:
            case 119: { //取得購物車內商品
                this.onPageEvent(52, null);
                // Codes 118 and 119 carry either the cart history or its error. The purchase
                // status is recomputed in both cases; after an error it runs on an empty selection
                // map.
                if(v instanceof ShoppingCartHistory) {
                    this.shoppingCartHistory = (ShoppingCartHistory)v;
                    this.handleCartHistory(this.shoppingCartHistory);
                } else if(v instanceof ApiException) {
                    this.handleCartHistoryError((ApiException)v);
                }
                this.refreshPurchaseStatus();
                break;
            }

            case 136: {
                this.showCmsBlocks((CategoryHomePage)v);
                this.onPageEvent(52, null);
                break;
            }

            case 137:
                this.onPageEvent(52, null);
                if (v instanceof ApiException) {
                    this.handleCatalogError((ApiException) v);
                }
                break;

            case 151: {
                if(this.isSortingPanelShown()) {
                    this.hideSortingPanel();
                }
                break;
            }

            case 301: {
                // Closes the state panel with events 52 and 67 before the limit dialog, which
                // appears only for a PurchaseLimitInfo payload.
                this.onPageEvent(52, null);
                this.onPageEvent(67, null);
                if (v instanceof PurchaseLimitInfo) {
                    this.purchaseLimitHandler.showLimitDialog((PurchaseLimitInfo) v);
                }
                break;
            }

            case 302:
                this.goBack();
                break;

            case 303:
                this.trackScreenView();
                break;

            case 1200: {
                break;
            }
        }

    }

    @Override
    protected void onIdMapped(String sid1, String sid2, String cid1, String cid2) {
        // Switches the page to the mapped store and category ids and restarts paging, so the next
        // request asks for page 1 with no pid list. The new ids arrive as strings, and
        // Integer.valueOf throws NumberFormatException if they are not decimal integers.
        App.logDebug(TAG, String.format("onIdMapped() sid:%s -> %s, cid:%s -> %s ", new Object[]{sid1, sid2, cid1, cid2}));
        this.setPageCid(Integer.valueOf(cid2).intValue());
        this.setPageSid(Integer.valueOf(sid2).intValue());
        this.apiNowPage = 0;
        this.loadFirstPage();
    }

    private void releasePendingRequest() {
        // Takes one queued grid position per call and refreshes that cell; nothing happens when
        // the queue is empty, as after a change started from the bottom sheet.
        Integer position = this.pendingUpdates.poll();
        if(position != null) {
            this.productListAdapter.refreshItem(position.intValue());
        }

    }

    @Override
    public void onPageEvent(int reason, Object obj) {
        // Codes 51, 52, 66 and 67 are forwarded unchanged, with their payload, to the state panel
        // found in bindViews; any other code is only logged.
        switch(reason) {
            case 51:
            case 52:
                this.statePanel2.onPageEvent(reason, obj);
                break;

            case 66:
                this.statePanel2.onPageEvent(reason, obj);
                break;

            case 67:
                this.statePanel2.onPageEvent(reason, obj);
                break;

            default:
                App.logDebug(TAG, "Unknown UpdateUiReason:" + reason);
        }

    }

    @Override
    public void onProductItemSelected(int pid, int specId, String tag) {
        // Removes the cart line that matches the tapped product and spec in the selected-products
        // sheet, then closes the sheet.
        ShoppingCart cart = this.getShoppingCartHelper().findCart(pid, specId, selectedHistoryMap);
        this.deleteCartItem(cart);
        this.onCloseClicked();
    }

    @Override
    public void onCloseClicked() {
        if(this.productListDialog != null) {
            this.productListDialog.dismiss();
        }

    }

    /**
     * Listeners ------------------------------------------------------------------------------------
     */

    private final SpecSheetViewHolder.SpecListener specChooseListener = new SpecSheetViewHolder.SpecListener() {
        // When a spec is picked, it is stored on the product and the chooser is re-bound with it.
        // The purchase button turns the chosen spec into a cash cart line for addToCart.
        @Override
        public void onSpecSelected(Products product, Measure measureSpec) {
            product.setSelectedMeasure(measureSpec);

            Bundle data = new Bundle();
            data.putSerializable("products", product);
            specChooserHolder.bindBundle(data);
        }

        @Override
        public void onPurchaseRequested(Products product, Measure measureSpec) {
            ShoppingCart cart = getShoppingCartHelper().createCart(cartDetail, product, measureSpec, "CASH");
            addToCart(cart, product);
        }
    };

    /**
     * Handles the actions of each product cell in the grid. Quantity and spec actions queue the
     * cell's position, so the matching cart-change result refreshes that cell through
     * releasePendingRequest.
     */
    private final CartProductViewHolder.ActionListener productCellListener = new CartProductViewHolder.ActionListener() {
        @Override
        public void onDescriptionClick(Products product) {
            // A description that UiHelper treats as empty gives a toast. Otherwise the description
            // is opened as the web page URL, and the product name is recorded in the keyword
            // history.
            if(UiHelper.isEmptyText(product.getDescription())) {
                showToast(getString(R.string.msg_nodetail));
            } else {
                Intent intent = ActivityFactory.createIntent(getActivity(), ActivityFactory.Target.Web);
                intent.putExtra("com.fe.calroro.pagename", getString(R.string.page_product_descdetail));
                intent.putExtra("com.fe.calroro.weburl", product.getDescription());
                startActivity(intent);
                KeywordTrainer.getInstance().record("", product.getName());
            }
        }

        @Override
        public void onSpecClick(int position, Products product) {
            // A product with one spec goes straight to the cart using its first measure, and a
            // multi-spec product opens the spec chooser; the position is queued in both cases.
            if(UiHelper.isSingleSpec(product)) {
                ShoppingCart cart = this.buildCartFor(product);
                addToCart(cart, product);
            } else {
                showSpecChooser(product);
            }

            pendingUpdates.add(position);
        }

        @Override
        public void onOutOfStock() {
            Toast.makeText(getContext(), getContext().getString(R.string.text_quantity_limit), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAddToCart(int position, int displayMode, int qty, Products product) {
            App.logDebug(TAG, "onSingleSpecQuantityChange: "+ qty);
            ShoppingCart cart = this.buildCartFor(product);
            // Quantity 0 removes the line. Any other value is set as the line's quantity before
            // the line is sent, so a cell changed from 2 to 3 sends qty 3.
            if(qty == 0) {
                deleteCartItem(cart);
            } else {
                cart.setQty(qty);
                addToCart(cart, product);
            }

            // The position is queued, so the success response refreshes this cell.
            pendingUpdates.add(position);
        }

        @Override
        public void onQuantityLimited(int reason, Products product) {
            App.logDebug(TAG, "onMultiSpecQuantityChange: "+ reason);
            // Reason 0 opens the spec chooser and reason 1 lists the cart entries of that pid; any
            // other reason is ignored.
            switch(reason) {
                case 0:
                    showSpecChooser(product);
                    break;

                case 1:
                    showProductByPid(product.getPid());
                    break;
            }

        }

        // Reuses the existing cart line for the product's first measure when the history holds
        // one, keeping its quantity and ids. Otherwise it creates a new cash line with quantity 1.
        // The creation branch expects the product to list at least one measure, because that is
        // where measureSpec is set.
        private ShoppingCart buildCartFor(Products product) {
            ShoppingCart cart = null;
            List<Measure> measureList = product.getMeasure();
            final ShoppingCartHelper helper = getShoppingCartHelper();
            Measure measureSpec = null;
            if(measureList != null && !measureList.isEmpty()) {
                measureSpec = measureList.get(0);
                cart = helper.findCart(product.getPid(), measureSpec.getId(), selectedHistoryMap);
            }

            if(cart == null) {
                measureSpec.setSelectQuantity(1);
                cart = helper.createCart(cartDetail, product, measureSpec, "CASH");
            }

            return cart;
        }
    };

    /**
     * Retry resets the header and the cart type; the close button inside the state panel leaves
     * the page.
     */
    private final View.OnClickListener panelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.btnRefresh:
                    onRetry();
                    break;

                case R.id.btnCloseInStatePanel:
                    goBack();
                    break;
            }

        }
    };

    private final BannerViewHolder.BannerClickListener cmsItemListener = new BannerViewHolder.BannerClickListener() {
        @Override
        public void onBannerClick(CmsItemVO item) {
            openCmsUrl(item.getUrl());
        }
    };

    /**
     * Paging trigger: each time the grid reaches the bottom, the next page is requested unless
     * noMoreData is set. Several bottom hits before a response can request the same page twice,
     * and handleProductList ignores a page equal to apiNowPage.
     */
    private final PagingScrollListener.ScrollCallback loadMoreListener = new PagingScrollListener.ScrollCallback() {
        @Override
        public void onLastVisibleChanged(int position) {

        }

        @Override
        public void onReachedBottom(int position) { //到底的時候，呼叫
            if(!noMoreData) {
                reloadProducts();
            }

        }
    };

    /**
     * Choosing a sort option restarts paging. The reload flag makes the coming page 1 replace the
     * grid, apiNowPage 0 lets handleProductList take it as a first page, and this request sends no
     * pid list.
     */
    private final BaseRecyclerAdapter.OnItemClickListener<SortingData.SortingItem> sortingListener = new BaseRecyclerAdapter.OnItemClickListener<SortingData.SortingItem>() {
        @Override
        public void onItemClick(SortingData.SortingItem item) {
            setReloadRequested(true);
            setSortValue(item.getValue());
            apiNowPage = 0;
            productListAdapter.resetScroll();
            hideSortingPanel();
            onPageEvent(51, null);
            requestProducts(getPageSid(), getPageCid(), 1, getSortValue(), null);
        }
    };

    private final View.OnClickListener sortingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The sorting panel opens only after bindViews has created its holder.
            if(sortingHolder != null) {
                showSortingPanel();
            }

        }
    };

    /* control purchase status ------------------------------------------------------------------------------------ */

    /**
     * 將商品加入購物車
     */
    private void addToCart(ShoppingCart cart, Products product) {
        // Refuses lines of an employee-only product with a toast unless the account is remembered;
        // a product not found in loadedProducts counts as not employee-only. Otherwise the state
        // panel shows the processing message, the add is tracked and the line is sent to the
        // promotion provider.
        boolean loginEmployee = UserInfoManager.getInstance().isRememberAccount();
        boolean employeeProduct = isEmployeeProduct(cart);
        if(!loginEmployee && employeeProduct) {//非員工登入頁面
            showToast(getString(R.string.text_is_employee_product));
        } else {
            final StatePanel.StateInfo data = new StatePanel.StateInfo();
            data.messageRes = R.string.msg_update_cart_processing;
            this.onPageEvent(51, data);

            //Tracker
            TrackerHelper.trackAddToCart(this.getScreenName(), this.getString(R.string.page_product), this.getString(R.string.sale_room_add_cart), this.productHelper.toProductDetail(product), this.getCatalogItems());
            this.promotionProvider.addCartItem(cart);
        }
    }

    private void showCartProductsSheet() {
        // Opens the picked-products sheet only when no cart line's product detail is missing. If
        // some are missing, queryMissingProducts starts fetching them and shows a loading toast.
        // The fetch callback refreshes productsInCart but does not open the sheet, so a second tap
        // is needed.
        App.logDebug(TAG, "showBottomSheetDialog() productList:" + this.loadedProducts.size() + ", HistoryMap:" + this.selectedHistoryMap.size());
        if(!this.queryMissingProducts(this.selectedHistoryMap)) {
            List cartProducts = this.loadProductsInCart(this.selectedHistoryMap);
            App.logDebug(TAG, "cartProducts:" + cartProducts.size());
            this.showProductListDialog(cartProducts);
        } else {
            App.logDebug(TAG, "launched ProductQuery");
        }

    }

    private boolean queryMissingProducts(HashMap<String, ShoppingCart> missingProductMap) {
        // Returns true, with a loading toast, when details are missing. The second test calls
        // countMissingProducts, which starts the async query, so this check also launches the
        // fetch; when nothing is missing, the first test fails and no query is made.
        if (!this.getMissingProductArgs(missingProductMap).isEmpty() && this.countMissingProducts(missingProductMap) > 0) {
            Toast.makeText(this.getActivity(), this.getString(R.string.text_loading), Toast.LENGTH_LONG).show();
            return true;
        } else {
            return false;
        }

    }

    private List<Bundle> getMissingProductArgs(HashMap<String, ShoppingCart> missingProductMap) {
        // Builds lookup arguments for every cart line and keeps those for which the provider's
        // parseProductDetail returns null; an empty map gives an empty list.
        ArrayList missingProductArgs = new ArrayList();
        Iterator iterator = this.buildProductArgs(missingProductMap).iterator();
        while(iterator.hasNext()) {
            Bundle args = (Bundle)iterator.next();
            ProductDetail productDetail = this.provider.parseProductDetail(args);
            if(productDetail == null) {
                App.logDebug(TAG, "Missing Product args:" + args.toString());
                missingProductArgs.add(args);
            }
        }

        return missingProductArgs;
    }

    private List<Bundle> buildProductArgs(HashMap<String, ShoppingCart> missingProductMap) {
        // Creates one Bundle per cart line, holding its pid, cid, spec id and parent pid as
        // strings, in the map's iteration order, which HashMap does not fix.
        ArrayList argList = new ArrayList();
        Iterator iterator = missingProductMap.keySet().iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            ShoppingCart cart = (ShoppingCart)missingProductMap.get(key);
            String pid = cart.getPid();
            String cid = cart.getCid();
            String specId = cart.getSpecid();
            String parentId = cart.getPpid();
            Bundle args = new Bundle();
            args.putString("pid", pid);
            args.putString("cid", cid);
            args.putString("specid", specId);
            args.putString("parentPid", parentId);
            argList.add(args);
        }

        return argList;
    }

    private int queryProductDetails(HashMap<String, ShoppingCart> missingProductMap) {
        // Recomputes the missing arguments, starts one async query for all of them and returns how
        // many were requested, or returns 0 without querying.
        List argList = this.getMissingProductArgs(missingProductMap);
        if(!argList.isEmpty()) {
            final ArrayList trackedUniKeys = new ArrayList();
            final ProductHelper detailMapper = new ProductHelper();
            this.provider.queryProductsAsync(argList, new CartProvider.CartCallback() {
                @Override
                public void onUpdateSuccess(String pid, String cid, String specId, String parentId) {
                    App.logDebug(SpecialCategoryFragment.TAG, "Product Query.onFinish pid:" + pid + ", cid:" + cid + ", specId:" + specId + ", parentId:" + parentId);
                    // The key joins pid and cid as plain strings, so pid 12 and cid 3 give '123';
                    // it only keeps each product from being logged more than once.
                    String uniKey = pid + cid;
                    if(!trackedUniKeys.contains(uniKey)) {
                        ProductDetail productDetail = provider.findProductDetail(pid, cid, specId, parentId);
                        if(productDetail != null) {
                            trackedUniKeys.add(uniKey);
                            Products product = detailMapper.toProducts(productDetail);
                            // A product that maps to pid 0 is treated as empty and is not logged.
                            boolean hasValidState = product.getPid() != 0;
                            if(hasValidState) {
                                App.logDebug(SpecialCategoryFragment.TAG, "retrieved Product:" + product.getExpression());
                            }
                        }
                    }

                    // Runs on every success callback, so productsInCart and the summary update as
                    // each detail arrives, not once at the end.
                    loadProductsInCart(selectedHistoryMap);
                    refreshPurchaseStatus();
                }

                @Override
                public void onAddSuccess(String pid, String cid, String specId, String parentId) {
                }

                @Override
                public void onError(String pid, String cid, String specId, String parentId) {
                }

                @Override
                public void onCancel() {
                }

            });
            return argList.size();
        } else {
            return 0;
        }
    }

    private int countMissingProducts(HashMap<String, ShoppingCart> missingProductMap) {
        // Delegates to queryProductDetails, so calling it starts the async query whenever details
        // are missing.
        return this.queryProductDetails(missingProductMap);
    }

    private List<Products> loadProductsInCart(HashMap<String, ShoppingCart> historyMap) {
        // Rebuilds productsInCart from the details of the given cart lines. findMatchingCart gives
        // each mapped product the matching line's spec and quantity. A matched line is taken out
        // of the working copy, so a later product with the same pid cannot match it again.
        List args = this.buildProductArgs(historyMap);
        List productDetails = this.provider.parseProductDetails(args);
        this.productsInCart.clear();
        //決策，也是決定規格與數量
        ArrayList resetCartList = new ArrayList(historyMap.values());
        ProductHelper mapper = new ProductHelper();
        Iterator iterator = productDetails.iterator();

        while(iterator.hasNext()) {
            ProductDetail productDetail = (ProductDetail)iterator.next();
            Products product = mapper.toProducts(productDetail); //將ProductDeatil映射成Products
            this.productsInCart.add(product);
            ShoppingCart cart = this.findMatchingCart(product, resetCartList); //找到對應的Cart
            if(cart != null) {
                resetCartList.remove(cart);
            }
        }

        App.logDebug(TAG, "retrieved ProductsInCart:" + this.productsInCart.size());
        return this.productsInCart;
    }

    private ShoppingCart findMatchingCart(Products product, List<ShoppingCart> checkCartList) {
        // Returns the first line whose pid equals the product's and whose spec id equals one of
        // the product's measures, after selecting that measure and setting its quantity. For
        // example, product 12 with measures 5 and 6 and a line with pid '12', spec '6' and qty 2
        // selects measure 6 with quantity 2. Spec ids are parsed with Integer.valueOf, which
        // throws on text that is not a number; null means no line matched.
        String pid = String.valueOf(product.getPid());
        Iterator iterator = checkCartList.iterator();

        while(iterator.hasNext()) {
            ShoppingCart cart = (ShoppingCart) iterator.next();
            if(pid.equals(cart.getPid())) {
                Iterator measureIterator = product.getMeasure().iterator();

                while(measureIterator.hasNext()) {
                    Measure measure = (Measure)measureIterator.next();
                    if(measure.getId() == Integer.valueOf(cart.getSpecid()).intValue()) {
                        product.setSelectedMeasure(measure);
                        measure.setSelectQuantity(cart.getQty());
                        App.logDebug(TAG, product.getPid() + product.getName() + " selected measureSpec:" + measure.getSpec() + ", qty:" + measure.getSelectQuantity());
                        return cart;
                    }
                }
            }
        }

        return null;
    }

    private void showProductByPid(int pid) {
        // Shows in the sheet the products that ProductHelper picks for this pid from
        // loadedProducts and the cart lines.
        showProductListDialog(this.productHelper.getCartProductsByPid(pid, this.loadedProducts, this.selectedHistoryMap));
    }

    /**
     * Calling the view ------------------------------------------------------------------------------------
     * */

    private void showProductListDialog(List<Products> productList) {
        // Creates a new bottom sheet on each call, with this fragment as the listener, so
        // onProductItemSelected and onCloseClicked come back here. The holder is put in its
        // loading state before the products are set.
        productListDialog = new BottomSheetDialog(this.getActivity());
        View productListLayout = productListDialog.getLayoutInflater().inflate(R.layout.layer_checkout_product_list, null, false);
        productListDialogHolder = new CheckoutProductListViewHolder(productListLayout);
        productListDialogHolder.setTitleRes(R.string.product_selected_detail);
        productListDialogHolder.setLoading(true);
        productListDialogHolder.setListener(this);
        productListDialogHolder.setProducts(productList);
        productListDialog.setContentView(productListLayout);
        productListDialog.show();
    }

    private void updateCartHeader() {
        // Resets the header to the no-selection state: the map is cleared, checkout is disabled,
        // the combo tip shows the not-achieved text and the chosen button is hidden. If cartDetail
        // is present, it then fills the cost summary, the pre-order notice and the store-type
        // label.
        this.selectedHistoryMap.clear();
        this.setBuyButtonEnabled(false);
        this.setComboRuleTip(false);
        this.updateChosenCount(this.selectedHistoryMap.size());
        if(this.cartDetail != null) {
            this.updateTotalCost();
            // Runs with the map just cleared, so the totals come out 0 and updateShippingRule
            // hides the selection result.
            this.refreshPurchaseStatus();
            CategoryPreOrderInfo preOrderInfo = this.cartDetail.getCategoryPreOrderInfo();
            // A null pre-order info leaves the layout as it is. Any kind other than NONE shows the
            // notice only when it has a message.
            if(preOrderInfo != null) {
                if(CategoryPreOrderInfo.PreOrderKind.NONE == preOrderInfo.getPreOrderKind()) {
                    this.preOrderLayout.setVisibility(View.GONE);
                } else {
                    String preOrderMessage = preOrderInfo.getMessage();
                    if(!TextUtils.isEmpty(preOrderMessage)) {
                        this.preOrderLayout.setVisibility(View.VISIBLE);
                        this.preOrderText.setVisibility(View.VISIBLE);
                        this.preOrderText.setText(preOrderMessage);
                    } else {
                        this.preOrderLayout.setVisibility(View.GONE);
                    }
                }
            }

            CheckoutOrder.Transport transportCode = this.cartDetail.getTransportCode();
            if(transportCode != null) {
                // STORE_711 gets the rsi label, STORE_DKS and STORE_CVS share the cvs label, and
                // any other transport or none hides the label.
                if(CheckoutOrder.Transport.STORE_711 == transportCode) {
                    this.storeTypeText.setVisibility(View.VISIBLE);
                    this.storeTypeText.setText(this.getString(R.string.cart_rsi_store));
                } else if(CheckoutOrder.Transport.STORE_DKS == transportCode) {
                    this.storeTypeText.setVisibility(View.VISIBLE);
                    this.storeTypeText.setText(this.getString(R.string.cart_cvs_store));
                } else if(CheckoutOrder.Transport.STORE_CVS == transportCode){
                    this.storeTypeText.setVisibility(View.VISIBLE);
                    this.storeTypeText.setText(this.getString(R.string.cart_cvs_store));
                } else {
                    this.storeTypeText.setVisibility(View.GONE);
                }
            } else {
                this.storeTypeText.setVisibility(View.GONE);
            }
        }

    }

    /* data updated ------------------------------------------------------------------------------------ */

    private void refreshCartType() {
        // Sends cartDetail's cart type to the promotion provider; without cartDetail nothing is
        // sent.
        if(this.cartDetail != null) {
            String cartType = this.cartDetail.getCartType();
            this.promotionProvider.setCartType(cartType);
        }

    }

    private void trackScreenView() {
        // Raises page event 51, then tracks the view with cartDetail's mid and this page's sid,
        // level and cid, so cartDetail must be set.
        this.onPageEvent(51, null);
        int category = this.getPageSid();
        String sCategory = String.valueOf(category);
        this.catalogProvider.track(String.valueOf(this.cartDetail.getMid()), sCategory, String.valueOf(this.getPageLevel()), String.valueOf(this.getPageCid()));
    }

    private void updateTotalCost() {
        this.totalCostDescText.setText(Html.fromHtml(this.getString(R.string.new_cart_total_cost)));
        this.cartSummaryHolder.bindDetail(this.cartDetail);
    }

    /* refresh purchase status  ------------------------------------------------------------------------------------ */

    private void refreshPurchaseStatus() {
        // Recomputes the totals before asking for the rule result, because updateShippingRule
        // reads those totals.
        this.countPurchaseStatus(this.productsInCart, this.selectedHistoryMap);
        this.updateShippingRule();
    }

    /**
     * Sums the selected lines against the known products; for each line, the first product with
     * the same pid supplies the unit price, using its real price when discounted and its special
     * price otherwise. Example: a line for pid 10, qty 2, real price 100 and a line for pid 20,
     * qty 1, special price 50 give amount 250, count 3 and prices [100, 100, 50]. A line with no
     * matching product adds nothing, and with no products at all the totals stay 0.
     */
    private void countPurchaseStatus(List<Products> products, HashMap<String, ShoppingCart> cartHashMap) {
        this.purchaseCount = 0;
        this.purchaseAmount = 0;
        this.checkoutTypes.clear();
        this.prices.clear();
        App.logDebug(TAG, "countPurchaseStatus() productsInCart:" + products.size());
        if(products.size() > 0) {
            int pid2;
            int amount;
            int price;
            int type;
            // Iterates a copy of the map's values, so the order of prices and checkoutTypes
            // follows HashMap iteration order.
            for(Iterator iterator = (new ArrayList(cartHashMap.values())).iterator(); iterator.hasNext(); ) {
                ShoppingCart cart = (ShoppingCart)iterator.next();
                amount = cart.getQty();
                pid2 = AppUtil.parseIntSafe(cart.getPid());
                Iterator productIterator = products.iterator();

                while(productIterator.hasNext()) {
                    Products product = (Products)productIterator.next();
                    if(pid2 == product.getPid()) {
                        if(product.isDiscount()) {
                            price = product.getRealPrice();
                        } else {
                            price = product.getSpecialPrice();
                        }

                        this.purchaseAmount += price * amount;
                        this.purchaseCount += amount;
                        type = product.getCheckoutType();
                        for(int i = 0; i < amount; ++i) {
                            this.prices.add(Integer.valueOf(price));
                            this.checkoutTypes.add(Integer.valueOf(type));
                        }
                        break;
                    }
                }
            }

            App.logDebug(TAG, String.format("countPurchaseStatus price:%d, amount%d", this.purchaseAmount, this.purchaseCount));
        }

    }

    /* sorting panel ------------------------------------------------------------------------------------ */

    private void showSortingPanel() {
        if(this.sortingHolder != null) {
            this.sortingHolder.show();
        }

    }

    private void hideSortingPanel() {
        if(this.sortingHolder != null && this.sortingHolder.isShowing()) {
            this.sortingHolder.hide();
        }

    }

    /* promotion rule ------------------------------------------------------------------------------------ */

    private void updateShippingRule() {
        // Refreshes the car's product list first, so it matches the current selection even when no
        // rule request is made. A request is made only when both amount and count are positive,
        // and its callback shows either the rule result or the default text built from the totals.
        this.car.setList(this.toProductDetails(this.getSelectedProducts()));
        if(this.getPurchaseAmount() > 0 && this.getPurchaseCount() > 0) {//至少有買一個商品
            this.cartRuleHelper.requestReduction(this.getPurchaseAmount(), this.getPrices(), this.getPurchaseCount(), this.getCheckoutTypes(), 2, this.cartDetail, new ReductionCalculator.ReductionCallback() {

                @Override
                public void onResult(boolean isApiSuccess, boolean mixStatus, boolean shippingFree, int requiredAmount, int duplicateCount, String message) {
                    showRuleResult(mixStatus, shippingFree, requiredAmount, duplicateCount, message);
                }

                @Override
                public void onError(int code, ApiException exception) {
                    showDefaultRule();
                }
            });
        } else {
            this.setSelectionResultVisible(false);
        }

    }

    private void showRuleResult(boolean mixStatus, boolean shippingFree, int requiredAmount, int duplicateCount, String message) {
        // The isAdded check drops results that arrive after the fragment has left its activity,
        // where getString would throw. The total field shows requiredAmount, and the shipping note
        // with duplicateCount is filled only when shippingFree is true.
        if(this.isAdded()) {
            this.setComboRuleTip(mixStatus);
            this.statusText.setText(Html.fromHtml(message));
            this.totalCostText.setText(String.valueOf(requiredAmount));
            String note = shippingFree?this.getString(R.string.caption_subtotal_with_shipping_fee, new Object[]{Integer.valueOf(duplicateCount)}):"";
            this.priceNoteText.setText(note);
            this.setTotalCostVisible(true);
            this.setSelectionResultVisible(true);
        }

    }

    private void showDefaultRule() {
        // Fallback after a failed rule request: hides the combo tip and puts count and amount into
        // the default description, for example 3 and 250, without the total-cost row.
        if(this.isAdded()) {
            this.setComboRuleVisible(false);
            String description = this.getString(R.string.special_rule_default_description, new Object[]{Integer.valueOf(this.getPurchaseCount()), Integer.valueOf(this.getPurchaseAmount())});
            this.statusText.setText(Html.fromHtml(description));
            this.setTotalCostVisible(false);
            this.setSelectionResultVisible(true);
        }

    }

    private void bindClickListeners() {
        this.checkoutButton.setOnClickListener(this);
        this.showDetailButton.setOnClickListener(this);
        this.productListPanelSpace.setOnClickListener(this);
    }

    /* Utilities ------------------------------------------------------------------------------------ */

    private boolean isSellTypeCart() {
        // True for SellType.CART_A, which makes prepareCar use the cart rule and the CART checkout
        // type; any other sell type uses the sale rule.
        return CartDetail.SellType.CART_A == this.cartDetail.getSellType();
    }

    private boolean isSortingPanelShown() {
        // Returns false when the sorting holder has not been built yet.
        return this.sortingHolder != null?this.sortingHolder.isShowing():false;
    }

    private int getPurchaseCount() {
        return this.purchaseCount;
    }

    private int getPurchaseAmount() {
        return this.purchaseAmount;
    }

    private ArrayList<Integer> getCheckoutTypes() {
        return this.checkoutTypes;
    }
    private ArrayList<Integer> getPrices() {
        return this.prices;
    }

    private CarBuilder applyCartRule(CartDetail detail, boolean showMessage, CarBuilder builder) {
        // Logs the cart rule message, and toasts it when showMessage is set. The builder's extra
        // fee then follows the rule id: 0 and 2 take cartDetail's extra fee, 4 sets it to 0, and
        // any other id leaves it as it was.
        String ruleMessage = new RuleMessageHelper().getCartRuleMessage(this.getPurchaseAmount(), this.getPurchaseCount(), detail, this.getActivity());
        if(!TextUtils.isEmpty(ruleMessage)) {
            App.logError(TAG, ruleMessage);
            if(showMessage) {
                this.showToast(ruleMessage);
            }
        }

        switch(detail.getRuleId()) {
            case 0: {
                builder.setExtraFee(detail.getExtraFee().intValue());
                break;
            }

            case 2: {
                builder.setExtraFee(detail.getExtraFee().intValue());
                break;
            }

            case 4: {
                builder.setExtraFee(0);
                break;
            }

            default:
                break;
        }

        return builder;
    }

    private CarBuilder applySaleRule(CartDetail detail, boolean showMessage, CarBuilder builder) {
        // Handles the message like applyCartRule, but with the sale rule text. Rule ids 1 to 7 and
        // 9 set the extra fee to 0, id 8 sets the freight of the car field to 0, and other ids
        // leave the builder as it was.
        String ruleMessage = new RuleMessageHelper().getSaleRuleMessage(this.getPurchaseAmount(), this.getPurchaseCount(), detail, this.getActivity());
        if(!TextUtils.isEmpty(ruleMessage)) {
            App.logError(TAG, ruleMessage);
            if(showMessage) {
                this.showToast(ruleMessage);
            }
        }

        switch(detail.getRuleId()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9: {
                builder.setExtraFee(0);
                break;
            }

            case 8:
                this.car.setFreight(0);
                break;

            default:
                break;
        }

        return builder;
    }

    private Car prepareCar(boolean showMessage) {
        // Recounts the totals, then builds a new car of type '5' whose checkout type and extra fee
        // follow from the sell type, and stores it in car for buildOrderBundle. Event 34 passes
        // false, so there the rule messages are only logged.
        this.countPurchaseStatus(this.productsInCart, this.selectedHistoryMap);
        boolean sellTypeCart = this.isSellTypeCart();
        CarBuilder builder = new CarBuilder().setType("5").setCartDetail(this.cartDetail)
                .setCheckoutType(sellTypeCart ? CheckoutOrder.CheckoutType.CART : CheckoutOrder.CheckoutType.ONSALE);
        CarBuilder ruleBuilder;
        if(sellTypeCart) {
            ruleBuilder = this.applyCartRule(this.cartDetail, showMessage, builder);
        } else {
            ruleBuilder = this.applySaleRule(this.cartDetail, showMessage, builder);
        }

        Car preparedCar;
        if(ruleBuilder == null) {
            App.logError(TAG, "prepare CartPromotionBuilder Fail");
            preparedCar = null;
        } else {
            this.car = ruleBuilder.build();
            preparedCar = this.car;
        }

        return preparedCar;
    }

    private void setBuyButtonEnabled(boolean enabled) {
        this.checkoutButton.setEnabled(enabled);
    }

    private void setComboRuleTip(boolean show) {
        // Shows the achieved or not-achieved combo text and activates the match image to match.
        // This method always makes the tip visible, so showDefaultRule hides it separately.
        if(show) {
            this.ruleText.setText(Html.fromHtml(this.getString(R.string.combo_rule_tip_achieve)));
        } else {
            this.ruleText.setText(Html.fromHtml(this.getString(R.string.combo_rule_tip_unachieve)));
        }

        this.matchStatusImage.setActivated(show);
        this.setComboRuleVisible(true);
    }

    private void setComboRuleVisible(boolean visible) {
        int visibility = visible? View.VISIBLE: View.GONE;
        this.ruleText.setVisibility(visibility);
        this.matchStatusImage.setVisibility(visibility);
    }

    private void setTotalCostVisible(boolean visible) {
        int visibility = visible?View.VISIBLE:View.GONE;
        this.totalCostDescLayout.setVisibility(visibility);
    }

    private void setSelectionResultVisible(boolean visible) {
        int visibility = visible?View.VISIBLE:View.GONE;
        this.selectionResultLayout.setVisibility(visibility);
    }

    private void updateChosenCount(int count) {
        // Hides the chosen button at 0 and otherwise fills new_cart_chosen with the count. From
        // handleCartHistory the count is the total quantity, so two lines of qty 2 and 1 show 3.
        int visibility = count > 0?View.VISIBLE:View.GONE;
        this.showDetailButton.setVisibility(visibility);
        this.showDetailButton.setText(this.getString(R.string.new_cart_chosen, new Object[]{Integer.valueOf(count)}));
    }

    private void handleCartHistory(ShoppingCartHistory cartHistory) {
        // Rebuilds the selection from the server cart: each line is stored under its uni key, the
        // quantities are summed into the chosen count, and distinct pids are collected with the
        // page's assigned pid first. Example: page pid 5 and lines with pids 7, 5 and 7 give the
        // pid list [5, 7]. Missing details are fetched, the grid gets the cart lines, and if no
        // page is loaded yet the first page is requested with that pid list.
        App.logDebug(TAG, "handleCartListSuccess()");
        if(cartHistory != null) {
            List historyList = cartHistory.getHistoryList();
            App.logDebug(TAG, "historyList.size:" + (historyList != null ? historyList.size() : 0));
            ArrayList<Integer> uniquePidList = new ArrayList<>();
            // getPagePid is -1 when no product was assigned; readArguments also turns 0 into -1.
            boolean hasAssignedProduct = this.getPagePid() != -1;
            boolean hasHistoryList = historyList != null && !historyList.isEmpty();
            if(hasAssignedProduct) { //指定的商品排在最前面
                uniquePidList.add(Integer.valueOf(this.getPagePid()));
            }

            int amount = 0;
            this.selectedHistoryMap.clear();
            if(hasHistoryList) {
                String key;
                ShoppingCart cart;
                boolean newItem;
                int pid;

                // The loop step adds each line's quantity after its body, so amount counts every
                // line, including a line whose repeated uni key overwrites an earlier map entry.
                for(Iterator iterator = historyList.iterator(); iterator.hasNext(); amount += cart.getQty()) {
                    cart = (ShoppingCart)iterator.next();
                    pid = AppUtil.parseIntSafe(cart.getPid());
                    key = cart.getUniKey();
                    newItem = -1 == uniquePidList.indexOf(Integer.valueOf(pid));
                    this.selectedHistoryMap.put(key, cart);
                    if(newItem) {
                        uniquePidList.add(Integer.valueOf(pid));
                    }

                    App.logDebug(TAG, " -> cart.UniKey:" + key);
                }
            }

            App.logDebug(TAG, "SelectedHistoryMap:" + this.selectedHistoryMap.size());
            if(!this.queryMissingProducts(this.selectedHistoryMap)) {
                this.loadProductsInCart(this.selectedHistoryMap);
            } else {
                App.logDebug(TAG, "launched ProductQuery");
            }

            // A null history list is passed on to the grid unchanged.
            this.productListAdapter.setCartItems(historyList);
            this.updateChosenCount(amount);
            this.setBuyButtonEnabled(hasHistoryList);
            if(this.apiNowPage == 0) {
                // Only the first page carries the pid list; loadPageFrom drops it once apiNowPage
                // is above 0.
                this.loadPageFrom(uniquePidList);
            }
        }

    }

    private void handleCartHistoryError(ApiException exception) {
        // On a history error, the selection is emptied and the grid's cart marks are cleared; the
        // first page is still loaded, without a pid list, if none is loaded yet.
        App.logError(TAG, "Get Catalog product in ShoppingCart List error: " + exception.getErrorMessage());
        this.selectedHistoryMap.clear();
        this.productListAdapter.setCartItems(null);
        this.updateChosenCount(this.selectedHistoryMap.size());
        this.setBuyButtonEnabled(false);
        if(this.apiNowPage == 0) {
            this.loadFirstPage();
        }

    }

    private void deleteCartItem(ShoppingCart shoppingCart) {
        // Shows the delete message in the state panel and asks the promotion provider to remove
        // the line for the current cart type.
        final StatePanel.StateInfo data = new StatePanel.StateInfo();
        data.messageRes = R.string.text_delete_product;
        this.onPageEvent(51, data);
        this.promotionProvider.deleteCart(shoppingCart, this.getCartType());
    }

    private void setOrderResult(OrderSeparateInfo info) {
        // Hands the built order back to the calling activity with RESULT_OK (-1) and a dirty flag;
        // with no split info, no result is set here.
        if(info != null) {
            ArrayList list = new ArrayList(this.selectedHistoryMap.values());
            Deal.Order order = this.getShoppingCartHelper().buildOrder(info, list);
            Intent intent = new Intent();
            intent.putExtra("order", order);
            intent.putExtra("extra_view_is_dirty", true);
            this.getActivity().setResult(-1, intent);
        }

    }

    private void startOrderFlow(OrderSeparateInfo info) {
        // Launches the order flow at step 1 for the current cart type. The order, and a bundle
        // with the car, are attached only when split info exists and buildOrder returns an order.
        Intent intent = new Intent(this.getActivity(), OrderFlowControlActivity.class);
        intent.putExtra("cartType", this.getCartType());
        if(info != null) {
            ArrayList cartList = new ArrayList(this.selectedHistoryMap.values());
            Deal.Order order = this.getShoppingCartHelper().buildOrder(info, cartList);
            if(order != null) {
                Bundle bundle = this.buildOrderBundle(order, this.getCartType());
                intent.putExtra("orderId", order.getOrderId());
                intent.putExtras(bundle);
            }
        }

        intent.putExtra("extra_entry_flow_step", 1);
        this.startActivity(intent);
    }

    private void loadFirstPage() {
        this.loadPageFrom((ArrayList<Integer>) null);
    }

    private void loadPageFrom(ArrayList<Integer> specIds) {
        // Asks for page apiNowPage + 1 and sends specIds only for the first page: with apiNowPage
        // 0 it asks for page 1 with the list, and with apiNowPage 3 for page 4 with null.
        ArrayList<Integer> _specIds = this.apiNowPage != 0?null:specIds;
        int page = this.apiNowPage + 1;
        this.requestProducts(this.getPageSid(), this.getPageCid(), page, this.getSortValue(), _specIds);
    }

    private void requestProducts(int sid, int cid, int page, String sort, ArrayList<Integer> specIds) {
        // Pages are requested 20 items at a time; handleProductList uses the same 20 to decide
        // whether more data exists.
        this.provider.requestProductList(sid, cid, specIds, sort, page, 20);
    }

    private void reloadProducts() {
        // loadFirstPage asks for page apiNowPage + 1, so after page 2 has been handled this
        // requests page 3; page event 66 is then raised.
        this.loadFirstPage();
        this.onPageEvent(66, null);
    }

    private void handleProductList(ProductList productList) {
        // A null list only raises page event 67. For the first page, the first product is saved to
        // history on a background thread and the purchase status is refreshed. A page equal to
        // apiNowPage is ignored. A new page moves apiNowPage, sets noMoreData when fewer than 20
        // items came (12 ends paging, 20 does not), and either replaces the grid after a sort
        // change or is appended.
        App.logDebug(TAG, "handleProductList()");
        if(productList == null) {
            this.onPageEvent(67, null);
        } else {
            List _list = productList.getList();
            int infoPage = productList.getPage();
            App.logDebug(TAG, "productList.size:" + _list.size());
            if(this.apiNowPage == 0 && !_list.isEmpty()) {
                // For the first page, the first product's detail is saved to history. An empty
                // list is skipped here, because get(0) has no element.
                ProductDetail _tmpFirstResult = this.productHelper.toProductDetail((Products)_list.get(0));
                this.saveProductDetail(_tmpFirstResult);
                this.refreshPurchaseStatus();
            }

            App.logDebug(TAG, "ApiNowPage:" + this.apiNowPage + ", page:" + infoPage);
            if(this.apiNowPage != infoPage) { //如果重複的，那就不加了
                this.apiNowPage = infoPage;
                this.noMoreData = productList.getCount() < 20;
                if(this.consumeReloadFlag()) {
                    this.loadedProducts.clear();
                    this.resetSortOption();
                    this.replaceProducts(_list);
                } else {
                    this.appendProducts(_list);
                }

                // loadedProducts grows along with the grid; after a reload it was cleared just
                // above, so it then holds only this page.
                this.loadedProducts.addAll(_list);
            }
        }

    }

    private void resetSortOption() {
        // Shows the current sort's label in the grid header when UiHelper knows one, with -1
        // meaning none, and highlights the sort control in either case.
        if(this.productListAdapter != null) {
            int titleResId = UiHelper.getSortLabelRes(this.getSortValue());
            if(-1 != titleResId) {
                this.selectSortOption(titleResId);
            }

            this.highlightSortOption();
        }

    }

    private void selectSortOption(int titleResId) {
        this.productListAdapter.setTitleRes(titleResId);
    }

    private void highlightSortOption() {
        this.productListAdapter.setTitleColor(R.color.red_f5281e);
        this.productListAdapter.setSelectIcon(R.drawable.svg_ic_arrow_red);
    }

    private void replaceProducts(List<Products> list) {
        // Replace and append both close the state panel with events 52 and 67 after updating the
        // grid.
        this.productListAdapter.setProducts(list);
        this.onPageEvent(52, null);
        this.onPageEvent(67, null);
    }

    private void appendProducts(List<Products> list) {
        this.productListAdapter.appendProducts(list);
        this.onPageEvent(52, null);
        this.onPageEvent(67, null);
    }

    private void handleProductListError(ApiException exception) {
        // Error 40100 ends the list: paging stops, a pending sort reload clears the loaded
        // products, and the empty view is updated. Error 402 shows the generic response-error
        // text. Any other code is reported as an abnormal case with sid, cid and the code joined
        // to its message, and the message is then shown.
        this.onPageEvent(52, null);
        this.onPageEvent(67, null);
        int errorCode = exception.getErrorCode();
        if(40100 == errorCode) {
            this.noMoreData = true;
            if(this.consumeReloadFlag()) {
                this.loadedProducts.clear();
                this.resetSortOption();
            }

            this.updateEmptyView();
        } else {
            String errorMessage = exception.getErrorMessage();
            if(402 == errorCode) {
                errorMessage = this.getString(R.string.response_error);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("action", "query_error");
                bundle.putString("content", this.getString(R.string.tracking_exception_new_cart, new Object[]{String.valueOf(this.getPageSid()), String.valueOf(this.getPageCid()), String.valueOf(errorCode) + errorMessage}));
                TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), bundle);
            }

            this.showToast(errorMessage);
            // Reason 56 is not handled in onPageEvent and is only logged there.
            this.onPageEvent(56, null);
        }

    }

    private void updateEmptyView() {
        // Shows the grid and hides the empty layout unless loadedProducts is an empty list; 8 and
        // 0 are View.GONE and View.VISIBLE, and a null list counts as not empty.
        int listVisibility = 8;
        int emptyVisibility = 0;
        if(this.loadedProducts == null || !this.loadedProducts.isEmpty()) {
            emptyVisibility = 8;
            listVisibility = 0;
        }

        this.productListAdapter.setListVisibility(listVisibility);
        this.emptyLayout.setVisibility(emptyVisibility);
    }

    /*
    * pay
    * */

    private String getCartType() {
        // Reads from cartDetail, so callers need it to be set.
        return this.cartDetail.getCartType();
    }

    private Bundle buildOrderBundle(Deal.Order order, String cartType) {
        // Bundles the car last stored by prepareCar or readArguments with the order, the cart type
        // and from-page 11 for the order flow.
        return (new BundleBuilder()).setCar(this.car).addOrder(order).setCartType(cartType).setFromPage(11).build();
    }

    private List<ProductDetail> toProductDetails(List<Products> products) {
        // Maps each product to a ProductDetail through the shared productHelper, keeping the input
        // order.
        ArrayList details = new ArrayList();
        Iterator iterator = products.iterator();

        while(iterator.hasNext()) {
            Products product = (Products)iterator.next();
            details.add(this.productHelper.toProductDetail(product));
        }

        return details;
    }

    private List<Products> getSelectedProducts() {
        // ProductHelper picks the selected products from productsInCart and the cart lines;
        // updateShippingRule turns them into details for the car.
        return this.productHelper.getCartProducts(this.productsInCart, this.selectedHistoryMap);
    }

    private boolean isEmployeeProduct(ShoppingCart cart) {
        // Finds the product for the cart line in loadedProducts; no match gives false.
        Products product = this.productHelper.findProductForCart(this.loadedProducts, cart);
        return product != null ? product.isEmployeeOnly():false;
    }

    /*utilties*/
    private boolean isCheckoutPageType() {
        // pageType 2, from the 'pageType' argument, marks a page opened from checkout; back and
        // checkout then hand the order back instead of starting a new flow.
        return 2 == this.pageType;
    }

    private boolean isReloadRequested() {
        return this.reloadRequested;
    }

    private void setReloadRequested(boolean requested) {
        this.reloadRequested = requested;
    }

    private boolean consumeReloadFlag() {
        // Reads and clears the reload flag in one step, so only the first page response after a
        // sort change replaces the grid.
        boolean reloadFeature = this.isReloadRequested();
        this.setReloadRequested(false);
        return reloadFeature;
    }

    private void setSortValue(String value) {
        this.sortValue = value;
    }

    private String getSortValue() {
        return this.sortValue;
    }

    private void saveProductDetail(final ProductDetail productDetail) {
        // Writes the detail to the history store on a new thread to keep the UI thread free; a
        // null detail is skipped.
        if(productDetail != null) {
            Thread th = new Thread() {
                @Override
                public void run() {
                    HistoryProductDao.getInstance(SpecialCategoryFragment.this.getActivity()).saveProductDetail(productDetail);
                }
            };
            th.start();
        }

    }

    private void initSpecPanel() {
        //選規格的面板
        View spec = this.specPanel.findViewById(R.id.component_bottom_sheet_choose_spec);
        this.specChooserHolder = new SpecSheetViewHolder(spec, this);
        this.specChooserHolder.setSpecListener(this.specChooseListener);
    }

    private void showSpecChooser(Products product) {
        // Binds the product to the chooser with the value 1, then expands the panel.
        Bundle args = new Bundle();
        args.putSerializable("products", product);
        specChooserHolder.bindData(1, args);
        specBottomSheet.setExpanded(true);
    }

    private void hideProductPanel() {
        // Collapses the spec panel only when it is expanded.
        if(specBottomSheet.isExpanded()) {
            specBottomSheet.setExpanded(false);
        }

    }

    private void readArguments(Bundle bundle) {
        // Copies the page ids, cart detail, brand flag, page type, title and an optional car from
        // the arguments, with ids defaulting to -1. The 'com.fe.calroro.data' entry must hold a
        // CartDetail, because cartName is read from it right away.
        if(bundle != null) {
            String brandName = bundle.getString("com.fe.calroro.brandName");
            String storeName = bundle.getString("com.fe.calroro.storeName");
            this.setPageSid(bundle.getInt("sid", -1));
            this.setPageCid(bundle.getInt("cid", -1));
            this.setPagePid(bundle.getInt("com.fe.calroro.pid", -1));
            this.setPageSpecialId(bundle.getInt("com.fe.calroro.specialId", -1));
            this.setPageLevel(bundle.getInt("level", -1));
            this.cartDetail = (CartDetail)bundle.getSerializable("com.fe.calroro.data");
            this.isBrandPage = bundle.getBoolean("isBrandPage");
            this.cartName = this.cartDetail.getCartName();
            this.pageType = bundle.getInt("pageType", 0);
            String pageTitle;
            // With a 'title' argument, that title becomes both the page title and the logged
            // title; otherwise the page title is the cart name and the logged title is empty.
            if(bundle.containsKey("title")) {
                pageTitle = this.title = bundle.getString("title");
            } else {
                this.title = this.cartName;
                pageTitle = "";
            }

            if(bundle.containsKey("cart")) {
                this.car = (Car)bundle.getSerializable("cart");
            }

            // A pid of 0 becomes -1, so handleCartHistory treats it as no assigned product.
            if(this.getPagePid() == 0) {
                this.setPagePid(-1);
            }

            App.logInfo(TAG, String.format("Sid:%s, Cid:%s, Pid:%s, Special:%s, Level:%s", Integer.valueOf(this.getPageSid()),
                    Integer.valueOf(this.getPageCid()), Integer.valueOf(this.getPagePid()), Integer.valueOf(this.getPageSpecialId()), Integer.valueOf(this.getPageLevel())));
            App.logInfo(TAG, String.format("Brand:%s, Store:%s, CategoryName:%s, Title:%s", brandName, storeName, this.cartName, pageTitle));
        }

    }

    private void bindViews(View view) {
        // Finds the header, summary, spec, state and grid views and builds their holders. The
        // shortcut bar is left with only the checkout button visible.
        View shortcutLayout = view.findViewById(R.id.shortcut_purchase_layout);
        View buyNowButton = shortcutLayout.findViewById(R.id.btn_buy_now);
        View addToCarButton = shortcutLayout.findViewById(R.id.btn_add_to_car);
        View gotoEventButton = shortcutLayout.findViewById(R.id.btn_goto_event);
        View productListLayout = view.findViewById(R.id.component_category_fitler_product_list);
        this.storeTypeText = (TextView)view.findViewById(R.id.tvCartCvsOrRsi);
        this.statusText = (TextView)view.findViewById(R.id.tvCartStatus);
        this.preOrderText = (TextView)view.findViewById(R.id.tvCartPreOrderInfo);
        this.preOrderLayout = (RelativeLayout)view.findViewById(R.id.rl_cart_pre_order_info);
        this.totalCostDescText = (TextView)view.findViewById(R.id.tv_total_cost_desc);
        this.totalCostText = (TextView)view.findViewById(R.id.tv_total_cost);
        this.priceNoteText = (TextView)view.findViewById(R.id.price_note);
        this.totalCostDescLayout = (LinearLayout)view.findViewById(R.id.total_cost_desc);
        this.selectionResultLayout = (LinearLayout)view.findViewById(R.id.selection_result_layout);
        this.ruleText = (TextView)view.findViewById(R.id.rule_text);
        this.matchStatusImage = (ImageView)view.findViewById(R.id.match_status_image);
        this.showDetailButton = (TextView)view.findViewById(R.id.show_detail_button);
        this.productListPanelSpace = view.findViewById(R.id.product_list_panel_space);
        this.checkoutButton = shortcutLayout.findViewById(R.id.btn_go_checkout);
        this.cartSummaryHolder = new CategoryRuleViewHolder(view);
        this.cmsBlockHolder = new BannerViewHolder(view, this.cmsItemListener);
        this.specPanel = view.findViewById(R.id.component_spec_panel);
        // The panel space is passed to the bottom-sheet controller together with the panel.
        this.specBottomSheet = new BottomSheetController<>(this.specPanel, this.productListPanelSpace);
        View goldenMemberBar = view.findViewById(R.id.goldenMemberAlertBar);
        this.goldenAlertHolder = new GoldenMemberBonusViewHolder(goldenMemberBar, this);
        this.statePanel2 = (StatePanel)view.findViewById(R.id.statePanel);
        if(this.statePanel2 != null) {
            this.statePanel2.setOnClickInnerBtnListener(this.panelClickListener);
        }

        this.emptyLayout = view.findViewById(R.id.empty_layout);
        this.emptyLayout.setVisibility(View.GONE);
        this.productListAdapter = new ProductGridHolder(productListLayout, this.productCellListener, this.loadMoreListener);
        this.productListAdapter.setLayoutType(0);
        this.productListAdapter.setSortingClickListener(this.sortingClickListener);
        this.initSpecPanel();
        this.checkoutButton.setVisibility(View.VISIBLE);
        buyNowButton.setVisibility(View.GONE);
        addToCarButton.setVisibility(View.GONE);
        gotoEventButton.setVisibility(View.GONE);
        this.specBottomSheet.setExpanded(false);
        // The sorting panel is looked up through rootView, not through the view argument.
        this.sortingHolder = new SortingViewHolder(this.rootView.findViewById(R.id.view_sorting), this.sortingListener);
    }

    private void initGoldenMemberBar() {
        // Puts the golden-member bar in promotion mode and binds it to this page.
        this.goldenAlertHolder.setPromotion(true);
        this.goldenAlertHolder.bind(this);
        App.logDebug(TAG, "mTitle:" + this.title);
    }

    private void showCmsBlocks(CategoryHomePage responseObj) {
        // Passes the items of each block of kind 4 to the banner holder, in order; blocks of other
        // kinds are ignored.
        List _blocks = responseObj.getBlocks();
        Iterator iterator = _blocks.iterator();

        while(iterator.hasNext()) {
            CategoryHomePage.Blocks block = (CategoryHomePage.Blocks)iterator.next();
            int blockType = block.getKind();
            if(4 == blockType) {
                List<CmsItemVO> _bannerList = block.getItems();
                this.cmsBlockHolder.bindBanner(_bannerList);
            }
        }

    }

    private void trackCategoryPage() {
        // Tracks with the special id and brand flag, unlike trackScreenView, which uses mid, sid,
        // level and cid.
        this.catalogProvider.track(this.getPageSpecialId(), this.isBrandPage);
    }

    private void handleCatalogError(ApiException exception) {
        // Error 402 is only logged as a connection error; any other code is reported as an
        // abnormal case with the special id, the brand flag and the code joined to its message.
        int errorCode = exception.getErrorCode();
        String resp = exception.getErrorMessage();
        if(402 == errorCode) {
            App.logError(TAG, "handleCatalogListError -> Connection Error: " + resp);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "query_error");
            bundle.putString("content", this.getString(R.string.tracking_exception_promotion_catalog, new Object[]{String.valueOf(this.getPageSpecialId()), String.valueOf(this.isBrandPage), errorCode + resp}));
            TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), bundle);
        }

    }

    @Override
    protected void onRetry() {
        this.updateCartHeader();
        this.refreshCartType();
    }

}
