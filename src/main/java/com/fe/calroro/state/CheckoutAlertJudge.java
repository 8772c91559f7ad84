/*
 * Decides whether a checkout failure is shown as a dismissible alert, as a forced return or not at
 * all, and hands that choice to an AlertListener. judge takes its text from a CheckoutFailAlert or
 * from the per-item messages, gates form-field items on the enabled flag and checks the text with
 * MessageFilter. showAlert and showAlertWithTitle skip the item rules. setListener must be called
 * before either path, since dispatch calls the listener directly.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fe.calroro.api.ApiErrorCode;
import com.fe.calroro.model2.CheckoutItemFailAlertMessage;
import com.fe.calroro.state.interfaces.IDealListener;
import filter.MessageFilter;

import java.util.HashMap;

public class CheckoutAlertJudge {
    private Context context;
    /**
     * Maps a DealItem to its own message; judge never shows an item with an entry here as a plain
     * alert, only as a forced return.
     */
    private HashMap itemMessages;
    private AlertListener listener;

    /**
     * Overwritten by every judge call, so the flag passed there governs isAlertable for that call.
     */
    private boolean alertsEnabled;

    public CheckoutAlertJudge(Context context) {
        this.context = context;
    }

    private enum DisplayType {
        ALERT, FORCE_BACK, SILENT
    }

    public interface AlertListener {
        void showAlert(String title, String alertMessage, View.OnClickListener onClick);

        void showForceBack(String title, String alertMessage);

        void showSilent();
    }

    /**
     * The CheckoutFailAlert text wins; the item's own entry in itemMessages is used only when that
     * text is empty, and "" is returned when both are empty.
     */
    private String resolveMessage(CheckoutItemFailAlertMessage message) {
        CheckoutFailAlert model = new CheckoutFailAlert(context, message);
        String modelContent = model.getAlertMessage();

        IDealListener.DealItem item = message.getDealItem();
        String specificMessage = (String) getItemMessages().get(item);

        String result = "";

        if (!TextUtils.isEmpty(modelContent)) {
            result = modelContent;
        } else {
            if (!TextUtils.isEmpty(specificMessage)) {
                result = specificMessage;
            }
        }

        return result;
    }

    private HashMap getItemMessages() {
        if (itemMessages == null) {
            itemMessages = new HashMap();
        }
        return itemMessages;
    }

    /**
     * True for an empty message, for one MessageFilter does not treat as filterable, or when
     * filter returns true against the names of the CheckoutGenericErrors enum; false sends callers
     * to FORCE_BACK.
     */
    private boolean isAcceptable(String message) {
        return TextUtils.isEmpty(message) || (MessageFilter.isFilterable(message) == false)
                || MessageFilter.filter(message, ApiErrorCode.getEnumNames(ApiErrorCode.CheckoutGenericErrors.class));
    }

    private boolean isAlertable(IDealListener.DealItem item) {
        // The listed contact, invoice, payment and agreement items follow the enabled flag passed
        // to judge; every other item is always alertable.
        switch (item) {
            case Consignee:
            case ConsigneeName:
            case ConsigneePhone:
            case ConsigneeEmail:
            case ConsigneeCity:
            case ConsigneeCounty:
            case ConsigneeAddress:
            case ConsigneeExclusiveIsland:
            case Invoice:
            case InvoiceCompanyVat:
            case InvoiceCompanyName:
            case InvoiceMobileBarcode:
            case InvoiceConsigneeName:
            case InvoiceConsigneeCity:
            case InvoiceConsigneeCounty:
            case InvoiceConsigneeAddress:
            case Payment:
            case DiscountPoints:
            case UserAgreement:
            case BuyerName:
            case BuyerPhone:
            case BuyerEmail:
            case BuyerCity:
            case BuyerCounty:
            case BuyerAddress:
            case MemberBirthday:
                return alertsEnabled;
        }

        return true;
    }

    public void judge(
            CheckoutItemFailAlertMessage message,
            boolean enabled) {
        setAlertsEnabled(enabled);

        IDealListener.DealItem item = message.getDealItem();
        String alertMessage = resolveMessage(message);

        DisplayType type = DisplayType.SILENT;

        // Example: with alerts disabled, a ConsigneePhone failure is SILENT whatever its message;
        // an alertable item with acceptable text and no itemMessages entry becomes ALERT,
        // otherwise FORCE_BACK.
        if (isAlertable(item) && !TextUtils.isEmpty(alertMessage)) {
            boolean contains = getItemMessages().keySet().contains(item);
            boolean acceptable = isAcceptable(alertMessage);
            if (!contains && acceptable) {
                type = DisplayType.ALERT;
            } else {
                type = DisplayType.FORCE_BACK;
            }
        }

        // The message becomes the title, with an empty body and no click handler.
        String alertTitle = alertMessage;

        dispatch(type, alertTitle, "", null);
    }

    public void showAlert(String alertMessage, View.OnClickListener onClick) {
        String alertTitle = alertMessage;
        showAlertWithTitle(alertTitle, "", onClick);
    }

    public void showAlertWithTitle(String title, String alertMessage, View.OnClickListener onClick) {
        // This path never yields SILENT; an empty body counts as acceptable, so for showAlert the
        // outcome depends only on its title.
        DisplayType type = DisplayType.FORCE_BACK;
        if (isAcceptable(title) && isAcceptable(alertMessage)) {
            type = DisplayType.ALERT;
        }
        dispatch(type, title, alertMessage, onClick);
    }

    private void dispatch(DisplayType type, String title, String alertMessage, View.OnClickListener onClick) {
        switch (type) {
            case ALERT:
                listener.showAlert(title, alertMessage, onClick);
                break;
            case FORCE_BACK:
                listener.showForceBack(title, alertMessage);
                break;
            case SILENT:
                listener.showSilent();
                break;
            default:
                break;
        }
    }

    public void setAlertsEnabled(boolean alertsEnabled) {
        this.alertsEnabled = alertsEnabled;
    }

    public void setListener(AlertListener listener) {
        this.listener = listener;
    }

    public void setItemMessages(HashMap itemMessages) {
        this.itemMessages = itemMessages;
    }
}
