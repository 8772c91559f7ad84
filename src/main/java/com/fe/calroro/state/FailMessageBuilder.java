/*
 * Turns a FailResult, produced while checking deal data, into a localized message for the user.
 * The constructor reads the item, reason and raw message from the result once. buildMessage
 * switches on the deal item and hands each group (consignee, invoice, buyer, payment, credit card,
 * discount) to a helper. Most helpers join a prefix, a field name and a reason suffix from
 * reasonMessage with no separator. The raw message is appended after the text for Payment and
 * DiscountSerialCode, and it is used on its own for any item not listed.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.text.TextUtils;

import com.ec.essential.state.IDealListener;
import com.fe.calroro.model2.FailResult;
import com.calroro.mobileapp.R;

public class FailMessageBuilder {
    /**
     * Used only to resolve string resources.
     */
    private Context context;

    private IDealListener.DealItem dealItem;
    private IDealListener.FailReason failReason;
    private String message;

    /**
     *
     * @param context   資源用
     * @param result  檢查Deal Data所產生的FailResult.
     */
    public FailMessageBuilder(Context context, FailResult result) {
        // result must be non-null. Its values are read here once, so the builder does not see
        // later changes to them.
        this.context = context;
        this.dealItem = result.getDealItem();
        this.failReason = result.getFailReason();
        this.message = result.getMessage();
    }

    public String buildMessage() {

        StringBuilder content = new StringBuilder();
        String value = "";

        // Switching on a null deal item throws NullPointerException, as with any Java enum switch.
        switch (dealItem) {
            case TotalAmount:
            case CashAmount:
                value = context.getString(R.string.checkout_stop_cash_negative);
                content.append(value);
                break;
            case Consignee:
            case ConsigneeName:
            case ConsigneePhone:
            case ConsigneeEmail:
            case ConsigneeCity:
            case ConsigneeCounty:
            case ConsigneeAddress:
            case ConsigneeExclusiveIsland:
                value = consigneeMessage(dealItem, failReason);
                content.append(value);
                break;
            case Invoice:
            case InvoiceCompanyVat:
            case InvoiceCompanyName:
            case InvoiceMobileBarcode:
            case InvoiceConsigneeName:
            case InvoiceConsigneeCity:
            case InvoiceConsigneeCounty:
            case InvoiceConsigneeAddress:
                value = invoiceMessage(dealItem, failReason);
                content.append(value);
                break;
            case Payment:
                value = paymentMessage(failReason);
                // Payment failures show the reason text, then a space, then the raw message
                // carried by the result.
                content.append(value).append(" ").append(message);
                break;
            case PaymentCreditCard:
                value = creditCardMessage(failReason);
                content.append(value);
                break;
            case BuyerName:
            case BuyerPhone:
            case BuyerEmail:
            case BuyerCity:
            case BuyerCounty:
            case BuyerAddress:
                value = buyerMessage(dealItem, failReason);
                content.append(value);
                break;
            case UserAgreement:
                value = context.getString(R.string.checkout_pleaseaccept);
                content.append(value);
                break;
            case MemberBirthday:
                value = context.getString(R.string.checkout_alert_member_no_birthday);
                content.append(value);
                break;
            case MemberShip:
                // Unavailable means the account cannot check out; every other reason is reported
                // as incomplete member information.
                value = (IDealListener.FailReason.Unavailable == failReason) ? context.getString(R.string.warning_account_checkout_issue) : context.getString(R.string.checkout_alert_member_info_not_enough);
                content.append(value);
                break;
            case DiscountSerialCode:
                value = discountMessage(failReason);
                content.append(value).append(" ").append(message);
                break;
            // DiscountPoints produces an empty message.
            case DiscountPoints:
                break;
            case ProductList:
                value = context.getString(R.string.alert_refresh_product_in_cart_fail);
                content.append(value);
                break;
            default:
                // Items with no case of their own show the raw message only when it is non-empty;
                // otherwise the result is an empty string.
                if (!TextUtils.isEmpty(message))
                    content.append(message);
                break;
        }

        return content.toString();
    }

    /**
     * InvalidValue reports an invalid payment; every other reason is treated as no payment
     * selected.
     */
    private String paymentMessage(IDealListener.FailReason failReason) {
        String value;
        switch (failReason) {
            case InvalidValue:
                value = context.getString(R.string.warning_checkout_payment_invalid);
                break;
            default:
                value = context.getString(R.string.checkout_stop_payment_no_select);
                break;
        }
        return value;
    }

    /**
     * InvalidValue means the reduction exceeds the product price, and EmptyContent means nothing
     * was typed. Any other reason reports the code as invalid.
     */
    private String discountMessage(IDealListener.FailReason failReason) {
        String value;
        switch (failReason) {
            case InvalidValue:
                value = context.getString(R.string.error_reduction_more_than_price_of_product);
                break;
            case EmptyContent:
                value = context.getString(R.string.discount_number_input_empty);
                break;
            default:
                value = context.getString(R.string.discount_number_code_invalide);
                break;
        }
        return value;
    }


    /**
     * BusinessPolicyConflict passes the raw message straight through. Reasons not listed leave the
     * value as an empty string.
     */
    private String creditCardMessage(IDealListener.FailReason failReason) {
        String value = "";
        switch (failReason) {
            case EmptyContent:
                value = context.getString(R.string.alert_credit_card_not_selected);
                break;
            case InvalidFormat:
                value = context.getString(R.string.alert_credit_card_format_incorrect);
                break;
            case BusinessPolicyConflict:
                value = message;
                break;
            case Unavailable:
                value = context.getString(R.string.alert_credit_card_not_match_supported_bank_set);
                break;
        }
        return value;
    }

    /**
     * Builds buyer label + field name + reason text. For example, BuyerPhone with EmptyContent
     * gives the buyer, phone and empty-value strings joined directly together.
     */
    private String buyerMessage(IDealListener.DealItem dealItem, IDealListener.FailReason failReason) {
        StringBuilder content = new StringBuilder();
        String prefix = context.getString(R.string.buyer);
        String subject = "";
        switch (dealItem) {
            case BuyerName:
                subject = context.getString(R.string.name);
                break;
            case BuyerPhone:
                subject = context.getString(R.string.phone);
                break;
            case BuyerEmail:
                subject = context.getString(R.string.email);
                break;
            case BuyerCity:
                subject = context.getString(R.string.city);
                break;
            case BuyerCounty:
                subject = context.getString(R.string.county);
                break;
            case BuyerAddress:
                subject = context.getString(R.string.address);
                break;
        }
        String suffix = reasonMessage(failReason);

        content.append(prefix).append(subject).append(suffix);

        return content.toString();
    }

    /**
     * Only four reasons have text. Any other reason returns an empty string, so the joined
     * sentence simply ends at the field name.
     */
    private String reasonMessage(IDealListener.FailReason failReason) {
        String value = "";
        switch (failReason) {
            case InvalidValue:
                value = context.getString(R.string.error_value);
                break;
            case InvalidFormat:
                value = context.getString(R.string.error_format);
                break;
            case EmptyContent:
                value = context.getString(R.string.error_empty_value);
                break;
            case InvalidLength:
                value = context.getString(R.string.error_invalid_length);
                break;
        }
        return value;
    }

    /**
     * Consignee (none selected) and ConsigneeExclusiveIsland return a standalone sentence early,
     * with no prefix or reason suffix. The other fields follow the buyer pattern with the
     * consignee prefix.
     */
    private String consigneeMessage(IDealListener.DealItem dealItem, IDealListener.FailReason failReason) {
        StringBuilder content = new StringBuilder();
        String subject = "";
        String suffix = "";
        String prefix = context.getString(R.string.consignee);
        switch (dealItem) {
            case Consignee:
                subject = context.getString(R.string.checkout_stop_consignee_no_select);
                content.append(subject);
                return content.toString();
            case ConsigneeName:
                subject = context.getString(R.string.name);
                break;
            case ConsigneePhone:
                subject = context.getString(R.string.phone);
                break;
            case ConsigneeEmail:
                subject = context.getString(R.string.email);
                break;
            case ConsigneeCity:
                subject = context.getString(R.string.city);
                break;
            case ConsigneeCounty:
                subject = context.getString(R.string.county);
                break;
            case ConsigneeAddress:
                subject = context.getString(R.string.address);
                break;
            case ConsigneeExclusiveIsland:
                subject = context.getString(R.string.checkout_island_message);
                content.append(subject);
                return content.toString();
        }
        suffix = reasonMessage(failReason);
        content.append(prefix).append(subject).append(suffix);

        return content.toString();
    }

    /**
     * Only the invoice-consignee fields get a prefix. Unlike consigneeMessage, the Invoice case
     * still has the reason suffix appended after its no-selection text.
     */
    private String invoiceMessage(IDealListener.DealItem dealItem, IDealListener.FailReason failReason) {
        StringBuilder content = new StringBuilder();
        String subject = "";
        String suffix = "";
        String prefix = "";
        switch (dealItem) {
            case Invoice:
                subject = context.getString(R.string.checkout_stop_invoice_no_select);
                break;
            case InvoiceCompanyVat:
                subject = context.getString(R.string.invoice_tax_number);
                break;
            case InvoiceCompanyName:
                subject = context.getString(R.string.invoice_title);
                break;
            case InvoiceMobileBarcode:
                subject = context.getString(R.string.mobile_barcode);
                break;
            case InvoiceConsigneeName:
                prefix = context.getString(R.string.invoice_consignee);
                subject = context.getString(R.string.name);
                break;
            case InvoiceConsigneeCity:
                prefix = context.getString(R.string.invoice_consignee);
                subject = context.getString(R.string.city);
                break;
            case InvoiceConsigneeCounty:
                prefix = context.getString(R.string.invoice_consignee);
                subject = context.getString(R.string.county);
                break;
            case InvoiceConsigneeAddress:
                prefix = context.getString(R.string.invoice_consignee);
                subject = context.getString(R.string.address);
                break;
        }
        suffix = reasonMessage(failReason);
        content.append(prefix).append(subject).append(suffix);

        return content.toString();
    }

}
