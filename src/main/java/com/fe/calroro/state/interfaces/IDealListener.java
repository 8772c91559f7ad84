/*
 * Callback contract for filling in a deal form: a reset and prepare step, then per-item ready or
 * failed reports, and a cancel. DealItem names the data pieces those reports refer to, grouped
 * into order, member, buyer, consignee, invoice and payment fields plus Others, All and System.
 * FailReason sorts failures, from waiting for data to network problems.
 */
package com.fe.calroro.state.interfaces;

public interface IDealListener {
    void onReset();

    void onPrepare();

    void onItemReady(DealItem item);

    /**
     * A failure carries the item, a FailReason and a free-text message.
     */
    void onItemFailed(DealItem failedItem, FailReason reason, String message);

    void onCancel();


    /**
     * Constants are plain names with no fields; the blank lines only group related ones.
     */
    enum DealItem {
        Token,
        Order,
        ProductList,
        Cart,
        DiscountPoints,


        Member,
        MemberShip,
        MemberBirthday,
        MemberGender,

        BuyerName,
        BuyerPhone,
        BuyerEmail,
        BuyerCity,
        BuyerCounty,
        BuyerAddress,

        Consignee,
        ConsigneeName,
        ConsigneePhone,
        ConsigneeEmail,
        ConsigneeCity,
        ConsigneeCounty,
        ConsigneeAddress,
        ConsigneeExclusiveIsland,

        CVSConsignee,
        CVSConsigneeList, // 運送資料

        Invoice,   // 發票資料
        InvoiceList, // 發票資料
        InvoiceRecipient, //個人發票 - 捐贈給
        InvoiceCompanyVat, // 公司統編
        InvoiceCompanyName, //統一編號對應的公司名稱
        InvoiceMobileBarcode, //我的手機載具
        InvoiceConsigneeName,
        InvoiceConsigneeCity,
        InvoiceConsigneeCounty,
        InvoiceConsigneeAddress,

        Payment, // 付款方式
        PaymentCreditCard, // 信用卡
        Bank, // 銀行

        UserAgreement,
        CashAmount,
        TotalAmount,

        Others,

        All,
        System
    }

    enum FailReason {
        WaitForData,                 // 等待資料請求完成
        EmptyContent,                // 資料未填即按確認時出現的錯誤
        InvalidFormat,               // 資料格式不符
        InvalidLength,               // 資料長度錯誤
        InvalidValue,                // 資料不合法的值
        Unavailable,                 // 目前選項不能使用
        BusinessPolicyConflict,      // 違反業務邏輯規定
        NetworkProblem              // 網路連線問題
    }
}
