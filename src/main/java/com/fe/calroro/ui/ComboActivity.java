/*
 * Shows a combo product whose buyer must fill several groups, with one tab and one pager fragment
 * per group, and turns the filled groups into cart entries or a direct order. onMeasureUpdated
 * receives a group's chosen items and stores them in selectedProductsByGroup. It then updates that
 * tab's count and enables purchase only while every group's chosen quantity equals its required
 * count. Add-to-cart and buy-now flatten the selections into a Car and cart items handed to a
 * provider, and outcomes come back as numbered events in onPageEvent. Buy-now also sets a pending
 * flag so that the next order-info event opens the order flow.
 */
package com.fe.calroro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.CartKeys;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.helper.TicketExtender;
import com.fe.calroro.helper.TicketRefreshListener;
import com.fe.calroro.model.Car;
import com.fe.calroro.model.Combo;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.OrderSeparateInfo;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.model2.ShoppingCart;
import com.fe.calroro.presenter.BasePresenter;
import com.fe.calroro.presenter.ProductDetailPresenter2;
import com.fe.calroro.provider.ActionListener;
import com.fe.calroro.provider.CatalogProvider;
import com.fe.calroro.provider.PageNavigator;
import com.fe.calroro.provider.ServiceProvider;
import com.fe.calroro.provider.ShoppingCartProvider;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.state.KeywordTrainer;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.activity.BundleBuilder;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.fe.calroro.ui.adapter.ComboShoppingPagerAdapter;
import com.fe.calroro.ui.customview.SegmentViewHolder;
import com.fe.calroro.ui.customview.SslWarningClient;
import com.fe.calroro.ui.fragment.ItemEventListener;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.ui.viewholder.CheckoutProductListViewHolder;
import com.fe.calroro.ui.viewholder.GalleryViewHolder;
import com.fe.calroro.ui.viewholder.GoldenMemberBonusViewHolder2;
import com.fe.calroro.ui.viewholder.ProductInfoViewHolder;
import com.fe.calroro.ui.viewholder.ProductSummaryViewHolder;
import com.fe.calroro.ui.viewholder.ShortcutPurchaseViewHolder;
import com.fe.calroro.ui.viewholder.SpecSheetViewHolder;
import com.fe.calroro.ui.viewholder.ToolbarViewHolder;
import com.fe.calroro.util.BottomSheetController;
import com.fe.calroro.util.PurchaseLimitHandler;
import com.fe.calroro.util.TrackerHelper;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;
import mk.app.service.pic.MailRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ComboActivity extends BaseActivity
        implements TabLayout.OnTabSelectedListener, View.OnClickListener,
        ServiceProvider, PageNavigator, PageHost, CheckoutProductListViewHolder.ProductListListener {

    /**
     * One SegmentViewHolder per tab, added in tab order by findViews, so a tab position indexes
     * straight into this list in updateTabTitle and setTabCount.
     */
    private List<SegmentViewHolder> tabControllers = new ArrayList<SegmentViewHolder>();

    /**
     * Tab styles by position: index 0 is pink on the left, 1 blue in the centre, 2 green on the
     * right. Positions past the end fall back to pink, and to the Others title, in onTabSelected
     * and createTabController.
     */
    private static final int[] tabColors     = {R.color.pink_ff0052, R.color.blue_00aeff, R.color.green_8cc002};
    private static final int[] tabBackgrounds = {R.drawable.btn_tableft_pink, R.drawable.btn_tabcenter_blue, R.drawable.btn_tabright_green};
    private static final int[] tabTitles = {R.string.text_choose_sectionA, R.string.text_choose_sectionB, R.string.text_choose_sectionC};
    /**
     * Holds the most recent selected-items sheet built by showSelectedDetail; onCloseClicked
     * dismisses only this one.
     */
    private BottomSheetDialog checkoutDialog;

    private WebView webView;
    private Button backButton;
    private TextView segmentConditionText;
    private ImageView searchImage, moreImage;
    private View checkoutButton, buyNowButton, addToCartButton, showDetailButton, gotoEventButton, separateLine;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    // CheckoutProductList
    private CheckoutProductListViewHolder productListViewHolder;

    private ShortcutPurchaseViewHolder shortcutPurchaseViewHolder;

    /**
     * Chosen items keyed by combo group name, each inner map as given to onMeasureUpdated. A group
     * appears only after its first update, so a missing group counts as zero selected.
     */
    private HashMap<String, HashMap<String, Products>> selectedProductsByGroup = new HashMap<String, HashMap<String, Products>>();
    private ProductDetail productDetail;
    /**
     * Cart items from the last add-to-cart, kept so onOrderCreated can match the returned order
     * against them.
     */
    private List<ShoppingCart> cartList;

    private GalleryViewHolder comboDetailViewHolder;
    private PurchaseLimitHandler purchaseLimitHelper;
    private ProductSummaryViewHolder rowStyleViewHolder;
    /**
     * Passed to the summary holder each time the product is bound.
     */
    private ProductHelper comboHelper = new ProductHelper();
    private TextView ruleText;

    /**
     * Set by buy-now and cleared when an order arrives in onOrderCreated, or when add-to-cart or
     * order creation fails (events 35 and 12).
     */
    private boolean buyNowPending;
    /**
     * Car built by the last add-to-cart and passed on to the order flow on buy-now.
     */
    private Car car;
    private GoldenMemberBonusViewHolder2 goldenMemberBarViewHolder;
    private ProductInfoViewHolder bottomViewHolder;
    private ToolbarViewHolder moreFunctionViewHolder;
    private ImageView matchStatusImage;
    private ComboShoppingPagerAdapter shoppingPagerAdapter;
    private View productListPanelSpace;
    /**
     * Shows or hides the spec panel over the scroll view, with productListPanelSpace as the tap
     * area that closes it.
     */
    private BottomSheetController<NestedScrollView> panelController;
    private View specPanel;
    private SpecSheetViewHolder chooseSpecViewHolder;

    /**
     * Used as the confirm action of the load-failure alert in event 40, so dismissing that alert
     * closes the page.
     */
    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ComboActivity.this.finish();
        }
    };

    /**
     * Casts the presenter installed in afterInit. It throws ClassCastException if a presenter of
     * another type is set.
     */
    protected ProductDetailPresenter2 getPresenter() {
        return (ProductDetailPresenter2) super.getTracker();
    }

    /**
     * Gives the base class the cast presenter, so base-class tracking works through the same
     * ProductDetailPresenter2.
     */
    @Override
    protected BasePresenter getTracker() {
        return getPresenter();
    }

    /**
     * Reads productDetail, so it needs a product to be set; for pid 123 it yields 組合商品_123.
     */
    @Override
    protected String getScreenName() {
        return String.format("組合商品_%s",productDetail.getPid());// - combine product detail UI
    }

    @Override
    public void onBackPressed() {
        // Back first closes the more-function panel when isMoreFunctionVisible reports it visible. It only
        // leaves the page otherwise. isMoreFunctionVisible returns true when the toolbar holder does not exist
        // yet, so back before binding calls hideMoreFunction, which then does nothing.
        if (isMoreFunctionVisible()) {
            hideMoreFunction();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo);

        getWindow().setBackgroundDrawable(null);

        // Order matters. The presenter comes first because the providers go through it.
        // readExtras must read productDetail from the intent before findViews hands it to the
        // pager adapter. findViews must create the buttons, tabs and bar holder before
        // refreshIfReady binds data into them. Click listeners are attached last, once every view
        // field is assigned.
        getPresenter().initialize();
        readExtras();
        findViews();
        refreshIfReady();
        bindClickListeners();
        // Page-load tracking runs only here and is skipped when the intent carried no product.
        trackProductView(productDetail);
    }

    /**
     * Refreshes the shortcut cart each time the page becomes visible, then asks for a ticket
     * extension through onPostStart.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (shortcutPurchaseViewHolder != null) {
            shortcutPurchaseViewHolder.refreshCart();
        }
        onPostStart();
    }

    /**
     * Stops the presenter and unregisters the cart observers of the toolbar and shortcut holders;
     * the null checks cover a page destroyed before those holders were made.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // purchaseLimitHelper is created in afterInit, which this code assumes has run before
        // destroy. It is dereferenced without a null check.
        purchaseLimitHelper.dismissDialog();
        getPresenter().onStop();
        if (moreFunctionViewHolder != null) {
            moreFunctionViewHolder.unregisterCartObserver();
        }
        if (shortcutPurchaseViewHolder != null) {
            shortcutPurchaseViewHolder.unregisterCartObserver();
        }
    }

    /**
     * Routes clicks from the toolbar images, the purchase buttons, the panel controls and the
     * ProductInfoViewHolder rows, which receive this activity as their listener in
     * bindProductData.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Building the share URL and calling navigate shows the toolbar panel with this
            // product's share content; no new page opens.
            case R.id.ivMore: {
                String url = UrlUtil.buildProductShareUrl(this, productDetail.getPid(), productDetail.getCid(), productDetail.getSid());
                navigate(productDetail.getName(), url);
                break;
            }
            case R.id.ivSearch:
                RealSearchActivity.start(this);
                break;
            case R.id.btn_add_to_car:
                onAddToCart();
                break;
            case R.id.btn_buy_now:
                onBuyNow();
                break;
            case R.id.show_detail_button:
                showSelectedDetail();
                break;
            // Both the close control and the empty space next to the panel hide the spec panel.
            case R.id.close:
            case R.id.product_list_panel_space:
                hidePanel();
                break;
            // Tracks a detail-view event with the product and screen name before opening the
            // description page.
            case R.id.tvDescDetail: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("productDetail", productDetail);
                bundle.putString("screenName", getScreenName());
                TrackingManager.getInstance().trackEvent(BaseTracker.Event.ProductDetailView.toString(), bundle);

                String url = productDetail.getDescription();
                String title = getString(R.string.page_product_descdetail);
                // The page type pairs a label with the pid, e.g. pid 45 gives 商品詳細說明_45; the other
                // two description cases follow the same pattern.
                String pageType = String.format("商品詳細說明_%s", Integer.toString(productDetail.getPid()));
                WebviewActivity.startWebviewWithScreen(getActivity(), url, title, pageType);
                break;
            }
            case R.id.tvDescShop: {
                String url = productDetail.getGuide();
                String title = getString(R.string.page_product_descshop);
                String pageType = String.format("購買須知_%s", Integer.toString(productDetail.getPid()));
                WebviewActivity.startWebviewWithScreen(getActivity(), url, title, pageType);
                break;
            }
            case R.id.tvDescSpec: {
                String url = productDetail.getSpecification();
                String title = getString(R.string.page_product_descspec);
                String pageType = String.format("商品規格說明_%s", Integer.toString(productDetail.getPid()));
                WebviewActivity.startWebviewWithScreen(getActivity(), url, title, pageType);

                break;
            }
            case R.id.tvTransport:
                ProductTransportActivity.start(this, productDetail);
                break;
            // Opens the fixed golden-card upgrade page in a web view.
            case R.id.btn_golden_member_update:
                String updateUrl = "https://store.example/event/goldencard/index.html";
                String updateTitle = getString(R.string.golden_member_upgrade_now_text);
                WebviewActivity.startWebview(this, updateUrl, updateTitle);
                break;
            default:
                break;
        }
    }

    // PageHost interface
    @Override
    public android.content.Context getPageContext() {
        return getContext();
    }

    /**
     * Each of the three getters below returns the presenter provider named in its body. In this
     * class getOrderProvider serves fetchProductDetail, getCartProvider serves event 34 and
     * getProductProvider serves onAddToCart.
     */
    public com.fe.calroro.provider.CartProvider getOrderProvider() {
        return getPresenter().getProductProvider();
    }

    public ActionListener getCartProvider() {
        return getPresenter().getOrderProvider();
    }

    public ShoppingCartProvider getProductProvider() {
        return getPresenter().getCartProvider();
    }

    @Override
    public CatalogProvider getCatalogProvider() {
        return getPresenter().getCatalogProvider();
    }

    @Override
    public MailRegistry getPicService2() {
        return getPresenter().getPicService2();
    }

    /**
     * Dispatches numbered page events; any code not handled here goes to the base class.
     */
    @Override
    public void onPageEvent(final int event, final Object data) {
        switch (event) {
            // onOrderCreated opens the order flow only if buy-now is pending.
            case 11: // order info ready
                dismissLoadingDialog();
                onOrderCreated((OrderSeparateInfo) data);
                break;
            case 12: // order info failed
                buyNowPending = false;
                dismissLoadingDialog();
                showAlert(getString(R.string.response_error));
                break;
            // A loaded product replaces the current one and is bound again, which recreates the
            // view holders in bindProductData.
            case 31: // product detail loaded
                productDetail = (ProductDetail) data;
                dismissLoadingDialog();
                refreshIfReady();
                break;
            case 40: // product detail failed
                dismissLoadingDialog();
                showAlertDialog(getString(R.string.response_error), getString(R.string.dialog_alert_button_confirm), backClickListener, null);
                break;

            // On success the shortcut cart is refreshed through event 1201, then the product's
            // cart type is selected on the cart provider.
            case 34: // added to cart
                showToast(getString(R.string.msg_caradded));
                onPageEvent(1201, null);
                getCartProvider().onSelect(CartKeys.CartType.cartTypeCodeOf(productDetail.getCartType()));
                break;
            // data must be an ApiException here; an empty error message falls back to the generic
            // failure text.
            case 35: // add to cart failed
                buyNowPending = false;
                dismissLoadingDialog();
                String errorMessage = ((ApiException) data).getErrorMessage();
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = getString(R.string.msg_caradded_failed);
                }
                showToast(errorMessage);
                break;

            // Forwarded unchanged to every group fragment.
            case 88:
            case 89:
                notifyFragments(event, data);
                break;

            case 302:
                finish();
                break;
            case 62:
                dismissLoadingDialog();
                showAlert(getString(R.string.empty_cat_wording));
                break;
            // Reloads the product by the same path as onRefresh.
            case 303:
                fetchProductDetail();
                break;
            // shortcutPurchaseViewHolder is created in findViews, so this event assumes onCreate
            // has run.
            case 1201: // refresh shortcut cart
                shortcutPurchaseViewHolder.refreshCart();
                break;
            default:
                super.onPageEvent(event, data);
                break;
        }
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        purchaseLimitHelper = new PurchaseLimitHandler(this);

        // The presenter must be set here because getPresenter() and every provider getter
        // depend on it.
        setPresenter(new ProductDetailPresenter2(this));
    }

    /**
     * Called from the selected-items sheet when an item is deleted. The position and quantity
     * arguments go out under the keys pid and specId, with the group, as event 63. The sheet is
     * then refilled from selectedProductsByGroup and the purchase state recomputed.
     */
    @Override
    public void onProductItemSelected(int position, int quantity, String group) {
        App.logInfo(tag, "onClick Delete");
        Bundle bundle = new Bundle();
        bundle.putInt("pid", position);
        bundle.putInt("specId", quantity);
        bundle.putString("comboGroup", group);
        // tell the group fragments to drop the removed item
        notifyFragments(63, bundle);

        // productListViewHolder exists here because this listener is only set on the sheet that
        // showSelectedDetail built.
        ArrayList<Products> productsList = collectSelectedProducts();

        productListViewHolder.setProducts(productsList);
        updateComboState();
    }

    @Override
    public void onCloseClicked() {
        if (checkoutDialog != null) {
            checkoutDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Colours the separator line under the tabs by the selected position, e.g. position 1 gives
     * blue and any position from 3 up gives pink.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        int underLineColorResId = position < tabColors.length ? tabColors[position] : R.color.pink_ff0052;
        separateLine.setBackgroundColor(ContextCompat.getColor(getContext(), underLineColorResId));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * This activity is its own PageNavigator, so share requests land in navigate below.
     */
    @Override
    public PageNavigator getPageNavigator() {
        return this;
    }

    public boolean isMoreFunctionVisible() {
        return moreFunctionViewHolder != null ? moreFunctionViewHolder.isVisibleState() : true;
    }

    /**
     * Stores the subject, text and a fixed share title in the toolbar holder and shows it. Before
     * bindProductData creates the holder, a call does nothing.
     */
    @Override
    public void navigate(String subject, String text) {
        Bundle bundle = new Bundle();
        bundle.putString(Intent.EXTRA_SUBJECT, subject);
        bundle.putString(Intent.EXTRA_TEXT, text);
        bundle.putString(Intent.EXTRA_TITLE, getString(R.string.cart_promotion_share_title));
        if (moreFunctionViewHolder != null) {
            moreFunctionViewHolder.setShareContent(bundle);
            moreFunctionViewHolder.updateVisibility(View.VISIBLE);
        }
    }

    public void hideMoreFunction() {
        if (moreFunctionViewHolder != null) {
            moreFunctionViewHolder.updateVisibility(View.GONE);
        }
    }

    /**
     * Runs on every start with a TicketRefreshListener attached to the extension request.
     */
    protected void onPostStart() {
        new TicketExtender(getActivity(), new TicketRefreshListener(getActivity())).requestExtend(7);
    }

    /**
     * Reloads the product through fetchProductDetail.
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        fetchProductDetail();
    }

    /*******************************************************************************
     *
     *
     * Private methods
     *
     *
     *******************************************************************************/

    /**
     * Hands an event to each group fragment, as SimpleViewPagerAdapter.notifyFragments does.
     */
    private void notifyFragments(int event, Object data) {
        // Sends the event to every fragment in the support fragment manager that implements
        // ItemEventListener, with 0 and an empty string as fixed extra arguments; other fragments
        // are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ItemEventListener) {
                ((ItemEventListener) fragment).onEventReceived(event, 0, data, "");
            }
        }
    }

    /**
     * Builds a new spec sheet holder inside the spec panel on each product bind and starts with
     * the panel hidden. chooseSpecListener is a field initializer, so it is already set when this
     * runs.
     */
    private void setupSpecSheet() {
        View choose_spec_view = specPanel.findViewById(R.id.component_bottom_sheet_choose_spec);
        chooseSpecViewHolder = new SpecSheetViewHolder(choose_spec_view, this);
        chooseSpecViewHolder.setSpecListener(chooseSpecListener);
        hidePanel();
    }

    public void showSelectedDetail() {
        // A new dialog and list holder are built on every tap. productListViewHolder always refers
        // to the latest one, and onProductItemSelected relies on it being non-null.
        checkoutDialog = new BottomSheetDialog(this);
        // Inflated without a parent; the dialog becomes its parent through setContentView below.
        View view = checkoutDialog.getLayoutInflater().inflate(R.layout.layer_checkout_product_list, null, false);
        productListViewHolder = new CheckoutProductListViewHolder(view);
        productListViewHolder.setTitleRes(R.string.product_selected_detail);
        productListViewHolder.setListener((CheckoutProductListViewHolder.ProductListListener) this);

        ArrayList<Products> productsList = collectSelectedProducts();
        productListViewHolder.setProducts(productsList);

        checkoutDialog.setContentView(view);
        checkoutDialog.show();
    }

    /**
     * Choosing a measure updates the product and rebinds the sheet, while confirming sends product
     * and measure to the group fragments.
     */
    private SpecSheetViewHolder.SpecListener chooseSpecListener = new SpecSheetViewHolder.SpecListener() {
        @Override
        public void onSpecSelected(Products products, Measure eachMeasure) {
            // The measure is stored on the passed Products object itself before the sheet is
            // rebound with it.
            products.setSelectedMeasure(eachMeasure);
            Bundle bundle = new Bundle();
            bundle.putSerializable("products", products);
            chooseSpecViewHolder.bindBundle(bundle);
        }

        @Override
        public void onPurchaseRequested(Products products, Measure eachMeasure) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("products", products);
            bundle.putSerializable("data", eachMeasure);
            // hand the chosen measure to the group fragments
            notifyFragments(120, bundle);
            // The panel closes only after the fragments have received the choice.
            ComboActivity.this.hidePanel();
        }
    };

    /**
     * Fills the spec sheet with the product and shows the panel. chooseSpecViewHolder exists only
     * after bindProductData, so this needs a bound product.
     */
    public void showChooseSpec(Products products) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("products", products);
        chooseSpecViewHolder.bindData(1, bundle);
        panelController.setVisible(true);
    }

    private void hidePanel() {
        panelController.setVisible(false);
    }

    /**
     * Stores the group's chosen items, replacing any earlier map under the same group key, then
     * refreshes that tab and the overall state. If group B at position 1 needs 3 and the map holds
     * quantities 2 and 1, the tab shows 3 with the reached text.
     */
    public void onMeasureUpdated(int position, int achieveCount, String comboGroup, HashMap<String, Products> aChooseItems) {
        App.logInfo(tag, "onClickDataUpdate");
        selectedProductsByGroup.put(comboGroup, aChooseItems);
        int selectedCount = countSelected(aChooseItems);
        updateTabProgress(position, achieveCount, selectedCount);
        updateComboState();
    }

    private void readExtras() {
        // received ProductDetail from the caller and store it.
        Bundle bundle = this.getIntent().getExtras();
        // The product arrives as a Serializable under the key com.fe.calroro.data. If it is
        // absent, productDetail stays null and the page waits for a load event.
        if (bundle != null && bundle.containsKey("com.fe.calroro.data") ) {
            productDetail = (ProductDetail) this.getIntent().getSerializableExtra("com.fe.calroro.data");
            if (productDetail != null) {
                // A product with measures starts on its first measure at quantity 1; one without
                // keeps its selected measure unset.
                if (productDetail.getMeasure().size() > 0) {
                    productDetail.setSelectedMeasure(productDetail.getMeasure(0));
                    productDetail.getSelectedMeasure().setSelectQuantity(1);
                }
            }
        }
    }

    // update ui according to productDetail
    private void bindProductData() {
        // Trains the keyword corpus with the product name, then recreates every product view
        // holder; this runs from onCreate and again on each product-loaded event.
        KeywordTrainer.getInstance().trainCorpus("", productDetail.getName());

        comboDetailViewHolder = new GalleryViewHolder(findViewById(R.id.component_product_view_image));
        rowStyleViewHolder = new ProductSummaryViewHolder(findViewById(R.id.component_product_info));
        bottomViewHolder = new ProductInfoViewHolder(findRootView());
        bottomViewHolder.setClickListener(this);

        setupSpecSheet();

        // Init toolbar viewholder.
        moreFunctionViewHolder = new ToolbarViewHolder(findViewById(R.id.component_more_function_layout));
        moreFunctionViewHolder.updateVisibility(View.GONE);

        // The purchase buttons start disabled and only updateComboState enables them, once every
        // group is complete.
        buyNowButton.setEnabled(false);
        addToCartButton.setEnabled(false);

        // Reads the required counts of groups named A, B and C, ignoring case; other group names
        // are not read, and a repeated name keeps the last count.
        int count, countA = 0, countB = 0, countC = 0;
        for (int i = 0; i < productDetail.getCombo().size(); i++) {
            Combo combo = productDetail.getCombo().get(i);
            String group = combo.getGroup();
            count = combo.getCount();
            if (group.equalsIgnoreCase("A")) {
                countA = count;
            }
            if (group.equalsIgnoreCase("B")) {
                countB = count;
            }
            if (group.equalsIgnoreCase("C")) {
                countC = count;
            }
        }

        // The text is chosen by the number of groups: 1 and 2 use their own strings, and every
        // other count, including 0, uses the three-section string. Groups A=2 and B=1 give the
        // two-section text with 2 and 1.
        if (productDetail.getCombo().size() == 1) {
            segmentConditionText.setText(Html.fromHtml(getString(R.string.html_one_chosen_section_spec, countA)));
        } else if (productDetail.getCombo().size() == 2) {
            segmentConditionText.setText(Html.fromHtml(getString(R.string.html_two_chosen_section_spec, countA, countB)));
        } else {
            segmentConditionText.setText(Html.fromHtml(getString(R.string.html_three_chosen_section_spec, countA, countB, countC)));
        }

        // The rule tip starts in its not-reached form until updateComboState runs.
        ruleText.setText(Html.fromHtml(getString(R.string.combo_rule_tip_unachieve)));

        String introString = productDetail.getIntro();
        if (!TextUtils.isEmpty(introString)) {
            // The pattern is the literal four characters backslash r backslash n, not a real line
            // break; those sequences are removed before the HTML is loaded.
            introString = introString.replace("\\r\\n", "");
            webView.loadData(introString, "text/html", SessionPrefs.utf8Name);
            webView.setWebViewClient(webViewClient);
        }

        PurchaseLimitInfo purchaseLimitInfo = productDetail.getPurchaseLimitInfo();
        // When isLimitExceeded reports true, the limit dialog shows and the golden bar, gallery,
        // summary and info holders are left unbound.
        if (purchaseLimitInfo != null && purchaseLimitHelper.isLimitExceeded(purchaseLimitInfo)) {
            purchaseLimitHelper.showLimitDialog(purchaseLimitInfo);
        } else {
            goldenMemberBarViewHolder.bind(productDetail);
            comboDetailViewHolder.setProductDetail(productDetail);
            rowStyleViewHolder.bind(productDetail, comboHelper, this);
            bottomViewHolder.bindProductDetail(productDetail);
        }
    }

    // handles links opened inside the intro web view
    private SslWarningClient webViewClient = new SslWarningClient(this) {
        // Every link tapped in the intro goes to dispatchAction, and returning true keeps the
        // WebView from loading it.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            dispatchAction(url);
            return true;
        };
    };

    private void bindClickListeners() {
        // Back goes through onBackPressed, so it also closes the more-function panel first.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComboActivity.this.onBackPressed();
            }
        });

        searchImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        showDetailButton.setOnClickListener(this);
        productListPanelSpace.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
    }

    // find views
    private void findViews() {
        webView     = findViewById(R.id.webView);
        backButton = (Button) findView(R.id.btnBack);
        searchImage = (ImageView) findView(R.id.ivSearch);
        moreImage = (ImageView) findView(R.id.ivMore);
        checkoutButton = findView(R.id.btn_go_checkout);
        buyNowButton = findView(R.id.btn_buy_now);
        addToCartButton = findView(R.id.btn_add_to_car);
        gotoEventButton = findViewById(R.id.btn_goto_event);
        segmentConditionText = findViewById(R.id.text_segment_condition);
        separateLine = findView(R.id.combo_item_separate_line);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        // Linking the tabs to the pager before the adapter is set still works, since TabLayout
        // rebuilds its tabs when the pager gets an adapter; the tab count read below therefore
        // comes from the adapter.
        tabLayout.setupWithViewPager(viewPager);
        specPanel = findViewById(R.id.component_spec_panel);
        productListPanelSpace = findViewById(R.id.product_list_panel_space);
        NestedScrollView nestedScrollView = findViewById(R.id.combo_scroll_view);
        panelController = new BottomSheetController<>(nestedScrollView, specPanel, productListPanelSpace);

        shoppingPagerAdapter = new ComboShoppingPagerAdapter(getSupportFragmentManager());
        // productDetail may still be null here when the intent had no product; the adapter
        // receives it as it is.
        shoppingPagerAdapter.setProduct(productDetail);

        viewPager.setAdapter(shoppingPagerAdapter);

        // Each tab gets a styled custom view, and its controller is stored at the same index for
        // later count updates.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            SegmentViewHolder tabViewHolder = createTabController(getContext(), i);
            tabControllers.add(tabViewHolder);
            View tabView = tabViewHolder.getView();
            tab.setCustomView(tabView);
        }

        // Keeping as many offscreen pages as there are tabs keeps every group fragment alive, so
        // notifyFragments reaches all groups.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        tabLayout.addOnTabSelectedListener(this);

        showDetailButton = findViewById(R.id.show_detail_button);
        ruleText = findViewById(R.id.rule_text);
        matchStatusImage = findViewById(R.id.match_status_image);
        // Starts inactive; updateComboState sets it to the purchasable state.
        matchStatusImage.setActivated(false);

        View barView = findView(R.id.goldenMemberAlertBar);
        goldenMemberBarViewHolder = new GoldenMemberBonusViewHolder2(barView, this);

        shortcutPurchaseViewHolder = new ShortcutPurchaseViewHolder(findView(R.id.shortcut_purchase_layout));

        // This page shows only buy-now and add-to-cart; the checkout and event buttons stay
        // hidden.
        checkoutButton.setVisibility(View.GONE);
        buyNowButton.setVisibility(View.VISIBLE);
        addToCartButton.setVisibility(View.VISIBLE);
        gotoEventButton.setVisibility(View.GONE);
    }

    /**
     * Binds only when a product is present; otherwise event 31 binds it later.
     */
    private void refreshIfReady() {
        if (productDetail != null) {
            bindProductData();
        }
    }

    /**
     * Sends the current pid and cid as strings through getOrderProvider with no callback object,
     * behind a loading dialog. productDetail must already be set.
     */
    private void fetchProductDetail() {
        showLoading(getString(R.string.msg_updating), false);
        Bundle bundle = new Bundle();
        bundle.putString("pid", String.valueOf(productDetail.getPid()));
        bundle.putString("cid", String.valueOf(productDetail.getCid()));
        getOrderProvider().addToCartAsync(bundle, null);
    }

    /**
     * position must index tabControllers, so it has to be below the tab count.
     */
    private void updateTabProgress(int position, int achieveCount, int selectedCount) {
        updateTabTitle(position, selectedCount, achieveCount);

        setTabCount(position, selectedCount);
    }

    private void updateTabTitle(int position, int selectedCount, int achieveCount) {
        // The reached text appears only on an exact match, e.g. 3 of 3; 4 of 3 shows not reached.
        tabControllers.get(position).setReachTarget((selectedCount == achieveCount) ? R.string.text_reach_target : R.string.text_un_reach_target);
    }

    private void setTabCount(int position, int selectedCount) {
        tabControllers.get(position).setCount(String.valueOf(selectedCount));
    }

    /**
     * Purchasable only when each group's selected quantity equals its required count; the loop
     * stops at the first short group. With no groups the flag stays false and both buttons stay
     * disabled.
     */
    private void updateComboState() {
        boolean bePurchased = false;

        List<Combo> combos = productDetail.getCombo();
        for (int i = 0; i < combos.size(); i++) {
            Combo combo = combos.get(i);
            HashMap<String, Products> selectedProducts = selectedProductsByGroup.get(combo.getGroup());
            if (isGroupComplete(combo, countSelected(selectedProducts))) {
                bePurchased = true;
            } else {
                bePurchased = false;
                break;
            }
        }

        Spanned ruleSpanned;
        if (bePurchased) {
            ruleSpanned = Html.fromHtml(getString(R.string.combo_rule_tip_achieve));
        } else {
            ruleSpanned = Html.fromHtml(getString(R.string.combo_rule_tip_unachieve));
        }

        ruleText.setText(ruleSpanned);

        matchStatusImage.setActivated(bePurchased);
        buyNowButton.setEnabled(bePurchased);
        addToCartButton.setEnabled(bePurchased);
    }

    /**
     * The flag is set before onAddToCart so that its tracking labels the action as buy-now and a
     * later order event opens the order flow.
     */
    private void onBuyNow() {
        buyNowPending = true;
        onAddToCart();
    }

    /**
     * When canBuy passes, the selections become a Car and cart items handed to the product
     * provider; cart items are built only when buildCar returns a Car. Tracking then records
     * buy-now or add-to-cart according to buyNowPending.
     */
    private void onAddToCart() {
        if (canBuy()) {
            showLoading(getString(R.string.msg_add_cart_processing), false);
            car = buildCar();
            if (car != null && productDetail != null) {
                cartList = getPresenter().getHelper().createComboCarts(
                        CartKeys.CartType.cartTypeCodeOf(productDetail.getCartType()), productDetail.getMid(), car.getList());
                getProductProvider().setItems(cartList);
            }
            TrackerHelper.trackAddToCart(getScreenName(),
                    getString(R.string.page_product),
                    getString(buyNowPending? R.string.sale_room_buy_now : R.string.sale_room_add_cart),
                    productDetail, null);
        } else {
            // A rejected purchase clears the buy-now flag so a later order event is ignored.
            buyNowPending = false;
        }
    }

    /**
     * Order events without a pending buy-now are ignored. The order is matched against cartList
     * from the last add-to-cart and opened with that Car.
     */
    private void onOrderCreated(OrderSeparateInfo orderInfo) {
        if (buyNowPending) {
            buyNowPending = false;
            Deal.Order order = getPresenter().getHelper().findOrderForCarts(orderInfo, cartList);
            openOrderFlow(car, order, productDetail);
        }
    }

    /**
     * Starts the order flow at entry step 1 with the order id, plus a bundle carrying the car, the
     * order and the cart type as a string.
     */
    private void openOrderFlow(Car car, Deal.Order order, ProductDetail productDetail) {
        Intent intent = new Intent(getContext(), OrderFlowControlActivity.class);
        Bundle bundle = new BundleBuilder()
                .setCar(car)
                .addOrder(order)
                .setCartType(String.valueOf(productDetail.getCartType()))
                .setFromPage(10).build();
        intent.putExtra("orderId", order.getOrderId());
        intent.putExtra("extra_entry_flow_step", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void trackProductView(ProductDetail productDetail) {
        if (productDetail != null) {
            TrackerHelper.trackPageLoad(getString(R.string.page_product),
                    productDetail.getSid(),
                    productDetail.getCid(),
                    productDetail.getPid(),
                    productDetail,
                    null);
        }
    }

    /*******************************************************************************
     *
     *
     * Helper methods
     *
     *
     *******************************************************************************/

    private int countSelected(HashMap<String, Products> selectedProducts) {
        // Sums the selected quantity of each product's selected measure, so two items at 2 and 1
        // give 3; a null map gives 0. Each product in the map needs a selected measure.
        int count = 0;
        if (selectedProducts != null) {
            for (Map.Entry<String, Products> entry : selectedProducts.entrySet()) {
                count += entry.getValue().getSelectedMeasure().getSelectQuantity();
            }
        }
        return count;
    }

    /**
     * Exact match only: fewer or more than the required count both fail.
     */
    private boolean isGroupComplete(Combo combo, int selectedCount) {
        return selectedCount == combo.getCount();
    }

    /**
     * Employee-only products need a remembered account; otherwise a toast shows and false is
     * returned. Otherwise each group is checked in order, and the first incomplete one shows a
     * toast with its name and its required and selected counts, e.g. A needing 2 with 1 chosen.
     * With no groups it returns false without a toast.
     */
    private boolean canBuy() {
        boolean allComplete = false;

        boolean isLogin = UserInfoManager.getInstance().isRememberAccount();
        boolean employeeOnly = productDetail.isEmployeeOnly();

        if (isLogin || !employeeOnly) {
            List<Combo> combos = productDetail.getCombo();
            for (int i = 0; i < combos.size(); i++) {
                Combo combo = combos.get(i);
                HashMap<String, Products> selectedProducts = selectedProductsByGroup.get(combo.getGroup());
                int count = countSelected(selectedProducts);
                if (!isGroupComplete(combo, count)) {
                    showToast(getString(R.string.msg_combo_product_not_enough, combo.getName(), combo.getCount(), count));
                    allComplete = false;
                    break;
                }
                allComplete = true;
            }

            App.logInfo(tag, "isCanBuy "+allComplete);

            return allComplete;
        } else {
            showToast(getString(R.string.text_is_employee_product));
        }
        return allComplete;
    }

    private View findRootView() {
        return findViewById(R.id.root_view);
    }

    /**
     * Position 0 gets the left pink background and the section A title; a position beyond the
     * arrays keeps the pink default and the Others title.
     */
    private SegmentViewHolder createTabController(Context context, int position) {
        int underLineColorResId = R.drawable.btn_tableft_pink;
        int tabTitleResId       = R.string.text_choose_sectionOthers;

        SegmentViewHolder segmentTab = new SegmentViewHolder(View.inflate(context, R.layout.component_combo_tab, null));
        if (position < tabBackgrounds.length) {
            underLineColorResId = tabBackgrounds[position];
        }
        if (position < tabTitles.length) {
            tabTitleResId = tabTitles[position];
        }

        App.logInfo(tag, "createTabController -> Position: " + position +
                ", underLineColorResId: " + underLineColorResId + ", tabTitleResId: " + tabTitleResId);

        segmentTab.setBackgroundRes(underLineColorResId);
        segmentTab.setTitle(tabTitleResId);

        return segmentTab;
    }

    /**
     * Delegates to the presenter's helper with every selected item across all groups.
     */
    private Car buildCar() {
        return getPresenter().getHelper().buildCar(productDetail, collectSelectedProducts());
    }

    /**
     * Flattens the per-group maps into one list. The order follows HashMap iteration, so neither
     * groups nor items come out in a fixed order.
     */
    private ArrayList<Products> collectSelectedProducts() {
        ArrayList<Products> productsList = new ArrayList<>();
        Set<String> groups = selectedProductsByGroup.keySet();
        for (String group : groups) {
            HashMap<String, Products> selectedProducts = selectedProductsByGroup.get(group);
            Set<Map.Entry<String, Products>> entrySet = selectedProducts.entrySet();
            for (Map.Entry<String, Products> product : entrySet) {
                productsList.add(product.getValue());
            }
        }
        return productsList;
    }
}
