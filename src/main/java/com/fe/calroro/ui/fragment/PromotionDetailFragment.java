/*
 * Shows one promotion's order in an editable cart view and keeps a rule calculator, a summary
 * panel and a category drawer in step with it. After bindData builds the two view holders, onStart
 * posts a delayed reload. Numbered events then store the cart detail and rebuild the product rows,
 * and event 41 binds the calculator, feeds it the order's main products and fetches the drawer's
 * category tiers. Spec and quantity edits rerun the calculator and set isLoaded, so confirm sends
 * the order with addOrder, while pendingUpdate and pendingDelete decide whether the answer leaves
 * the page or only refreshes the edited row. The drawer and the left button open a promotion view
 * under request code 20, and its returned order replaces the current one.
 */
package com.fe.calroro.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.CartFilterTask;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.CategoryLinkData;
import com.fe.calroro.model.CategoryTier;
import com.fe.calroro.model.CategoryTierItem;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.adapter.ShoppingCartAdapter;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.viewholder.FilterDrawerViewHolder;
import com.fe.calroro.ui.viewholder.PromotionViewHolder2;
import com.fe.calroro.util.CartRule;
import com.fe.calroro.util.CartRuleCalculator;
import com.fe.calroro.util.CodeChecker;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the drawer, click, list and calculator callbacks itself, so the holders and the
 * calculator it wires up report back to the methods of this class.
 */
public class PromotionDetailFragment extends BaseShoppingCartFragment implements DrawerLayout.DrawerListener,
        View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        ShoppingCartAdapter.ShoppingCartListener, CartRule.CheckoutRuleListener {

    /**
     * Also serves as the key under which the dirty marker is stored and read with getPicValue in
     * onStart.
     */
    public static final String TAG = PromotionDetailFragment.class.getSimpleName();

    private PromotionViewHolder2 summaryHolder;
    private FilterDrawerViewHolder tierHolder;

    /**
     * One-based row that must be redrawn once the pending cart answer arrives; -1 means none.
     * removeOrderItem sets it and resetSelection clears it.
     */
    private int selectedPosition = -1;
    /**
     * Set only by onConfirmClick, so only the answer to that addOrder leaves the page on event 15
     * or keeps the edits unsent on event 16; any other answer just resets the selection.
     */
    private boolean pendingUpdate;
    /**
     * Set only by requestDelete, so only a delete of the whole order that the user asked for shows
     * the success toast and leaves the page.
     */
    private boolean pendingDelete;

    /**
     * Drawer categories from the last CartFilterTask result; null or empty keeps the drawer
     * locked.
     */
    private ArrayList<CategoryTier> categoryTiers;

    private CartDetail cartDetail;
    /**
     * Created in initViews only when the fragment has arguments; bindTracker and initTrackerData
     * use it.
     */
    private CartRuleCalculator tracker;

    /**
     * Kept as one instance so onStart can remove a queued refresh before posting another, leaving
     * at most one pending.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshCart();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Reload when another page has marked this view as dirty
        boolean isViewDirty = "extra_view_is_dirty".equals(getPicValue(TAG));
        App.logInfo(TAG, "isViewDirty:" + isViewDirty);
        // A null cartDetail means no cart event has arrived yet, so the first start always
        // schedules a load.
        if (isViewDirty || cartDetail == null) {
            getMessageHandler().removeCallbacks(refreshRunnable);
            // Posted rather than run in place, so refreshCart runs after onStart returns; it does
            // nothing while order is null.
            getMessageHandler().postDelayed(refreshRunnable, 200L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        summaryHolder.dismissDialog();
    }

    @Override
    public void onEventReceived(int type, int actionId, Object object, String clientTag) {
        switch (type) {
            case 13:
                // The cart detail must be stored here because bindTracker, the drawer, openUrl and
                // the promotion view all read cartDetail later.
                setCartDetail((CartDetail) object);
                loadOrder(order);
                break;
            case 14:
                dismissDialog();
                break;
            case 15:
                // An update sent by an item edit, not by confirm, reruns the calculator and
                // redraws the edited row instead of leaving.
                if (pendingUpdate) {
                    pendingUpdate = false;
                    goBack();
                } else {
                    resetSelection();
                }
                dismissDialog();
                break;
            case 16:
                // A failure after confirm clears the flag, marks the edits as unsent again and stays
                // on the page. The error is logged only for edits made on this page.
                if (pendingUpdate) {
                    pendingUpdate = false;
                    isLoaded = true;
                } else {
                    App.logError(clientTag, "UPDATE_SHOPPING_CART_ERROR: " + ((ApiException) object).getErrorMessage());
                    resetSelection();
                }
                dismissDialog();
                break;
            case 21:
                // A removal sent because the last line item was deleted takes the else branch and
                // only resets the selection.
                if (pendingDelete) {
                    pendingDelete = false;
                    summaryHolder.onEventReceived(type, actionId, object, clientTag);
                    showToastRes(R.string.car_delete_order_success);
                    goBack();
                } else {
                    resetSelection();
                }
                dismissDialog();
                break;
            case 22:
                dismissDialog();
                showToastRes(R.string.remove_order_fail);
                break;

            case 41:
                // The summary gets the order before the calculator is bound and filled, and the
                // tier request goes out last; its callbacks dismiss the loading dialog.
                summaryHolder.setOrder(order);
                bindTracker();
                initTrackerData();
                loadCategoryTiers();
                break;

            case 42:
                summaryHolder.setOrder(order);
                dismissDialog();
                break;

            case 134:
                // The event object carries the link; openUrl titles the page with the cart name.
                openUrl(((CategoryLinkData) object).getLink());
                break;
            case 135:
                dismissDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from openPromotionView, which uses request code 20, is handled.
        if (20 == requestCode && Activity.RESULT_OK == resultCode) {
            handleOrderResult(data);
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        if (null != getArguments()) {
            tracker = new CartRuleCalculator(getContext());
        }
    }

    @Override
    public void bindData() {
        super.bindData();
        showLoading(getString(R.string.text_loading), true);
        // Both holders receive this fragment as listener, so their callbacks come back to the
        // methods below.
        summaryHolder = new PromotionViewHolder2(getRootView(), this, this, this);
        tierHolder = new FilterDrawerViewHolder(getRootView(), this);
        tierHolder.setOnChildClickListener(this);
        tierHolder.setOnGroupClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_promotion_detail;
    }

    @Override
    public boolean onPrimaryMenuItem(MenuItem item) {
        // Hides the primary menu entry each time the menu asks for it.
        item.setVisible(false);
        return false;
    }

    @Override
    public boolean onSecondaryMenuItem(MenuItem item) {
        return false;
    }


    /**
     * Positions are one-based against the line-item list, so position 2 on items [A, B, C] drops B
     * and sends [A, C] with addOrder. With a single line item the whole order goes to removeOrder
     * instead. In both cases selectedPosition is kept so the answer event can redraw that row.
     */
    @Override
    protected void removeOrderItem(int position, Deal.Order order) {
        showLoading(getString(R.string.msg_updating), false);
        selectedPosition = position;
        // Removing the last line item deletes the whole order
        if (1 == this.order.getOriginalUnDivideOrderLineItems().size()) {
            removeOrder(this.order);
            this.order.getOriginalUnDivideOrderLineItems().remove(position - 1);
        } else {
            this.order.getOriginalUnDivideOrderLineItems().remove(position - 1);
            addOrder(this.order);
        }
    }

    @Override
    protected void cancelOrderItem(int position, Deal.Order order) {

    }

    /**
     * Handles a pick in the spec dialog for the row at the one-based position. A sold-out measure
     * shows a toast and returns false to keep the dialog open. Otherwise the line item changes
     * only when the chosen spec id differs from the current one, and then the row is redrawn and
     * the page is marked as edited.
     */
    @Override
    protected AlertDialog2.ItemSelectListener createItemSelectListener(final int position) {
        return new AlertDialog2.ItemSelectListener() {
            @Override
            public boolean onItemSelected(int index, String data) {
                boolean dismiss = true;
                Deal.Order.OrderLineItem orderLineItem = order.getOriginalUnDivideOrderLineItems().get(position - 1);
                Measure measure = toProductDetail(getOrderHelper().toProductBundle(orderLineItem)).getMeasure().get(index);
                int currentSpecId = Integer.valueOf(orderLineItem.getSpecId());
                int currentBuyQuantity = Integer.valueOf(orderLineItem.getBuyQuantity());

                if (getOrderHelper().isUnavailable(measure)) {
                    String msg = getString(R.string.wording_spec_has_been_sold_out, measure.getSpec());
                    showToast(msg);
                    dismiss = false;
                } else {
                    // Keeps the quantity valid for the new measure: with quantity 5 and a maximum
                    // of 3, or with quantity 0, the line item is set to 1.
                    if (currentBuyQuantity > measure.getMaxPurchaseQuantity() || 0 == currentBuyQuantity) {
                        currentBuyQuantity = 1;
                    }

                    if (currentSpecId != measure.getId()) {
                        orderLineItem.setSpecId(String.valueOf(measure.getId()));
                        orderLineItem.setBuyQuantity(String.valueOf(currentBuyQuantity));
                        summaryHolder.refreshItem(position);
                        initAdapter();
                    }
                }

                return dismiss;
            }
        };
    }

    /**
     * Rebuilds no list here: it marks the ShoppingCartFragment page dirty under that page's TAG
     * and sets isLoaded so that confirm will send the order.
     */
    @Override
    protected void initAdapter() {
        updatePicItem(ShoppingCartFragment.TAG, "extra_view_is_dirty");
        isLoaded = true;
    }

    @Override
    public void onNotice(String description) {
        App.logInfo(TAG, "onShowDiscountInstructions >> Description: " + description);
        summaryHolder.onNotice(description);
    }

    @Override
    public void onTotalUpdated(int totalCost, String description, boolean isValidToBuy) {
        App.logInfo(TAG, "onDisplayCheckoutRule >> Description: " + description
                + ", TotalCost: " + totalCost
                + ", isValidToBuy: " + isValidToBuy);
        summaryHolder.onTotalUpdated(totalCost, description, isValidToBuy);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    /**
     * Navigation waits for the drawer to close, because the click handlers only store the chosen
     * tier or item as the drawer tag. A CartDetail tag uses the cart id as both cart id and
     * special id, as the left button does. Clearing the tag stops a later close from opening the
     * view again.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        Object drawerTag = tierHolder.getDrawerTag();
        if (drawerTag != null) {
            if (drawerTag instanceof CategoryTier) {
                CategoryTier tier = (CategoryTier) drawerTag;
                openPromotionView((int) tier.getSid(), (int) tier.getCid(), (int) tier.getSpecialId(), cartDetail);
            } else if (drawerTag instanceof CategoryTierItem) {
                CategoryTierItem item = (CategoryTierItem) drawerTag;
                openPromotionView((int) item.getSid(), (int) item.getCid(), (int) item.getSpecialId(), cartDetail);
            } else if (drawerTag instanceof CartDetail) {
                openPromotionView(cartDetail.getSid(), cartDetail.getCartId(), cartDetail.getCartId(), cartDetail);
            }
            tierHolder.setDrawerTag(null);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                openPromotionView(cartDetail.getSid(), cartDetail.getCartId(), cartDetail.getCartId(), cartDetail);
                break;
            case R.id.btn_confirm:
                onConfirmClick();
                break;
            case R.id.btnRight:
                requestDelete();
                break;
            case R.id.promotion_rule_bar_layout:
                openRuleDetail(cartDetail.getCartId());
                break;
            case R.id.tv_checkout_rule:
                tierHolder.openDrawer();
                break;
        }
    }

    /**
     * Returns true even when no item is found, so the click is always treated as handled.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        CategoryTierItem item = tierHolder.getCategoryItem(groupPosition, childPosition);
        if (item != null) {
            tierHolder.setDrawerTag(item);
            tierHolder.closeDrawer();
        }
        return true;
    }

    /**
     * A tier without children opens directly unless its cid is -1, and a tier with children only
     * expands or collapses. Returning true leaves the expand handling to toggleGroup.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        CategoryTier tier = tierHolder.getCategoryTier(groupPosition);
        if (tier != null) {
            if (tier.getCategoryTierItem() == null) {
                if (-1L != tier.getCid()) {
                    tierHolder.setDrawerTag(tier);
                    tierHolder.closeDrawer();
                }
            } else {
                tierHolder.toggleGroup(groupPosition);
            }
        }
        return true;
    }

    @Override
    public void onDeleteClick(int position) {
        // Rejects only negative positions; the item lookup below still subtracts one from the
        // position.
        if (isValidPosition(position)) {
            String name = order.getOriginalUnDivideOrderLineItems().get(position - 1).getProductName();
            confirmRemove(order, position, name);
        }

    }

    @Override
    public void onSpecClick(int position) {
        Deal.Order.OrderLineItem orderLineItem = order.getOriginalUnDivideOrderLineItems().get(position - 1);
        List<Measure> measure = toProductDetail(getOrderHelper().toProductBundle(orderLineItem)).getMeasure();
        // A null or empty measure list shows a toast instead of the spec dialog.
        if (null != measure && !measure.isEmpty()) {
            showSpecDialog(position, measure);
        } else {
            showToastRes(R.string.no_specification_info);
        }
    }

    @Override
    public void onQuantityChanged() {
        // The calculator runs first, so the totals reflect the new quantity before the page is
        // marked as edited.
        initTrackerData();
        initAdapter();
    }

    private void refreshCart() {
        if (null != order) {
            // The order helper builds the order to reload from the current one; the answers come
            // back as numbered events.
            Deal.Order newOrder = getOrderHelper().prepareOrder(order);
            reloadOrder(newOrder);
        }
    }

    private void setCartDetail(CartDetail detail) {
        cartDetail = detail;
    }

    private void loadOrder(Deal.Order order) {
        updateItems(-1, getOrderHelper().toProductBundles(order.getOriginalUnDivideOrderLineItems()));
    }

    private void openUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", cartDetail.getCartName());
        showHelperBundle(bundle);
    }

    private void bindTracker() {
        tracker.setCartDetail(cartDetail);
        tracker.setCallback(this);
    }

    /**
     * Needs bindTracker to have run first. The calculator is fed the current order's main products
     * each time, so every edit recomputes the totals from the order as it now stands.
     */
    private void initTrackerData() {
        tracker.setDetails(getOrderHelper().getMainProducts(this, order));
        tracker.setDetailPage();
        tracker.refresh();
        tracker.confirm();
    }

    /**
     * Starts the promotion view under request code 20 so that onActivityResult can take the edited
     * order back; the special id and pageType 2 go along in the extras.
     */
    @Deprecated
    private void openPromotionView(int sid, int cartId, int specialId, CartDetail detail) {
        Intent intent = ActivityFactory.getLaunchIntent(getContext(), ActivityFactory.Target.PromotionView);
        Bundle bundle = ActivityFactory.CartDetailArgs.create(sid, cartId, 0, 0, detail, detail.getCartName());
        intent.putExtra("com.fe.calroro.specialId", specialId);
        bundle.putInt("pageType", 2);
        intent.putExtras(bundle);
        startActivityForResult(intent, 20);
    }

    private void openRuleDetail(int cartId) {
        // Takes the product id from the first line item only.
        String productId = order.getOriginalUnDivideOrderLineItems().get(0).getProductId();
        openPromotionRule(String.valueOf(cartId), productId);
    }

    /**
     * A returned order replaces the current one and rebuilds the rows, and the order entry in the
     * arguments is cleared. A true dirty flag marks this page dirty under its own TAG, so the next
     * onStart schedules a reload.
     */
    private void handleOrderResult(Intent data) {
        Bundle bundle = data.getExtras();
        if (null != bundle) {
            if (bundle.containsKey("order")) {
                Object order = bundle.getSerializable("order");
                if (null != order) {
                    showLoading(getString(R.string.msg_updating), false);
                    this.order = (Deal.Order) order;
                    getArguments().putSerializable("order", null);
                    loadOrder(this.order);
                }
            }

            if (bundle.containsKey("extra_view_is_dirty") && bundle.getBoolean("extra_view_is_dirty")) {
                updatePicItem(TAG, "extra_view_is_dirty");
            }
        }
    }

    private boolean isTierEmpty() {
        return null == categoryTiers || categoryTiers.isEmpty();
    }

    private boolean isValidPosition(int position) {
        return -1 < position;
    }

    /**
     * Does nothing when there is no cart detail or its cart id is -1. A normal finish shows the
     * summary and locks or unlocks the drawer by whether any tiers came back, while a connect
     * error or an API status error hides the summary; each path dismisses the loading dialog.
     */
    private void loadCategoryTiers() {

        if (null != cartDetail) {
            int id = cartDetail.getCartId();
            if (-1 != id) {
                new CartFilterTask(getContext()) {

                    @Override
                    public void onApiStatusError(BaseModel base) {
                        onCartFilterLoaded((ApiList<CategoryTier>) base);
                    }

                    @Override
                    public void onFinish(BaseModel base, Exception connectError) {
                        onLoaded((ApiList<CategoryTier>) base, connectError);
                    }

                    public void onLoaded(ApiList<CategoryTier> result, Exception connectError) {
                        // Skips all UI work when the fragment is no longer attached to an
                        // activity.
                        if (null != getActivity()) {
                            summaryHolder.show();

                            categoryTiers = (ArrayList<CategoryTier>) result.getList();
                            if (isTierEmpty()) {
                                tierHolder.lockDrawer();
                            } else {
                                tierHolder.setCategories(categoryTiers);
                                tierHolder.unlockDrawer();
                            }
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onApiConnectError(Exception exception) {
                        super.onApiConnectError(exception);
                        dismissDialog();
                        summaryHolder.hide();
                    }

                    @Override
                    public void onCartFilterLoaded(ApiList<CategoryTier> result) {
                        super.onCartFilterLoaded(result);
                        dismissDialog();
                        summaryHolder.hide();
                    }

                }.loadCartFilterShowFake(id, CodeChecker.isCodeFive(cartDetail.getMid()));

                // Set as soon as the request is started, without waiting for its answer.
                tierHolder.setDrawerTitle(cartDetail.getCartName());
            }
        }

    }

    /**
     * Reruns the calculator, marks the page as edited and redraws the row saved by removeOrderItem
     * once, then forgets that row.
     */
    private void resetSelection() {
        initTrackerData();
        initAdapter();
        if (-1 != selectedPosition) {
            summaryHolder.updateItemState(selectedPosition);
            selectedPosition = -1;
        }
    }

    private void onConfirmClick() {
        // With no unsent edits, confirm only leaves the page; otherwise it sends the order, clears
        // isLoaded and lets pendingUpdate route the answer in onEventReceived.
        if (isLoaded) {
            showLoading(getString(R.string.msg_updating), false);
            pendingUpdate = true;
            addOrder(order);
            isLoaded = false;
        } else {
            goBack();
        }
    }

    private void requestDelete() {
        // The flag is set before the request so the answer event finds it.
        pendingDelete = true;
        removeOrder(order);
    }

}
