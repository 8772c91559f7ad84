/*
 * Runs the shopping cart screen: it loads the carts through a ViewModel shared with the host
 * activity, and shows each cart as a DealOrderAdapter2 inside one ConcatAdapter, with a
 * recommendation list placed after them. Per-cart state sits in ShoppingCartAdapterData and its
 * CheckoutDealData, both keyed by cart type. reloadCart starts a fetch, and onCartLoaded rebuilds
 * every adapter and pre-selects orders. It then asks for the best discount, and
 * onBestDiscountResult writes that answer back into the deal data. Selection callbacks from the
 * adapters update the selections and shipping fees, then request discounts again. Checkout runs
 * onCheckout, proceedCheckout, postCartPayType, onCampaignEvent and goNextCheckoutStep in turn,
 * while the host's shouldRefresh flag makes onResume reload the cart after the user comes back
 * from another screen.
 */
package com.fe.calroro.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fe.calroro.App;
import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.contract.CampaignActivityInput;
import com.fe.calroro.contract.LoginProcessorActivityContract;
import com.fe.calroro.helper.CriticalEventMonitor;
import com.fe.calroro.helper.ProductViewLauncher;
import com.fe.calroro.model.AiProduct;
import com.fe.calroro.model.BestDiscountResp;
import com.fe.calroro.model.CampaignDiscountCodeResp;
import com.fe.calroro.model.CampaignTicketTitle;
import com.fe.calroro.model.DealOrders;
import com.fe.calroro.model.DealOrdersInfo;
import com.fe.calroro.model.OrderLineItems;
import com.fe.calroro.model.OrderProductInfo;
import com.fe.calroro.model.ProductPageType;
import com.fe.calroro.model.ShippingFeeDialog;
import com.fe.calroro.model.ShippingFeeRuleInfo;
import com.fe.calroro.model.ShippingGroup;
import com.fe.calroro.model.ShippingProductSource;
import com.fe.calroro.model.ShippingWayType;
import com.fe.calroro.model.ShoppingCartAdapterData;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.provider.ProviderSource;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.state.CheckoutView;
import com.fe.calroro.state.StatusListenerAdapter;
import com.fe.calroro.state.UserInfoHelper;
import com.fe.calroro.state.UserSessionManager;
import com.fe.calroro.ui.WebviewActivity;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.activity.CampaignPageActivity;
import com.fe.calroro.ui.activity.CheckoutArgsBuilder;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.fe.calroro.ui.adapter.BaseListAdapter;
import com.fe.calroro.ui.adapter.CampaignAdapter;
import com.fe.calroro.ui.adapter.CartRecommendAdapter;
import com.fe.calroro.ui.adapter.DealOrderAdapter2;
import com.fe.calroro.ui.adapter.ShippingFeeAdapter;
import com.fe.calroro.ui.customview.CustomAlertDialog;
import com.fe.calroro.ui.viewholder.BaseViewHolder;
import com.fe.calroro.ui.viewholder.CampaignListViewHolder;
import com.fe.calroro.ui.viewholder.DiscountCodePopupWindow;
import com.fe.calroro.ui.viewholder.ReductionDetailViewHolder;
import com.fe.calroro.util.DialogHelper;
import com.fe.calroro.util.TrackingEvents;
import com.fe.calroro.viewmodel.ShoppingCartFragmentViewModel;
import com.calroro.mobileapp.R;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.attrs.LoginSession;

import app.binding.DiscountCodeBinding;
import app.binding.FragmentShoppingCartBinding;
import app.binding.LayoutShoppingCartReductionBinding;

import session.UserSession;
import util.DimenUtils;

public class ShoppingCartFragment extends OrderDeleteFragment
        implements DealOrderAdapter2.DealOrderListener,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    /**
     * Passed as the log tag to App.logInfo and App.logDebug throughout the fragment.
     */
    public static final String TAG = "ff";

    /**
     * 300000 milliseconds is five minutes.
     */
    private final long refreshIntervalMillis = 300000L;
    /**
     * The adapter position kept with a pending quantity update or delete. onItemSelectedUpdate
     * passes it to onOrderSelected as the selected index, and onSelectionEvent sets it back to
     * null after each action result.
     */
    private Integer pendingPosition;

    private ConcatAdapter concatAdapter;
    private CartViewHolder viewHolder;
    private HashMap bundleMap = new HashMap<>();
    /**
     * Cart adapters keyed by String.valueOf of the server's cart type. createCartAdapter fills
     * this map and clearAdapters empties it on every load, so it is empty exactly when no cart is
     * on screen.
     */
    private final Map cartAdapters = new HashMap<>();
    /**
     * Per-cart selection and deal data, stored under the same keys as cartAdapters by
     * createCartAdapter and cleared together with it.
     */
    private final Map cartDataMap = new HashMap<>();
    /**
     * True when the arguments carried a non-empty "pid". During a load it lets getMaxItemIdForPage
     * pick a target order, and on the first discount result it triggers automatic checkout of cart
     * "99".
     */
    private boolean hasPendingPid = false;
    /**
     * Set to 1 by onQuantityChanged and to 0 by reloadCart. onAction moves several other values
     * back to 1.
     */
    private int requestState = 0;
    /**
     * Holds the hasDiscountAmount result from proceedCheckout. goNextCheckoutStep reads it later
     * through setCheckoutUsingDiscount, so it must be set before the pay list result arrives.
     */
    private boolean checkoutPending = false;

    private ShoppingCartFragmentViewModel viewModel;
    /**
     * pendingOrders and pendingItems hold the order and line item whose update or delete request
     * is in flight. onSelectionEvent reads them and then clears them.
     */
    private DealOrders pendingOrders;
    private OrderLineItems pendingItems;
    /**
     * Stored together with pendingPosition when a line item delete is requested.
     */
    private Integer pendingDeleteType;

    /**
     * Declared before recommendAdapter, so Java's field initializer order guarantees it is set
     * when that adapter's constructor receives it.
     */
    private UserInfoHelper userInfoHelper = new UserInfoHelper();
    private UserSession userInfoHolder;

    /**
     * A Firebase Performance trace named "shopping_cart", started in startCartLoading.
     */
    Trace cartTrace = FirebasePerformance.getInstance().newTrace("shopping_cart");

    /**
     * Taken from a host that implements ProviderSource in initController. It stays null until
     * then, and every selection and checkout path calls methods on it.
     */
    private CheckoutView cartController;

    /**
     * 登入結果回呼
     */
    private final ActivityResultLauncher loginLauncher =
            registerForActivityResult(new LoginProcessorActivityContract(), it -> onLoginResult(it));

    /**
     * The "pid" argument read in initData. onCartLoaded passes it to getMaxItemIdForPage.
     */
    private String pageId;

    /**
     * Cart type "3" shares the adapter stored under "1", and any other type reads its own key,
     * giving null when that cart is absent. A null type throws, because equals is called on it.
     */
    private DealOrderAdapter2 getAdapterByType(String adapterCartType) {
        return (adapterCartType.equals("3")) ? (DealOrderAdapter2) cartAdapters.get("1") : (DealOrderAdapter2) cartAdapters.get(adapterCartType);
    }

    /**
     * Uses the same mapping as getAdapterByType: for example "3" returns the data of cart "1", and
     * "2" returns null when no cart "2" was loaded.
     */
    private ShoppingCartAdapterData getCartDataByType(String cartType) {
        if (cartType.equals("3")) {
            return (ShoppingCartAdapterData) cartDataMap.get("1");
        }
        return (ShoppingCartAdapterData) cartDataMap.get(cartType);
    }

    /**
     * Returns null for a null or empty type. A missing cart makes getDealData throw, which is
     * caught here, so that case also returns null.
     */
    private CheckoutDealData getDealDataByType(String adapterType) {
        try {
            if (adapterType != null && !adapterType.isEmpty()) {
                return getCartDataByType(adapterType).getDealData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the host's shouldRefresh flag and gives false for any other host. initController and
     * onCampaignEvent skip their work while it is true, and onResume reloads when it is true.
     */
    private boolean isFlowControlActive(Activity host) {
        boolean active = host instanceof OrderFlowControlActivity;
        if (active) {
            return ((OrderFlowControlActivity) host).shouldRefresh;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the item, its product or the name is missing, and it swallows any
     * exception raised while reading them.
     */
    private String getProductName(OrderLineItems lineItem) {
        String productName = null;
        try {
            if (lineItem != null) {
                OrderProductInfo productInfo = lineItem.getProduct();
                if (productInfo != null) productName = productInfo.getName();
            }
        } catch (Exception e) {
        }
        return productName;
    }

    /**
     * Needs at least one selected order, and stops with a hint when hasAtMostOneGiftOrder says
     * gift orders would be mixed. Otherwise it refreshes shipping fees and pushes the deal data
     * into the controller, then posts the pay type request. The answer to that request arrives
     * through getPayListLiveData in onCampaignEvent.
     */
    private void proceedCheckout(ShoppingCartAdapterData cartData, CheckoutDealData dealData, String cartType) {
        if (!hasSelectedOrders(cartData)) {
            showToastRes(R.string.text_dataerror);
            return;
        }

        if (!getRequestHelper().hasAtMostOneGiftOrder(dealData)) {
            showMessageOnMainThread(getString(R.string.gift_card_checkout_separate_hint));
        } else {
            showLoadingDialogAsync();
            getRequestHelper().rebuildShippingFeeMap(viewModel.getShippingFeeMap(), dealData);
            cartController.applyData(dealData, false);
            // The integer returned by calcPayableTotal is sent unchanged as the third argument of
            // postCartPayType.
            int payIndex = cartController.getPayInfoHelper().calcPayableTotal(dealData);
            checkoutPending = getRequestHelper().hasDiscountAmount(dealData);
            viewModel.postCartPayType(cartType, cartData.getSelectOrderMap(), payIndex, checkoutPending);
        }
    }

    /**
     * Builds the checkout bundle from the cart's current order list and moves the host to flow
     * step 2. A missing cart, or a host that is not an OrderFlowControlActivity, makes a call
     * throw here, and the catch block only logs it. Nothing happens when the order list is empty.
     */
    private void goNextCheckoutStep(String cartType, String payTypeComment, CampaignTicketTitle coinComment) {
        try {
            CheckoutDealData dealData = getCartDataByType(cartType).getDealData();

            reload();
            if (dealData != null) {
                ArrayList<DealOrders> batchList = dealData.getOrderList();
                App.logInfo(TAG, "goNextToCheckoutStep() order collection:" + batchList.size());

                if (!batchList.isEmpty()) {
                    // Set before switching steps, so that onResume reloads the cart when the user
                    // comes back.
                    setFlowControlActive(getActivity(), true);

                    Bundle callPayExtras = new CheckoutArgsBuilder()
                            .setOrderList(batchList)
                            .setPayTypeComment(payTypeComment)
                            .setPayCoinCommentHint(coinComment)
                            .setCheckoutUsingDiscount(checkoutPending)
                            .setCartType(cartType)
                            .build();
                    // Added after build(), so this value overrides any "clearAll" the builder
                    // might have written.
                    callPayExtras.putBoolean("clearAll", false);

                    ((OrderFlowControlActivity) getActivity()).switchFlowStep(2, callPayExtras, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes any open bottom drawer, then launches login with an empty account. The launcher's
     * callback, onLoginResult, refreshes the data.
     */
    private void launchLoginForCheckout() {
        hideBottomDrawer();

        LoginProcessorActivityContract.LoginProcessorActivityInput args =
                new LoginProcessorActivityContract.LoginProcessorActivityInput("", Boolean.TRUE, Boolean.FALSE);
        loginLauncher.launch(args);
    }

    /**
     * Used by the confirm button of the token-expired dialog. It logs the session out first, then
     * prefills the saved account when LoginSession has one, and "" otherwise.
     */
    private void launchLogin(View v) {
        UserSessionManager.getInstance().handleLogout();

        LoginSession loginBean = new LoginSession();
        String account = (loginBean.hasSavedAccount()) ? (loginBean.getSavedAccount()) : "";
        LoginProcessorActivityContract.LoginProcessorActivityInput args =
                new LoginProcessorActivityContract.LoginProcessorActivityInput(account, Boolean.TRUE, Boolean.FALSE);
        loginLauncher.launch(args);
    }

    /**
     * Fallback used when the order has no page id. A null or empty product id becomes "". The flow
     * flag is set so the cart reloads on return.
     */
    private void openProductPage(OrderLineItems product) {
        setFlowControlActive(getActivity(), true);

        String productId = (product.getProductId() != null && !product.getProductId().isEmpty()) ? (product.getProductId()) : "";

        TrackingEvents.trackStoreVisit(getString(R.string.marketing_tracking_store_visit, String.valueOf(0)));

        Bundle b = ActivityFactory.ProductBundle.createProductBundle(productId, 0, 0);
        Intent intent = ActivityFactory.getLaunchIntent(getActivity(), ActivityFactory.Target.ProductView);
        intent.putExtras(b);
        startActivity(intent);
    }

    private void showLoadingDialog() {
        showProgressDialog(getString(R.string.text_loading), false, null);
    }

    /**
     * The confirm button relogs the user through launchLogin. The cancel button has no listener.
     */
    private void showLoginDialog(String title) {
        DialogHelper.showDialog(context,
                title,
                getString(R.string.member_login_again),
                view -> launchLogin(view),
                getString(R.string.dialog_alert_btn_cancel),
                null,
                null,
                false);
    }

    /**
     * Has a single centred OK button, and its handler dismissDialogClick has an empty body.
     */
    private void showErrorDialog(String message) {
        CustomAlertDialog dialog = new CustomAlertDialog(context, R.style.AppDialog);
        dialog.setTitle(message);
        dialog.setCenterButton(getString(R.string.btn_ok), view -> dismissDialogClick(view));
        dialog.getDialog().show();
    }

    /**
     * Posts to the main looper, so it can be called from any thread, for example from onAction or
     * proceedCheckout.
     */
    private void showMessageOnMainThread(String message) {
        new Handler(Looper.getMainLooper()).post(() -> showMessageDialog(message));
    }

    private void showMessageDialog(String message) {
        DialogHelper.showDialog(context, message, getString(R.string.btn_ok), null, "", null, null, false);
    }

    private static void dismissDialogClick(View view) {
    }

    /**
     * Together with the two wrappers below, it routes a dialog call through runOnUiThread, so
     * callers such as onCartLoaded can show a dialog from any thread.
     */
    private void showAlertAsync(String message) {
        runOnUiThread(() -> showErrorDialog(message));
    }

    private void showLoadingDialogAsync() {
        runOnUiThread(() -> showLoadingDialog());
    }

    private void showTokenExpiredAsync(String msg) {
        runOnUiThread(() -> showLoginDialog(msg));
    }

    /**
     * Registered on the user session in onViewCreated and removed in onDestroyView. Each onSynced
     * callback reloads the cart.
     */
    private final StatusListenerAdapter cartListener = new StatusListenerAdapter() {
        @Override
        public void onSynced() {
            reloadCart();
        }
    };

    /**
     * Ignores the login result and always refreshes.
     */
    private void onLoginResult(Object result) {
        refreshData();
    }

    /**
     * Every reload path also sets the arguments, with the checkout keys stripped, as the result the
     * cart's caller gets when the cart closes; the cart stays open. requestState returns to 0.
     */
    private void reloadCart() {
        requestState = 0;
        startCartLoading();

        // The arguments are the same Bundle object the fragment holds, so clearBundleExtras also
        // removes the keys from the fragment's own arguments.
        Intent result = new Intent();
        Bundle extras = getArguments();
        if (extras != null) {
            clearBundleExtras(extras);
            result.putExtras(extras);
        }
        requireActivity().setResult(Activity.RESULT_OK, result);
    }

    /**
     * Starts the trace and shows the loading panel, then fires two fetches. Their results come
     * back to onCartLoaded and onRecommendList through the observers set up in observeViewModel.
     */
    private void startCartLoading() {
        cartTrace.start();

        showStatePanel(R.string.text_loading);
        viewModel.fetchShoppingCartList();
        viewModel.fetchCartRecommendProducts();
    }

    private void hideLoading() {
        viewHolder.loadingContainer.setVisibility(View.GONE);
    }

    /**
     * A null index calls updateOrder(null, null). Any exception from the adapter, including a null
     * adapter, falls back to a full reloadCart.
     */
    private void refreshSelectionPanelStatus(DealOrderAdapter2 adapter, Integer selectedIndex, DealOrders targetOrder) {
        App.logDebug(TAG, "refreshSelectionPanelStatus()");
        try {
            if (selectedIndex == null) {
                adapter.updateOrder(null, null);
            } else {
                adapter.updateOrder(targetOrder, selectedIndex);
            }
        } catch (Exception e) {
            reloadCart();
        }
    }

    /**
     * Only the key counts; the stored order value is never compared.
     */
    private boolean isOrderSelected(String orderId, Map selectionMap) {
        return selectionMap.containsKey(orderId);
    }

    /**
     * False for null data and for an empty selection map.
     */
    private boolean hasSelectedOrders(ShoppingCartAdapterData cartData) {
        return (cartData != null) && !cartData.getSelectOrderMap().isEmpty();
    }

    /**
     * Checks cart adapters only, so a result in which no cart had shipping groups counts as empty
     * and shows the "more" button on recommendations.
     */
    private boolean isCartEmpty() {
        return cartAdapters.isEmpty();
    }

    /**
     * Removes the cart and order keys and writes checkoutUsingDiscount as false, so the caller's
     * result never carries an earlier checkout payload.
     */
    private void clearBundleExtras(Bundle bundle) {
        if (bundle != null) {
            bundle.remove("cartType");
            bundle.remove("orderListBundleKey");
            bundle.remove("order_list");
            bundle.remove("order");
            bundle.putBoolean("checkoutUsingDiscount", false);
        }
    }

    /**
     * Shows or hides the hint text and the checkout bar together. Both callers pass false.
     */
    private void setLoadingVisible(boolean visible) {
        int flag = visible ? View.VISIBLE : View.GONE;
        viewHolder.hintText.setVisibility(flag);
        viewHolder.checkoutBar.setVisibility(flag);
    }

    /**
     * Shows the overlay and reloads the loading image without cache on each call.
     * onBestDiscountResult hides the overlay again.
     */
    private void showLoading() {
        viewHolder.loadingContainer.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImageNoCache(R.drawable.app_loading, viewHolder.loadingImage);
    }

    /**
     * Takes every cart adapter out of the ConcatAdapter and empties both maps. It also removes the
     * recommendation adapter, so onCartLoaded can add it back after the new carts.
     */
    private void clearAdapters() {
        if (cartAdapters.size() > 0) {
            cartAdapters.forEach((type, adapter) -> removeCartAdapter(String.valueOf(type), (DealOrderAdapter2) adapter));
            cartAdapters.clear();
        }

        if (cartDataMap.size() > 0) {
            cartDataMap.clear();
        }
        concatAdapter.removeAdapter(recommendAdapter);
    }

    /**
     * Does nothing, not even store the map, when the cart has no deal data. Otherwise it resets
     * ticketCount to 0 before writing the selection map and the deal data back into the cart data.
     */
    private void updateCheckoutDealData(ShoppingCartAdapterData cartData, Map selectedOrders) {
        CheckoutDealData dealData = cartData.getDealData();
        if (dealData == null) return;

        dealData.ticketCount = 0;
        cartData.setSelectOrderMap(selectedOrders);
        cartData.updateDealData(dealData);
        App.logDebug(TAG, "updateCheckoutDealData() >> DealData: " + dealData.describe());
    }

    /**
     * Shows the overlay, then asks for the best discount on the given orders. The answer returns
     * through onBestDiscountResult, which hides the overlay.
     */
    private void showCartItems(String cartType, Collection orderCollection) {
        showLoading();
        viewModel.postBestDiscount(cartType, orderCollection);
    }

    /**
     * Sets the selection during a load. With a target id, only the order whose id matches is
     * selected. Without one, each priority-display order that is not sold out is selected. For
     * example, target "A1" with orders "A1" and "B2" selects "A1", and "B2" goes through
     * updateOrderSelection as unselected. Orders with a null id or a cart without deal data are
     * skipped.
     */
    private void processOrderSelection(ShoppingCartAdapterData cartData, DealOrders currentOrder, String targetOrderId) {
        if (currentOrder != null) {
            CheckoutDealData dealData = cartData.getDealData();
            // A null sold-out flag counts as in stock.
            boolean isSoldOut = (currentOrder.getSoldOut() != null) ? currentOrder.getSoldOut() : false;
            String currentOrderId = "";

            if (dealData != null && (currentOrder.getOrderId() != null)) {
                currentOrderId = (currentOrder.getOrderId() != null) ? (currentOrder.getOrderId()) : "";

                if (targetOrderId != null && !targetOrderId.isEmpty()) {
                    if (targetOrderId.equals(currentOrderId)) {
                        cartData.getSelectOrderMap().put(currentOrder.getOrderId(), currentOrder);
                        dealData.addOrder(currentOrder, currentOrderId);
                        updateOrderSelection(cartData, currentOrder, Boolean.TRUE);
                    } else {
                        updateOrderSelection(cartData, currentOrder, Boolean.FALSE);
                    }
                } else {
                    boolean shouldAutoSelect = currentOrder.getPriorityDisplay() && !isSoldOut;
                    if (shouldAutoSelect) {
                        cartData.getSelectOrderMap().put(currentOrder.getOrderId(), currentOrder);
                        dealData.addOrder(currentOrder, currentOrderId);
                        updateOrderSelection(cartData, currentOrder, Boolean.TRUE);
                    } else {
                        updateOrderSelection(cartData, currentOrder, Boolean.FALSE);
                    }
                }

                // Writes the possibly changed deal data back into the cart data after either
                // branch.
                cartData.updateDealData(dealData);
            }
        }
    }

    /**
     * Sets the order id from the promotion id when there is one. Otherwise it uses the item id of
     * the first deliverable line item, or "" when there is none. For example, promotion "P9" gives
     * order id "P9". Groups without line items keep their current id.
     */
    private void fillOrderIdFromItems(DealOrders group) {
        List orderLineItems = group.getOrderLineItems();

        if (orderLineItems != null && !orderLineItems.isEmpty()) {
            String orderId;

            if (group.getPromotionId() != null) {
                orderId = group.getPromotionId();
            } else {
                OrderLineItems firstItem = getRequestHelper().findFirstDeliverableItem(group.getOrderLineItems());
                orderId = (firstItem != null) ? (firstItem.getItemId()) : "";
            }

            group.setOrderId(orderId);
        }
    }

    /**
     * On selection, it adds the id of each line item whose FetBonus flag is true, and that has an
     * item id and a quantity, to the cart's FetBonus set. Deselection removes nothing here. In
     * both cases it then recalculates the shipping fee for the order and the under-threshold fee.
     */
    private void updateOrderSelection(ShoppingCartAdapterData cartData, DealOrders orders, Boolean isSelected) {
        CheckoutDealData dealData = cartData.getDealData();
        if (orders != null && orders.getOrderLineItems() != null && dealData != null) {
            for (OrderLineItems lineItem : orders.getOrderLineItems()) {
                if (lineItem.getItemId() != null && lineItem.getPurchaseQuantity() != null) {
                    String itemId = lineItem.getItemId();
                    if (isSelected && lineItem.getFetBonus() != null && lineItem.getFetBonus()) {
                        cartData.getFetBonus().add(itemId);
                    }
                }
            }
            // The integer returned by calcOrderSubtotal is passed unchanged to
            // updateShippingFeeForOrder.
            int pageIndex = cartController.getPayInfoHelper().calcOrderSubtotal(orders);
            getRequestHelper().updateShippingFeeForOrder(dealData, isSelected, orders, pageIndex);
            getRequestHelper().calcUnderThresholdShippingFee(dealData);
        }
    }

    /**
     *
     * @param host OrderFlowControlActivity
     */
    private void setFlowControlActive(Activity host, boolean active) {
        // Does nothing for a host that is not an OrderFlowControlActivity.
        if (host instanceof OrderFlowControlActivity) {
            ((OrderFlowControlActivity) host).shouldRefresh = active;
        }
    }

    /**
     * When buildShippingGroupKey gives a key, the order gets that key as its shipping fee id. It
     * also gets a new rule that combines the group's supplier, shipping way and preserve fields
     * with the fields of the chosen rule, which may be null. The group is also handed to
     * viewModel.putShippingFee under the same key. A null key leaves the order unchanged.
     */
    private void applyShippingRule(CheckoutDealData dealData, ShippingGroup result, DealOrders currentGroup, ShippingFeeRuleInfo ruleInfo) {
        if (dealData != null) {
            String feeOrderId = getRequestHelper().buildShippingGroupKey(result);
            if (feeOrderId != null) {
                currentGroup.setShippingFeeId(feeOrderId);
                ShippingFeeRuleInfo groupInfo = new ShippingFeeRuleInfo(
                        result.getSupplierId(),
                        result.getShippingWay(),
                        result.getPreserve(),
                        (ruleInfo != null) ? (ruleInfo.getShipmentPreserve()) : null,
                        (ruleInfo != null) ? (ruleInfo.getAmount()) : null,
                        (ruleInfo != null) ? (ruleInfo.getThreshold()) : null,
                        Integer.valueOf(0),
                        null,
                        result.getShowMeetThresholdFeature(),
                        (ruleInfo != null) ? (ruleInfo.getProductSource()) : null,
                        (ruleInfo != null) ? (ruleInfo.getRedirectUrl()) : null);

                currentGroup.setShippingFeeRule(groupInfo);
                viewModel.putShippingFee(feeOrderId, result);
            }
        }
    }

    /**
     * Observer for the member campaign LiveData: any non-null value triggers a full cart reload.
     */
    private void onCartCleared(HashMap s) {
        if (s != null) {
            reloadCart();
        }
    }

    /**
     * Result code "0" accepts the code. The popup is dismissed, the server message or a default
     * text is shown as a toast, and the campaign list for that cart is fetched again. Any other
     * code, including a null code read as "", shows the message inside the popup and leaves it
     * open.
     */
    private void onDiscountCodeResult(ShoppingCartFragmentViewModel.CartDrawDiscountCode discountCode) {
        reload();
        if (discountCode != null && discountCode.getResult() != null) {
            CampaignDiscountCodeResp result = discountCode.getResult();
            String resultCode = (result.getResultCode() != null) ? (result.getResultCode()) : "";
            String checkCode = "0";

            if (resultCode.equals(checkCode)) {
                dismissDiscountPopup();
                String message = (result.getMsg() != null) ? (result.getMsg()) : getString(R.string.discount_number_code_valide);
                showToast(message);

                if (discountCode.getCartType() != null) {
                    String cartType = discountCode.getCartType();
                    if (cartType != null) {
                        viewModel.fetchMemberCampaignListWithCart(true, cartType);
                    }
                }
            } else {
                String message = (result.getMsg() != null) ? (result.getMsg()) : getString(R.string.discount_number_code_invalide);
                viewHolder.showDiscountPopupError(message);
            }
        }
    }

    /**
     * Writes one cart's discount answer into its deal data. Because the lookups map "3" to "1", an
     * answer for type "3" lands in cart "1"'s data, stored under the key "3". The campaign and
     * post-action maps are cleared even when the answer is null, but orderSerial keeps its old
     * value unless a new hcookie arrives.
     */
    private void applyBestDiscount(String adapterType, BestDiscountResp discountResult) {
        DealOrderAdapter2 adapter = getAdapterByType(adapterType);
        ShoppingCartAdapterData cartData = getCartDataByType(adapterType);

        if (adapter != null && cartData.getDealData() != null) {
            CheckoutDealData dealData = cartData.getDealData();

            // Keep the hcookie returned with the discount result
            if (discountResult != null && discountResult.getHcookie() != null) {
                dealData.orderSerial = discountResult.getHcookie();
            }

            // Clear existing entries and set the new campaigns if available
            dealData.itemSelections.clear();
            if (discountResult != null && discountResult.getCampaigns() != null && !discountResult.getCampaigns().isEmpty()) {
                dealData.itemSelections.put(adapterType, discountResult.getCampaigns());
            }

            // The post-action map is cleared and refilled on the same rule as the campaigns above.
            dealData.pointDetails.clear();
            if (discountResult != null && discountResult.getCampaignPostActions() != null && !discountResult.getCampaignPostActions().isEmpty()) {
                dealData.pointDetails.put(adapterType, discountResult.getCampaignPostActions());
            }

            // Apply total discount
            if (discountResult != null) {
                dealData.setPointOverride(discountResult.getTotalDiscount());
            }

            // Notify adapter of updated totals
            adapter.updateTotals(dealData, discountResult);
        }
    }

    /**
     * Walks a copy of the LiveData's map rather than the map itself. When a pid arrived with the
     * arguments, the first discount result after load starts checkout for cart "99" through
     * onCheckout. The flag is cleared whether or not that happened, so the automatic checkout
     * is tried at most once per pid. A missing "99" adapter ends up in the catch block.
     */
    private void onBestDiscountResult(HashMap discountResultMap) {
        reload();

        HashMap map = new HashMap(discountResultMap);
        map.forEach((type, resp) -> applyBestDiscount((String) type, (BestDiscountResp) resp));

        if (hasPendingPid) {
            DealOrderAdapter2 adapter = getAdapterByType("99");

            try {
                if (adapter.getDealData() != null) {
                    onCheckout("99");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            hasPendingPid = false;
        }

        hideLoading();
    }

    /**
     * An update that succeeded reselects the stashed order with its new quantity through
     * onItemSelectedUpdate. A failed update, or any delete, reloads the whole cart, with a toast
     * when the server sent an error message. The pending fields are cleared after either branch,
     * and also for any other result.
     */
    private void onSelectionEvent(ShoppingCartFragmentViewModel.CartActionResult actionResult) {
        reload();

        if (actionResult instanceof ShoppingCartFragmentViewModel.CartActionResult.Update) {
            ShoppingCartFragmentViewModel.CartActionResult.Update updateResult = (ShoppingCartFragmentViewModel.CartActionResult.Update) actionResult;

            if (updateResult.getResult()) {
                // Has to run before the pending fields are nulled below, because
                // onItemSelectedUpdate reads pendingPosition.
                onItemSelectedUpdate(pendingOrders, pendingItems);
            } else {
                if (updateResult.getErrMsg() != null) {
                    showToast(updateResult.getErrMsg());
                }

                showStatePanel(R.string.msg_updating);
                reloadCart();
            }
            // resetActionResult is called after each handled update or delete result.
            viewModel.resetActionResult();
        } else if (actionResult instanceof ShoppingCartFragmentViewModel.CartActionResult.Deleted) {
            ShoppingCartFragmentViewModel.CartActionResult.Deleted deletedResult = (ShoppingCartFragmentViewModel.CartActionResult.Deleted) actionResult;

            String deleteMsg;

            if (!deletedResult.getResult() && (deletedResult.getErrMsg() != null)) {
                deleteMsg = deletedResult.getErrMsg();
                showToast(deleteMsg);
            }

            showStatePanel(R.string.msg_updating);
            reloadCart();
            viewModel.resetActionResult();
        }

        pendingPosition = null;
        pendingOrders = null;
        pendingItems = null;
    }

    /**
     * Ignored while the host's flow flag is set. Otherwise it copies the available points, the
     * point priority and the pay list into the cart's deal data, and pushes the data to the
     * controller after each copy. Then it moves on to the checkout step.
     */
    private void onCampaignEvent(ShoppingCartFragmentViewModel.CartPayListState payTypeState) {
        boolean isFlowActive = isFlowControlActive(getActivity());

        if (!isFlowActive && payTypeState != null && payTypeState.getCartType() != null) {
            CheckoutDealData dealData = getDealDataByType(payTypeState.getCartType());
            if (dealData != null) {
                if (payTypeState.getAvailablePointList() != null) {
                    dealData.cartItems.clear();
                    dealData.cartItems.addAll(payTypeState.getAvailablePointList());
                    cartController.applyData(dealData, false);
                }

                if (payTypeState.getPointPriority() != null) {
                    dealData.couponList.clear();
                    dealData.couponList.addAll(payTypeState.getPointPriority());
                    cartController.applyData(dealData, false);
                }

                if (payTypeState.getPayList() != null) {
                    dealData.orderPayInfos.clear();
                    dealData.payResults.clear();
                    dealData.orderPayInfos.addAll(payTypeState.getPayList());
                    dealData.payResults.addAll(payTypeState.getPayList());
                    cartController.applyData(dealData, false);
                }
            }

            // A missing pay type comment becomes "", and a missing coin comment stays null.
            String payTypeComment = (payTypeState.getPayTypeComment() != null) ? (payTypeState.getPayTypeComment()) : "";
            CampaignTicketTitle coinComment = (payTypeState.getCoinComment() != null) ? (payTypeState.getCoinComment()) : null;

            // Runs even when no deal data was found. In that case goNextCheckoutStep fails to find
            // the cart and ends in its catch block.
            goNextCheckoutStep(payTypeState.getCartType(), payTypeComment, coinComment);
        }
    }

    /**
     * Rebuilds every cart from the response. Each cart with at least one shipping group gets its
     * adapter, and every order gets its cart type, id, shipping rule and initial selection. The
     * adapter then receives the groups. Carts with a selection request a discount, and the
     * recommendation adapter is added again after all carts.
     */
    private void onCartLoaded(ShoppingCartFragmentViewModel.CartListResponse state) {
        clearAdapters();
        reload();

        if (state != null) {
            // The code is compared as its string form, and a null code becomes "0". For example,
            // code 1010 with a logged-in user shows the token-expired dialog and builds no carts,
            // while the same code for a logged-out user follows the normal path.
            boolean tokenShowing = "1010".equals(String.valueOf((state.getCode() != null) ? state.getCode().intValue() : 0))
                    && UserSessionManager.getInstance().isLoggedIn();

            if (tokenShowing) {
                String msg = App.appContext.getString(R.string.token_is_expire);
                showTokenExpiredAsync(msg);

            } else {
                if (state.getResult() == null) {
                    if (state.getErrorMessage() != null) {
                        // A null result with no error message shows nothing.
                        String message = (state.getErrorMessage() != null) ? state.getErrorMessage() : "";
                        showAlertAsync(message);
                    }
                } else if (!state.getResult().isEmpty()) {
                    setLoadingVisible(false);
                    // Cleared before the loop, because applyShippingRule fills the map again for
                    // every group.
                    viewModel.clearShippingFeeMap();

                    for (DealOrdersInfo currentModel : state.getResult()) {
                        Integer type = currentModel.getCartType();
                        if (type != null) {
                            String adapterType = String.valueOf(type);
                            String title = currentModel.getCartTitle();
                            List<ShippingGroup> shippingFeeGroup = currentModel.getShippingFeeGroup();

                            if (shippingFeeGroup != null && !shippingFeeGroup.isEmpty()) {
                                ShoppingCartAdapterData cartData = createCartAdapter(adapterType, title, currentModel);
                                DealOrderAdapter2 adapter = getAdapterByType(adapterType);
                                CheckoutDealData dealData = cartData.getDealData();

                                if (dealData != null) {
                                    dealData.discountRecords.clear();

                                    for (ShippingGroup result : shippingFeeGroup) {
                                        ShippingFeeRuleInfo ruleInfo = getRequestHelper().getMaxAmountShippingRule(result.getShippingFeeData());
                                        List<DealOrders> groupOrders = result.getOrders();

                                        if (groupOrders != null && !groupOrders.isEmpty()) {
                                            // Computed once per group from the pid flag, the cart
                                            // type and pageId. A null result means no order in
                                            // this group is the target.
                                            String targetOrderId = getRequestHelper().getMaxItemIdForPage(hasPendingPid, adapterType, pageId, groupOrders);

                                            for (DealOrders group : groupOrders) {
                                                group.setAdapterCartType(adapterType);
                                                fillOrderIdFromItems(group);
                                                applyShippingRule(dealData, result, group, ruleInfo);
                                                processOrderSelection(cartData, group, targetOrderId);
                                            }

                                            // Once the pid cart "99" produces no target, the flag
                                            // goes false, so later groups and onBestDiscountResult
                                            // no longer try automatic checkout.
                                            if (hasPendingPid && adapterType.equals("99") && targetOrderId == null) {
                                                hasPendingPid = false;
                                            }
                                        }
                                    }

                                    // Called after every order in the cart has its id, rule and
                                    // selection, so the adapter renders the final state.
                                    adapter.submitGroups(shippingFeeGroup);
                                    if (!dealData.getDealOrderMap().isEmpty()) {
                                        // Carts with at least one selected order request a
                                        // discount and skip the reload() call below, and only
                                        // carts with no selection reach it.
                                        showCartItems(adapterType, dealData.getDealOrderMap().values());
                                        continue;
                                    }

                                    reload();
                                }
                            }
                        }
                    }
                }

                // The announcement is shown after any non-expired response, even an empty one.
                if (state.getAnnouncement() != null) {
                    String announcement = state.getAnnouncement();
                    showAlertAsync(announcement);
                }
            }
        }

        // The "more" button shows only when no cart adapter exists. Adding the adapter here places
        // recommendations after every cart added above.
        recommendAdapter.setShowMoreButton(isCartEmpty());
        concatAdapter.addAdapter(recommendAdapter);

        // Submits whatever recommendation value is current, which may still be null.
        // onRecommendList submits again when the fetch completes.
        recommendAdapter.submitList((List) viewModel.getRecommendLiveData().getValue());
    }

    /**
     * With carts on screen, it removes and re-adds the adapter so the list stays last, and hides
     * the "more" button. With no carts, it shows the button and hides the hint and the checkout
     * bar.
     */
    private void onRecommendList(List recommend) {
        if (!isCartEmpty()) {
            concatAdapter.removeAdapter(recommendAdapter);
            recommendAdapter.setShowMoreButton(false);
        } else {
            recommendAdapter.setShowMoreButton(true);
            setLoadingVisible(false);
        }
        concatAdapter.addAdapter(recommendAdapter);

        recommendAdapter.submitList(recommend);
    }

    /**
     * @param removedAdapter relative cart Adapter.
     */
    private void removeCartAdapter(String cartType, DealOrderAdapter2 removedAdapter) {
        concatAdapter.removeAdapter(removedAdapter);
    }

    /**
     * Adds or removes the item id only for line items whose FetBonus flag is true. Other items,
     * null data and a null item leave the set unchanged.
     */
    private void updateFetBonus(ShoppingCartAdapterData shoppingCartAdapter, OrderLineItems lineItem, boolean isSelected) {
        if (shoppingCartAdapter != null && lineItem != null) {
            if (lineItem.getItemId() != null && lineItem.getFetBonus() != null && lineItem.getFetBonus()) {
                if (isSelected) shoppingCartAdapter.getFetBonus().add(lineItem.getItemId());
                else shoppingCartAdapter.getFetBonus().remove(lineItem.getItemId());
            }
        }
    }

    /**
     * Exceptions from the view holder are caught and only logged.
     */
    private void dismissDiscountPopup() {
        try {
            viewHolder.dismissPopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after an update succeeded. Any missing order, item, id or position falls back to a full
     * reload. The order's old shipping fee share is removed before onOrderSelected applies the fee
     * again with the updated data.
     */
    private void onItemSelectedUpdate(DealOrders orders, OrderLineItems lineItems) {
        if (lineItems == null || lineItems.getItemId() == null || orders == null || orders.getOrderId() == null || pendingPosition == null) {
            reloadCart();
            return;
        }
        String orderId = orders.getOrderId();
        String cartName = (orders.getAdapterCartType() != null) ? (orders.getAdapterCartType()) : "";
        // A null cart type is looked up as "", which finds no cart.
        ShoppingCartAdapterData cartData = getCartDataByType(cartName);

        CheckoutDealData dealData = cartData.getDealData();

        cartData.updateOrderInfoByOrder(orders, orderId);

        if (dealData != null) {
            Map selectedOrders = cartData.getSelectOrderMap();
            getRequestHelper().removeOrderFromShippingFee(dealData, orders);
            dealData.addOrder(orders, orderId);
            trackMonitor(getProductName(lineItems), getString(R.string.monitor_select));
            selectedOrders.put(orderId, orders);
        }

        onOrderSelected(true, orders, pendingPosition);
    }

    private void trackMonitor(String lineItem, String message) {
        CriticalEventMonitor.getInstance().onPageSection(lineItem, message);
    }

    /**
     * A cart data without deal data takes the controller's result and stores it. Existing deal
     * data is passed through cartController.transform instead. createCartAdapter always passes new
     * cart data, so it takes the first branch.
     */
    private CheckoutDealData ensureDealData(ShoppingCartAdapterData cartData) {
        CheckoutDealData dealData = cartData.getDealData();

        if (dealData == null) {
            dealData = (CheckoutDealData) cartController.getResult();
            cartData.updateDealData(dealData);
        } else {
            cartController.transform(dealData);
        }

        return dealData;
    }

    /**
     * Appends the adapter to the ConcatAdapter, so the carts appear in the order of the server
     * response and before the recommendation adapter. The same deal data object is shared by the
     * adapter and the cart data.
     */
    private ShoppingCartAdapterData createCartAdapter(String adapterType, String title, DealOrdersInfo payload) {
        ShoppingCartAdapterData shoppingCartData = new ShoppingCartAdapterData();
        shoppingCartData.setDealData(ensureDealData(shoppingCartData));
        shoppingCartData.setOrderInfo(payload);

        DealOrderAdapter2 cartAdapter = new DealOrderAdapter2(adapterType, title);
        cartAdapter.setListener(ShoppingCartFragment.this);
        cartAdapter.setDealData(shoppingCartData.getDealData());
        concatAdapter.addAdapter(cartAdapter);

        cartAdapters.put(adapterType, cartAdapter);
        cartDataMap.put(adapterType, shoppingCartData);
        return shoppingCartData;
    }

    /**
     * The "more" button opens the home screen and finishes the host activity. A product tap opens
     * that product's page and is ignored when the page id is missing.
     */
    private CartRecommendAdapter recommendAdapter = new CartRecommendAdapter(userInfoHelper,
            new CartRecommendAdapter.ProductListener() {
                @Override
                public void onMoreClicked() {
                    Intent intent = ActivityFactory.getLaunchIntent(ShoppingCartFragment.this.getActivity(), ActivityFactory.Target.Home);
                    ShoppingCartFragment.this.startActivity(intent);
                    ShoppingCartFragment.this.getActivity().finish();
                }

                @Override
                public void onProductClick(AiProduct product) {
                    if (product != null && product.getPageId() != null) {
                        new ProductViewLauncher(ShoppingCartFragment.this.getContext()).openProduct(product.getPageId());
                    }
                }
            });

    /**
     * Holds the fragment's views. It wires the swipe refresh and the submit button to the
     * fragment, owns the discount code popup, and shows the campaign and reduction lists in the
     * bottom drawer. It handles the drawer's close clicks itself.
     */
    private class CartViewHolder extends BaseViewHolder implements View.OnClickListener, Animation.AnimationListener {
        private View loadingContainer;
        private TextView submitButton;
        private String pendingCouponCode;
        private ImageView loadingImage;
        private View checkoutBar;
        private SwipeRefreshLayout refreshLayout;
        private RecyclerView recyclerView;
        private TextView hintText;
        private DiscountCodePopupWindow discountPopup;
        /**
         * Backdrop shown with each bottom drawer. onBackPressed reads its visibility to decide
         * whether back closes the drawer.
         */
        private View bottomView;

        /**
         * Closes the campaign drawer when the campaign list reports that it has finished.
         */
        private CampaignListViewHolder.CampaignFinishListener animationListener =
                new CampaignListViewHolder.CampaignFinishListener() {
                    @Override
                    public void onFinish() {
                        viewHolder.hideReduction();
                    }
                };

        /**
         * A campaign URL opens in the web view with the flow flag set, so the cart reloads on
         * return. onCampaignsMore does nothing.
         */
        private CampaignAdapter.CampaignActionListener reductionListener =
                new CampaignAdapter.CampaignActionListener() {
                    @Override
                    public void onUrlClick(String url) {
                        setFlowControlActive(ShoppingCartFragment.this.getActivity(), true);

                        Intent intent = new Intent(ShoppingCartFragment.this.context, WebviewActivity.class);
                        intent.putExtra("com.fe.calroro.pagename", getString(R.string.page_title_campaign));
                        intent.putExtra("com.fe.calroro.weburl", url);
                        ShoppingCartFragment.this.startActivity(intent);
                    }

                    @Override
                    public void onCampaignsMore(List campaigns) {
                    }
                };

        /**
         * CartViewHolder constructor.
         *
         * @param itemView view.
         */
        public CartViewHolder(View itemView, SwipeRefreshLayout.OnRefreshListener refreshListener, View.OnClickListener clickListener) {
            // bindViews has to run before bindListeners, which sets listeners on the views it
            // finds.
            super(itemView);

            bindViews();
            bindListeners(refreshListener, clickListener);
            setRefreshEnabledFlag(true);
        }

        /**
         * No-op while a drawer is already open. bottomView stays visible until hideReduction, and
         * onBackPressed checks it.
         */
        private void showCampaignList(List campaignsList) {
            if (isBottomDrawerShowing()) return;

            bottomView.setVisibility(View.VISIBLE);

            LayoutShoppingCartReductionBinding layoutBinding = LayoutShoppingCartReductionBinding
                    .inflate(LayoutInflater.from(getContext()), null, false);

            CampaignListViewHolder popupViewHolder = new CampaignListViewHolder(layoutBinding, campaignsList, reductionListener, animationListener);
            popupViewHolder.bind();
            showBottomDrawer(popupViewHolder.getBinding().getRoot(), this);
        }

        /**
         * Like showCampaignList, it does nothing while a drawer is open. The holder is passed as
         * the click listener, so the close button and backdrop ids reach onClick.
         */
        private void createReductionPopup(CheckoutDealData dealData, List orderInfos) {
            if (isBottomDrawerShowing()) return;

            // The backdrop becomes visible before the drawer opens, and hideReduction hides it
            // again.
            bottomView.setVisibility(View.VISIBLE);

            View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shopping_cart_reduction, null, false);
            ReductionDetailViewHolder holder = new ReductionDetailViewHolder(inflatedView.getRootView(), this);
            View holderView = holder.getView();
            holder.bind(dealData, orderInfos);

            showBottomDrawer(holderView, this);
        }

        /**
         * A pull to refresh calls the fragment's onRefresh, which reloads the cart. The submit
         * button goes to the fragment's onClick.
         */
        private void bindListeners(SwipeRefreshLayout.OnRefreshListener refreshListener, View.OnClickListener vClick) {
            refreshLayout.setOnRefreshListener(refreshListener);
            submitButton.setOnClickListener(vClick);
        }

        protected void bindViews() {
            FragmentShoppingCartBinding.inflate(ShoppingCartFragment.this.getLayoutInflater());
            // Every view is looked up on the holder's rootView.
            loadingContainer = rootView.findViewById(R.id.loadingView);
            loadingImage = loadingContainer.findViewById(R.id.ivAiLoading);
            refreshLayout = rootView.findViewById(R.id.swipe_container);
            recyclerView = rootView.findViewById(R.id.product_list);
            hintText = rootView.findViewById(R.id.shopping_cart_hint);
            checkoutBar = rootView.findViewById(R.id.checkout_bottom_layer);
            submitButton = rootView.findViewById(R.id.btnSubmit);
            bottomView = rootView.findViewById(R.id.bottom_view);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ShoppingCartFragment.this.getActivity());
            mLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(mLayoutManager);
        }

        /**
         * Handles only the close button and the reduction backdrop, and both close the drawer.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.imgCloseButton || id == R.id.reduction_layout) {
                hideReduction();
            }
        }

        /**
         * The value kept is the cart type passed from onUseDiscountCode. It is sent with the entered
         * code to postDrawDiscountCode and cleared on dismiss. Each call builds a new popup.
         */
        private void showDiscountPopup(String couponCode) {
            pendingCouponCode = couponCode;
            createDiscountPopup();

            String defaultCoupon;
            // Keeps the popup's own coupon code when it has one, and "" otherwise.
            if (TextUtils.isEmpty(discountPopup.getCouponCode())) {
                defaultCoupon = "";
            } else {
                defaultCoupon = discountPopup.getCouponCode();
            }
            discountPopup.setDiscountCode(defaultCoupon);
        }

        /**
         * If no popup was created yet, the null reference throws, and the exception is caught and
         * logged.
         */
        private void showDiscountPopupError(String error) {
            try {
                discountPopup.setErrorState(false, error);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Inflated against the fragment's view without attaching it. The fragment goes to the
         * popup, and its onClick handles check_button, ivClose and tvCancel.
         */
        private void createDiscountPopup() {
            //折扣碼彈窗
            DiscountCodeBinding mDiscountCodeBinding = DiscountCodeBinding.bind(LayoutInflater.from(getContext())
                    .inflate(R.layout.component_discount_code_pop, (ViewGroup) getView(), false));
            discountPopup = new DiscountCodePopupWindow(mDiscountCodeBinding, ShoppingCartFragment.this);
            discountPopup.setBackgroundColorRes(R.color.black_b3000000);
            discountPopup.showAt(getView());
        }

        /**
         * Clears the pending cart type before dismissing. The popup reference is kept afterwards.
         */
        private void dismissPopup() {
            pendingCouponCode = null;
            PopupWindow popup = discountPopup;
            if (popup != null) {
                popup.dismiss();
            }
        }

        /**
         * The three animation callbacks have empty bodies.
         */
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        /**
         * Hides the backdrop and then the drawer, which keeps onBackPressed's check consistent.
         */
        private void hideReduction() {
            bottomView.setVisibility(View.GONE);
            hideBottomDrawer();
        }
    }

    /**
     * statusResId is passed on as the selected index for refreshSelectionPanelStatus, not as a
     * resource id. A null order id becomes the key "". The method returns without changes when the
     * cart has no deal data, or when no line item or cart type is available.
     */
    @Override
    public void onOrderSelected(boolean isSelected, DealOrders orders, int statusResId) {
        if (orders != null) {
            // Needs a first deliverable line item. Its product name is the one sent to the monitor
            // events for the whole order.
            OrderLineItems dealOrder = getRequestHelper().findFirstDeliverableItem(orders.getOrderLineItems());

            if (dealOrder != null &&
                    (orders.getAdapterCartType() != null && orders.getOrderLineItems() != null)) {
                String adapterType = orders.getAdapterCartType();
                String orderId = (orders.getOrderId() != null) ? (orders.getOrderId()) : "";
                DealOrderAdapter2 adapter = getAdapterByType(adapterType);
                ShoppingCartAdapterData cartData = getCartDataByType(adapterType);
                CheckoutDealData dealData = cartData.getDealData();
                Map<String, DealOrders> selectOrderMap = cartData.getSelectOrderMap();

                if (dealData == null) {
                    return;
                }

                if (orders.getOrderLineItems() != null) {
                    List lineItems = orders.getOrderLineItems();

                    if (isSelected) {
                        for (OrderLineItems lineItem : (Iterable<OrderLineItems>) lineItems) {
                            updateFetBonus(cartData, lineItem, true);
                        }
                        // Subtotal and shipping fee run before the order is added, and the
                        // under-threshold fee is recalculated after the order's fee is applied.
                        int pageIndex = cartController.getPayInfoHelper().calcOrderSubtotal(orders);
                        getRequestHelper().updateShippingFeeForOrder(dealData, true, orders, pageIndex);
                        getRequestHelper().calcUnderThresholdShippingFee(dealData);
                        // When selecting, the deal data is updated before the selection map. When
                        // deselecting, the selection map entry is removed before the deal data.
                        // updateCheckoutDealData then copies the map back in either case.
                        dealData.addOrder(orders, orderId);

                        //監測記錄
                        trackMonitor(getProductName(dealOrder), getString(R.string.monitor_select));
                        selectOrderMap.put(orderId, orders);
                    } else {
                        // Sends one deselect monitor event per line item that has an id, each with
                        // the first deliverable item's name, and removes that item from the
                        // FetBonus set.
                        for (OrderLineItems lineItem : (Iterable<OrderLineItems>) lineItems) {
                            if (lineItem.getItemId() != null) {
                                lineItem.getItemId();
                                trackMonitor(getProductName(dealOrder), getString(R.string.monitor_deselect));
                                updateFetBonus(cartData, lineItem, false);
                            }
                        }
                        int pageIndex = cartController.getPayInfoHelper().calcOrderSubtotal(orders);
                        getRequestHelper().updateShippingFeeForOrder(dealData, false, orders, pageIndex);
                        getRequestHelper().calcUnderThresholdShippingFee(dealData);
                        selectOrderMap.remove(orderId);
                        dealData.removeOrder(orders, orderId);
                    }
                }

                // Syncs the selection map back, refreshes the adapter's panel, and requests
                // discounts for the remaining selection, in that order.
                updateCheckoutDealData(cartData, selectOrderMap);
                refreshSelectionPanelStatus(adapter, statusResId, orders);
                showCartItems(adapterType, dealData.getDealOrderMap().values());
            }
        }
    }

    /**
     * Menu items are not handled here.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    /**
     * For an order whose item has a product name, it logs the delete and asks for confirmation. It
     * also stores the position and type for the later action result.
     */
    @Override
    public void onLineItemChanged(DealOrders orders, OrderLineItems lineItem, int position, int type) {
        App.logInfo(TAG, "onClickDelete()");
        Boolean onCheckAfter = (Boolean) (orders != null && lineItem.getProduct() != null && lineItem.getProduct().getName() != null);

        if (onCheckAfter.booleanValue()) {
            String name = lineItem.getProduct().getName();
            trackMonitor(name, getString(R.string.monitor_delete));//監測紀錄
            confirmDelete(orders, lineItem, name);
            pendingPosition = position;
            pendingDeleteType = type;
        }
    }

    /**
     * Stashes the order and item for onSelectionEvent. A request is sent only when the order has a
     * main order item id. For an add-on page, deleting the main product removes the main order
     * item, and any other line item is removed by its own id. For example, with main product "M1",
     * deleting the item for "M1" sends the main order item id, and deleting add-on "X2" sends X2's
     * item id. Other page types always remove the main order item.
     */
    @Override
    protected void deleteOrderItems(DealOrders orders, OrderLineItems lineItem) {
        if (orders != null && lineItem.getItemId() != null) {
            this.pendingOrders = orders;
            pendingItems = lineItem;

            if (orders.getMainOrderItemId() != null) {
                showStatePanel(R.string.msg_updating);
                if (orders.getPageType().equals(ProductPageType.ADD_ON.getType())) {
                    reload();
                    if (lineItem.getProductId() != null && (orders.getMainProductId() != null) && lineItem.getProductId().equals(orders.getMainProductId())) {
                        viewModel.removeCartItem(orders.getMainOrderItemId());
                    } else {
                        viewModel.removeCartItem(lineItem.getItemId());
                    }
                } else {
                    viewModel.removeCartItem(orders.getMainOrderItemId());
                }
            }
        }
    }

    /**
     * Reads the campaign list that applyBestDiscount stored under this cart type. Exceptions from
     * building the popup are caught and logged.
     */
    @Override
    public void onShowReductions(String cartType) {
        CheckoutDealData dealData = getCartDataByType(cartType).getDealData();
        if (dealData != null) {
            try {
                viewHolder.createReductionPopup(dealData, (List) dealData.itemSelections.get(cartType));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A REDIRECT_URL rule with a URL opens the web view through onItemDeleted. Any other rule
     * opens the campaign page with this rule as its only input and sets the flow flag, so the cart
     * reloads on return.
     */
    @Override
    public void onShippingFeeRuleChanged(ShippingFeeRuleInfo ruleInfo) {
        if (ruleInfo == null) return;
        if (ShippingProductSource.REDIRECT_URL.name().equals(ruleInfo.getProductSource()) && ruleInfo.getRedirectUrl() != null) {
            onItemDeleted(ruleInfo.getRedirectUrl());
        } else {
            setFlowControlActive(getActivity(), true);

            Intent intent = new Intent(context, CampaignPageActivity.class);
            CampaignActivityInput input = new CampaignActivityInput(null, null, null, null, ruleInfo, null, null, null, null);
            intent.putExtra("input", input);
            startActivity(intent);
        }
    }

    /**
     * Looks the rule's key up in the ViewModel's shipping fee map and shows one header row plus
     * one row per rule. For example, three rules give four rows, so the height is 4 × dpToPx(18).
     * Nothing is shown when there is no key or no list.
     */
    @Override
    public void onShippingFeeRuleSelected(ShippingFeeRuleInfo feeInfo) {
        if (feeInfo == null) return;

        String feeKey = getRequestHelper().buildShippingRuleKey(feeInfo);

        if (feeKey != null) {
            List<ShippingFeeRuleInfo> details = viewModel.getShippingFeeMap().get(feeKey);

            if (details != null) {
                BaseListAdapter adapter = new ShippingFeeAdapter();

                adapter.add(new ShippingFeeDialog(
                        context.getString(R.string.cvs_store_common_name),
                        context.getString(R.string.checkout_freight),
                        context.getString(R.string.cart_hit_shipping_fee_threshold)));

                for (ShippingFeeRuleInfo detail : details) {
                    String shippingWayText = ShippingWayType.Companion.toCheckoutBodyType(
                            detail.getShippingWay());
                    // A missing amount or threshold is shown as "".
                    String amount = (detail.getAmount() != null) ? (detail.getAmount().toString()) : "";
                    String threshold = (detail.getThreshold() != null) ? (detail.getThreshold().toString()) : "";
                    adapter.add(new ShippingFeeDialog(shippingWayText, amount, threshold));
                }

                int height = (details.size() + 1) * DimenUtils.dpToPx(18);
                DialogHelper.showShipFeeDialog(context, height, adapter);
            }
        }
    }

    /**
     * Opens the campaign list in the bottom drawer, which does nothing while a drawer is already
     * open.
     */
    @Override
    public void onItemsUpdated(List campaigns) {
        viewHolder.showCampaignList(campaigns);
    }

    /**
     * Opens the URL in the web view with the flow flag set. A null URL is ignored.
     */
    @Override
    public void onItemDeleted(String url) {
        if (url != null) {
            setFlowControlActive(getActivity(), true);
            Intent intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("com.fe.calroro.pagename", getString(R.string.page_title_campaign));
            intent.putExtra("com.fe.calroro.weburl", url);
            startActivity(intent);
        }
    }

    /**
     * Passes the cart type on, and the popup later sends it with the code.
     */
    @Override
    public void onUseDiscountCode(String adapterCartType) {
        viewHolder.showDiscountPopup(adapterCartType);
    }

    /**
     * Select-all for one cart. Checking adds each order that has an id, is in stock and is not
     * selected yet, with its FetBonus items and its shipping fee. For example, with A already
     * selected, B sold out and C unselected, only C is added. Unchecking clears the selection and
     * FetBonus set, and reverses every order's shipping fee. Either way, the under-threshold fee
     * is recalculated once at the end.
     */
    @Override
    public void onCheckedChanged(boolean isChecked, String adapterCartType) {
        if (adapterCartType == null) return;

        DealOrderAdapter2 adapter = getAdapterByType(adapterCartType);
        ShoppingCartAdapterData cartData = getCartDataByType(adapterCartType);
        if (adapter != null && cartData != null) {
            CheckoutDealData dealData = cartData.getDealData();
            DealOrdersInfo orderInfo = cartData.getOrderInfo();

            if (dealData != null && orderInfo != null && orderInfo.getShippingFeeGroup() != null) {
                Map<String, DealOrders> selectOrderMap = cartData.getSelectOrderMap();

                if (isChecked) {
                    for (ShippingGroup group : orderInfo.getShippingFeeGroup()) {
                        List groupOrders = group.getOrders();
                        if (groupOrders == null || groupOrders.isEmpty()) continue;

                        for (DealOrders grouporders : (Iterable<DealOrders>) groupOrders) {
                            String groupOrdersKey = grouporders.getOrderId();
                            // Only an explicit TRUE counts as sold out, so null counts as in
                            // stock.
                            boolean isSoldOut = (Boolean.TRUE.equals(grouporders.getSoldOut()));

                            if (groupOrdersKey == null || isSoldOut || isOrderSelected(groupOrdersKey, selectOrderMap))
                                continue;

                            dealData.addOrder(grouporders, groupOrdersKey);
                            selectOrderMap.put(groupOrdersKey, grouporders);

                            List header = grouporders.getOrderLineItems();
                            if (header != null) {
                                for (OrderLineItems headerOrders : (Iterable<OrderLineItems>) header) {
                                    boolean fetBonusItem = (headerOrders.getItemId() != null && (headerOrders.getPurchaseQuantity() != null) && (Boolean.TRUE.equals(headerOrders.getFetBonus())));
                                    if (fetBonusItem) {
                                        cartData.getFetBonus().add(headerOrders.getItemId());
                                    }
                                }
                            }
                            int pageIndex = cartController.getPayInfoHelper().calcOrderSubtotal(grouporders);
                            getRequestHelper().updateShippingFeeForOrder(dealData, true, grouporders, pageIndex);
                        }
                    }
                    getRequestHelper().calcUnderThresholdShippingFee(dealData);
                } else {
                    // Cleared up front, so orders with a null id also lose their selection,
                    // although removeOrder skips them.
                    selectOrderMap.clear();
                    cartData.getFetBonus().clear();

                    for (ShippingGroup group : orderInfo.getShippingFeeGroup()) {
                        List<DealOrders> groupOrders = group.getOrders();
                        if (groupOrders == null || groupOrders.isEmpty()) continue;

                        for (DealOrders grouporders : groupOrders) {
                            int pageIndex = cartController.getPayInfoHelper().calcOrderSubtotal(grouporders);
                            getRequestHelper().updateShippingFeeForOrder(dealData, false, grouporders, pageIndex);
                            if (grouporders.getOrderId() != null) {
                                dealData.removeOrder(grouporders, grouporders.getOrderId());
                            }
                        }
                    }
                    getRequestHelper().calcUnderThresholdShippingFee(dealData);
                }

                updateCheckoutDealData(cartData, selectOrderMap);
                // A null index clears the adapter's single-order update, because this change
                // affects the whole cart.
                refreshSelectionPanelStatus(adapter, null, null);

                showCartItems(adapterCartType, dealData.getDealOrderMap().values());
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Consumes back only when a drawer is open and its backdrop is visible. Returning false
        // lets the caller handle back.
        if (isBottomDrawerShowing() && viewHolder.bottomView.getVisibility() == View.VISIBLE) {
            viewHolder.hideReduction();
            return true;
        }
        return false;
    }

    /**
     * This is the checkout entry point. Members get the block message if it is
     * non-empty, and go to proceedCheckout otherwise. Non-members are sent to login first, and
     * onLoginResult then refreshes the cart.
     */
    @Override
    public void onCheckout(String cartType) {
        ShoppingCartAdapterData cartData = getCartDataByType(cartType);
        CheckoutDealData dealData = cartData.getDealData();
        if (UserSessionManager.getInstance().isLoggedIn()) {
            ArrayList selectedOrders = new ArrayList<>(cartData.getSelectOrderMap().values());
            // Built from a copy of the selected orders. An empty message means checkout may go on.
            String blockMessage = getRequestHelper().getOutOfStockMessage(selectedOrders);
            if (!blockMessage.isEmpty()) {
                showMessageOnMainThread(blockMessage);
            } else {
                proceedCheckout(cartData, dealData, cartType);
            }
        } else {
            launchLoginForCheckout();
        }
    }

    /**
     * Needs an item id, a page id and an order id. It stashes the order, item and position for
     * onSelectionEvent and sends the update. The local pageId hides the field of the same name.
     */
    @Override
    public void onQuantityChanged(int newQty, DealOrders order, OrderLineItems item, int position) {
        String itemId = item.getItemId();
        String pageId = item.getPageId();

        if (itemId != null && pageId != null && order != null && (order.getOrderId() != null)) {
            showStatePanel(R.string.msg_updating);

            //暫存
            pendingOrders = order;
            pendingItems = item;
            pendingPosition = position;

            requestState = 1;

            viewModel.updateCartItem(itemId, newQty, pageId);
        }
    }

    @Override
    public void onLineItemRemoved(DealOrders orders, OrderLineItems lineItem) {
        // An order with a page id opens that page. Otherwise openProductPage uses the line item's
        // product id, and both paths set the flow flag.
        if (orders != null && orders.getPageId() != null) {
            setFlowControlActive(getActivity(), true);
            new ProductViewLauncher(getContext()).openProduct(orders.getPageId());
        } else {
            openProductPage(lineItem);
        }
    }

    /**
     * Without a ProviderSource host, cartController stays null and no initial load starts. While
     * the flow flag is set, the load is left to onResume.
     */
    @Override
    public void initController() {
        super.initController();

        App.logInfo(TAG, "initController()");

        FragmentActivity host = getActivity();
        if (host instanceof ProviderSource) {
            cartController = ((ProviderSource) host).getProvider();

            if (!isFlowControlActive(getActivity())) {
                reloadCart();
            }
        }
    }

    /**
     * Reads the arguments only when "extra_view_is_dirty" is present. It then removes that key and
     * "pid", so a later call does not read them again.
     */
    @Override
    public void initData() {
        super.initData();

        App.logInfo(TAG, "initData()");

        Bundle cartArgs = getArguments();
        if (cartArgs != null && cartArgs.containsKey("extra_view_is_dirty")) {
            paymentInterrupted = cartArgs.getBoolean("extra_view_is_dirty");
            pageId = cartArgs.getString("pid");
            // An empty or null pid means no target order and no automatic checkout.
            hasPendingPid = !(TextUtils.isEmpty(pageId));
            cartArgs.remove("extra_view_is_dirty");
            cartArgs.remove("pid");
        }
    }

    /**
     * The ConcatAdapter starts empty, and onCartLoaded and onRecommendList fill it.
     */
    @Override
    public void initView() {
        super.initView();

        App.logInfo(TAG, "initView()");

        viewHolder = new CartViewHolder(getRootView(), this, this);

        concatAdapter = new ConcatAdapter();
        viewHolder.recyclerView.setAdapter(concatAdapter);
    }

    /**
     * Clicks are ignored while the progress dialog shows. Submit goes to the home screen and
     * finishes the host. Close and cancel dismiss the discount popup.
     */
    @Override
    public void onClick(View view) {
        if (isProgressShowing()) {
            App.logDebug(TAG, "onClick; isShowingProgress");
            return;
        }

        switch (view.getId()) {
            case R.id.btnSubmit: {
                startActivity(ActivityFactory.getLaunchIntent(getActivity(), ActivityFactory.Target.Home));
                getActivity().finish();
                break;

            }
            case R.id.check_button:
                // The typed code is read from the view's tag and sent together with the cart type
                // that the popup was opened for.
                String discountCode = (String) view.getTag(R.string.view_tag_coupon_code);
                if (discountCode != null && !discountCode.isEmpty()) {
                    showStatePanel(R.string.discount_code_verifying);
                    viewModel.postDrawDiscountCode(discountCode, viewHolder.pendingCouponCode);
                } else {
                    //若discountCode 為空
                    String message = getString(R.string.discount_number_input_empty);
                    viewHolder.showDiscountPopupError(message);
                }
                break;

            case R.id.ivClose:
            case R.id.tvCancel:
                dismissDiscountPopup();//關閉彈窗
                break;

            default:
                break;
        }
    }

    /**
     * Pull to refresh reloads the cart, and the result comes back through onCartLoaded.
     */
    @Override
    public void onRefresh() {
        reloadCart();
    }

    /**
     * Reloads once after returning from a screen that set the flow flag, or when
     * EncryptedPrefs.pendingValue was set. Both flags are cleared before the reload.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isFlowControlActive(getActivity()) || EncryptedPrefs.pendingValue) {
            EncryptedPrefs.pendingValue = false;
            setFlowControlActive(getActivity(), false);
            reloadCart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        reload();
    }

    /**
     * Event 12 shows the response-error message, and event 2000, logged as a network error, shows
     * the no-network message. Messages are posted only while the fragment is added, and other
     * event values are ignored.
     */
    @Override
    public void onAction(int eventVal, int status, Object data, String from) {
        App.logInfo(from, "onDataUpdate; requestCode: " + eventVal);

        switch (eventVal) {
            case 12:
                // Values 2 to 7 and 9 become 1. Values 0, 1 and 8 stay as they are.
                if (2 == requestState
                        || 3 == requestState
                        || 4 == requestState
                        || 5 == requestState
                        || 9 == requestState
                        || 6 == requestState
                        || 7 == requestState) {
                    requestState = 1;
                }
                reload();
                if (isAdded()) {
                    showMessageOnMainThread(getString(R.string.response_error));
                }
                break;

            case 2000:
                App.logDebug(from, "SYSTEM_ERROR_NETWORK ");
                reload();
                if (isAdded()) {
                    showMessageOnMainThread(getString(R.string.no_network));
                }
                break;
        }
    }

    /**
     * The ViewModel is scoped to the activity, so other fragments of the same host share it. The
     * session listener is registered and the observers are attached before the campaign list is
     * fetched.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(ShoppingCartFragmentViewModel.class);

        userInfoHolder = UserSessionManager.getInstance();
        userInfoHolder.addStatusListener(cartListener);

        observeViewModel();

        viewModel.fetchCampaignList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so a later sync cannot reach a destroyed
        // view.
        UserSessionManager.getInstance().removeStatusListener(cartListener);
    }

    /**
     * Every observer is bound to the view lifecycle owner and routes one LiveData to its handler
     * in this fragment.
     */
    private void observeViewModel() {
        viewModel.getMemberCampaignLiveData().observe(getViewLifecycleOwner(), (v) -> onCartCleared(v));

        viewModel.getDiscountCodeLiveData().observe(getViewLifecycleOwner(), (v) -> onDiscountCodeResult(v));

        viewModel.getBestDiscountLiveData().observe(getViewLifecycleOwner(), (v) -> onBestDiscountResult(v));

        viewModel.getActionResultLiveData().observe(getViewLifecycleOwner(), (v) -> onSelectionEvent(v));

        viewModel.getPayListLiveData().observe(getViewLifecycleOwner(), (v) -> onCampaignEvent(v));

        viewModel.getRecommendLiveData().observe(getViewLifecycleOwner(), (v) -> onRecommendList(v));

        viewModel.getCartListLiveData().observe(getViewLifecycleOwner(), (v) -> onCartLoaded(v));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shopping_cart;
    }
}
