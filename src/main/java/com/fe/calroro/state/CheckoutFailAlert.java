/*
 * Turns one checkout failure, made of a deal item, a fail reason and an optional message, into the
 * text shown to the user. The constructor copies the three values. getAlertMessage then picks a
 * builder by deal item, and most builders join a localized prefix, a field name and a reason
 * suffix from buildReasonSuffix. Some items map to one fixed string, and some reasons show the
 * stored message instead. Items not listed in getAlertMessage show the stored message, or an empty
 * string when it is empty.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.model2.CheckoutItemFailAlertMessage;
import com.fe.calroro.state.interfaces.IDealListener;
import com.calroro.mobileapp.R;

public class CheckoutFailAlert {

    private Context context;

    private IDealListener.DealItem dealItem;
    private IDealListener.FailReason failReason;

    /**
     * Free text carried with the failure. It is shown for BusinessPolicyConflict on store and
     * credit card items, appended for Payment, and used as the fallback for unlisted items.
     */
    private String message;

    public CheckoutFailAlert(Context context, CheckoutItemFailAlertMessage value) {
        this.context = context;

        dealItem = value.getDealItem();
        failReason = value.getFailReason();
        message = value.getMessage();
    }

    /**
     * Example: BuyerEmail with EmptyContent gives the buyer string, then the email string, then
     * the empty-value suffix. An item outside the six buyer cases leaves the middle part empty.
     */
    private String buildBuyerMessage(IDealListener.DealItem item, IDealListener.FailReason failReason) {
        StringBuilder buffer = new StringBuilder();

        String prefix = context.getString(R.string.buyer);
        String itemMessage = "";

        switch (item) {
            case BuyerName:
                itemMessage = context.getString(R.string.name);
                break;
            case BuyerPhone:
                itemMessage = context.getString(R.string.phone);
                break;
            case BuyerEmail:
                itemMessage = context.getString(R.string.email);
                break;
            case BuyerCity:
                itemMessage = context.getString(R.string.city);
                break;
            case BuyerCounty:
                itemMessage = context.getString(R.string.county);
                break;
            case BuyerAddress:
                itemMessage = context.getString(R.string.address);
                break;
        }

        String suffix = buildReasonSuffix(failReason);

        return buffer.append(prefix).append(itemMessage).append(suffix).toString();
    }

    private String buildConsigneeMessage(IDealListener.DealItem item, IDealListener.FailReason failReason) {
        StringBuilder buffer = new StringBuilder();

        String prefix = context.getString(R.string.consignee);
        String itemMessage = "";

        switch (item) {
            // Selecting no consignee and an undeliverable island area each return one complete
            // sentence, with no prefix or reason suffix.
            case Consignee:
                itemMessage = context.getString(R.string.checkout_stop_consignee_no_select);
                return itemMessage;
            case ConsigneeName:
                itemMessage = context.getString(R.string.name);
                break;
            case ConsigneePhone:
                itemMessage = context.getString(R.string.phone);
                break;
            case ConsigneeEmail:
                itemMessage = context.getString(R.string.email);
                break;
            case ConsigneeCity:
                itemMessage = context.getString(R.string.city);
                break;
            case ConsigneeCounty:
                itemMessage = context.getString(R.string.county);
                break;
            case ConsigneeAddress:
                itemMessage = context.getString(R.string.address);
                break;
            case ConsigneeExclusiveIsland:
                itemMessage = context.getString(R.string.checkout_island_message);
                return itemMessage;
        }

        String suffix = buildReasonSuffix(failReason);

        return buffer.append(prefix).append(itemMessage).append(suffix).toString();
    }

    private String buildCvsMessage(IDealListener.FailReason failReason) {
        String result = "";

        // InvalidValue and Unavailable share one reminder text, and BusinessPolicyConflict shows
        // the stored message. Other reasons give an empty string.
        switch (failReason) {
            case InvalidValue:
            case Unavailable:
                result = context.getString(R.string.cvs_not_allow_remind_message);
                break;
            case EmptyContent:
                result = context.getString(R.string.cvs_not_select_alert_message);
                break;
            case BusinessPolicyConflict:
                result = message;
                break;
        }

        return result;
    }


    private String buildInvoiceMessage(IDealListener.DealItem item, IDealListener.FailReason failReason) {
        StringBuilder buffer = new StringBuilder();

        String prefix = "";
        String itemMessage = "";

        // Invoice-level and single-field items set only a prefix, so the middle part stays empty.
        // Recipient fields put the invoice-consignee prefix before the field name, for example
        // invoice consignee, then city, then the suffix.
        switch (item) {
            case Invoice:
            case InvoiceRecipient:
                prefix = context.getString(R.string.checkout_stop_invoice_no_select);
                break;
            case InvoiceCompanyVat:
                prefix = context.getString(R.string.invoice_tax_number);
                break;
            case InvoiceCompanyName:
                prefix = context.getString(R.string.invoice_title);
                break;
            case InvoiceMobileBarcode:
                prefix = context.getString(R.string.mobile_barcode);
                break;
            case InvoiceConsigneeName:
                prefix = context.getString(R.string.invoice_consignee);
                itemMessage = context.getString(R.string.name);
                break;
            case InvoiceConsigneeCity:
                prefix = context.getString(R.string.invoice_consignee);
                itemMessage = context.getString(R.string.city);
                break;
            case InvoiceConsigneeCounty:
                prefix = context.getString(R.string.invoice_consignee);
                itemMessage = context.getString(R.string.county);
                break;
            case InvoiceConsigneeAddress:
                prefix = context.getString(R.string.invoice_consignee);
                itemMessage = context.getString(R.string.address);
                break;
        }

        String suffix = buildReasonSuffix(failReason);

        return buffer.append(prefix).append(itemMessage).append(suffix).toString();
    }

    private String buildCreditCardMessage(IDealListener.FailReason failReason) {
        String result = "";

        // EmptyContent and InvalidFormat share the format error text. Reasons not listed give an
        // empty string.
        switch (failReason) {
            case EmptyContent:
            case InvalidFormat:
                result = context.getString(R.string.alert_credit_card_format_incorrect);
                break;
            case BusinessPolicyConflict:
                result = message;
                break;
            case Unavailable:
                result = context.getString(R.string.alert_credit_card_not_match_supported_bank_set);
                break;
        }

        return result;
    }

    private String buildPaymentMessage(IDealListener.FailReason failReason) {
        String result = "";

        // Only InvalidValue has its own text; every other reason reads as no payment selected.
        switch (failReason) {
            case InvalidValue:
                result = context.getString(R.string.warning_checkout_payment_invalid);
                break;
            default:
                result = context.getString(R.string.checkout_stop_payment_no_select);
                break;
        }

        return result;
    }

    private String buildReasonSuffix(IDealListener.FailReason failReason) {
        String result = "";

        // Unavailable, BusinessPolicyConflict and any other unlisted reason give an empty suffix,
        // so the joined message is just the prefix and the field name.
        switch (failReason) {
            case InvalidValue:
                result = context.getString(R.string.error_value);
                break;
            case EmptyContent:
                result = context.getString(R.string.error_empty_value);
                break;
            case InvalidFormat:
                result = context.getString(R.string.error_format);
                break;
            case InvalidLength:
                result = context.getString(R.string.error_invalid_length);
                break;
        }

        return result;
    }

    public String getAlertMessage() {
        StringBuilder message = new StringBuilder();

        // DiscountPoints appends nothing, so its alert is an empty string.
        switch (dealItem) {
            case ProductList:
                message.append(context.getString(R.string.alert_refresh_product_in_cart_fail));
                break;
            case Member:
            case MemberShip:
                // For Member and MemberShip, Unavailable means an account problem and any other
                // reason means missing member info. The local reason declared here is reused by
                // the UserAgreement case, because all cases of a switch share one scope.
                IDealListener.FailReason reason = failReason;
                if (IDealListener.FailReason.Unavailable == reason) {
                    message.append(context.getString(R.string.warning_account_checkout_issue));
                } else {
                    message.append(context.getString(R.string.checkout_alert_member_info_not_enough));
                }
                break;
            case MemberGender:
                message.append(context.getString(R.string.alert_selected_gender));
                break;
            case MemberBirthday:
                message.append(context.getString(R.string.checkout_alert_member_no_birthday));
                break;
            case DiscountPoints:
                break;
            // The base text is followed by a space and the stored message, when one is present.
            case Payment:
                message.append(buildPaymentMessage(failReason));
                if (this.message != null) {
                    message.append(" ");
                    message.append(this.message);
                }
                break;
            case PaymentCreditCard:
                message.append(buildCreditCardMessage(failReason));
                break;
            case BuyerName:
            case BuyerPhone:
            case BuyerEmail:
            case BuyerCity:
            case BuyerCounty:
            case BuyerAddress:
                message.append(buildBuyerMessage(dealItem, failReason));
                break;
            case Consignee:
            case ConsigneeName:
            case ConsigneePhone:
            case ConsigneeEmail:
            case ConsigneeCity:
            case ConsigneeCounty:
            case ConsigneeAddress:
            case ConsigneeExclusiveIsland:
                message.append(buildConsigneeMessage(dealItem, failReason));
                break;
            case CVSConsignee:
                message.append(buildCvsMessage(failReason));
                break;
            case Invoice:
            case InvoiceRecipient:
            case InvoiceCompanyVat:
            case InvoiceCompanyName:
            case InvoiceMobileBarcode:
            case InvoiceConsigneeName:
            case InvoiceConsigneeCity:
            case InvoiceConsigneeCounty:
            case InvoiceConsigneeAddress:
                message.append(buildInvoiceMessage(dealItem, failReason));
                break;
            // For UserAgreement, Unavailable shows the terms hint and any other reason asks the
            // user to accept.
            case UserAgreement:
                reason = failReason;
                if (IDealListener.FailReason.Unavailable == reason) {
                    message.append(context.getString(R.string.checkout_member_terms_accept_hint));
                } else {
                    message.append(context.getString(R.string.checkout_pleaseaccept));
                }
                break;
            // Negative cash and negative total share one text, whatever the reason.
            case CashAmount:
            case TotalAmount:
                message.append(context.getString(R.string.checkout_stop_cash_negative));
                break;
            // Any item not listed falls back to the stored message when it is non-empty.
            default:
                if (!TextUtils.isEmpty(this.message)) {
                    message.append(this.message);
                }
                break;
        }

        return message.toString();
    }
}
