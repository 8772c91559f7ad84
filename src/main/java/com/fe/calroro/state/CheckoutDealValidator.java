/*
 * Validates checkout deal data before an order is placed and reports each problem to an
 * IDealListener as a deal item plus a fail reason. The outer checkSelf does the entry checks and
 * names consigneeValidator as the next link. Each inner validator names the one after it, giving
 * the order entry, consignee, invoice, order, agreement. The consignee step branches on the
 * payment code: "2" gets the convenience-store pickup checks and any other code gets the
 * home-delivery checks. When the deal orders are already marked valid, the delivery field checks
 * and the consignee presence checks are skipped.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.api.data.CvsInfo;
import com.fe.calroro.helper.CartPointsCalculator;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.helper.CvsBitMaskHelper;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.Invoice;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.model.PayInfo;
import com.fe.calroro.state.interfaces.IDealListener;
import com.fe.calroro.util.AddressUtils;

public class CheckoutDealValidator extends DealValidatorChain {

    private final String tag = CheckoutDealValidator.class.getSimpleName();

    private final CartPointsCalculator dealHelper = new CartPointsCalculator();

    private final CvsBitMaskHelper storeTypeHelper = CvsBitMaskHelper.instance;
    private final CheckoutHelper payInfoHelper = new CheckoutHelper();

    private Context context;

    public CheckoutDealValidator(Context context) {
        this.context = context;
    }

    /**
     * First link after the entry checks; it routes to checkConsignee and names invoiceValidator as
     * its successor.
     */
    private ChainedValidator consigneeValidator = new DealValidatorChain() {

        @Override
        public boolean checkSelf(IDealListener listener, CheckoutDealData param) {
            return checkConsignee(listener, param);
        }

        @Override
        public ChainedValidator getNextValidator() {
            return invoiceValidator;
        }
    };

    /**
     * Checks the invoice. Both the deal-level invoice and the order's own invoice must exist, and
     * only the order's invoice has its fields checked.
     */
    private ChainedValidator invoiceValidator = new DealValidatorChain() {

        @Override
        public boolean checkSelf(IDealListener listener, CheckoutDealData param) {
            return checkInvoice(listener, param, param.getOrder());
        }

        @Override
        public ChainedValidator getNextValidator() {
            return orderValidator;
        }
    };

    /**
     * Checks the order's basic fields in turn: consignee presence, invoice presence, cash amount,
     * total amount.
     */
    private ChainedValidator orderValidator = new DealValidatorChain() {

        @Override
        protected boolean checkSelf(IDealListener listener, CheckoutDealData param) {
            return checkOrder(listener, param.getPaymentCode(), param.getOrder(), param);
        }

        @Override
        public ChainedValidator getNextValidator() {
            return agreementValidator;
        }
    };

    /**
     * Names no next link of its own. Unlike the other steps it runs both tests. A deal whose
     * agreement is unaccepted and also disabled therefore reports two failures, EmptyContent and
     * then Unavailable, and returns false.
     */
    private ChainedValidator agreementValidator = new DealValidatorChain() {

        @Override
        protected boolean checkSelf(IDealListener listener, CheckoutDealData param) {
            boolean result = true;

            if (!param.userAgreement) {
                result = false;
                listener.onItemFailed(IDealListener.DealItem.UserAgreement, IDealListener.FailReason.EmptyContent, "");
            }

            if (!param.userAgreementEnabled) {
                result = false;
                listener.onItemFailed(IDealListener.DealItem.UserAgreement, IDealListener.FailReason.Unavailable, "");
            }

            return result;
        }
    };

    /**
     * Convenience-store pickup check. A missing store reports EmptyContent and a store that fails
     * isCvsValid reports Unavailable. Both return before the payment type is read.
     */
    private boolean checkCvs(IDealListener listener, CheckoutDealData param) {
        final CheckoutOrder order = param.getOrder();
        final CvsInfo cvsInfo = order.getCvsInfoConsignee();

        if (cvsInfo == null) {
            listener.onItemFailed(IDealListener.DealItem.CVSConsignee, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        if (!cvsInfo.isCvsValid()) {
            listener.onItemFailed(IDealListener.DealItem.CVSConsignee, IDealListener.FailReason.Unavailable, "");
            return false;
        }

        NewPayType dipData = order.getNewPayType();

        // With no pay type on the order, or no PayInfo matching its payment type among the deal's
        // pay infos, the store-type test is skipped and the store is accepted.
        if (dipData != null) {
            PayInfo payInfo = payInfoHelper.findPayInfo(dipData.getPaymentType(), param.orderPayInfos);
            if (payInfo != null) {
                // The store types allowed by the PayInfo are merged into one bit mask. The chosen
                // store's own type must be enabled in that mask, otherwise InvalidValue is
                // reported.
                int storeType = storeTypeHelper.combineBitMask(payInfo.getStoreTypeList());

                if (!storeTypeHelper.isCvsStoreEnabled(cvsInfo.getStoreType(), storeType)) {
                    listener.onItemFailed(IDealListener.DealItem.CVSConsignee, IDealListener.FailReason.InvalidValue, "");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 收件人檢查.
     */
    private boolean checkConsignee(IDealListener listener, CheckoutDealData param) {
        // Payment code "2" selects convenience-store pickup. Every other code, including null, is
        // checked as home delivery.
        if ("2".equals(param.getPaymentCode())) {
            return checkCvs(listener, param);
        } else {
            return checkShipping(listener, param);
        }
    }

    /**
     * 發票檢查.
     */
    private boolean checkInvoice(IDealListener listener, CheckoutDealData param, CheckoutOrder order) {

        // The deal-level invoice only has to exist; the type and field checks below read the
        // invoice stored on the order.
        Invoice di = param.invoice;
        if (di == null) {
            listener.onItemFailed(IDealListener.DealItem.Invoice, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        Invoice it = order.getInvoice();

        if (it == null) {
            listener.onItemFailed(IDealListener.DealItem.Invoice, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        int type = it.getType();
        boolean result = false;

        // Electronic and donation invoices need no further fields.
        if (Invoice.Type.ELECTRONIC.getTypeId() == type) {
            result = true;
        } else if (Invoice.Type.DONATION.getTypeId() == type) {
            result = true;
        } else if (Invoice.Type.MOBILE_BARCODE.getTypeId() == type) {
            // A mobile barcode invoice needs getVehicle to be non-empty, otherwise
            // InvoiceMobileBarcode is reported with EmptyContent.
            result = true;
            if (TextUtils.isEmpty(it.getVehicle())) {
                listener.onItemFailed(IDealListener.DealItem.InvoiceMobileBarcode, IDealListener.FailReason.EmptyContent, "");
                return false;
            }
        } else if (Invoice.Type.PAPER_TWO_COPIES.getTypeId() == type) {
            // A two-copy paper invoice only needs a complete recipient, and that check's result is
            // returned directly.
            return checkInvoiceRecipient(listener, it.getConsignee());
        } else if (Invoice.Type.PAPER_THREE_COPIES.getTypeId() == type) {

            // A three-copy paper invoice needs company data first. The recipient is checked only
            // if that passes, so at most one failure is reported.
            if (checkInvoiceCompany(listener, it)) {

                if (checkInvoiceRecipient(listener, it.getConsignee())) {
                    result = true;
                }
            }
        } else if (Invoice.Type.ONLINE_PRINT.getTypeId() == type) {
            // Online print needs company data only.
            result = checkInvoiceCompany(listener, it);
        } else {
            // Any type id not listed above is accepted.
            result = true;
        }

        return result;
    }

    /**
     * Checks the VAT number, then the company name, and stops at the first empty one, so only one
     * failure is reported.
     */
    private boolean checkInvoiceCompany(IDealListener listener, Invoice it) {
        // 統一編號.
        if (TextUtils.isEmpty(it.getVat())) {
            listener.onItemFailed(IDealListener.DealItem.InvoiceCompanyVat, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        // 抬頭名稱.
        if (TextUtils.isEmpty(it.getCompany())) {
            listener.onItemFailed(IDealListener.DealItem.InvoiceCompanyName, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        return true;
    }

    /**
     * 檢查發票收件人是否完善.
     */
    private boolean checkInvoiceRecipient(IDealListener listener, Consignee consignee) {
        // 收件人.
        if (consignee == null) {
            listener.onItemFailed(IDealListener.DealItem.InvoiceRecipient, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        if (TextUtils.isEmpty(consignee.getName())) {
            listener.onItemFailed(IDealListener.DealItem.InvoiceConsigneeName, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        Address address = consignee.getAddress();

        // 城市.
        if (TextUtils.isEmpty(address.getCityName())) {
            listener.onItemFailed(IDealListener.DealItem.InvoiceConsigneeCity, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        // 區域.
        if (TextUtils.isEmpty(address.getCountyName())) {
            listener.onItemFailed(IDealListener.DealItem.InvoiceConsigneeCounty, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        // 地址.
        String addressStr = address.getText();

        if (TextUtils.isEmpty(addressStr)) {
            listener.onItemFailed(IDealListener.DealItem.InvoiceConsigneeAddress, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        // Once the address text is non-empty it must pass AddressUtils.isRoadAddress
        // (InvalidFormat) and then AddressUtils.isNonEmpty (InvalidValue). This order decides
        // which reason is reported when both would fail.
        if (!AddressUtils.isRoadAddress(addressStr)) {
            listener.onItemFailed(IDealListener.DealItem.InvoiceConsigneeAddress, IDealListener.FailReason.InvalidFormat, "");
            return false;
        }

        if (!AddressUtils.isNonEmpty(addressStr)) {
            listener.onItemFailed(IDealListener.DealItem.InvoiceConsigneeAddress, IDealListener.FailReason.InvalidValue, "");
            return false;
        }

        return true;
    }


    /**
     * 訂單資訊驗證.
     */
    private boolean checkOrder(IDealListener listener, String paymentCode, CheckoutOrder order, CheckoutDealData data) {
        // Read up front because it decides below whether a missing consignee is reported.
        boolean dealOrders = data.isDealOrdersValid();

        if (order == null) {
            listener.onItemFailed(IDealListener.DealItem.Order, IDealListener.FailReason.EmptyContent, "");
            return true;
        }

        if (!dealOrders) {
            // A missing consignee is reported only when the deal orders are not valid and the
            // payment code is not "2". Store pickup is validated through the store info in
            // checkCvs.
            if (order.getConsignee() == null && !"2".equals(paymentCode)) {
                listener.onItemFailed(IDealListener.DealItem.Consignee, IDealListener.FailReason.EmptyContent, "");
                return true;
            }
        }

        if (order.getInvoice() == null) {
            listener.onItemFailed(IDealListener.DealItem.Invoice, IDealListener.FailReason.EmptyContent, "");
            return true;
        }

        // Cash is checked before the total amount. Zero is allowed; only a value below zero
        // reports InvalidValue.
        if (order.getCash() < 0) {
            listener.onItemFailed(IDealListener.DealItem.CashAmount, IDealListener.FailReason.InvalidValue, "");
            return true;
        }

        if (order.getAmount() < 0) {
            listener.onItemFailed(IDealListener.DealItem.TotalAmount, IDealListener.FailReason.InvalidValue, "");
            return true;
        }

        return true;
    }

    /**
     * 取貨人檢查.
     */
    private boolean checkShipping(IDealListener listener, CheckoutDealData param) {
        // Valid deal orders skip every delivery field check below.
        if (param.isDealOrdersValid()) {
            return true;
        }

        CityInfo cityInfo = param.cityInfo;

        Consignee consignee = param.getOrder().getConsignee();
        // Both the deal-level consignee and the one on the order must exist. The fields checked
        // afterwards come from the order's consignee.
        if (param.consignee == null || consignee == null) {
            listener.onItemFailed(IDealListener.DealItem.Consignee, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        if (TextUtils.isEmpty(consignee.getName())) {
            listener.onItemFailed(IDealListener.DealItem.ConsigneeName, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        if (TextUtils.isEmpty(consignee.getPhone())) {
            listener.onItemFailed(IDealListener.DealItem.ConsigneePhone, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        // 地址.
        Address address = consignee.getAddress();
        if (TextUtils.isEmpty(address.getCityName())) {
            listener.onItemFailed(IDealListener.DealItem.ConsigneeCity, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        if (TextUtils.isEmpty(address.getCountyName())) {
            listener.onItemFailed(IDealListener.DealItem.ConsigneeCounty, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        // City and county ids are cast to int for the deliverability lookup. Without cityInfo this
        // test is skipped and any area passes, and an undeliverable area is reported as
        // ConsigneeExclusiveIsland with Unavailable.
        int city = (int) address.getCity();
        int county = (int) address.getCounty();

        if (cityInfo != null && !cityInfo.isAddressDeliverable(city, county)) {
            listener.onItemFailed(IDealListener.DealItem.ConsigneeExclusiveIsland, IDealListener.FailReason.Unavailable, "");
            return false;
        }


        // Address text is checked after deliverability, so an undeliverable area is reported even
        // when the text is also empty.
        if (TextUtils.isEmpty(address.getText())) {
            listener.onItemFailed(IDealListener.DealItem.ConsigneeAddress, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        return true;
    }

    @Override
    protected boolean checkSelf(IDealListener listener, CheckoutDealData param) {
        // Entry checks run before any chained link: a null param reports All, and a param without
        // an order reports Order.
        if (param == null) {
            listener.onItemFailed(IDealListener.DealItem.All, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        if (param.getOrder() == null) {
            listener.onItemFailed(IDealListener.DealItem.Order, IDealListener.FailReason.EmptyContent, "");
            return false;
        }

        // With valid deal orders only the invoice must be present. Otherwise either a consignee or
        // a store must be present, and then the invoice too.
        if (param.isDealOrdersValid()) {
            if (param.invoice == null) {
                listener.onItemFailed(IDealListener.DealItem.Invoice, IDealListener.FailReason.EmptyContent, "");
                return false;
            }
        } else {
            if (param.consignee == null && param.cvsInfo == null) {
                listener.onItemFailed(IDealListener.DealItem.Consignee, IDealListener.FailReason.EmptyContent, "");
                return false;
            }

            if (param.invoice == null) {
                listener.onItemFailed(IDealListener.DealItem.Invoice, IDealListener.FailReason.EmptyContent, "");
                return false;
            }
        }

        return true;
    }

    @Override
    public ChainedValidator getNextValidator() {
        // The chain after the entry checks starts at consigneeValidator.
        return consigneeValidator;
    }
}
