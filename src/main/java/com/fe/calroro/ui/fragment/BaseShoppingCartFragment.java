/*
 * Base for cart and order pages. When the host is an AppProviderHub, it takes the cart, rule,
 * account and catalog providers from it, then reads the order, cart type and deal id from the
 * arguments. Item edits arrive as Bundles through the ProductBundleCallback methods and go to the
 * cart provider, after the cart row each item came from is recorded. The CartCallback results are
 * empty here. Confirmation and spec dialogs share one dialog slot, so at most one of them shows at
 * a time. Subclasses supply the adapter and the cancel, remove and spec-selection actions.
 */
package com.fe.calroro.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.api.CategoryLinkTask;
import com.fe.calroro.helper.CheckoutOrderHelper;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.RewardPoint;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.provider.AppProviderHub;
import com.fe.calroro.provider.CartProvider;
import com.fe.calroro.provider.CatalogProvider;
import com.fe.calroro.provider.RuleProvider;
import com.fe.calroro.provider.ShoppingCartProvider;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.SpecSelectDialog;
import com.fe.calroro.util.ScreenTracker;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseShoppingCartFragment extends AppBaseFragment implements CartProvider.CartCallback, ProductBundleCallback {

    protected final int emptyId = -1;
    /**
     * Passed with every order add and remove on orderProvider; null when the argument is missing.
     */
    private String cartType;
    protected Deal.Order order;
    protected String dealId;

    /**
     * The providers stay null when the host is not an AppProviderHub; only clearRewardRules and
     * stopRefreshing check for that.
     */
    private CartProvider cartProvider;
    private RuleProvider<String, RewardPoint> rewardPointProvider;
    private CatalogProvider productProvider;
    private AlertDialog2 dialogManager;

    private ShoppingCartProvider orderProvider;

    /**
     * Maps an item key from buildPositionKey to the cart index it was last edited from; a later
     * edit of the same item overwrites it, and onDestroy clears the map.
     */
    private final Map<String, Integer> positions = new HashMap<>();

    private final CheckoutOrderHelper orderHelper = new CheckoutOrderHelper();

    protected abstract void initAdapter();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /* tracking */
        Bundle screenBundle = new Bundle();
        // Sends an Appearance event with the shortcut title as screen name, then sets the tracking
        // screen.
        screenBundle.putString("screenName", shortcutTitle);
        TrackingManager.getInstance().track(BaseTracker.Event.Appearance.toString(), screenBundle, "", 0L);
        ScreenTracker.getInstance().setScreen(getTrackingName());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracking starts on every start but stops only in onDestroy.
        ScreenTracker.getInstance().startTracking(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ScreenTracker.getInstance().stopTracking();
        // Dismisses any open dialog before the fragment goes away.
        clearDialog();
        positions.clear();
    }


    @Override
    public void initDependencies() {
        super.initDependencies();
        final FragmentActivity activity = getActivity();
        if (activity instanceof AppProviderHub) {
            AppProviderHub hub = (AppProviderHub) activity;
            cartProvider = hub.getCartProvider();
            rewardPointProvider = hub.getRuleProvider();
            orderProvider = hub.getAccountProvider();
            productProvider = hub.getCatalogTreeProvider();
            setPicProvider(hub.getImageService());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle extras = getArguments();
        if (extras != null) {
            // "order" wins over "order_list"; from a list only the first order is taken, and a
            // null or empty list leaves order null.
            if (extras.containsKey("order")) {
                this.order = (Deal.Order) extras.getSerializable("order");
            } else if (extras.containsKey("order_list")) {
                ArrayList<Deal.Order> orders = (ArrayList<Deal.Order>) extras.getSerializable("order_list");
                if (orders != null && !orders.isEmpty())
                    order = orders.get(0);
            }

            cartType = extras.getString("cartType");
            dealId = extras.getString("dealId");
        }
    }

    /**
     * These CartCallback results are left empty for subclasses to override.
     */
    @Override
    public void onAddSuccess(String pid, String cid, String specId, String message) {
    }

    @Override
    public void onUpdateSuccess(String pid, String cid, String specId, String message) {
    }

    @Override
    public void onError(String pid, String cid, String specId, String message) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public ProductDetail toProductDetail(Bundle values) {
        return this.cartProvider.parseProductDetail(values);
    }

    @Override
    public CartDetail toCartDetail(Bundle values) {
        // A bundle without "promotionId" looks up the cart detail for the empty string.
        String promotionId = values.getString("promotionId", "");
        return this.cartProvider.getCartDetail(promotionId);
    }

    @Override
    public List<ProductDetail> convertToProductDetails(List<Bundle> extras) {
        return this.cartProvider.parseProductDetails(extras);
    }

    @Override
    public void updateItem(int cartIndex, Bundle values) {
        // The position is recorded before the async add starts, so it is already in the map when
        // the callback arrives.
        String posKey = this.buildPositionKey(values);
        this.putPosition(posKey, cartIndex);

        this.cartProvider.addToCartAsync(values, this);
    }

    @Override
    public void onItemSelected(Bundle values) {
        String promotionId = values.getString("promotionId", "");
        // The coupon is cleared only when the bundle names a promotion.
        if (!TextUtils.isEmpty(promotionId)) {
            this.cartProvider.clearCoupon(promotionId);
        }
    }

    @Override
    public void updateItems(int cartIndex, List<Bundle> values) {
        // Every bundle maps to the same cart index; an empty list still makes the batch call.
        for (Bundle bundle : values) {
            String posKey = this.buildPositionKey(bundle);
            this.putPosition(posKey, cartIndex);
        }
        this.cartProvider.addToCartsAsync(values, this);
    }

    public void addOrder(Deal.Order order){
        orderProvider.addOrder(getCartType(), order);
    }

    public void addOrders(List<Deal.Order> orders){
        orderProvider.addOrders(getCartType(), orders);
    }

    public void removeOrder(Deal.Order order){
        orderProvider.removeOrder(getCartType(), order);
    }

    public void removeOrders(List<Deal.Order> orders){
        orderProvider.removeOrders(getCartType(), orders);
    }
    @Override
    public void onItemRemoved(Bundle values) {
        // Removing an item reloads the reward rules for that item's bundle.
        this.rewardPointProvider.loadRules(values);
    }

    public void showStore(String sid, String categoryId) {
        this.productProvider.openStore(sid, categoryId);
    }

    public void updateCartRules(Bundle bundle) {
        this.rewardPointProvider.saveRules(bundle);
    }

    public void removeRule(String dealId) {
        this.rewardPointProvider.removeRule(dealId);
    }

    public void clearRewardRules() {
        if (this.rewardPointProvider != null)
            this.rewardPointProvider.clearRules();
    }

    public void stopRefreshing() {
        if (this.cartProvider != null)
            cartProvider.getSession();
    }

    /**
     * Takes the given order as the page's order and hands the page its cart detail, as the cart
     * provider holds it for the order's promotion, as event 13.
     */
    protected void reloadOrder(Deal.Order order) {
        this.order = order;
        onEventReceived(13, 0, toCartDetail(orderHelper.toPromotionBundle(order)), tag);
    }

    /**
     * Looks up the link of a promotion's rule page (the cid and pid CategoryLinkTask sends) and
     * hands the page the CategoryLinkData as event 134, or event 135 when the lookup fails.
     */
    protected void openPromotionRule(String cartId, String productId) {
        Bundle bundle = new Bundle();
        bundle.putString("cid", cartId);
        bundle.putString("pid", productId);
        new CategoryLinkTask(getContext()) {
            @Override
            public void onFinish(BaseModel result, Exception e) {
                onEventReceived(134, 0, result, tag);
            }

            @Override
            protected void onFailed(BaseModel result, Exception e) {
                onEventReceived(135, 0, result, tag);
            }
        }.loadCategoryLink(bundle);
    }

    /**
     * Leaves the page; when it changed the cart (isLoaded), the page that opened it is told so by
     * the "extra_view_is_dirty" extra of an OK result.
     */
    protected void confirmCombo() {
        final FragmentActivity activity = getActivity();
        // The dirty flag is returned only when the page loaded data and still has an activity;
        // goBack runs in every case.
        if (activity != null && isLoaded) {
            Intent data = new Intent();
            data.putExtra("extra_view_is_dirty", true);
            activity.setResult(Activity.RESULT_OK, data);
        }
        goBack();
    }

    protected abstract void cancelOrderItem(int position, Deal.Order order);

    protected abstract void removeOrderItem(int position, Deal.Order order);

    protected abstract AlertDialog2.ItemSelectListener createItemSelectListener(int position);

    /**
     * Dismisses the dialog but keeps the reference; isDialogShowing then relies on the dialog's
     * own showing state.
     */
    protected void clearDialog() {
        if (this.dialogManager != null)
            this.dialogManager.dismiss();
    }

    protected boolean isDialogShowing() {
        // False when there is no dialog manager or it has no dialog.
        boolean isShowing = false;
        if (this.dialogManager != null) {
            Dialog dialog = this.dialogManager.getDialog();
            if (dialog != null)
                isShowing = dialog.isShowing();
        }
        return isShowing;
    }

    /**
     * Cancel and remove share one dialog and differ only in the flag that picks the action on
     * confirm.
     */
    protected void confirmCancel(Deal.Order order, int position, String name){
        this.showConfirmDialog(order, position, false, name);
    }

    protected void confirmRemove(Deal.Order order, int position, String name) {
        this.showConfirmDialog(order, position, true, name);
    }

    protected void showSpecDialog(int position, List<Measure> measures) {
        // Ignored while another dialog is showing; otherwise the new spec dialog takes the shared
        // slot.
        if (!isDialogShowing()) {
            dialogManager = new SpecSelectDialog(context, R.style.AppDialog, measures,
                    createItemSelectListener(position));
            dialogManager.getDialog().show();
        }
    }

    private void putPosition(String posKey, int position) {
        this.positions.put(posKey, position);
    }

    protected String getCartType(){ return this.cartType; }

    protected CheckoutOrderHelper getOrderHelper() { return this.orderHelper; }

    private void showConfirmDialog(final Deal.Order order, final int position, final boolean remove, String name) {
        // The message is the check_delete text filled with the item name.
        String itemName = String.format(getResources().getString(R.string.check_delete), name);
        // Nothing is shown while another dialog is open. Confirm runs remove or cancel, then
        // dismisses; the cancel button only dismisses.
        if (!isDialogShowing()) {
            dialogManager = this.showAlertDialogFull(itemName,
                    getResources().getString(R.string.dialog_alert_button_confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(remove){
                                removeOrderItem(position, order);
                            } else {
                                cancelOrderItem(position, order);
                            }
                            clearDialog();
                        }
                    },
                    getResources().getString(R.string.dialog_alert_btn_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearDialog();
                        }
                    }, null
            );
        }
    }

    /**
     * Concatenates pid, cid, specid and parentPid with no separator. For example, pid "12", cid
     * "3", no specid and no parentPid give "123null", since a missing string appends as "null" and
     * parentPid defaults to "". A null bundle gives "".
     */
    private String buildPositionKey(Bundle bundle) {
        String posKey = "";
        if (bundle != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(bundle.getString("pid")).append(bundle.getString("cid"))
                    .append(bundle.getString("specid")).append(bundle.getString("parentPid", ""));
            posKey = builder.toString();
        }
        return posKey;
    }
}
