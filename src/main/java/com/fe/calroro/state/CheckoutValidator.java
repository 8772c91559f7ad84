/*
 * Validates a checkout order as a chain of checkout steps before it is placed. The outer check
 * confirms that payment, consignee and invoice were selected, and getNextDeal then links the steps
 * in this order: payment type, buyer, birthday, consignee, invoice, order totals and payment
 * method, and user agreement. Each step returns whether its part passed and reports each problem
 * it finds to the IDealListener through onItemFailed, naming a deal item and a fail reason. The
 * steps share the Context, which is used for localized card messages, and the CheckoutOrderHelper,
 * which decides whether an address matches an O2O branch and so skips the address checks.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.text.TextUtils;

import com.ec.essential.state.IDealListener;
import com.fe.calroro.App;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.helper.CheckoutOrderHelper;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.BankData;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.Credit;
import com.fe.calroro.model.CvsStore;
import com.fe.calroro.model.Invoice;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.model.Phone;
import com.fe.calroro.model.Recipient;
import com.fe.calroro.model.datatype.InvoiceDeviceType;
import com.fe.calroro.util.AccountValidator;
import com.fe.calroro.util.BankNameUtil;
import com.calroro.mobileapp.R;

import java.util.List;

public class CheckoutValidator extends CheckoutDealChain {
    /**
     * Log tag, used when checkOrder meets a payment type it does not handle.
     */
    private final String tag = CheckoutValidator.class.getSimpleName();

    /**
     * Used only to resolve string resources for the credit-card failure messages in
     * checkCardPayment.
     */
    private Context context;
    /**
     * Shared by checkBuyer and checkConsignee to tell whether the order has an O2O branch and
     * whether an address is that branch's address.
     */
    private final CheckoutOrderHelper helper = new CheckoutOrderHelper();

    public CheckoutValidator(Context context) {
        this.context = context;
    }

    /**
     * The three checks are independent ifs, so one pass reports every missing selection rather
     * than only the first. Payment is required both as the deal's own newPayType and as the
     * order's pay type; if either is missing, Payment is reported once.
     */
    @Override
    protected boolean checkCheckoutDeal(IDealListener dealListener, CheckoutDealData dealData) {
        boolean check = true;
        if (dealData.newPayType == null || dealData.getOrder().getNewPayType() == null) {
            dealListener.onItemFailed(IDealListener.DealItem.Payment, IDealListener.FailReason.EmptyContent, "");
            check = false;
        }
        if (dealData.consignee == null) {
            dealListener.onItemFailed(IDealListener.DealItem.Consignee, IDealListener.FailReason.EmptyContent, "");
            check = false;
        }
        if (dealData.invoice == null) {
            dealListener.onItemFailed(IDealListener.DealItem.Invoice, IDealListener.FailReason.EmptyContent, "");
            check = false;
        }
        return check;
    }

    @Override
    public CheckoutDealStep getNextDeal() {
        return paymentStep;
    }

    /**
     * Unlike the outer check, this step also fails a pay type that exists but has no payment type
     * set.
     */
    private CheckoutDealStep paymentStep = new CheckoutDealChain() {

        @Override
        protected boolean checkCheckoutDeal(IDealListener dealListener, CheckoutDealData dealData) {
            NewPayType newPayType = dealData.getOrder().getNewPayType();
            boolean check = true;
            if (newPayType == null || newPayType.getPaymentType() == null) {
                dealListener.onItemFailed(IDealListener.DealItem.Payment, IDealListener.FailReason.EmptyContent, "");
                check = false;
            }
            return check;
        }

        @Override
        public CheckoutDealStep getNextDeal() {
            return memberStep;
        }
    };

    /**
     * Buyer fields come from the order's member, through checkBuyer.
     */
    private CheckoutDealStep memberStep = new CheckoutDealChain() {

        @Override
        public boolean checkCheckoutDeal(IDealListener dealListener, CheckoutDealData dealData) {
            return checkBuyer(dealListener, dealData);
        }

        @Override
        public CheckoutDealStep getNextDeal() {
            return birthdayStep;
        }
    };

    /**
     * Reads the member from dealData.getMember(), not the order's member that checkBuyer checks.
     */
    private CheckoutDealStep birthdayStep = new CheckoutDealChain() {

        @Override
        protected boolean checkCheckoutDeal(IDealListener dealListener, CheckoutDealData dealData) {
            return checkBirthday(dealListener, dealData.getMember());
        }

        @Override
        public CheckoutDealStep getNextDeal() {
            return consigneeStep;
        }
    };


    private CheckoutDealStep consigneeStep = new CheckoutDealChain() {
        @Override
        public boolean checkCheckoutDeal(IDealListener dealListener, CheckoutDealData dealData) {
            return checkConsignee(dealListener, dealData);
        }

        @Override
        public CheckoutDealStep getNextDeal() {
            return invoiceStep;
        }
    };

    /**
     * Passes both the deal and its order, because checkInvoice checks the deal's invoice selection
     * and the order's invoice data separately.
     */
    private CheckoutDealStep invoiceStep = new CheckoutDealChain() {
        @Override
        protected boolean checkCheckoutDeal(IDealListener dealListener, CheckoutDealData dealData) {
            return checkInvoice(dealListener, dealData, dealData.getOrder());
        }

        @Override
        public CheckoutDealStep getNextDeal() {
            return orderStep;
        }
    };

    /**
     * The bank list is only needed when the payment is a card, to look up the issuing bank for the
     * redeem threshold message.
     */
    private CheckoutDealStep orderStep = new CheckoutDealChain() {

        @Override
        protected boolean checkCheckoutDeal(IDealListener dealListener, CheckoutDealData dealData) {
            return checkOrder(dealListener, dealData.getOrder(), dealData.bankDataList);
        }

        @Override
        public CheckoutDealStep getNextDeal() {
            return agreementStep;
        }
    };

    /**
     * Last step linked here; it does not override getNextDeal, so what follows comes from
     * CheckoutDealChain.
     */
    private CheckoutDealStep agreementStep = new CheckoutDealChain() {
        @Override
        protected boolean checkCheckoutDeal(IDealListener dealListener, CheckoutDealData dealData) {
            boolean check = true;
            if (!dealData.userAgreement) {
                dealListener.onItemFailed(IDealListener.DealItem.UserAgreement, IDealListener.FailReason.EmptyContent, "");
                check = false;
            }
            return check;
        }
    };
    /**
     * Name, mobile phone and email are checked in that order, and only the first gap is reported.
     * check stays false until all three are present; it is then set true and any address failure
     * sets it back to false.
     */
    private boolean checkBuyer(IDealListener dealListener, CheckoutDealData deal) {
        // Buyer Data Validation (Start)
        // Buyer Data Check Start (1) :
        Member member = deal.getOrder().getMember();
        boolean check = false;
        if (member == null) {
            dealListener.onItemFailed(IDealListener.DealItem.BuyerName, IDealListener.FailReason.EmptyContent, "");
        } else if (TextUtils.isEmpty(member.getName())) {
            dealListener.onItemFailed(IDealListener.DealItem.BuyerName, IDealListener.FailReason.EmptyContent, "");
        } else if (TextUtils.isEmpty(getMobileNumber(member.getPhones()))) {
            dealListener.onItemFailed(IDealListener.DealItem.BuyerPhone, IDealListener.FailReason.EmptyContent, "");
        } else if (TextUtils.isEmpty(member.getEmail())) {
            dealListener.onItemFailed(IDealListener.DealItem.BuyerEmail, IDealListener.FailReason.EmptyContent, "");
        } else {
            check = true;
            Address address = member.getAddress();
            // The address checks are skipped only when both flags are true. Example: the order has
            // an O2O branch (hasO2oData true) but the buyer's address differs from it
            // (isO2oAddress false), so city, county and address text are all required.
            boolean hasO2oData = helper.hasO2oBranch(deal),
                    isO2oAddress = helper.isSameO2oAddress(address, deal);
            if (!hasO2oData || !isO2oAddress) {
                if (TextUtils.isEmpty(address.getCityName())) {
                    dealListener.onItemFailed(IDealListener.DealItem.BuyerCity, IDealListener.FailReason.EmptyContent, "");
                    check = false;
                } else if (TextUtils.isEmpty(address.getCountyName())) {
                    dealListener.onItemFailed(IDealListener.DealItem.BuyerCounty, IDealListener.FailReason.EmptyContent, "");
                    check = false;
                } else {
                    String addrString = address.getText();
                    if (TextUtils.isEmpty(addrString)) {
                        dealListener.onItemFailed(IDealListener.DealItem.BuyerAddress, IDealListener.FailReason.EmptyContent, "");
                        check = false;
                    } else if (!AccountValidator.isAddressFormatValid(addrString)) {
                        dealListener.onItemFailed(IDealListener.DealItem.BuyerAddress, IDealListener.FailReason.InvalidFormat, "");
                        check = false;
                    } else if (!AccountValidator.isAddressContentValid(addrString)) {
                        dealListener.onItemFailed(IDealListener.DealItem.BuyerAddress, IDealListener.FailReason.InvalidValue, "");
                        check = false;
                    }
                }
            }
        }
        return check;
    }

    /**
     * Returns the number of the first phone whose type string equals the MOBILE enum's toString.
     * It returns "" when no phone matches, which checkBuyer reports as an empty BuyerPhone.
     */
    private String getMobileNumber(List<Phone> phones) {
        for (Phone p : phones) {
            if (p.getType().equals(Phone.PHONE_TYPE.MOBILE.toString()))
                return p.getNumber();
        }
        return "";
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, so either one fails with
     * MemberBirthday.
     */
    private boolean checkBirthday(IDealListener dealListener, Member member) {
        boolean check = true;
        if (TextUtils.isEmpty(member.getBirthday())) {
            dealListener.onItemFailed(IDealListener.DealItem.MemberBirthday, IDealListener.FailReason.EmptyContent, "");
            check = false;
        }
        return check;
    }

    /**
     * Follows the same pattern as checkBuyer, but both the deal's consignee selection and the
     * order's consignee must be present. After the city and county are present, the pair is also
     * tested for deliverability before the address text is checked.
     */
    private boolean checkConsignee(IDealListener dealListener, CheckoutDealData dealData) {
        boolean check = false;
        CityInfo cityInfo = dealData.cityInfo;
        Consignee consignee = dealData.getOrder().getConsignee();
        if (dealData.consignee == null || consignee == null) {
            dealListener.onItemFailed(IDealListener.DealItem.Consignee, IDealListener.FailReason.EmptyContent, "");
        } else {
            // Receiver Data Check Start (1) :
            if (TextUtils.isEmpty(consignee.getName())) {
                dealListener.onItemFailed(IDealListener.DealItem.ConsigneeName, IDealListener.FailReason.EmptyContent, "");
            } else if (TextUtils.isEmpty(consignee.getPhone())) {
                dealListener.onItemFailed(IDealListener.DealItem.ConsigneePhone, IDealListener.FailReason.EmptyContent, "");
            } else if (TextUtils.isEmpty(consignee.getEmail())) {
                dealListener.onItemFailed(IDealListener.DealItem.ConsigneeEmail, IDealListener.FailReason.EmptyContent, "");
            } else {
                // Address Data Check Start (2) :
                check = true;
                Address address = consignee.getAddress();
                boolean hasO2oData = helper.hasO2oBranch(dealData),
                        isO2oAddress = helper.isSameO2oAddress(address, dealData);
                if (!hasO2oData || !isO2oAddress) {
                    if (TextUtils.isEmpty(address.getCityName())) {
                        dealListener.onItemFailed(IDealListener.DealItem.ConsigneeCity, IDealListener.FailReason.EmptyContent, "");
                        check = false;
                    } else if (TextUtils.isEmpty(address.getCountyName())) {
                        dealListener.onItemFailed(IDealListener.DealItem.ConsigneeCounty, IDealListener.FailReason.EmptyContent, "");
                        check = false;
                    } else {
                        // The ids are cast to int because isAddressDeliverable takes int city and
                        // county ids.
                        int cityId = (int) address.getCity();
                        int countyId = (int) address.getCounty();
                        // The deliverability test runs only when cityInfo is present; without it,
                        // the check goes straight to the address text. An undeliverable city and
                        // county pair reports ConsigneeExclusiveIsland with the reason
                        // Unavailable.
                        if (cityInfo != null && !cityInfo.isAddressDeliverable(cityId, countyId)) {
                            dealListener.onItemFailed(IDealListener.DealItem.ConsigneeExclusiveIsland, IDealListener.FailReason.Unavailable, "");
                            check = false;
                        } else {
                            String addrString = address.getText();
                            if (TextUtils.isEmpty(addrString)) {
                                dealListener.onItemFailed(IDealListener.DealItem.ConsigneeAddress, IDealListener.FailReason.EmptyContent, "");
                                check = false;
                            } else if (!AccountValidator.isAddressFormatValid(addrString)) {
                                dealListener.onItemFailed(IDealListener.DealItem.ConsigneeAddress, IDealListener.FailReason.InvalidFormat, "");
                                check = false;
                            } else if (!AccountValidator.isAddressContentValid(addrString)) {
                                dealListener.onItemFailed(IDealListener.DealItem.ConsigneeAddress, IDealListener.FailReason.InvalidValue, "");
                                check = false;
                            }
                        }
                    }
                }
            }
        }
        return check;
    }

    /**
     * check starts false and becomes true only for a donated invoice, or once the recipient's
     * consignee passes every name and address check. A non-donated invoice whose recipient, or
     * recipient consignee, is null therefore returns false without any onItemFailed call.
     */
    private boolean checkInvoice(IDealListener dealListener, CheckoutDealData dealData, CheckoutOrder checkoutOrder) {
        boolean check = false;
        // dealData.invoice is the invoice selection; the invoice data itself is read from the
        // order below.
        if (dealData.invoice == null) {
            // Invoice Be Not Selected
            dealListener.onItemFailed(IDealListener.DealItem.Invoice, IDealListener.FailReason.EmptyContent, "");
        } else {
            // Invoice Data Check Start (1) :
            Invoice invoice = checkoutOrder.getInvoice();
            if (invoice == null) {
                dealListener.onItemFailed(IDealListener.DealItem.Invoice, IDealListener.FailReason.EmptyContent, "");
            } else if (invoice.isDonate()) {
                check = true;
            } else {
                Invoice.InvoiceType type = invoice.getType();
                InvoiceDeviceType device = invoice.getDevice();
                Recipient recipient = invoice.getRecipient();
                if (null != recipient) {
                    // A two-copy invoice on the MOBILE device needs a mobile barcode. A three-copy
                    // PRINT invoice needs the company VAT and then the company name. Every other
                    // type and device pair skips straight to the consignee checks. Each early
                    // return gives false, because check is still false at that point.
                    if (type == Invoice.InvoiceType.TWO_COPIES && device == InvoiceDeviceType.MOBILE) {
                        if (TextUtils.isEmpty(invoice.getMobileBar())) {
                            dealListener.onItemFailed(IDealListener.DealItem.InvoiceMobileBarcode, IDealListener.FailReason.EmptyContent, "");
                            return check;
                        }
                    } else if (type == Invoice.InvoiceType.THREE_COPIES && device == InvoiceDeviceType.PRINT) {
                        if (TextUtils.isEmpty(recipient.getVat())) {
                            dealListener.onItemFailed(IDealListener.DealItem.InvoiceCompanyVat, IDealListener.FailReason.EmptyContent, "");
                            return check;
                        }
                        if (TextUtils.isEmpty(recipient.getCompany())) {
                            dealListener.onItemFailed(IDealListener.DealItem.InvoiceCompanyName, IDealListener.FailReason.EmptyContent, "");
                            return check;
                        }
                    }
                    Consignee consignee = recipient.getConsignee();
                    if (null != consignee) {
                        if (TextUtils.isEmpty(consignee.getName())) {
                            dealListener.onItemFailed(IDealListener.DealItem.InvoiceConsigneeName, IDealListener.FailReason.EmptyContent, "");
                        } else {
                            // Address Data Check Start (2) :
                            Address address = consignee.getAddress();
                            // Unlike checkConsignee, there is no O2O exemption and no
                            // deliverability test here; city, county and address text are always
                            // required.
                            if (TextUtils.isEmpty(address.getCityName())) {
                                dealListener.onItemFailed(IDealListener.DealItem.InvoiceConsigneeCity, IDealListener.FailReason.EmptyContent, "");
                            } else if (TextUtils.isEmpty(address.getCountyName())) {
                                dealListener.onItemFailed(IDealListener.DealItem.InvoiceConsigneeCounty, IDealListener.FailReason.EmptyContent, "");
                            } else {
                                String addrString = address.getText();
                                if (TextUtils.isEmpty(addrString)) {
                                    dealListener.onItemFailed(IDealListener.DealItem.InvoiceConsigneeAddress, IDealListener.FailReason.EmptyContent, "");
                                } else if (!AccountValidator.isAddressFormatValid(addrString)) {
                                    dealListener.onItemFailed(IDealListener.DealItem.InvoiceConsigneeAddress, IDealListener.FailReason.InvalidFormat, "");
                                } else if (!AccountValidator.isAddressContentValid(addrString)) {
                                    dealListener.onItemFailed(IDealListener.DealItem.InvoiceConsigneeAddress, IDealListener.FailReason.InvalidValue, "");
                                } else {
                                    check = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return check;
    }

    /**
     * check starts true, but it is returned only for the three payment types that need no extra
     * data. Every failure above, and an absent payment type, falls through to the final return
     * false. The checks run in this order: order, consignee, invoice, invoice completeness, cash,
     * total amount, and then pay type.
     */
    private boolean checkOrder(IDealListener dealListener, CheckoutOrder checkoutOrder, List<BankData> bankDataList) {
        boolean check = true;
        if (checkoutOrder == null) {
            dealListener.onItemFailed(IDealListener.DealItem.Order, IDealListener.FailReason.EmptyContent, "");
        } else if (checkoutOrder.getConsignee() == null) {
            dealListener.onItemFailed(IDealListener.DealItem.Consignee, IDealListener.FailReason.EmptyContent, "");
        } else if (checkoutOrder.getInvoice() == null) {
            dealListener.onItemFailed(IDealListener.DealItem.Invoice, IDealListener.FailReason.EmptyContent, "");
        } else if (!checkoutOrder.getInvoice().isInputComplete()) {
            dealListener.onItemFailed(IDealListener.DealItem.Invoice, IDealListener.FailReason.InvalidValue, "");
        } else if (checkoutOrder.getCash() < 0) {
            dealListener.onItemFailed(IDealListener.DealItem.CashAmount, IDealListener.FailReason.InvalidValue, "");
        } else if (checkoutOrder.getAmount() < 0) {
            dealListener.onItemFailed(IDealListener.DealItem.TotalAmount, IDealListener.FailReason.InvalidValue, "");
        } else if (checkoutOrder.getNewPayType() == null) {
            dealListener.onItemFailed(IDealListener.DealItem.Payment, IDealListener.FailReason.EmptyContent, "");
        } else {
            // When the payment type is null, hasPayType is false and the method returns false
            // without reporting anything here; paymentStep has already reported that case.
            if (hasPayType(checkoutOrder)) {
                final NewPayType newPayType = checkoutOrder.getNewPayType();
                final PaymentInfoItem.PaymentType paymentType = newPayType.getPaymentType();
                if (PaymentInfoItem.PaymentType.PAYTYPE_STOR_1 == paymentType) {
                    return checkCvsStore(dealListener, newPayType);
                }
                // String.matches must match the whole string, so this accepts any payment type
                // whose string starts with PAYTYPE_CARD. For example, "PAYTYPE_CARD" itself
                // matches, but a string with a prefix before it does not.
                if (paymentType.getString().matches("PAYTYPE_CARD.*")) {
                    return checkCardPayment(dealListener, checkoutOrder, bankDataList);
                }
                if (PaymentInfoItem.PaymentType.PAYTYPE_MATM_1 == paymentType || PaymentInfoItem.PaymentType.PAYTYPE_DONE_0 == paymentType ||
                        PaymentInfoItem.PaymentType.PAYTYPE_LINE_PAY == paymentType) {
                    return check;
                }
                // Any payment type not handled above is reported as Others, with its name in the
                // message, and the method returns false.
                App.logInfo(tag, "Order-Payment checkout >> In corner case.");
                dealListener.onItemFailed(IDealListener.DealItem.Others, IDealListener.FailReason.EmptyContent, "Unknown PayType:" + paymentType.toString());
            }
        }
        return false;
    }

    private boolean hasPayType(CheckoutOrder checkoutOrder) {
        final NewPayType newPayType = checkoutOrder.getNewPayType();
        if (null == newPayType || null == newPayType.getPaymentType())
            return false;
        return true;
    }

    /**
     * Passes only when the pay type carries store data with a non-empty getSrvNo.
     */
    private boolean checkCvsStore(IDealListener dealListener, NewPayType newPayType) {
        boolean check;
        final CvsStore cvsStore = newPayType.getStoreData();
        if (null == cvsStore || TextUtils.isEmpty(cvsStore.getSrvNo())) {
            dealListener.onItemFailed(IDealListener.DealItem.Payment, IDealListener.FailReason.EmptyContent, "");
            check = false;
        } else {
            check = true;
        }
        return check;
    }

    /**
     * Maps the code from validateCreditPayment to a result. Codes 0 and -5 pass. Codes -7, -6 and
     * -4 are reported as BusinessPolicyConflict with a localized message. Code -2 is reported as
     * InvalidFormat and -1 as EmptyContent. Any other code fails without a report.
     */
    private boolean checkCardPayment(IDealListener dealListener, CheckoutOrder checkoutOrder, List<BankData> bankDataList) {
        boolean check;
        final NewPayType newPayType = checkoutOrder.getNewPayType();
        final CheckoutHelper checkoutHelper = new CheckoutHelper();
        int validationCode = checkoutHelper.validateCreditPayment(newPayType, bankDataList, checkoutOrder);
        String failMsg = "";
        switch (validationCode) {
            case 0:
            case -5:
                check = true;
                break;
            case -7:
                //Payment method not same, please select again.
                failMsg = context.getString(R.string.checkout_payment_type_not_match);
                dealListener.onItemFailed(IDealListener.DealItem.PaymentCreditCard, IDealListener.FailReason.BusinessPolicyConflict, failMsg);
                check = false;
                break;
            case -6:
                //Redeems not open.
                failMsg = context.getString(R.string.checkout_redeen_not_open);
                dealListener.onItemFailed(IDealListener.DealItem.PaymentCreditCard, IDealListener.FailReason.BusinessPolicyConflict, failMsg);
                check = false;
                break;
            case -4:
                //Redeem threshold not reached.
                Credit credit = newPayType.getCreditData();
                final String cNumber1 = credit.getcNumber1();
                final String cNumber2 = credit.getcNumber2();
                final String cressNo = cNumber1 + cNumber2.substring(0, 2);
                final BankData bankData = BankNameUtil.findBankData(bankDataList, cressNo);
                if (null != bankData) {
                    int defaultValue = BankNameUtil.getRedeemThreshold(bankData.getId());
                    failMsg = context.getString(R.string.checkout_redeemnotreach, defaultValue);
                }
                dealListener.onItemFailed(IDealListener.DealItem.PaymentCreditCard, IDealListener.FailReason.BusinessPolicyConflict, failMsg);
                check = false;
                break;
            case -2:
                dealListener.onItemFailed(IDealListener.DealItem.PaymentCreditCard, IDealListener.FailReason.InvalidFormat, "");
                check = false;
                break;
            case -1:
                dealListener.onItemFailed(IDealListener.DealItem.PaymentCreditCard, IDealListener.FailReason.EmptyContent, "");
                check = false;
                break;
            // An unlisted code returns false without calling the listener.
            default:
                check = false;
                break;
        }
        return check;
    }
}
