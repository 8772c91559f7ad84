/*
 * Callback contract for reporting deal validation. DealItem names each checkable part of a deal
 * and FailReason says why it failed; DealItemFailure pairs the two. Implementations are told when
 * validation starts and, for each item, whether it is ready or has failed, with a message. They
 * are also told how the deal ends: completed, cancelled or failed.
 */
package com.ec.essential.state;

public interface IDealListener {
    enum DealItem {
        Token, Account, Order, ProductList, Cart,
        DiscountPoints, DiscountSerialCode,Coupon,
        MemberShip, MemberBirthday, MemberGender,
        BuyerName, BuyerPhone, BuyerIndoorPhone, BuyerEmail, BuyerCity, BuyerCounty, BuyerAddress,
        Consignee, ConsigneeName, ConsigneePhone, ConsigneeIndoorPhone, ConsigneeEmail,ConsigneeCity,ConsigneeCounty,ConsigneeAddress,ConsigneeExclusiveIsland,
        Invoice, InvoiceCompanyVat, InvoiceCompanyName, InvoiceMobileBarcode,
        InvoiceConsigneeName, InvoiceConsigneeCity, InvoiceConsigneeCounty, InvoiceConsigneeAddress,
        Shipping, Payment,PaymentCreditCard, Bank,
        UserAgreement, Memo, CashAmount, TotalAmount, SubAmount, Others, All, System}
    enum FailReason { WaitForData, EmptyContent, InvalidFormat, InvalidLength, InvalidValue,Unavailable, BusinessPolicyConflict,NetworkProblem}

    void onValidationStarted();
    void onItemReady(DealItem item);
    void onItemFailed(DealItem item, FailReason reason, String message);
    void onDealCompleted();
    void onDealCancelled();
    void onDealFailed();
}
