/*
 * Shows one product's detail page and sends loading and user actions to a ProductDetailPresenter,
 * which reports back by calling onPageEvent with integer event ids. bindData finds each section of
 * the layout, wraps it in a view holder, hides the optional sections and only then calls the
 * presenter's initialize. onPageEvent routes each id to one of several outcomes: binding product
 * or cart data, filling coupon and related lists, showing alerts, putting content into the shared
 * bottom drawer, or starting another activity. The current product and cart detail live in the
 * presenter and are read back through getCurrentProduct and getCurrentCartDetail. Lifecycle
 * callbacks are passed on to the presenter, and onDestroyView releases web views, the presenter
 * and any open dialog.
 */
package com.fe.calroro.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.Additional;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.CategoryResult;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.Gift;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.ProductStatus;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.fe.calroro.presenter.ProductDetailPresenter;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.ProductAdditionalActivity;
import com.fe.calroro.ui.ProductGiftActivity;
import com.fe.calroro.ui.ProductTransportActivity;
import com.fe.calroro.ui.QAForProductActivity;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.adapter.holder.ProductImageViewHolder;
import com.fe.calroro.ui.customview.EmptyView;
import com.fe.calroro.ui.viewholder.BottomDrawerViewHolder;
import com.fe.calroro.ui.viewholder.BottomDrawerViewHolder2;
import com.fe.calroro.ui.viewholder.AdditionalDescriptionViewHolder;
import com.fe.calroro.ui.viewholder.CouponListViewHolder;
import com.fe.calroro.ui.viewholder.CouponMessageViewHolder;
import com.fe.calroro.ui.viewholder.DescriptionWebViewHolder;
import com.fe.calroro.ui.viewholder.GiftViewHolder;
import com.fe.calroro.ui.viewholder.PriceViewHolder;
import com.fe.calroro.ui.viewholder.DescriptionViewHolder;
import com.fe.calroro.ui.viewholder.ShareBarViewHolder;
import com.fe.calroro.ui.viewholder.PromotionViewHolder;
import com.fe.calroro.ui.viewholder.PurchaseTermViewHolder;
import com.fe.calroro.ui.viewholder.CartEventViewHolder;
import com.fe.calroro.ui.viewholder.SpecificationViewHolder;
import com.fe.calroro.ui.viewholder.ProductTagViewHolder;
import com.fe.calroro.ui.viewholder.ToolbarViewHolder2;
import com.fe.calroro.ui.viewholder.ProductRecyclerViewHolder;
import com.fe.calroro.ui.viewholder.BuyButtonsViewHolder;
import com.fe.calroro.ui.viewholder.GoldenMemberRebateViewHolder;
import com.fe.calroro.ui.viewholder.ProductSpecViewHolder2;
import com.fe.calroro.ui.viewholder.WebViewHolder;
import com.fe.calroro.ui.viewholder.PreshipDescriptionViewHolder;
import com.fe.calroro.ui.viewholder.TransportSpecViewHolder;
import com.fe.calroro.ui.viewholder.CatalogEventViewHolder;
import com.fe.calroro.ui.viewholder.CollectionViewHolder;
import com.fe.calroro.util.Drawer;
import com.fe.calroro.util.UrlUtil;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.DialogUtil;
import com.fe.calroro.util.PurchaseLimitHandler;
import com.calroro.mobileapp.R;

import java.util.List;

/**
 * The type parameter ties the base fragment to ProductDetailPresenter. initDependencies sets the
 * presenter, and most holders below take it as their action or click listener.
 */
public class SingleProductFragment extends AppBaseFragment<ProductDetailPresenter> {
    public static final String TAG = SingleProductFragment.class.getSimpleName();

    private EmptyView emptyView;
    private ToolbarViewHolder2 toolbarHolder;
    private AppBarLayout appBarLayout;
    private ProductImageViewHolder imageHolder;
    private GoldenMemberRebateViewHolder goldenRebateHolder;
    private ProductTagViewHolder tagHolder;
    private PromotionViewHolder promotionHolder;
    private PriceViewHolder priceHolder;
    private CollectionViewHolder collectionHolder;
    private DescriptionViewHolder introHolder;
    private PreshipDescriptionViewHolder preshipHolder;
    private TransportSpecViewHolder transportHolder;
    private CartEventViewHolder cartEventHolder;
    private DescriptionWebViewHolder descriptionHolder;
    private SpecificationViewHolder specificationHolder;
    private PurchaseTermViewHolder purchaseTermHolder;
    private CouponMessageViewHolder couponMessageHolder;
    private AdditionalDescriptionViewHolder additionalHolder;
    private GiftViewHolder giftHolder;
    private BuyButtonsViewHolder buyButtonsHolder;
    private ProductRecyclerViewHolder relatedHolder;
    private ProductRecyclerViewHolder similarHolder;
    private ProductSpecViewHolder2 specHolder;
    private BottomDrawerViewHolder drawerHolder;
    private WebViewHolder webHolder;
    private CatalogEventViewHolder catalogEventHolder;
    private CouponListViewHolder couponListHolder;
    private ShareBarViewHolder shareBarHolder;

    private Dialog dialog;
    private PurchaseLimitHandler purchaseLimitHandler;
    private ProductHelper productHelper;
    private View headerContainer;
    private View headerContent;
    private View dialogBackground;

    private Drawer drawer = null;

    /**
     * Passed to the image gallery holder. It returns false, so the gallery still receives and
     * handles the touch itself.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Disable pull-to-refresh while the gallery is being touched
            setRefreshEnabled(false);

            // Every event turns refresh off and only ACTION_UP turns it back on. A gesture that
            // ends some other way leaves refresh off until a later touch or the app bar offset
            // listener enables it again.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    setRefreshEnabled(true);
                    break;
            }
            return false;
        }

    };

    /**
     * A swipe records a new product view and then re-enters onPageEvent with id 144. That id has
     * no case of its own, so it falls through to the base fragment's handler.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            getPresenter().trackProductView();
            onPageEvent(144, null);
        }

    };

    private final AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, final int offset) {
            // The UI changes are posted to the app bar so they run later on the UI thread's queue,
            // not inside the offset callback itself. Because offset is final, each posted runnable
            // keeps the value from its own callback.
            SingleProductFragment.this.appBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Offset is negative value from 0 to -size of image header.
                    // If offset >= 0, the image header is visible

                    // Enable refresh when image gallery is shown
                    if (offset >= 0) {
                        // Offset 0 means the header is fully expanded. Refresh is allowed, the
                        // toolbar returns to its resting look and the expanded system UI flags
                        // apply.
                        setRefreshEnabled(true);
                        toolbarHolder.resetState();
                        setSystemUiFlags(getFlagsExpanded());
                    } else {
                        // Any negative offset, such as -1 after the smallest scroll, counts as
                        // collapsed. Refresh is blocked so the swipe gesture cannot fight the
                        // scroll, and the toolbar switches to its active look.
                        setRefreshEnabled(false);
                        toolbarHolder.setActive();
                        setSystemUiFlags(getFlagsCollapsed());
                    }
                }
            });
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // The presenter receives start, resume and stop right after the base fragment has handled
        // them.
        getPresenter().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        getPresenter().onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        getPresenter().onStop();
    }

    @Override
    public void onDestroyView() {
        // Holders are released before the presenter's onDestroy, and the detail dialog is
        // dismissed last. The null checks cover the case where bindData never ran, and the case
        // where no drawer web view was ever created.
        super.onDestroyView();

        if (toolbarHolder != null) {
            toolbarHolder.unregisterObserver();
        }

        if (descriptionHolder != null) {
            descriptionHolder.clearWebView();
        }

        if (webHolder != null) {
            webHolder.release();
        }

        getPresenter().onDestroy();

        dismissDetailDialog();
    }

    @Override
    public void initDependencies() {
        // bindData gives getPresenter() to nearly every holder, so the presenter must be set here
        // before views are bound. It is built from the fragment arguments.
        super.initDependencies();

        setPresenter(new ProductDetailPresenter(this, getArguments()));
        purchaseLimitHandler = new PurchaseLimitHandler(getActivity());
        productHelper = new ProductHelper();
    }

    /**
     * Builds every view holder from the inflated root view, sets the starting visibility of each
     * section, and then starts the presenter. Each holder here is created once per call, and the
     * drawer-only holders are created lazily elsewhere.
     */
    @Override
    public void bindData() {
        super.bindData();

        setHeaderVisible(false);

        // Starts with the collapsed flags and a transparent status bar. The offset listener
        // switches the flags later as the header moves.
        setupStatusBar();

        View toolBarView = rootView.findViewById(R.id.view_tool_bar);
        View galleryView = rootView.findViewById(R.id.view_product_gallery);
        View infoView = rootView.findViewById(R.id.view_product_info);
        View goldenBarView = rootView.findViewById(R.id.view_golden_bar);
        View tagView = rootView.findViewById(R.id.view_product_tag);
        View promotionView = rootView.findViewById(R.id.view_product_promotion);
        View webView = rootView.findViewById(R.id.view_web);
        View preshipView = rootView.findViewById(R.id.view_preship_layout);
        View specView = rootView.findViewById(R.id.view_spec_layout);
        View paymentTransportView = rootView.findViewById(R.id.view_payment_transport_layout);
        View catalogEventView = rootView.findViewById(R.id.view_catalog_event_layout);
        View descriptionLayoutView = rootView.findViewById(R.id.view_product_description_layout);
        View specificationView = rootView.findViewById(R.id.view_specification_layout);
        View purchaseTermView = rootView.findViewById(R.id.view_purchase_term_layout);
        View couponView = rootView.findViewById(R.id.view_coupon_layout);
        View additionalView = rootView.findViewById(R.id.view_additional_layout);
        View giftView = rootView.findViewById(R.id.view_gift_layout);
        View buyView = rootView.findViewById(R.id.view_purchase_buy);
        View relatedView = rootView.findViewById(R.id.view_related_product_list_layout);
        View similarView = rootView.findViewById(R.id.view_similar_product_list_layout);
        View specPanelView = rootView.findViewById(R.id.view_product_spec_panel);
        View drawerView = rootView.findViewById(R.id.bottom_drawer_container);

        emptyView = (EmptyView) rootView.findViewById(R.id.view_empty);
        headerContainer = rootView.findViewById(R.id.view_header_container);
        headerContent = rootView.findViewById(R.id.view_header_content);
        dialogBackground = rootView.findViewById(R.id.view_dialog_background);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.view_app_bar_title);
        // Registered before any holder exists. The listener's posted runnable uses toolbarHolder,
        // which is assigned a few lines below in this same method.
        appBarLayout.addOnOffsetChangedListener(offsetListener);

        toolbarHolder = new ToolbarViewHolder2(toolBarView, getPresenter());
        imageHolder = new ProductImageViewHolder(galleryView, touchListener, getPresenter());
        // The price and collection holders both wrap the same info view, each handling its own
        // parts of that layout.
        priceHolder = new PriceViewHolder(infoView);
        collectionHolder = new CollectionViewHolder(infoView, getPresenter());
        goldenRebateHolder = new GoldenMemberRebateViewHolder(goldenBarView);
        tagHolder = new ProductTagViewHolder(tagView);
        promotionHolder = new PromotionViewHolder(promotionView);
        introHolder = new DescriptionViewHolder(webView);
        preshipHolder = new PreshipDescriptionViewHolder(preshipView);
        transportHolder = new TransportSpecViewHolder(paymentTransportView, getPresenter());
        cartEventHolder = new CartEventViewHolder(catalogEventView, getPresenter());
        descriptionHolder = new DescriptionWebViewHolder(descriptionLayoutView, getPresenter());
        specificationHolder = new SpecificationViewHolder(specificationView, getPresenter());
        purchaseTermHolder = new PurchaseTermViewHolder(purchaseTermView, getPresenter());
        couponMessageHolder = new CouponMessageViewHolder(couponView);
        additionalHolder = new AdditionalDescriptionViewHolder(additionalView);
        giftHolder = new GiftViewHolder(giftView);
        buyButtonsHolder = new BuyButtonsViewHolder(buyView, getPresenter());
        relatedHolder = new ProductRecyclerViewHolder(relatedView, getPresenter());
        similarHolder = new ProductRecyclerViewHolder(similarView, getPresenter());
        // The spec panel view acts as the holder's root, its container and its floating panel.
        // Only the main part is a separate child view.
        specHolder = new ProductSpecViewHolder2(specPanelView, getPresenter());
        specHolder.setContainerView(specPanelView);
        specHolder.setMainView(specPanelView.findViewById(R.id.view_layout_main));
        specHolder.setFloating(true);
        drawerHolder = new BottomDrawerViewHolder(drawerView, getPresenter());

        // The presenter acts as the click listener for these three sections and for the empty
        // view, so taps on them reach it directly.
        specView.setOnClickListener(getPresenter());
        additionalView.setOnClickListener(getPresenter());
        giftView.setOnClickListener(getPresenter());

        setEmptyClickListener(getPresenter());
        setOnRefreshListener(refreshListener);
        relatedHolder.setTitle(getString(R.string.related_product_list_title));
        similarHolder.setTitle(getString(R.string.similar_product_list_title));

        // Sections that depend on later data start hidden. Cart events, preship info, related and
        // similar lists, the spec panel and the drawer all become visible only when their events
        // arrive.
        goldenRebateHolder.setVisibility(View.GONE);
        cartEventHolder.setVisibility(View.GONE);
        preshipHolder.setVisibility(View.GONE);
        relatedHolder.setVisibility(View.GONE);
        similarHolder.setVisibility(View.GONE);
        specHolder.setShown(false);
        drawerHolder.setDrawerVisible(false);

        setHeaderContainerVisible(false);
        setEmptyVisible(false);
        setDialogBackgroundVisible(false);

        // Called last so that any event the presenter raises finds every holder already built.
        getPresenter().initialize();
    }

    /**
     * Central dispatcher for presenter events. Each id maps to one UI action, and any id not
     * listed here goes to the base fragment. Some ids re-enter this method with another id; for
     * example, 35 becomes 1236 and 84 triggers 1234.
     */
    @Override
    public void onPageEvent(int id, Object args) {
        switch (id) {
            case 500:
                // Product detail has arrived, so any dimmed dialog background left from an earlier
                // alert is removed.
                bindProductDetail((ProductDetail) args);
                setDialogBackgroundVisible(false);
                break;

            case 501:
                bindCartDetail((CartDetail) args);
                break;

            case 502:
                openTransportPage();
                break;

            case 503:
                showSpecification(getCurrentProduct());
                break;

            case 504:
                showPurchaseTerm(getCurrentProduct());
                break;

            case 505:
                showCatalogEvent(getCurrentCartDetail());
                break;

            case 506:
                // Each mode change is followed by refresh so the spec panel redraws with its new
                // buttons.
                specHolder.showBuyNowMode();
                specHolder.refresh();
                break;

            case 507:
                specHolder.showGotoEventMode();
                specHolder.refresh();
                break;

            case 508:
                openAdditionalPage();
                break;
            case 509:
                openGiftPage();
                break;

            case 510:
                showDescription(getCurrentProduct());
                break;

            case 511:
                // The drawer is closed before leaving the page so it is not still open when the
                // user comes back.
                drawerHolder.close();
                openHome();
                break;

            case 512:
                drawerHolder.close();
                shareProduct();
                break;

            case 1201:
                toolbarHolder.refreshCart();
                break;

            case 1234:
                // The empty view is handled locally when this layout has one; otherwise the base
                // fragment decides what to do.
                if (emptyView != null) {
                    setEmptyVisible(true);
                } else {
                    super.onPageEvent(id, args);
                }
                break;

            case 1235:
                if (emptyView != null) {
                    setEmptyVisible(false);
                } else {
                    super.onPageEvent(id, args);
                }
                break;

            case 1236:
                if (headerContainer != null) {
                    showHeaderDrawer(true);
                } else {
                    super.onPageEvent(id, args);
                }
                break;

            case 34:
                showToastRes(R.string.msg_caradded);
                break;

            case 35:
                // Reuses the header drawer path, which opens the top banner and closes it again
                // after two seconds.
                onPageEvent(1236, null);
                break;

            case 79:
                setRelatedProducts((List) args);
                break;

            case 81:
                setSimilarProducts((List) args);
                break;

            case 84:
                // Shows the empty state through id 1234 and clears the dim background, so a failed
                // load does not leave the page dimmed.
                onPageEvent(1234, null);
                setDialogBackgroundVisible(false);
                break;

            case 1216:
                openLogin();
                break;

            case 1218:
                getPresenter().trackProductView();
                break;

            case 1213:
                showLoginPrompt();
                break;

            case 1228:
                // The background is dimmed before the alert is shown. It stays dimmed until a
                // later product detail event or error event clears it.
                setDialogBackgroundVisible(true);
                showExchangePointAlert();
                break;

            case 1229:
                setDialogBackgroundVisible(true);
                showRestrictedAlert();
                break;

            case 301:
                setDialogBackgroundVisible(true);
                purchaseLimitHandler.showLimitDialog((PurchaseLimitInfo) args);
                break;

            case 1230:
                showToastRes(R.string.text_collection_add_success);
                break;

            case 1232:
                showToastRes(R.string.text_collection_remove_success);
                break;

            case 1231:
            // Both collection failures share one path, which shows a toast only for an
            // ApiException that has a message.
            case 1233:
                showErrorMessage(args);
                break;

            case 513:
                collectionHolder.bindSelection((Boolean) args);
                break;

            case 235:
                handleCoupons(null);
                break;

            case 234:
                // A non-empty coupon list makes the coupon row tappable and binds the coupons. An
                // empty or missing list sends the ApiList on so its status can choose the message,
                // and a null argument is treated like a missing list.
                if (args != null) {
                    ApiList apiList = (ApiList) args;
                    List list = apiList.getList();
                    if (list != null && !list.isEmpty()) {
                        setCouponViewVisible(true);
                        setCoupons(list);
                    } else {
                        handleCoupons(apiList);
                    }
                } else {
                    handleCoupons(null);
                }
                break;

            case 600:
                // The drawer is hidden first. The promotion page opens only when the argument is
                // category data; any other value just closes the drawer.
                drawerHolder.setDrawerVisible(false);
                if (args instanceof CategoryResult.CategoryData) {
                    openPromotionPage(getCurrentProduct(), getCurrentCartDetail(), (CategoryResult.CategoryData) args);
                }
                break;

            case 601:
                openShoppingCart(args);
                break;

            case 230:
                if (args != null) {
                    showCoupons((List<Coupon>) args);
                }
                break;

            case 302:
                goBack();
                break;

            case 1212:
                goBack();
                break;

            case 602:
                showMoreView();
                break;

            case 603:
                handleSpecification(args);
                break;

            case 1224:
                // prepareCartProduct writes the chosen measure and add-ons into the product before
                // the presenter receives it. The spec panel is hidden afterwards.
                getPresenter().addToCart(prepareCartProduct());
                specHolder.hide();
                break;

            case 1225:
                getPresenter().buyNow(prepareCartProduct());
                specHolder.hide();
                break;

            case 1226:
                // The product status decides between an active add-to-cart panel and a disabled
                // one, and the panel is then refreshed to show the choice.
                if (isProductAvailable(getCurrentProduct())) {
                    specHolder.showAddToCartMode();
                } else {
                    specHolder.showDisabledMode();
                }
                specHolder.refresh();
                break;

            case 1227:
                showToastRes(R.string.text_is_employee_product);
                break;

            case 1237:
                goldenRebateHolder.bindProduct(getCurrentProduct());
                break;

            case 1215:
                // Closes both overlays at once, the bottom drawer and the spec panel.
                drawerHolder.close();
                specHolder.hide();
                break;

            case 193:
                drawerHolder.close();
                openQa();
                break;

            default:
                super.onPageEvent(id, args);
                break;
        }
    }

    /**
     * Request 60 returns the edited add-on list under "com.fe.calroro.data". A cancelled result,
     * or an empty or missing list, leaves the current add-ons as they are.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 60:
                if (resultCode == Activity.RESULT_OK) {
                    // The extra is read only when the result is RESULT_OK, so a cancelled result
                    // with null data never reaches this cast.
                    ApiList<Additional> apiList = (ApiList<Additional>) data.getSerializableExtra("com.fe.calroro.data");
                    if (apiList != null && !apiList.isEmpty()) {
                        additionalHolder.setAdditionalList(apiList.getList());
                    }
                }
                break;
        }
    }

    @Override
    public boolean onPrimaryMenuItem(final MenuItem item) {
        // Neither menu item is handled here, so returning false leaves them to the host.
        return false;
    }

    @Override
    public boolean onSecondaryMenuItem(final MenuItem item) {
        return false;
    }

    /**
     * Back is handled in priority order: the open bottom drawer first, then the visible spec
     * panel, then the root-fragment case. Returning false lets the caller handle back itself.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled = true;

        if (drawerHolder.isOpen()) {
            // A drawer web view gets the first chance to consume back. The drawer closes only when
            // there is no web view or the web view did not use the press.
            if (webHolder == null || !webHolder.handleBackPressed()) {
                drawerHolder.close();
            }
        } else if (specHolder.isVisible()) {
            specHolder.hide();
        } else if (isRootFragment()) {
            // As the root fragment, this sends event 30 with false to the activity and reports the
            // press as handled.
            notifyActivity(30, false);
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_product;
    }

    @Override
    public Context getPageContext() {
        return getActivity();
    }

    /**
     * A null detail is ignored, and every section keeps what it showed before.
     */
    private void bindProductDetail(ProductDetail detail) {
        if (detail != null) {
            int pid = detail.getPid();
            String preOrderInfo = detail.getPreOrderInfo();
            String specification = detail.getSpecification();
            String name = detail.getName();
            List<ProductDetail.ProductTag> tagList = detail.getProductTagList();
            List<Gift> giftList = detail.getApiListGift().getList();
            List<Additional> additionalList = detail.getAdditional();
            // TextUtils.isEmpty treats both null and "" as empty. So a missing preorder text or
            // specification hides its section, and any non-empty text shows it.
            int preshipVisibility = TextUtils.isEmpty(preOrderInfo) ? View.GONE : View.VISIBLE;
            int specVisibility = TextUtils.isEmpty(specification) ? View.GONE : View.VISIBLE;

            // A copy of the detail is saved in the background, so this does not block binding.
            productHelper.saveProductDetailAsync(getContext(), detail);
            collectionHolder.setCollectionTag(pid);
            toolbarHolder.setTitle(name);
            imageHolder.setImages(detail.getSampleImages());
            priceHolder.setProductDetail(detail);
            tagHolder.setTags(tagList);
            promotionHolder.setProductDetail(detail);
            introHolder.setHtmlDescription(detail.getIntro());
            specHolder.bindProduct(detail);
            transportHolder.bindProductDetail(detail);
            descriptionHolder.setDescription(detail.getDescription());
            giftHolder.bindGifts(giftList);
            additionalHolder.bind(additionalList);
            buyButtonsHolder.bindProduct(detail);

            // The preship holder receives text only when there is some, but its visibility is
            // updated in both cases.
            if (preshipVisibility == View.VISIBLE) {
                preshipHolder.bindDescription(preOrderInfo);
            }

            preshipHolder.setVisibility(preshipVisibility);
            specificationHolder.setVisibility(specVisibility);
        }
    }

    private void setupStatusBar() {
        setSystemUiFlags(getFlagsCollapsed());
        setStatusBarColor(R.color.transparent);
    }

    private void bindCartDetail(CartDetail detail) {
        if (detail != null) {
            // The freight button and the free-freight text are worked out from the current product
            // together with the new cart detail.
            specHolder.updateFreightButton(getCurrentProduct(), detail);
            buyButtonsHolder.updateFreeFreightText(getCurrentProduct(), detail);
            cartEventHolder.setCartDetail(detail);
            // The cart event row starts hidden in bindData and appears only once a non-null cart
            // detail arrives.
            cartEventHolder.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorMessage(Object args) {
        // Only an ApiException carrying a non-empty message produces a toast. Any other argument,
        // including null, shows nothing.
        if (args instanceof ApiException) {
            String message = ((ApiException) args).getErrorMessage();
            if (!TextUtils.isEmpty(message)) {
                showToast(message);
            }
        }
    }

    private void dismissDetailDialog() {
        // The field keeps the dismissed dialog, so isDetailDialogShowing still works because it
        // also checks isShowing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initDrawer() {
        // The drawer is built only when both header views exist, with the container serving as
        // both arguments and sliding from the top.
        if (headerContainer != null && headerContent != null) {
            drawer = new Drawer(headerContainer, headerContainer, headerContent, null, 0, 0, Drawer.Direction.TOP);
            drawer.setHandler(new Handler());
        }
    }

    private void setEmptyClickListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            emptyView.setOnClickListener(clickListener);
        }
    }

    private void setEmptyVisible(boolean visible) {
        if (emptyView != null) {
            if (visible) {
                emptyView.show();
            } else {
                emptyView.hide();
            }
        }
    }

    private void setHeaderContainerVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // The visibility is set only when it differs from the current value, so repeated calls
        // with the same flag change nothing.
        if (headerContainer != null && visibility != headerContainer.getVisibility()) {
            headerContainer.setVisibility(visibility);
        }
    }

    /**
     * The first call builds the drawer and reveals the header container. Later calls reuse that
     * same drawer.
     */
    private void showHeaderDrawer(final boolean drawerOpen) {
        // Lazily create the drawer and show the header container
        if (drawer == null) {
            initDrawer();
            setHeaderContainerVisible(true);
        }

        if (drawerOpen) {
            drawer.open();

            // Close automatically after two seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawer.close();
                }
            }, 2000);
        } else {
            // Close drawer
            drawer.close();
        }
    }

    private void setCoupons(List<Coupon> list) {
        if (couponMessageHolder != null) {
            couponMessageHolder.bindCoupons(list);
        }
    }

    private void setCouponMessage(String message) {
        if (couponMessageHolder != null) {
            couponMessageHolder.setMessage(message);
        }
    }

    /**
     * When visible, the "more" marker shows and the presenter handles taps on the row. When
     * hidden, the listener is set to null so the row no longer reacts.
     */
    private void setCouponViewVisible(boolean visible) {
        if (couponMessageHolder != null) {
            couponMessageHolder.setMoreVisible(visible);

            View.OnClickListener listener = visible ? getPresenter() : null;
            couponMessageHolder.getView().setOnClickListener(listener);
        }
    }

    /**
     * A null apiList while logged in is treated like any status other than 80100.
     * Status 80100 selects the "not found" message, and any other status selects the "not
     * permitted" message.
     */
    private void handleCoupons(ApiList<Coupon> apiList) {
        // A logged-out user always gets the login message and a tappable row, whatever apiList
        // holds.
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            setCouponViewVisible(true);
            setCouponMessage(getString(R.string.coupon_message_not_login));
        } else {
            setCouponViewVisible(false);

            if (apiList != null && 80100 == apiList.getStatus()) {
                setCouponMessage(getString(R.string.coupon_message_not_found));
            } else {
                setCouponMessage(getString(R.string.coupon_message_not_permitted_allowance));
            }
        }
    }

    private void showExchangePointAlert() {
        // No new alert opens while any detail dialog is showing, so a second exchange-point event
        // is ignored.
        if (!isDetailDialogShowing()) {
            String message = getString(R.string.alert_reduction_no_exchange_point);
            String ok = getString(R.string.dialog_alert_button_confirm);
            // The presenter supplies the confirm button's listener.
            View.OnClickListener listener = getPresenter().getBackClickListener();

            dialog = DialogUtil.showAlertWithButton(getContext(), false, message, ok, listener);
        }
    }

    private void showRestrictedAlert() {
        // Follows the same single-dialog rule as the exchange-point alert, but has two buttons and
        // the presenter's action listener.
        if (!isDetailDialogShowing()) {
            String message = getString(R.string.product_restricted_alert);
            String cancel = getString(R.string.go_back_last_page);
            String ok = getString(R.string.product_restricted_alert_ok);
            View.OnClickListener listener = getPresenter().getActionClickListener();

            dialog = DialogUtil.showAlertWithTitle(getContext(), false, message, cancel, ok, listener);
        }
    }

    private void showLoginPrompt() {
        // Unlike the other alerts, the login prompt replaces a dialog that is already showing
        // instead of being skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = DialogUtil.showLoginDialog(getContext(), getPresenter());
    }

    private void updateProductDetail(ProductDetail detail) {
        // The null check lets this run safely even before a presenter exists.
        if (getPresenter() != null) {
            getPresenter().setProductDetail(detail);
        }
    }

    /**
     * Nothing happens when there is no current product. The coupon list holder is built on the
     * first call and reused after that.
     */
    private void showCoupons(List<Coupon> list) {
        ProductDetail detail = getCurrentProduct();
        if (detail != null) {
            if (couponListHolder == null) {
                View couponView = getLayoutInflater().inflate(R.layout.component_product_coupon_list, null);
                couponListHolder = new CouponListViewHolder(couponView, getPresenter());
            }

            // The product's display price, worked out by the helper, sets the coupon list mode
            // before the coupons are bound.
            int displayPrice = productHelper.getDisplayPrice(false, detail);
            couponListHolder.setCouponMode(displayPrice);
            couponListHolder.bindCoupons(list);

            showBottomDrawer(couponListHolder.getView());
        }
    }

    /**
     * The catalog event view is inflated once and rebound with the current cart detail every time
     * it is shown.
     */
    private void showCatalogEvent(CartDetail detail) {
        if (catalogEventHolder == null) {
            View catalogEventView = getLayoutInflater().inflate(R.layout.component_catalog_event_list, null);
            catalogEventHolder = new CatalogEventViewHolder(catalogEventView, getPresenter());
        }

        catalogEventHolder.bindDetail(detail);

        showBottomDrawer(catalogEventHolder.getView());
    }

    private void showDescription(ProductDetail detail) {
        if (detail != null) {
            // Uses mode 0 and window 0 with the confirm button hidden. Purchase terms use the same
            // mode with the confirm button shown, and the specification uses mode 1.
            int mode = 0;
            int window = 0;
            String title = getString(R.string.product_description_title);
            String content = detail.getDescription();

            WebViewHolder webViewHolder = showDetailWebView(mode, window, title, content, false);
            showBottomDrawer(webViewHolder.getView());
        }
    }

    private void showMoreView() {
        if (shareBarHolder == null) {
            View shareView = getLayoutInflater().inflate(R.layout.component_product_page_more, null);
            shareBarHolder = new ShareBarViewHolder(shareView, getPresenter());

            // Consume clicks on the content so they don't reach the container behind it
            shareView.findViewById(R.id.bottom_drawer_content).setOnClickListener(null);
        }

        showBottomDrawer(shareBarHolder.getView());
    }

    private void showSpecification(ProductDetail detail) {
        if (detail != null) {
            int mode = 1;
            int window = 0;
            String title = getString(R.string.product_specification_title);
            String content = detail.getSpecification();

            WebViewHolder webViewHolder = showDetailWebView(mode, window, title, content, true);
            showBottomDrawer(webViewHolder.getView());
        }
    }

    private void showPurchaseTerm(ProductDetail detail) {
        if (detail != null) {
            int mode = 0;
            int window = 0;
            String title = getString(R.string.purchase_term_title);
            String content = detail.getGuide();

            WebViewHolder webViewHolder = showDetailWebView(mode, window, title, content, true);
            showBottomDrawer(webViewHolder.getView());
        }
    }

    private void showBottomDrawer(View content) {
        // While the drawer is already open, this call does nothing and the current content stays
        // in place.
        if (!drawerHolder.isOpen()) {
            drawerHolder.clearContent();
            drawerHolder.addContent(content);
            drawerHolder.setDrawerAnchor(content);
            // Every content layout passed here must contain a bottom_drawer_content view, because
            // that view becomes the drawer's target.
            drawerHolder.setContentTarget(content.findViewById(R.id.bottom_drawer_content));
            drawerHolder.setDismissible(true);
            drawerHolder.open();
        }
    }

    private void openTransportPage() {
        FragmentActivity activity = getActivity();
        ProductTransportActivity.start(activity, getCurrentProduct());

        // The new page slides up while this one stays in place.
        activity.overridePendingTransition(R.anim.slide_up, R.anim.no_animation);
    }

    private void openAdditionalPage() {
        // The product is deep-cloned so that edits on the add-on page never change the presenter's
        // own copy. The holder's edited add-ons replace the clone's add-ons only when that list is
        // non-empty.
        ProductDetail detail = getCurrentProduct().deepClone();
        if (additionalHolder != null) {
            ApiList<Additional> additionals = additionalHolder.getAdditionalList();
            if (additionals != null && !additionals.isEmpty()) {
                detail.setApiListAdditional(additionals);
            }
        }

        ProductAdditionalActivity.start(this, getCurrentProduct().getPid(), detail);

        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.no_animation);
    }

    public void setRelatedProducts(List<Products> list) {
        relatedHolder.setProducts(list);
    }

    public void setSimilarProducts(List<Products> list) {
        similarHolder.setProducts(list);
    }

    private void openGiftPage() {
        // The gift list and the pid are passed under the same extra key style used for the add-on
        // result.
        Intent intent = new Intent(getActivity(), ProductGiftActivity.class);
        intent.putExtra("com.fe.calroro.data", getCurrentProduct().getApiListGift());
        intent.putExtra("com.fe.calroro.pid", getCurrentProduct().getPid());
        startActivity(intent);

        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.no_animation);
    }

    private void openPromotionPage(ProductDetail detail, CartDetail cartDetail, CategoryResult.CategoryData categoryData) {
        // The IDs come from both the product and the cart detail, and the helper counts the
        // categories in the selected category data.
        int sid = cartDetail.getSid();
        int cid = detail.getCid();
        int pid = detail.getPid();
        int categoryCount = productHelper.getCategoryCount(categoryData.getCategoryList());

        Intent intent = ActivityFactory.getLaunchIntent3(getActivity(), ActivityFactory.Target.PromotionView);

        intent.putExtras(ActivityFactory.CartDetailArgs.create(sid, cid, pid, categoryCount, cartDetail, cartDetail.getCartName()));
        startActivity(intent);
    }

    private void openShoppingCart(Object args) {
        Intent intent = ActivityFactory.getLaunchIntent(getActivity(), ActivityFactory.Target.ShoppingCart);
        // Only a Bundle argument is copied into the cart intent, and it also marks entry flow step
        // 1. Any other argument opens the cart with no extras.
        if (args instanceof Bundle) {
            intent.putExtras((Bundle) args);
            intent.putExtra("extra_entry_flow_step", 1);
        }

        startActivity(intent);
    }

    private void openLogin() {
        startActivity(ActivityFactory.getLaunchIntent3(getActivity(),
                ActivityFactory.Target.Login));
    }

    private void shareProduct() {
        // The share URL is built from the product's pid, cid and sid, and the product name becomes
        // the share title.
        String url = UrlUtil.buildProductShareUrl(getContext(), getCurrentProduct().getPid(), getCurrentProduct().getCid(), getCurrentProduct().getSid());
        String chooser = getString(R.string.cart_promotion_share_title);
        String title = getCurrentProduct().getName();

        AppUtil.shareText(getContext(), title, url, chooser);
    }

    private void openHome() {
        Intent intent = ActivityFactory.getLaunchIntent(getActivity(), ActivityFactory.Target.Home);
        getActivity().startActivity(intent);
    }

    private void openQa() {
        // Logged-in users open the Q&A page. Everyone else goes through requestLogin instead.
        if (UserInfoManager.getInstance().isLoggedIn()) {
            QAForProductActivity.start(getActivity());
        } else {
            requestLogin();
        }
    }

    private void handleSpecification(Object args) {
        // A Products argument is turned into a detail bundle by the helper and shown as a
        // specification sheet. Any other type is ignored.
        if (args instanceof Products) {
            ProductDetail detail = productHelper.buildProductBundleFor((Products) args);
            showSpecification(detail);
        }
    }

    private void setDialogBackgroundVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Changes the visibility only when it differs, in the same way as
        // setHeaderContainerVisible.
        if (dialogBackground != null && visibility != dialogBackground.getVisibility()) {
            dialogBackground.setVisibility(visibility);
        }
    }

    private int getFlagsCollapsed()
    {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark status bar icons for the collapsed,
        // toolbar-showing state.
        return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    private int getFlagsExpanded()
    {
        // The light-status-bar flag is dropped here, so the icons stay light over the expanded
        // image header.
        return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    }

    private boolean isDetailDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    private boolean isProductAvailable(ProductDetail detail) {
        boolean available = false;

        // A product with no status counts as unavailable. Otherwise the helper decides from the
        // status id.
        ProductStatus productStatus = detail.getProductStatus();
        if (productStatus != null) {
            int statusId = productStatus.getId();
            available = productHelper.isStatusAvailable(statusId);
        }

        return available;
    }

    private ProductDetail getCurrentProduct() {
        // Returns null while there is no presenter; callers such as showSpecification check for
        // null themselves.
        return getPresenter() != null ? getPresenter().getProductDetail() : null;
    }

    private CartDetail getCurrentCartDetail() {
        return getPresenter() != null ? getPresenter().getCartDetail() : null;
    }

    /**
     * Writes the spec panel's chosen measure and the add-on holder's list into the presenter's
     * product. The helper then marks the selected add-ons and clamps their quantities, in that
     * order, before the result is handed back through updateProductDetail.
     */
    private ProductDetail prepareCartProduct() {
        ProductDetail detail = getCurrentProduct();
        ApiList<Additional> additionalList = additionalHolder.getAdditionalList();

        detail.setSelectedMeasure(specHolder.getSelectedMeasure());
        detail.setApiListAdditional(additionalList);

        productHelper.selectAdditionals(detail, additionalList);
        productHelper.clampAdditionalQuantities(detail);

        updateProductDetail(detail);

        return detail;
    }

    /**
     * Each call inflates a new drawer web layout and replaces webHolder. The previous web holder's
     * view is cleared first, so only the latest one stays loaded; back presses and onDestroyView
     * act on that latest one.
     */
    private WebViewHolder showDetailWebView(int mode, int window, String title, String content, boolean showText) {
        if (webHolder != null) {
            webHolder.clearWebView();
        }

        int visibility = showText ? View.VISIBLE : View.GONE;
        View webView = getLayoutInflater().inflate(R.layout.component_bottom_drawer_webview, null);
        BottomDrawerViewHolder2 detailHolder = new BottomDrawerViewHolder2(webView, getPresenter());
        detailHolder.setTitle(title);
        // showText only controls whether the confirm button appears in the drawer header.
        detailHolder.setConfirmVisibility(visibility);

        webHolder = new WebViewHolder(webView, getPresenter());
        webHolder.setLoadMode(mode);
        webHolder.setWindowMode(window);
        webHolder.loadContent(content);

        return webHolder;
    }
}
