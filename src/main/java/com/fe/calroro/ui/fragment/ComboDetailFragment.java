/*
 * Shows the line items of one combo order as a list with a formatted total and a confirm button.
 * bindData runs the base binding, then builds an inner view holder that wires the list adapter,
 * the confirm click and the delete callback, and fills them from the inherited order. A delete
 * from the adapter opens a cancel confirmation titled with the first main item's name. Confirming
 * shows a loading dialog and resubmits the order through addOrder. The result comes back as an
 * event: on success the list is cleared, initAdapter runs and then confirmCombo; on failure the
 * error is logged and a toast is shown.
 */
package com.fe.calroro.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.ui.adapter.CartComboAdapter2;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.DividerItemDecoration;
import com.fe.calroro.ui.viewholder.BaseViewHolder;
import com.calroro.mobileapp.R;

import java.util.List;

public class ComboDetailFragment extends BaseShoppingCartFragment
        implements View.OnClickListener, CartComboAdapter2.ComboDeleteListener {
    public ComboDetailFragment() { }

    private final String logTag = ComboDetailFragment.class.getSimpleName();

    private ComboDetailHolder comboDetailHolder;
    private CartComboAdapter2 comboAdapter;

    @Override
    protected int getLayoutId() { return R.layout.fragment_combo_detail; }

    @Override
    public boolean onPrimaryMenuItem(MenuItem item) {
        // The primary menu item is hidden here, and returning false leaves the event unhandled.
        item.setVisible(false);

        return false;
    }

    @Override
    public boolean onSecondaryMenuItem(MenuItem item) { return false; }

    @Override
    public void bindData() {
        // The base binding runs before the holder is built; both the total and the list read the
        // inherited order field.
        super.bindData();

        comboDetailHolder = new ComboDetailHolder(getRootView(), this, this);
        // The total is the count of the order's line items of type "1", passed as text into the
        // money format.
        comboDetailHolder.setTotalAmount(
                String.valueOf(getOrderHelper().countByType(order, "1")));
        comboDetailHolder.setComboItems(order.getOriginalUnDivideOrderLineItems());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                confirmCombo();
                break;
        }
    }

    @Override
    public void onDelete() {
        List<Deal.Order.OrderLineItem> comboItems = order.getOriginalUnDivideOrderLineItems();
        String title = getOrderHelper().findFirstMainItem(comboItems).getProductName();
        // The whole order is passed with position 0, not a single row.
        confirmCancel(order, 0, title);
    }

    @Override
    protected void cancelOrderItem(int type, Deal.Order order) {
        // Both event branches below dismiss this dialog once the outcome of addOrder arrives.
        showLoading(getString(R.string.msg_updating), false);
        addOrder(order);
    }

    @Override
    protected void removeOrderItem(int type, Deal.Order order) { }

    @Override
    public void onEventReceived(int eventCode, int message, Object data, String from) {
        switch (eventCode) {
            // Batch delete succeeded
            case 21:
                dismissDialog();
                // The list is emptied before the refresh so deleted rows are not left on screen.
                comboDetailHolder.resetAdapter();
                removeComboAndRefresh();
                break;

            // Batch delete failed
            case 22:
                dismissDialog();
                // Only an ApiException payload is logged; any other data still leads to the
                // failure toast.
                if (data instanceof ApiException) {
                    ApiException exception = (ApiException) data;
                    String type = "DELETE_ITEM_BATCH_ERROR";
                    App.logError(from, type + ": " + exception.getErrorMessage());
                }
                showToastRes(R.string.remove_order_fail);
                break;
        }
    }

    @Override
    protected void initAdapter() {
        // Posts the extra_view_is_dirty key to the shopping cart fragment's tag through
        // updatePicItem, then marks this screen as loaded.
        updatePicItem(ShoppingCartFragment.TAG, "extra_view_is_dirty");
        isLoaded = true;
    }

    @Override
    protected AlertDialog2.ItemSelectListener createItemSelectListener(int position) {
        return null;
    }

    private void removeComboAndRefresh() {
        initAdapter();
        // initAdapter runs first, so isLoaded is already set when the combo is confirmed.
        confirmCombo();
    }

    /**
     * Looks up views in the fragment's root and assigns the outer comboAdapter field, so the
     * fragment's methods work on the adapter created here.
     */
    private class ComboDetailHolder extends BaseViewHolder {
        private RecyclerView comboList;
        private Button confirmButton;
        private TextView totalAmountView;

        private ProductBundleCallback cartListener;
        private CartComboAdapter2.ComboDeleteListener adapterListener;

        public ComboDetailHolder(View rootView, ProductBundleCallback listener,
                                 CartComboAdapter2.ComboDeleteListener deleteListener) {
            super(rootView);

            cartListener = listener;
            adapterListener = deleteListener;

            initViews();
        }

        @Override
        protected void initViews() {
            comboList = rootView.findViewById(R.id.combo_detail_list);
            confirmButton = rootView.findViewById(R.id.btn_confirm);
            totalAmountView = rootView.findViewById(R.id.total_amount);

            // Each new holder replaces comboAdapter, and bindData builds a new holder on every
            // call.
            comboAdapter = new CartComboAdapter2();
            comboAdapter.setFragment(adapterListener);
            // Both listeners are this fragment, registered through two setFragment calls that
            // differ by argument type.
            comboAdapter.setFragment(cartListener);

            comboList.setLayoutManager(new LinearLayoutManager(getActivity()));
            comboList.addItemDecoration(
                    new DividerItemDecoration(getActivity(), R.drawable.list_item_divider_dark, false, false));
            comboList.setAdapter(comboAdapter);
            confirmButton.setOnClickListener(ComboDetailFragment.this);
        }

        public void setTotalAmount(String amount) {
            totalAmountView.setText(getFormattedString(R.string.money_format2, amount));
        }

        public void setComboItems(List<Deal.Order.OrderLineItem> items) {
            comboAdapter.replaceAll(items);
        }

        public void resetAdapter() {
            comboAdapter.clear();
            // After clear, notifyDataSetChanged makes the RecyclerView redraw as empty.
            comboAdapter.notifyDataSetChanged();
        }
    }
}
