/*
 * Base for order screens that delete line items only after the user confirms. A subclass calls
 * confirmDelete, which opens a confirm dialog naming the item unless one is already showing.
 * Confirming calls the subclass's deleteOrderItems with the same deal and item, then closes the
 * dialog. The dialog is also dismissed on destroy. Subclasses get a shared CartPointsCalculator
 * through getRequestHelper.
 */
package com.fe.calroro.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.fe.calroro.helper.CartPointsCalculator;
import com.fe.calroro.model.DealOrders;
import com.fe.calroro.model.OrderLineItems;
import com.fe.calroro.ui.customview.CustomAlertDialog;
import com.calroro.mobileapp.R;

public abstract class OrderDeleteFragment extends BaseSwipeRefreshFragment {
    private final CartPointsCalculator requestHelper = new CartPointsCalculator();
    private CustomAlertDialog dialog;

    protected abstract void deleteOrderItems(DealOrders deal, OrderLineItems item);

    private void showDeleteConfirmDialog(String itemName, DealOrders deal, OrderLineItems item) {
        // Prevents stacking a second confirm dialog while one is open.
        if (isDialogShowing()) {
            return;
        }
        String confirmText = getResources().getString(R.string.check_delete);
        // The item name fills the placeholder in the check_delete string resource.
        String deleteMessage = String.format(confirmText, itemName);
        dialog = createAlertDialog(
            deleteMessage,
            getResources().getString(R.string.dialog_alert_button_confirm),
            v -> {
                // Deletion runs before dismissal, and only after the user confirms.
                deleteOrderItems(deal, item);
                dismissDialog();
            },
            getResources().getString(R.string.dialog_alert_btn_cancel),
            v -> dismissDialog(),
            null
        );
    }

    protected void confirmDelete(DealOrders deal, OrderLineItems item, String itemName) {
        showDeleteConfirmDialog(itemName, deal, item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLog(this.pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    /**
     * The dialog reference is kept after dismissal, which is why isDialogShowing checks the inner
     * dialog's state.
     */
    protected void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    protected CartPointsCalculator getRequestHelper() {
        return this.requestHelper;
    }

    /**
     * Returns false when no dialog has been created yet or when the wrapper holds no inner Dialog.
     */
    protected boolean isDialogShowing() {
        if (this.dialog == null) {
            return false;
        }
        Dialog innerDialog = this.dialog.getDialog();
        if (innerDialog == null) {
            return false;
        }
        return innerDialog.isShowing();
    }
}
