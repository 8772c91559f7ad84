/*
 * Drives a product page: it binds a ProductDetail into gallery, price, spec, note and
 * related-product panels, and turns add-to-cart and buy-now taps into cart writes through the
 * ShoppingCartProvider taken from a hosting ProductShowRoomActivity. Each purchase tap first
 * passes a payment-method check and then a spec check. If no spec is chosen, a bottom sheet opens,
 * and the pending flags let its confirm button resume the interrupted action. Results come back
 * two ways: the cart observer posts messages to a Handler that animates and toasts, while numbered
 * events in onEventReceived refresh panels, stop the swipe spinner and continue the buy-now order
 * flow. The observer is registered in onStart and removed in onStop, so cart callbacks reach the
 * page only while it is started.
 */
package com.fe.calroro.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.ec.essential.analysis.BaseTracker;
import com.ec.essential.provider.IShoppingCartProvide;
import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.CartKeys;
import com.fe.calroro.api.data.ShoppingCartVO;
import com.fe.calroro.cache.HistoryProductDao;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.Car;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.OrderSeparateInfo;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.ProductList;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.model2.ShoppingCart;
import com.fe.calroro.provider.ActionListener;
import com.fe.calroro.provider.EmptyManageObserver;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.provider.ServiceProvider;
import com.fe.calroro.provider.ShoppingCartProvider;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.provider.VenRassTrackingProvider;
import com.fe.calroro.state.AppScriptDriver;
import com.fe.calroro.state.KeywordTrainer;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.ProductAdditionalActivity;
import com.fe.calroro.ui.ProductGiftActivity;
import com.fe.calroro.ui.ProductShowRoomActivity;
import com.fe.calroro.ui.ProductTransportActivity;
import com.fe.calroro.ui.RealSearchActivity;
import com.fe.calroro.ui.WebviewActivity;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.activity.BundleBuilder;
import com.fe.calroro.ui.activity.CarBuilder;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.fe.calroro.ui.adapter.ProductAdapter;
import com.fe.calroro.ui.viewholder.CategoryRuleViewHolder;
import com.fe.calroro.ui.viewholder.GalleryViewHolder;
import com.fe.calroro.ui.viewholder.GoldenMemberBonusViewHolder2;
import com.fe.calroro.ui.viewholder.ProductInfoViewHolder;
import com.fe.calroro.ui.viewholder.ProductSpecViewHolder;
import com.fe.calroro.ui.viewholder.ProductSummaryViewHolder;
import com.fe.calroro.ui.viewholder.SimilarProductViewHolder;
import com.fe.calroro.ui.viewholder.SpecSheetViewHolder;
import com.fe.calroro.helper.ShoppingCartHelper;
import com.fe.calroro.util.AppUpgradeChecker;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.BottomSheetController;
import com.fe.calroro.util.CartFlyAnimation;
import com.fe.calroro.util.PurchaseLimitHandler;
import com.fe.calroro.util.TrackerHelper;
import com.fe.calroro.util.UiHelper;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;
import com.calroro.mobileapp.indexing.AppIndexer;
import com.calroro.mobileapp.service.AppIndexingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Product page fragment that is also the click listener for its buttons, spec sheet and panels,
 * and receives loadSimilarProducts requests through the SimilarProductListener interface.
 */
@Deprecated
public class ProductFragment extends BaseProductFragment
    implements View.OnClickListener, SimilarProductViewHolder.SimilarProductListener {
    public static final String TAG = ProductFragment.class.getSimpleName();

    /**
     * Groups the intro WebView, the note block and the horizontal related-products list. As an
     * inner class it also fills the fragment's own button, scroll and swipe fields through
     * bindViews.
     */
    private class ProductContentPanel extends AppBaseFragment.ButtonHolder {
        private LinearLayout noteLayout;
        private CategoryRuleViewHolder notePanel;
        private RecyclerView relatedList;
        private ViewGroup relatedTitle;
        private ProductAdapter relatedAdapter;
        private ViewGroup relatedPanel;
        private WebView webView;
        private TextView checkMoreText;
        private int noteType;

        /**
         * Order matters: bindViews must fill the fragment fields before refreshPanel attaches
         * listeners to them, and setupRecycler must install the adapter before setListener looks
         * it up.
         */
        public ProductContentPanel(View view, View.OnClickListener listener) {
            this.relatedAdapter = new ProductAdapter();
            this.bindViews(view);
            this.refreshPanel();
            this.setupRecycler();
            this.setListener(listener);
        }

        /**
         * Calls the fragment's bindViews first. That step finds the shared buttons, scroll view
         * and swipe layout, and leaves buy-now and add-to-cart disabled until bindProductDetail
         * enables them.
         */
        public void bindViews(View view) {
            ProductFragment.this.bindViews(view);
            this.webView = view.findViewById(R.id.webView);
            this.relatedPanel = view.findViewById(R.id.related_product_panel);
            this.relatedTitle = this.relatedPanel.findViewById(R.id.related_product_title);
            this.checkMoreText = this.relatedTitle.findViewById(R.id.check_more);
            this.relatedList = this.relatedPanel.findViewById(R.id.related_product_list);
            this.noteLayout = view.findViewById(R.id.component_product_note);
            this.notePanel = new CategoryRuleViewHolder(this.noteLayout);
        }

        /**
         * Wires the swipe-refresh, button and scroll listeners, so it depends on the fragment
         * fields that bindViews has just filled.
         */
        public void refreshPanel() {
            ProductFragment.this.trackSimilarProductsClick();
        }

        /**
         * A non-empty list reveals the panel and replaces the adapter contents. An empty list
         * hides the panel, so no empty strip is left on screen.
         */
        public void showRelatedProducts(List<Products> relatedList) {
            if (!relatedList.isEmpty()) {
                this.showRelatedPanel();
                this.relatedAdapter.replaceAll(relatedList);
            } else {
                this.hideRelatedPanel();
            }
        }

        /**
         * Only page type 1 shows the note, and it is the same value isPromotionPage tests.
         * Visibility 0 and 8 are View.VISIBLE and View.GONE, so for any other type the block is
         * removed from layout and never bound.
         */
        public void showNote(CartDetail cartDetail, int pageType) {
            this.noteType = pageType;
            int visibility = this.isNoteType() ? 0 : 8;
            this.noteLayout.setVisibility(visibility);
            if (this.isNoteType()) {
                this.notePanel.bindDetail(cartDetail);
            }
        }

        /**
         * Horizontal list with nested scrolling turned off, so it does not take part in nested
         * scrolling with the enclosing ScrollView.
         */
        public void setupRecycler() {
            this.relatedList.setLayoutManager(new LinearLayoutManager(ProductFragment.this.getContext()
                , LinearLayoutManager.HORIZONTAL, false));
            this.relatedList.setNestedScrollingEnabled(false);
            this.setupAdapter();
        }

        /**
         * The panel starts hidden and becomes visible only when showRelatedProducts receives a
         * non-empty list.
         */
        private void setupAdapter() {
            this.relatedList.setAdapter(this.relatedAdapter);
            ((TextView) this.relatedTitle.findViewById(R.id.tvTitle))
                .setText(ProductFragment.this.getString(R.string.related_product_list_title));
            this.hideRelatedPanel();
        }

        /**
         * One listener handles both taps on related items and taps on the check-more text.
         */
        private void setListener(View.OnClickListener listener) {
            RecyclerView.Adapter adapter = this.relatedList.getAdapter();
            if (this.relatedList == null || adapter == null) {
                return;
            }
            ((ProductAdapter) adapter).setClickListener(listener);
            this.checkMoreText.setOnClickListener(listener);
        }

        /**
         * Visibility is compared before it is set, so repeated calls with the same state do not
         * touch the view.
         */
        private void showRelatedPanel() {
            if (this.relatedPanel.getVisibility() != 0) {
                this.relatedPanel.setVisibility(0);
            }
        }

        private void hideRelatedPanel() {
            if (8 != this.relatedPanel.getVisibility()) {
                this.relatedPanel.setVisibility(8);
            }
        }

        private boolean isNoteType() {
            return 1 == this.noteType;
        }
    }

    /**
     * Handler for cart results and delayed work. Message 1 plays the fly-to-cart animation and a
     * success toast, message 2 shows the failure toast, and the same handler also delays the
     * add-cart and scroll-bottom runnables.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler;
    /**
     * Intercepts every link tapped in the intro WebView, passes it to visitUrl and returns true,
     * so the WebView itself never navigates.
     */
    private final WebViewClient webViewClient;
    /**
     * When the spec sheet reports it is hidden, both pending flags are cleared, so a later confirm
     * tap does not replay an abandoned action.
     */
    private final BottomSheetController.BottomSheetListener bottomSheetCallback;

    /**
     * 0 for a plain product page and 1 for a page tied to a cart detail (isPromotionPage). Read
     * from the arguments in initViews, and it picks the branch in addCart.
     */
    private int pageType;
    private ProductContentPanel contentPanel;
    private GalleryViewHolder productInfoPanel;
    private ProductSummaryViewHolder priceBlock;
    private GoldenMemberBonusViewHolder2 shopPanel;
    private SimilarProductViewHolder productListAdapter;
    private ProductSpecViewHolder quantityPanel;
    private CategoryRuleViewHolder eventInfoPanel;
    private ProductInfoViewHolder promotionPanel;
    private ShoppingCartHelper cartItemFactory;
    private AppUpgradeChecker pageTracker;
    private ShoppingCartProvider cartManager;
    private ActionListener cartTypeProvider;
    private AppIndexer recentlyViewed;
    private SwipeRefreshLayout swipeRefresh;
    private ScrollView centerScrollView;
    private View eventInfoRow;
    private Button buyNowButton;
    private Button addToCartButton;
    private Button eventButton;
    private Button checkoutButton;
    private ImageView carAnimImage;
    /**
     * Carts most recently built by addDetailToCartList or addCarToCart. onOrderSeparated matches
     * the separated order against them.
     */
    private List<ShoppingCart> shoppingCarts;
    /**
     * Filled from resources in initProductView and appended to the spec name in the sold-out
     * toast.
     */
    private String soldOutText;
    private IShoppingCartProvide.IManageObserver cartObserver;
    private Runnable addCartRunnable;
    private Runnable scrollBottomRunnable;
    private PurchaseLimitHandler purchaseLimitChecker;
    /**
     * Set by startCheckoutNow and consumed, then cleared, by onOrderSeparated once the order split
     * arrives.
     */
    private Car pendingCar;
    private BottomSheetController bottomSheet;
    private SpecSheetViewHolder specSheet;
    private View specPanel;
    private View panelSpace;
    private AppScriptDriver scriptDriver;

    /**
     * Action codes passed through checkPurchase to showSpecSelector and on to the spec sheet. The
     * spec-select row passes 0 instead, meaning no purchase is waiting.
     */
    private final int addCartType;
    private final int buyNowType;
    private final int cartDelayMillis;
    private final boolean enabledFlag;

    /**
     * -1 means no spec chosen yet. getDefaultSpecId replaces it on first use with the id of the
     * product's first measure.
     */
    private int selectedSpecId;
    /**
     * Set when a buy-now or add-to-cart tap is blocked by a missing spec, so the sheet's confirm
     * button knows which action to resume.
     */
    boolean buyNowPending;
    boolean addCartPending;

    /**
     * All callbacks are created once here, so the very same instances can later be removed: the
     * observer in onStop, the sheet callback in onDestroy, and the runnables by removeCallbacks.
     */
    public ProductFragment() {
        this.addCartType = 1;
        this.buyNowType = 2;
        this.cartDelayMillis = 250;
        this.enabledFlag = true;
        this.selectedSpecId = -1;
        this.buyNowPending = false;
        this.addCartPending = false;
        this.pageType = 0;

        this.soldOutText = "";
        this.pendingCar = null;
        this.scriptDriver = null;
        this.addCartRunnable = new Runnable() {
            @Override
            public void run() {
                ProductFragment.this.addCart(ProductFragment.this.getProductDetail());
            }
        };
        // Cart events are handed to the handler as messages rather than acting on views from
        // inside the callback.
        this.cartObserver = new EmptyManageObserver() {
            @Override
            public void onItemAdded(ProductDetail pd, String cartType) {
                App.logInfo(ProductFragment.TAG, "onAdded:" + pd.getPid() + ", cartType:" + cartType);
                Message msg = ProductFragment.this.handler.obtainMessage(1);
                ProductFragment.this.handler.sendMessage(msg);
            }

            @Override
            public void onItemUpdated(String itemId, String cartType) {
                App.logInfo(ProductFragment.TAG, "onRemoved:" + itemId + ", cartType:" + cartType);
            }

            @Override
            public void onCartError(IShoppingCartProvide.IManageObserver.Error err, Object data) {
                App.logInfo(ProductFragment.TAG, "onError:" + err);
                switch (err) {
                    // Only AddFail reacts. It posts the failure message and records an
                    // abnormal-case event whose content names the pid and cid. Other errors are
                    // just logged.
                    case AddFail:
                        ProductFragment.this.handler.sendMessage(ProductFragment.this.handler.obtainMessage(2));
                        String content = "ShoppingCart Fail Pid:" + ProductFragment.this.getProductDetail().getPid() +
                            ", Cid:" + ProductFragment.this.getProductDetail().getCid();
                        Bundle bundleArgs = new Bundle();
                        bundleArgs.putString("action", "add_error");
                        bundleArgs.putString("content", content);
                        TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), bundleArgs);
                        break;
                }
            }

            @Override
            public void onCartSynced(String cartType, ShoppingCartVO cart) {
                App.logInfo(ProductFragment.TAG, "onCartSynced:" + cartType);
            }
        };

        // Records a ProductView event with action scroll_bottom and content "pid_name", e.g. pid
        // 123 named Tea gives "123_Tea".
        this.scrollBottomRunnable = new Runnable() {
            @Override
            public void run() {
                Bundle args = new Bundle();
                args.putString("screenName", scheduleShowCatalog());
                args.putString("action", "scroll_bottom");
                String content = ProductFragment.this.getProductDetail().getPid() + "_" + ProductFragment.this.getProductDetail().getName();
                args.putString("content", content);
                TrackingManager.getInstance().trackEvent(BaseTracker.Event.ProductView.toString(), args);
            }
        };

        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Dismissed before the switch, so any message, known or not, closes the progress
                // dialog.
                ProductFragment.this.dismissDialog();
                // Any exception thrown by the animation or toast is printed instead of propagating
                // out of handleMessage.
                try {
                    switch (msg.what) {
                        case 1:
                            ProductFragment.this.playCartAnimation();
                            ProductFragment.this.showToast(ProductFragment.this.getString(R.string.msg_caradded));
                            break;

                        case 2:
                            ProductFragment.this.showToast(ProductFragment.this.getString(R.string.msg_caradded_failed));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        this.webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                visitUrl(url);
                return true;
            }
        };
        this.bottomSheetCallback = new BottomSheetController.BottomSheetListener() {
            @Override
            public void onHidden() {
                buyNowPending = false;
                addCartPending = false;
            }
        };
    }

    /**
     * Screen name used in tracking bundles, e.g. pid 123 yields "商品_123".
     */
    protected String scheduleShowCatalog() {
        return String.format("商品_%s", getPid());
    }

    /**
     * Dispatches numbered results. Most loading-related branches both stop the swipe spinner and
     * dismiss the progress dialog, so the page does not stay busy. Ids not listed fall through to
     * the base class.
     */
    @Override
    public void onEventReceived(int id, int err, Object data, String errorMsg) {
        switch (id) {
            // Event 34 refreshes the purchase holder and tells the cart-type listener which cart
            // the product belongs to, converting the product's cart type to a code.
            case 34:
                showToast(getString(R.string.msg_caradded));
                getPurchaseHolder().refresh();
                cartTypeProvider.onSelect(CartKeys.CartType.cartTypeCodeOf(getProductDetail().getCartType()));
                break;

            case 35:
                dismissDialog();
                // The error message from the server wins. An empty one falls back to the generic
                // add-failed text.
                ApiException ex = (ApiException) data;
                String msg = ex.getErrorMessage();
                this.showToast(TextUtils.isEmpty(msg) ? getString(R.string.msg_caradded_failed) : msg);
                break;

            case 80:
                swipeRefresh.setRefreshing(false);
                dismissDialog();
                break;
            case 79:
                // Event 79 carries the related-product list, e.g. an empty list simply hides the
                // related panel.
                contentPanel.showRelatedProducts((List<Products>) data);
                swipeRefresh.setRefreshing(false);
                dismissDialog();
                break;

            case 84:
                showAlertDialog(getString(R.string.product_insufficient_information));
                swipeRefresh.setRefreshing(false);
                dismissDialog();
                break;
            case 81:
                // Event 81 carries a ProductList whose items feed the similar-products block.
                ProductList allList = (ProductList) data;

                productListAdapter.setSimilarList(allList.getList());
                swipeRefresh.setRefreshing(false);
                dismissDialog();
                break;
            case 85:
                // Event 85 rebinds the whole detail once it is available.
                bindProductDetail();
                swipeRefresh.setRefreshing(false);
                dismissDialog();
                break;
            case 82:
                productListAdapter.hideAll();
                swipeRefresh.setRefreshing(false);
                dismissDialog();
                break;

            // Event 11 continues buy-now: the separated order is matched to the pending car and
            // the order flow opens.
            case 11:
                dismissDialog();
                onOrderSeparated((OrderSeparateInfo)data);
                break;
            case 12:
                dismissDialog();
                ApiException error = (ApiException) data;
                String resMsg = error.getErrorMessage();
                this.showToast(TextUtils.isEmpty(resMsg) ? getString(R.string.response_error) : resMsg);
                break;

            // Reached from bindProductDetail when the limit is exceeded. The dialog is shown only
            // if the payload really is a PurchaseLimitInfo.
            case 301:
                if (data instanceof PurchaseLimitInfo) {
                    purchaseLimitChecker.showLimitDialog((PurchaseLimitInfo)data);
                }
                break;
            // The same codes 302 and 303 are also read from the pic value in onStart.
            case 302:
                this.goBack();
                break;
            case 303:
                visitSearchUrl(String.valueOf(getCid()), String.valueOf(getPid()));
                break;

            default:
                super.onEventReceived(id, err, data, errorMsg);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product;
    }

    @Override
    public void initViews() {
        // After base view setup, the product name is fed to KeywordTrainer when a detail is
        // present, then the page type is read.
        super.initViews();
        if (this.getProductDetail() != null) {
            KeywordTrainer.getInstance().trainCorpus("", this.getProductDetail().getName());
        }
        this.scheduleHideCatalog();
    }

    /**
     * A missing "pageType" key leaves pageType at 0, the plain product page.
     */
    private void scheduleHideCatalog() {
        Bundle args = this.getArguments();
        if (args.containsKey("pageType")) {
           this.pageType = args.getInt("pageType");
           App.logInfo(TAG, "PageType " + this.pageType);
        }
    }

    /**
     * Order matters: ProductContentPanel must be built first, because it binds the shared buttons
     * and scroll view. The bottom sheet must exist before initProductView, which either binds the
     * detail or requests it.
     */
    @Override
    public void bindData() {
        super.bindData();
        this.contentPanel = new ProductContentPanel(this.getRootView(), this.getClickListener());
        this.productListAdapter = new SimilarProductViewHolder(this.getRootView(), this.getClickListener(), this);
        this.productListAdapter.setProductDetail(this.getProductDetail());
        this.productListAdapter.setItemClickListener(this.getItemClickListener());
        this.shopPanel = new GoldenMemberBonusViewHolder2(this.getRootView(), this);
        this.productInfoPanel = new GalleryViewHolder(this.getRootView());
        this.priceBlock = new ProductSummaryViewHolder(this.getRootView());
        this.promotionPanel = new ProductInfoViewHolder(this.getRootView());
        this.eventInfoPanel = new CategoryRuleViewHolder(this.getRootView().findViewById(R.id.rowEventInfo));
        this.promotionPanel.setClickListener(this);
        this.quantityPanel = new ProductSpecViewHolder(this.getRootView());
        this.quantityPanel.setClickListener(this);
        this.initBottomSheet();
        this.initProductView();
    }

    /**
     * The cart manager and cart-type listener are assigned only when the host is a
     * ProductShowRoomActivity. The picture provider is set only when the host is a
     * ServiceProvider.
     */
    @Override
    public void initDependencies() {
        super.initDependencies();
        FragmentActivity act = this.getActivity();
        this.purchaseLimitChecker = new PurchaseLimitHandler(act);
        this.pageTracker = new AppUpgradeChecker(act);
        this.recentlyViewed = new AppIndexer(act);

        if (act instanceof ProductShowRoomActivity) {
            this.cartManager = ((ProductShowRoomActivity)act).getCartProvider();
            this.cartTypeProvider = ((ProductShowRoomActivity)act).getCartTypeListener();
        }
        if (act instanceof ServiceProvider) {
            this.setPicProvider(((ServiceProvider)act).getPicService2());
        }
    }

    @Override
    public boolean onPrimaryMenuItem(MenuItem item) {
        // Keeps the primary item visible and returns false, leaving the event unconsumed.
        item.setVisible(true);
        return false;
    }

    @Override
    public boolean onSecondaryMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                RealSearchActivity.start(getContext());
                break;
            // Builds a share URL from the product's pid, cid and sid and hands it, with the
            // product name, to navigateKeyword.
            case R.id.action_menu:
                String shareUrl = UrlUtil.buildProductShareUrl(getContext(), this.getProductDetail().getPid(),
                    this.getProductDetail().getCid(), this.getProductDetail().getSid());
                this.navigateKeyword(this.getProductDetail().getName(), shareUrl);
                break;
        }
        return false;
    }

    /**
     * Each start registers the cart observer and records Appearance and PageLoad events. It asks
     * the indexing service to update, indexes the product with up to five recent keywords, and
     * starts a view action that onStop ends.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Action code read from the stored pic value for this tag. 302 leads to shouldRetainState
        // and 303 to reloading via visitSearchUrl.
        int actionCode = AppUtil.parseIntSafe(this.getPicValue(ProductFragment.TAG));
        this.cartManager.addObserver(this.cartObserver);
        this.pageTracker.requestLatestVersion();
        Bundle args = new Bundle();
        args.putString("screenName", this.shortcutTitle + "_" + this.getPid());
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.Appearance.toString(), args);

        Bundle dataAnalysisArgs = new Bundle();
        dataAnalysisArgs.putString("type", VenRassTrackingProvider.PAGE_TYPE.GOP.getType());
        dataAnalysisArgs.putString("productId", String.valueOf(getPid()));
        dataAnalysisArgs.putString("categoryId", String.valueOf(getCid()));
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.PageLoad.toString(), dataAnalysisArgs);

        // A failure to start the indexing service is printed and does not stop the page from
        // starting.
        try {
            Intent intent = new Intent(this.getActivity(), AppIndexingService.class);
            intent.setAction("com.google.firebase.appindexing.UPDATE_INDEX");
            this.getActivity().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ProductDetail pd = this.getProductDetail();
        if (pd != null) {
            String[] recentKeywords = this.recentlyViewed.getRecentKeywords(5).toArray(new String[0]);
            this.recentlyViewed.indexProduct(pd, recentKeywords);
        }

        this.recentlyViewed.startUserAction(this.recentlyViewed.getViewAction(this.getProductDetail()));

        if (302 == actionCode) {
            this.shouldRetainState();
        } else if (303 == actionCode) {
            this.visitSearchUrl(String.valueOf(this.getCid()), String.valueOf(this.getPid()));
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart: the observer is removed so cart results stop reaching a stopped page,
        // and the view action is closed.
        this.cartManager.removeObserver(this.cartObserver);
        this.recentlyViewed.endUserAction(this.recentlyViewed.getViewAction(this.getProductDetail()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the upgrade and purchase-limit dialogs and clears the HistoryProductDao store.
        // The sheet callback is removed only when bindData created the sheet.
        this.pageTracker.dismiss();
        this.purchaseLimitChecker.dismissDialog();
        HistoryProductDao.getInstance(getContext()).clear();
        if (bottomSheet != null ) {
            bottomSheet.removeCallback(bottomSheetCallback);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle args;
        String ss;

        switch (v.getId()) {
            // The chosen Measure comes from the button's tag. Passing both checks adds to the cart
            // and closes the sheet. Failing marks the action pending, so the sheet's confirm
            // button can finish it.
            case R.id.btn_add_to_car:
                this.getProductDetail().setSelectedMeasure(this.getMeasureFromView(v));
                this.refreshAdditional();
                if (this.checkPurchase(this.addCartType)) {
                    addToCartNow();
                    this.hideBottomSheet();
                } else {
                    addCartPending = true;
                }
                break;

            case R.id.btn_buy_now: // 立即購買
                this.getProductDetail().setSelectedMeasure(this.getMeasureFromView(v));
                this.refreshAdditional();
                if (this.checkPurchase(this.buyNowType)) {
                    buyNow();
                    this.hideBottomSheet();
                } else {
                    buyNowPending = true;
                }
                break;

            // Confirm resumes whichever action was pending, with buy-now taking priority when both
            // flags are set. The sheet is hidden either way.
            case R.id.btn_confirm: // 選好了
                this.getProductDetail().setSelectedMeasure(this.getMeasureFromView(v));
                this.refreshAdditional();
                if (buyNowPending) {
                    buyNow();
                } else if (addCartPending) {
                    addToCartNow();
                }
                this.hideBottomSheet();
                break;

            // The close button and the blank space above the sheet both just collapse it.
            case R.id.close:
            case R.id.product_list_panel_space:
                this.hideBottomSheet();
                break;

            case R.id.btn_golden_member_update: // 「馬上升級」GoldenMember
                WebviewActivity.startWebview(getActivity(),
                    "https://shop.example/event/goldencard/index.html",
                    this.getString(R.string.golden_member_upgrade_now_text));
                break;
            // Opens the promotion view with the cart detail, sid, cid, pid and last catalog index
            // as extras.
            case R.id.btn_goto_event:
                Intent eventIntent = ActivityFactory.getLaunchIntent(getActivity(), ActivityFactory.Target.PromotionView);
                CartDetail cartDetail = getCartDetail();
                int cartId = getCatalogLastIndex();
                eventIntent.putExtras(ActivityFactory.CartDetailArgs.create(
                    getCartDetail().getSid(), getCid(), getPid(), cartId, cartDetail, cartDetail.getCartName()));
                startActivity(eventIntent);
                break;

            case R.id.rowAttach:
                ProductAdditionalActivity.start(this, getPid(), this.getProductDetail());
                break;
            case R.id.tvDescDetail: // 詳細資料
                // Records a detail-view event, then opens the HTML description with a screen name
                // such as "商品詳細說明_123".
                args = new Bundle();
                args.putSerializable("productDetail", this.getProductDetail());
                args.putString("screenName", scheduleShowCatalog());
                TrackingManager.getInstance().trackEvent(BaseTracker.Event.ProductDetailView.toString(), args);
                ss = String.format("商品詳細說明_%s", Integer.toString(this.getPid()));
                WebviewActivity.startWebviewWithScreen(this.getActivity(),
                    this.getProductDetail().getDescription(), this.getString(R.string.page_product_descdetail), ss);
                break;
            case R.id.tvDescSpec: // 規格說明
                ss = String.format("商品規格說明_%s", Integer.toString(this.getPid()));
                WebviewActivity.openHtml(this.getActivity(),
                    this.getProductDetail().getSpecification(), this.getString(R.string.page_product_descspec), ss, false);
                break;
            case R.id.tvDescShop: // 購買須知
                ss = String.format("購買須知_%s", Integer.toString(this.getProductDetail().getPid()));
                WebviewActivity.startWebviewWithScreen(this.getActivity(),
                    this.getProductDetail().getGuide(), this.getString(R.string.page_product_descshop), ss);
                break;

            case R.id.tvTransport: // 運送
                ProductTransportActivity.start(this.getActivity(), this.getProductDetail());
                break;

            case R.id.tvGift: // 贈品
                Intent gitIntent = new Intent(this.getActivity(), ProductGiftActivity.class);
                gitIntent.putExtra("com.fe.calroro.data", this.getProductDetail().getApiListGift());
                gitIntent.putExtra("com.fe.calroro.pid", this.getPid());
                this.startActivity(gitIntent);
                break;
            case R.id.tvSpecSelect: // 選擇規格
                // Action type 0 opens the sheet with no purchase waiting behind it.
                this.showSpecSelector(0);
                break;

            // spec sheet
            case R.id.spec_name:
                // Each spec row carries its Measure as a tag. A sold-out measure only toasts
                // "<spec> <soldOutText>" and is not selected.
                Measure measure = (Measure)v.getTag(R.id.spec_name);

                if (measure.isSoldOut()) {
                    this.showToast(measure.getSpec() + " " + this.soldOutText);
                    break;
                }

                int max = measure.getMaxPurchaseQuantity();
                int select = measure.getSelectQuantity();
                // When the measure has a positive max quantity, an unset or over-limit selection
                // resets to 1. E.g. max purchase 5 with selection 0 or 7 becomes 1, while 3 is
                // kept.
                if (measure.getMaxQuantity() > 0 && (select > max || select == 0)) {
                    measure.setSelectQuantity(1);
                }

                this.getProductDetail().setSelectedMeasure(measure);
                // The sheet is rebound with the updated detail so it reflects the new selection.
                this.specSheet.bindBundle(this.createDetailBundle());
                break;

            default:
                break;
        }

    }

    /**
     * Only the root fragment asks the hosting ProductShowRoomActivity to navigate with code 30 and
     * reports true. Any other fragment returns false.
     */
    @Override
    public boolean shouldRetainState() {
        boolean found = false;
        if (super.isRootFragment()) {
            ((ProductShowRoomActivity)super.getActivity()).onNavigate(30, null, false);
            found = true;
        }

        return found;
    }

    /**
     * Bundle with the single serializable key "productDetail", which is the form the spec sheet
     * receives.
     */
    private Bundle createDetailBundle() {
        Bundle args = new Bundle();
        args.putSerializable("productDetail", this.getProductDetail());
        return args;
    }

    /**
     * Recomputes the cart-type code for the current detail and refreshes the attached-items sum
     * after a spec or add-on change.
     */
    private void refreshAdditional() {
        this.getProductHelper().getCartTypeCode(this.getProductDetail());
        this.quantityPanel.updateAttachSum();

        App.logInfo(TAG, "onActivityResult(REQUEST_ADDITIONAL) " + this.getProductDetail().getExpression());
    }

    /**
     * Returns null when the view has no Measure tag, which clears the selection and makes
     * checkSpecSelected open the sheet.
     */
    private Measure getMeasureFromView(View v) {
        Measure selectedMeasure = (Measure)v.getTag(R.id.btn_confirm);
        return selectedMeasure;
    }

    @Override
    public void loadSimilarProducts(int pid, int cid) {
        // A loading dialog is shown first. Results arrive as events 81 or 82, whose branches
        // dismiss it.
        this.showLoading(this.getString(R.string.text_loading), true);
        this.loadNewArrival(pid, cid);
    }

    /**
     * The checkout button starts hidden and both purchase buttons disabled. bindProductDetail
     * decides their final state once a detail is bound.
     */
    private void bindViews(View rootView) {
        this.centerScrollView = rootView.findViewById(R.id.svCenterField);
        this.buyNowButton = rootView.findViewById(R.id.btn_buy_now);
        this.addToCartButton = rootView.findViewById(R.id.btn_add_to_car);
        this.swipeRefresh = rootView.findViewById(R.id.swipe_container);
        this.eventButton = rootView.findViewById(R.id.btn_goto_event);
        this.carAnimImage = rootView.findViewById(R.id.imgCarAnimation);
        this.eventInfoRow = rootView.findViewById(R.id.rowEventInfo);
        this.checkoutButton = rootView.findViewById(R.id.btn_go_checkout);
        this.checkoutButton.setVisibility(View.GONE);
        this.buyNowButton.setEnabled(false);
        this.addToCartButton.setEnabled(false);
    }

    private void trackSimilarProductsClick() {
        // A pull-to-refresh requests the product again and reloads the state panel. It also
        // fetches new arrivals when no similar products are loaded yet and a detail exists.
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                visitSearchUrl(String.valueOf(getCid()), String.valueOf(getPid()));
                reloadProduct();
                if (!ProductFragment.this.hasSimilarProducts()) {
                    if (getProductDetail() != null) {
                        ProductFragment.this.showLoading(ProductFragment.this.getString(R.string.text_loading), true);
                        loadNewArrival(getProductDetail().getSid(), getCid());
                    }
                }
            }
        });
        this.swipeRefresh.setColorSchemeResources(R.color.progress1, R.color.progress2, R.color.progress3, R.color.progress4);
        this.buyNowButton.setOnClickListener(this);
        this.addToCartButton.setOnClickListener(this);
        this.eventButton.setOnClickListener(this);
        this.centerScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Bottom detection, e.g. scrollY 1500 plus height 800 reaches a child bottom of
                // 2300. trackScrollBottom debounces the many callbacks a fling produces.
                int scrollY = ProductFragment.this.centerScrollView.getScrollY(); // For ScrollView
                int height = ProductFragment.this.centerScrollView.getHeight();
                int index = ProductFragment.this.centerScrollView.getChildCount() - 1;
                if (index >= 0) {
                    View child = ProductFragment.this.centerScrollView.getChildAt(index);
                    boolean completed = scrollY + height >= child.getBottom();

                    if (completed)
                        trackScrollBottom();
                }
            }
        });
    }

    /**
     * Shows a loading dialog, then rebuilds the state panel.
     */
    private void reloadProduct() {
        this.showLoading(this.getString(R.string.text_loading), true);
        this.initStatePanel();
    }

    /**
     * The payment-method check runs first. When it fails the spec check is skipped and the method
     * returns false.
     */
    private boolean checkPurchase(int actionType) {
        boolean pass = false;

        if (!this.getProductHelper().getCartType(this.getProductDetail().getPayMethodList())) {
            this.showNoExchangePointAlert();
        } else if (this.checkSpecSelected(actionType)) {
            pass = true;
        }

        return pass;
    }

    /**
     * Both buttons stay disabled after this alert until bindProductDetail runs again.
     */
    private void showNoExchangePointAlert() {
        this.showAlertDialogRes(R.string.alert_reduction_no_exchange_point);
        this.addToCartButton.setEnabled(false);
        this.buyNowButton.setEnabled(false);
    }

    /**
     * Three outcomes: an employee-only product with isRememberAccount false only toasts; no
     * selected measure opens the spec sheet, adding a toast when spec options exist; otherwise the
     * check passes.
     */
    private boolean checkSpecSelected(int actionType) {
        boolean pass = false;
        boolean isRememberAccount = UserInfoManager.getInstance().isRememberAccount();
        boolean isEmployeeOnly = this.getProductDetail().isEmployeeOnly();

        if(isRememberAccount == false && isEmployeeOnly == true) {
            this.showToast(getString(R.string.text_is_employee_product));
        } else if (this.getProductDetail().getSelectedMeasure() == null) {
            if (this.getProductHelper().hasSpecOptions(this.getProductDetail())) {
                this.showToast(this.getString(R.string.text_dialogselectspec));
            }
            this.showSpecSelector(actionType);
        } else {
            pass = true;
        }

        return pass;
    }

    private void scheduleAddCart() {
        this.postAddCartDelay();
    }

    /**
     * For page type 0 the product is added directly. For type 1 a missing cart detail aborts
     * before adding or tracking. A cid that differs from the cart id is still added but recorded
     * as an abnormal case, e.g. 12 vs 15.
     */
    private void addCart(ProductDetail product) {
        App.logInfo(TAG, "addCart() " + product.getExpression() + ", mPageType: " + this.pageType);

        switch (this.pageType) {
            case 0:
                this.addDetailToCartList(product);
                break;
            case 1:
                CartDetail cartDetail = this.getCartDetail();
                if (cartDetail == null) {
                    return;
                }

                this.addDetailToCartList(product);
                int productCid = product.getCid();

                int catalogCid = this.getCartDetail().getCartId();

                if (productCid != catalogCid) {
                    App.logError(TAG, "addCart(), ProductDetailCid != CartDetailCid");
                    String exceptionContent = this.getString(R.string.tracking_exception_promotion_id_incorrect, String.valueOf(productCid), String.valueOf(catalogCid));
                    Bundle args = new Bundle();
                    args.putString("action", "add_error");
                    args.putString("content", exceptionContent);
                    TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), args);
                }
        }

        // Add-to-cart tracking runs for every path that did not return early.
        TrackerHelper.trackAddToCart(this.scheduleShowCatalog(), this.getString(R.string.page_product),
            this.getString(R.string.sale_room_add_cart), product, this.getTrackingList());
    }

    /**
     * 加入購物車
     */
    private void addDetailToCartList(ProductDetail product) {
        // Wraps the single product in a list and builds carts for its cart type and mid. The
        // result comes back through cartObserver, not as a return value.
        String cartType = String.valueOf(product.getCartType());
        String mid = product.getMid();
        List<ProductDetail> data = new ArrayList<>();
        data.add(product);
        shoppingCarts = getCartHelper().createCartsByType(cartType, mid, this.pageType, this.getCartDetail(), data);
        this.cartManager.setItems(shoppingCarts);
    }

    private void postAddCartDelay() {
        App.logInfo(TAG, "addCartDelay()");
        // Removing the pending runnable first means taps within 250 ms collapse into one add,
        // fired 250 ms after the last tap.
        this.handler.removeCallbacks(this.addCartRunnable);
        this.handler.postDelayed(this.addCartRunnable, 250L);
    }

    /**
     * With a detail already present it is bound at once. Otherwise it is requested, and event 85
     * binds it later.
     */
    private void initProductView() {
        this.soldOutText = this.getString(R.string.soldout);
        if (this.getProductDetail() != null) {
            this.bindProductDetail();
        } else {
            this.visitSearchUrl(String.valueOf(this.getCid()), String.valueOf(this.getPid()));
        }
    }


    /**
     * Builds an immediate-checkout car with cart type "0" and keeps it as the pending car, so
     * onOrderSeparated can later open the order flow with it.
     */
    private void startCheckoutNow() {
        CarBuilder carBuilder = new CarBuilder();
        carBuilder.setProductDetail(getProductDetail()).setOrder(getOrder()).setCartType("0").setCheckoutType(CheckoutOrder.CheckoutType.IMMEDIATE);
        this.setPendingCar(carBuilder.build());
        TrackerHelper.trackAddToCart(this.scheduleShowCatalog(), this.getString(R.string.page_product),
            this.getString(R.string.sale_room_buy_now), this.getProductDetail(), this.getTrackingList());
        this.addCarToCart(this.getPendingCar());
    }

    /**
     * The pending flag is cleared before anything else. A restricted product needs a confirm tap
     * in the dialog first, and cancel does nothing.
     */
    private void buyNow() {
        buyNowPending = false;
        if (!getProductDetail().isRestricted()) {
            startCheckoutNow();
        } else {
            showAlertDialogFull(getString(R.string.product_restricted_alert),
                    getString(R.string.dialog_alert_button_confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startCheckoutNow();
                        }
                    },
                    getString(R.string.dialog_alert_btn_cancel), null, null);
        }
    }

    /**
     * Same pattern as buyNow, but confirmation leads to the debounced add instead of checkout.
     */
    private void addToCartNow() {
        addCartPending = false;
        if (!getProductDetail().isRestricted()) {
            scheduleAddCart();
        } else {
            showAlertDialogFull(getString(R.string.product_restricted_alert),
                    getString(R.string.dialog_alert_button_confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scheduleAddCart();
                        }
                    },
                    getString(R.string.dialog_alert_btn_cancel), null, null);
        }
    }

    /**
     * Opens the sheet only when the product has a measure list. Otherwise it toasts, and the AND
     * below clears any pending flag, so confirm cannot replay an action that had no sheet.
     */
    private void showSpecSelector(int actionType) {
        boolean hasSpec = false;
        if (this.getProductDetail() != null && this.getProductDetail().getMeasure() != null) {
            this.specSheet.bindData(actionType, this.createDetailBundle());
            bottomSheet.setExpanded(true);
            hasSpec = true;
        } else {
            this.showToast(this.getString(R.string.warning_no_spec_info));
        }

        buyNowPending = buyNowPending && hasSpec;
        addCartPending = addCartPending && hasSpec;
    }


    /**
     * The blank space above the panel listens for taps to collapse the sheet. The sheet starts
     * collapsed, and the callback registered here is removed in onDestroy.
     */
    private void initBottomSheet() {
        this.specPanel = this.getRootView().findViewById(R.id.component_spec_panel);
        this.panelSpace = this.getRootView().findViewById(R.id.product_list_panel_space);
        this.panelSpace.setOnClickListener(this);

        bottomSheet = new BottomSheetController<>(this.specPanel, this.panelSpace);
        bottomSheet.setCallback(bottomSheetCallback);
        bottomSheet.setExpanded(false);

        View sheetView = this.specPanel.findViewById(R.id.component_bottom_sheet_choose_spec);
        this.specSheet = new SpecSheetViewHolder(sheetView, this);
    }

    private void hideBottomSheet() {
        bottomSheet.setExpanded(false);
    }

    /**
     * Binds every panel from the current detail. An exceeded purchase limit shows the limit dialog
     * and skips the rest, leaving the purchase buttons disabled as bindViews set them.
     */
    private void bindProductDetail() {
        if (this.getProductDetail() != null) {
            ProductDetail pd = this.getProductDetail();
            CartDetail cartDetail = this.getCartDetail();
            PurchaseLimitInfo pli = pd.getPurchaseLimitInfo();
            // Promotion pages (type 1) show the event row and button and hide add-to-cart. Other
            // pages do the reverse.
            int visibility = this.isPromotionPage() ? 0 : 8;
            int secondVisibility = this.isPromotionPage() ? 8 : 0;
            this.eventInfoRow.setVisibility(visibility);
            this.eventButton.setVisibility(visibility);
            this.addToCartButton.setVisibility(secondVisibility);

            String buttonText = this.isFreeFreight(pd, cartDetail) ?
                    this.getString(R.string.text_btn_goto_free_freight) : this.getString(R.string.text_btn_goto_event);
            this.eventButton.setText(buttonText);

            if (this.purchaseLimitChecker.isLimitExceeded(pli)) {
                this.onEventReceived(301, 0, pli, "");
            } else {
                if (pd.isRestricted()) {
                    // Restricted products warn on load. OK dismisses the dialog, while cancel
                    // leaves the page through goBack.
                    showAlertDialogFull(this.getString(R.string.product_restricted_alert),
                        this.getString(R.string.product_restricted_alert_ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        },
                        this.getString(R.string.product_restricted_alert_cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goBack();
                            }
                        }, null);
                }

                saveProductDetail();
                reloadProduct();
                contentPanel.showNote(cartDetail, this.pageType);
                productInfoPanel.setProductDetail(pd);
                priceBlock.bind(pd, getProductHelper(), getActivity());
                quantityPanel.setProductDetail(pd);
                productListAdapter.setSimilarList(getSimilarList());
                shopPanel.bind(pd);

                if (this.isPromotionPage()) {
                    eventInfoPanel.bindDetail(cartDetail);
                }

                String description = pd.getIntro();
                if (!TextUtils.isEmpty(description)) {
                    // The pattern is the literal four characters backslash r backslash n, not real
                    // line breaks, so escaped sequences in the intro text are stripped.
                    String fixHtmlText = description.replace("\\r\\n", "");
                    contentPanel.webView.loadDataWithBaseURL(null, fixHtmlText, "text/html", SessionPrefs.utf8Name, null);
                    contentPanel.webView.setVisibility(View.VISIBLE);
                    contentPanel.webView.setWebViewClient(webViewClient);
                }

                if (pd.isDiscount()) {
                    buyNowButton.setText(this.getString(R.string.caption_click_get_discount));
                    buyNowButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_scissors, 0, 0, 0);
                }

                this.addToCartButton.setEnabled(!pd.isCombined());
                this.promotionPanel.bindProductDetail(pd);

                List<Measure> measureList = pd.getMeasure();
                // Without any measures both buttons are disabled. Otherwise UiHelper.isPurchasable
                // decides both together.
                if (measureList == null || measureList.size() == 0) {
                    this.addToCartButton.setEnabled(false);
                    this.buyNowButton.setEnabled(false);
                } else {
                    boolean purchasable = UiHelper.isPurchasable(pd);
                    this.addToCartButton.setEnabled(purchasable);
                    this.buyNowButton.setEnabled(purchasable);
                }

                // Zero width with weight 4 lets the checkout button take its share of the row by
                // weight. It is applied only to sold-out special-category products.
                TableRow.LayoutParams params = new TableRow.LayoutParams(0,
                        TableRow.LayoutParams.WRAP_CONTENT, 4);

                // A sold-out product replaces both purchase buttons with a disabled checkout
                // button showing the sold-out text.
                if (pd.isSoldOut()) {
                    if (pd.isSpecialCategory()) {
                        this.checkoutButton.setLayoutParams(params);
                    }
                    this.checkoutButton.setEnabled(false);
                    this.checkoutButton.setText(R.string.sold_outing);
                    this.checkoutButton.setVisibility(View.VISIBLE);
                    this.addToCartButton.setVisibility(View.GONE);
                    this.buyNowButton.setVisibility(View.GONE);
                }
            }
        }
    }

    private boolean isPromotionPage() {
        return 1 == this.pageType;
    }

    /**
     * True only for a cart-A product whose cart rule is 0 or 2 with a positive extra fee. E.g.
     * rule 2 with fee 60 is true, and rule 1 with fee 60 is false.
     */
    private boolean isFreeFreight(ProductDetail productDetail, CartDetail cartDetail) {
        boolean found = false;
        if (productDetail != null && productDetail.isCartA() && cartDetail != null) {
            switch(cartDetail.getRuleId()) {
                case 0:
                case 2:
                    if (cartDetail.getExtraFee() > 0) {
                        found = true;
                    }
            }
        }

        return found;
    }

    /**
     * Created lazily on first use and reused afterwards.
     */
    private ShoppingCartHelper getCartHelper() {
        if (this.cartItemFactory == null) {
            this.cartItemFactory = new ShoppingCartHelper();
        }

        return this.cartItemFactory;
    }

    /**
     * Chosen once: while the id is -1 it takes the first measure's id, e.g. 501, and keeps it.
     * With no measures it stays -1.
     */
    private int getDefaultSpecId() {
        if (this.getProductDetail() != null && -1 == this.selectedSpecId) {
            List<Measure> measureList = this.getProductDetail().getMeasure();
            if (measureList != null && !measureList.isEmpty()) {
                Measure defaultMeasure = measureList.get(0);
                if (defaultMeasure != null) {
                    this.selectedSpecId = defaultMeasure.getId();
                }
            }
        }

        return this.selectedSpecId;
    }

    /**
     * Shows loading and asks the showroom to load the product by pid, cid and default spec id. The
     * spec id is "-1" when nothing is known.
     */
    private void visitSearchUrl(String cid, String pid) {
        this.showLoading(this.getString(R.string.text_loading), true);
        Bundle args = new Bundle();
        args.putString("pid", pid);
        args.putString("cid", cid);
        args.putString("specid", String.valueOf(this.getDefaultSpecId()));
        this.startShowRoom(args);
    }

    /**
     * Builds carts from the car's last ProductDetail just as addDetailToCartList does. A null car
     * does nothing.
     */
    private void addCarToCart(Car car) {
        if (car != null) {
            showLoading(getString(R.string.msg_add_cart_processing), false);
            ProductDetail productDetail = car.getLastData();

            String cartType = String.valueOf(productDetail.getCartType());
            String mid = productDetail.getMid();
            List<ProductDetail> data = new ArrayList<>();
            data.add(productDetail);
            shoppingCarts = getCartHelper().createCartsByType(cartType, mid, this.pageType, this.getCartDetail(), data);
            this.cartManager.setItems(shoppingCarts);
        }
    }

    /**
     * Returns early unless carts, a pending car and a detail all exist. The pending car is cleared
     * after opening, so one order split opens the flow only once.
     */
    private void onOrderSeparated(OrderSeparateInfo orderSeparateInfo) {
        if (this.shoppingCarts == null || this.shoppingCarts.isEmpty()
            || this.getPendingCar() == null || getProductDetail() == null) {
            return;
        }

        Deal.Order mainOrder = this.getCartHelper().findOrderForCarts(orderSeparateInfo, this.shoppingCarts);

        openOrderFlow(this.getPendingCar(), mainOrder, getProductDetail());
        this.setPendingCar((Car)null);
    }


    /**
     * Order flow starts at step 1 from page 8. orderId is added only when a main order was
     * matched.
     */
    private void openOrderFlow(Car car, Deal.Order mainOrder, ProductDetail pd) {
        Intent intent = new Intent(this.getActivity(), OrderFlowControlActivity.class);
        Bundle args = new BundleBuilder().setCar(car).addOrder(mainOrder).setCartType(CartKeys.CartType.cartTypeCodeOf(pd.getCartType()))
            .setFromPage(8).build();
        if (mainOrder != null) {
            intent.putExtra("orderId", mainOrder.getOrderId());
        }

        intent.putExtra("extra_entry_flow_step", 1);
        intent.putExtras(args);
        intent.addFlags(67108864);
        this.startActivity(intent);
    }

    private void trackScrollBottom() {
        App.logVerbose(TAG, "onScrollBottom()");
        // Debounced like the add-cart runnable: one scroll-bottom event fires 250 ms after the
        // last scroll that reached the bottom.
        this.handler.removeCallbacks(this.scrollBottomRunnable);
        this.handler.postDelayed(this.scrollBottomRunnable, 250L);
    }

    private void setPendingCar(Car car) {
        this.pendingCar = car;
    }

    private Car getPendingCar() {
        return this.pendingCar;
    }

    /**
     * Shows the product's first image over the page, scales it in and flies it toward the
     * add-to-cart button. When the animation ends it hides the image and vibrates for 200 ms.
     */
    private void playCartAnimation() {
        final Animation.AnimationListener animList = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ProductFragment.this.carAnimImage.setVisibility(View.GONE);
                ProductFragment.this.carAnimImage.clearAnimation();
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(200);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        View cartDest = this.getCartTargetView();
        int animLeft = this.productInfoPanel.getFirstImage().getLeft();
        int animRight = this.productInfoPanel.getFirstImage().getRight();
        int animTop = this.productInfoPanel.getFirstImage().getBottom() - this.centerScrollView.getScrollY();
        int offsetLeft = 0;
        int offsetTop = 0;
        int toLeft = 0;
        int toTop = 0;
        // Without a cart target view these stay 0, so the flight aims toward the top-left corner.
        if (cartDest != null) {
            offsetLeft = cartDest.getLeft() + this.addToCartButton.getLeft();
            offsetTop = cartDest.getTop() + this.addToCartButton.getTop();

            toLeft = this.addToCartButton.getRight() + cartDest.getLeft();
            toTop = cartDest.getTop() + this.addToCartButton.getBottom();
        }

        ImageLoader.getInstance().loadImage(this.productInfoPanel.getFirstImageUrl(), this.carAnimImage); // 開始設定動畫
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.carAnimImage.getLayoutParams();
        // Centres the image over the first gallery image. E.g. left 0, right 400 and width 80 give
        // leftMargin 120; bottom 600, scroll 100 and height 80 give topMargin 420.
        lp.leftMargin = (animLeft + animRight) / 2 - lp.width;
        lp.topMargin = animTop - lp.height;
        this.carAnimImage.setVisibility(View.VISIBLE);

        // Aims at the middle of the button. E.g. toLeft 700, offsetLeft 500 and leftMargin 120
        // give deltaX 600 - 40 - 120 = 440; toTop 1120, offsetTop 1020 and topMargin 420 give
        // deltaY 650.
        int deltaX = (toLeft + offsetLeft)/2 - lp.width/2 - lp.leftMargin;
        int deltaY = (toTop + offsetTop)/2 - lp.topMargin;
        int escapeX = 0 - lp.width;

        long duration = 600L;
        // Grows from nothing to full size around its own centre over the first 300 ms, then holds
        // that size.
        ScaleAnimation enlargeAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F
                , Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        enlargeAnimation.setDuration(duration / 2L);
        enlargeAnimation.setFillAfter(true);

        CartFlyAnimation flyAnimation = new CartFlyAnimation(0, deltaX, 0, deltaY, deltaX
                , escapeX);
        flyAnimation.setDuration(duration);
        flyAnimation.setInterpolator(new AccelerateInterpolator());
        flyAnimation.setAnimationListener(animList);
        // false keeps each child's own interpolator, so only the flight accelerates.
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(enlargeAnimation);
        animSet.addAnimation(flyAnimation);
        this.carAnimImage.setAnimation(animSet);
        animSet.startNow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 60:
                // Request 60 with RESULT_OK carries the chosen add-ons as an ApiList. They are
                // stored on the detail, turned into carts and reflected in the attached-items sum.
                if (resultCode == -1) {
                    ApiList apiList = (ApiList)data.getSerializableExtra("com.fe.calroro.data");
                    this.getProductDetail().setApiListAdditional(apiList);
                    this.getProductHelper().createCartsForProducts(this.getProductDetail(), apiList);
                    App.logInfo(TAG, "onActivityResult(REQUEST_ADDITIONAL) " + this.getProductDetail().getExpression());
                    this.quantityPanel.updateAttachSum();
                }
                break;
            default:
                break;
        }
    }
}
