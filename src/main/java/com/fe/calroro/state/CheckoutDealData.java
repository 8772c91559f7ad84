/*
 * Holds the whole checkout state of one deal: buyer choices, point and wallet amounts, payment
 * data and the deal's orders with per-item discount meta. Setters for consignee, store pickup,
 * invoice, pay type, HappyGo, shopping point, wallet and benefit write through to the
 * CheckoutOrder when one exists. setPaymentCode creates that order if it is missing. addOrder,
 * removeOrder and clearAll keep dealOrderMap and itemMetaMap in step under a lock on logTag.
 * copy/copyTo take a shallow snapshot, and diffAgainst compares this state with another snapshot
 * and reports which parts changed.
 */
package com.fe.calroro.state;

import com.fe.calroro.App;
import com.fe.calroro.api.data.CvsInfo;
import com.fe.calroro.api.data.EasyPayInfo;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.DealOrders;
import com.fe.calroro.model.Donation;
import com.fe.calroro.model.GiftCard;
import com.fe.calroro.model.HappyGoRule;
import com.fe.calroro.model.HitCampaigns;
import com.fe.calroro.model.HitGiftCampaign;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.Invoice;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.model.OrderLineItems;
import com.fe.calroro.model.PayInfo;
import com.fe.calroro.model.RewardPoint;
import com.fe.calroro.model.ShippingFeeRuleInfo;
import com.fe.calroro.model2.Deal;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CheckoutDealData {
    private final String logTag = CheckoutDealData.class.getSimpleName();
    //dealNote
    public String dealNote;
    public boolean consigneeDeliverable = true;
    public String dealSummary;
    //地址列表
    public CityInfo cityInfo;
    //selected city list
    public List cityList;
    // 超商店家
    public List cvsStores;
    public String orderSerial;
    //信用卡使用的分期數
    public int installmentLimit = 5;
    /**
     * Both overrides are nullable; reset sets them back to null and copyTo copies the references.
     */
    public Integer pointOverride;
    public Integer amountOverride;
    public int happyGoUsePoint;
    //福利金上限
    public int welfarePointUpperBound;
    public GiftCard giftCard;
    public int shoppingPoint;
    public int ticketCount = 0;
    /**
     * reset zeroes retryCount, while ticketCount is only carried over by copyTo and keeps its
     * value through reset.
     */
    public int retryCount = 0;
    //welfare point use
    public int benefit;
    // api NewPayType
    public NewPayType newPayType = null;
    // paymentType
    public List payTypes;
    // installment
    public List installments;
    public List invoiceTypes;
    public Invoice savedInvoice;
    // 發票
    public Invoice invoice = null;

    // 捐贈
    public Donation donation = null;
    // 收件人資料
    public Consignee consignee = null;
    // the member's saved consignees offered for this deal
    public List<Consignee> consignees;
    // 超商收件資料
    public CvsInfo cvsInfo = null;
    // 訂購人資料
    private Member member;
    // 訂購人資料不完整時為 true
    public boolean ready;
    public boolean happyGoDataError;
    // 是否同意會員條款? (預設同意)
    public boolean userMemberTermAgreement = true;
    public boolean userAgreement = true;
    public boolean userAgreementEnabled = true;
    // the saved express checkout entry chosen for this deal, if any
    public EasyPayInfo easyPayInfo;
    // 是否同意推播訊息 ? (預設同意)
    public boolean userPushMessage = true ;
    // 是否同意開啟EDM ? (預設同意)
    public boolean userReceiveEDM = true;
    // whether the buyer keeps this checkout's details for next time
    public boolean userSharingData;
    // whether the deal shows the shop's own terms, notification and newsletter choices
    public boolean fridayShoppingTerm;
    // 已結帳
    public boolean checkedOut = false;
    /**
     * These lists are emptied by reset and filled by copyTo with the same element objects, so the
     * elements are shared between copies.
     */
    public List itemMetaList = new ArrayList<>();
    public List orderPayInfos = new ArrayList<>();
    public List cartItems = new ArrayList<>();
    public List couponList = new ArrayList<>();
    /**
     * Both maps are cleared by reset and copied entry by entry by copyTo, so the value lists are
     * shared, not duplicated.
     */
    public HashMap<String, List<HitCampaigns>> itemSelections = new HashMap<>();
    public HashMap<String, List<HitGiftCampaign>> pointDetails = new HashMap<>();
    public List payResults = new ArrayList<>();
    public List refundList = new ArrayList<>();
    //orderId -> DealOrders
    private HashMap<String, DealOrders> dealOrderMap = new HashMap<>();
    /**
     * The deal's orders in the older Deal.Order form that CheckoutOrderHelper reads; the current
     * checkout keeps its orders as DealOrders in dealOrderMap and adds none here.
     */
    private List<Deal.Order> orders = new ArrayList<>();
    //itemId -> discountCode & DiscountReduction & discountValid
    private HashMap itemMetaMap = new HashMap<>();
    //orderId -> the coupon chosen for that order
    public HashMap<String, CouponSelection> couponSelections = new HashMap<>();
    // the coupons offered for this deal
    public ApiList<Coupon> coupons;
    public HashMap<String, ShippingFeeRuleInfo> pointDiscounts = new HashMap<>();
    /**
     * copyTo gives the destination a new map holding the same entries.
     */
    public HashMap extraData = new HashMap<>();
    private HappyGoRule happyGoRule;
    public HashMap<String, ShippingFeeRuleInfo> discountRecords = new HashMap<>();
    /**
     * When null, every write-through setter only updates the local field; setPaymentCode is the
     * only shown setter that creates an order.
     */
    private CheckoutOrder order;
    /**
     * Compared against "99" by isSpecialPayType; reset sets it to null.
     */
    private String paymentCode;
    public boolean initialized = false;

    /**
     * Read through getWalletUsed and set through setWalletUsed, which also writes through to the
     * order; reset zeroes it.
     */
    private int walletAmount = 0;
    private int happyGoBalance = 0;
    private int welfarePointBalance = 0;
    private int happyGoUpperBound = 0;

    // collects the ids that exist only in the longer of the two lists
    private ItemLists diffIds(List oldData, List newData){
        boolean found = false;
        ItemLists result = new ItemLists();
        // Only the size difference decides the direction. Equal sizes return an empty result even
        // when the ids differ. For example, old [a,b,c] and new [a,c] give diff 1, so b goes into
        // failedItems; old [a] and new [a,d] give diff -1, so d goes into pendingItems.
        int diff = oldData.size() - newData.size();
        if(diff > 0){
            for (String oldId : (List<String>) oldData) {
                found = false;
                for (String newId : (List<String>) newData) {
                    if(oldId.equals(newId)){
                        found = true;
                        break;
                    }
                }
                // An old id with no equal id in the new list is reported as removed; both lists
                // must hold Strings or the cast fails.
                if(!found){
                    App.logDebug(logTag, "Id removed "+ oldId);
                    result.failedItems.add(oldId);
                }
            }
        }
        else if(diff < 0){
            for (String newId : (List<String>) newData) {
                found = false;
                for (String oldId : (List<String>) oldData) {
                    if(newId.equals(oldId)){
                        found = true;
                        break;
                    }
                }
                if(!found){
                    App.logDebug(logTag, "Id added "+ newId);
                    result.pendingItems.add(newId);
                }
            }
        }
        return result;
    }


    /**
     * Keys of the map returned by diffAgainst; AllItems alone means there was nothing to compare
     * against.
     */
    public enum DiffItem {
        HappyGoBalance,
        HappyGoConfig,
        HappyGoPointUse,
        WelfarePointBalance,
        WelfarePointUse,
        ShoppingPointUse,
        WalletUse,
        DealOrders,
        AllItems
    }


    public int getBenefit(){
        return this.benefit;
    }

    /**
     * Returns exactly what CheckoutHelper.allVirtual reports for the current orders from
     * getOrderList.
     */
    public boolean isDealOrdersValid() {
        CheckoutHelper checkoutHelper = new CheckoutHelper();
        return checkoutHelper.allVirtual(getOrderList());
    }

    public boolean isCheckoutOrderMissing() {
        return getOrder() == null;
    }

    public boolean isFullyPaid() {
        // The result comes from CheckoutHelper.hasVirtualProduct over the current orders; no
        // payment amounts are checked here.
        CheckoutHelper checkoutHelper = new CheckoutHelper();
        return checkoutHelper.hasVirtualProduct(getOrderList());
    }

    public boolean isSpecialPayType(){
        // Calling equals on the literal keeps this false, rather than throwing, when paymentCode
        // is null.
        return "99".equals(paymentCode);
    }

    /**
     * The copy is shallow: the CheckoutOrder, DealOrders and DiscountCodeInfo objects are shared,
     * so meta changed on the copy also changes it here.
     */
    public CheckoutDealData copy(){
        CheckoutDealData copy = new CheckoutDealData();
        copyTo(copy);
        return copy;
    }

    /**
     * The id decides what is removed from dealOrderMap, but the item ids come from the dealOrders
     * argument; a null argument returns false even when the id exists.
     */
    public boolean removeOrder(DealOrders dealOrders, String id) {
        if(dealOrders != null) {
            synchronized (logTag) {
                if(getDealOrderMap().containsKey(id)) {
                    boolean ret = (getDealOrderMap().remove(id) != null) ? true : false;
                    if(dealOrders.getOrderLineItems() != null){
                        for(OrderLineItems orderLineItem : dealOrders.getOrderLineItems()) {
                            if(orderLineItem.getItemId() != null) {
                                String itemId = orderLineItem.getItemId();
                                // The result stays true only if every line item's meta was
                                // present. For example, an order whose two items have meta for one
                                // of them is still removed, but the method returns false.
                                ret &= (getItemMetaMap().remove(itemId) != null) ? true : false;
                            }
                        }
                    }

                    return ret;
                }
            }
        }
        return false;
    }

    /**
     * clearAll runs first, while orders are still mapped, so clearMeta can still find them.
     */
    public void reset(){
        this.clearAll();
        // setPaymentCode may create an order, but setOrder(null) on the next line drops it, so
        // reset always ends with no order.
        setPaymentCode(null);
        setOrder(null);
        this.cityInfo = null;
        this.dealSummary = null;
        this.dealNote = null;
        this.cvsStores = null;
        this.cityList = null;
        this.payTypes = null;
        this.installments = null;
        this.itemMetaList.clear();
        this.orderPayInfos.clear();
        this.cartItems.clear();
        this.couponList.clear();
        this.payResults.clear();
        this.refundList.clear();
        this.itemSelections.clear();
        this.pointDetails.clear();
        this.newPayType = null;
        this.cvsInfo = null;
        this.consignee = null;
        this.invoice = null;
        this.giftCard = null;
        this.donation = null;
        this.happyGoUsePoint = 0;
        this.benefit = 0;
        this.initialized = false;
        this.checkedOut = false;
        setWelfarePointBalance(0);
        setHappyGoUpperBound(0);
        setHappyGoBalance(0);
        this.shoppingPoint = 0;
        // The order is already null here, so these point setters change only local fields. Fields
        // such as member, consignees, couponSelections, the user flags and welfarePointUpperBound
        // keep their values.
        setWalletUsed(0);
        this.retryCount = 0;
        this.pointDiscounts.clear();
        this.discountRecords.clear();
        this.pointOverride = null;
        this.amountOverride = null;
        this.orderSerial = null;
    }

    public CheckoutDealData setCvsInfo(CvsInfo cvsInfo) {
        this.cvsInfo = cvsInfo;
        if (this.getOrder() != null) {
            this.getOrder().setCvsInfoConsignee(cvsInfo);
        }
        return this;
    }

    public CheckoutDealData setConsignee(Consignee consignee) {
        this.consignee = consignee;
        CheckoutOrder order = this.getOrder();
        if (order != null) {
            order.setConsignee(consignee);
        }
        return this;
    }

    public CheckoutDealData setGiftCard(GiftCard card){
        this.giftCard = card;
        return this;
    }

    public interface DataChangeObserver {
        void onDataChanged(List dealOrders, List removedTeams, List pendingTeams);
        void onDiscountTypeChanged(DiscountType discountType);
        void onDataCleared();

        enum DiscountType{
            HappyGo,
            FCoin
        }
    }

    public CheckoutDealData setInvoice(Invoice invoice) {
        this.invoice = invoice;
        CheckoutOrder order = null;
        if ((order = this.getOrder()) != null) {
            order.setInvoice(invoice);
        }
        return this;
    }

    public CheckoutDealData setNewPayType(NewPayType newPayType) {
        this.newPayType = newPayType;
        CheckoutOrder order = null;
        if ((order = this.getOrder()) != null) {
            order.setNewPayType(this.newPayType);
        }
        return this;
    }

    /**
     * Creating an empty order here lets later write-through setters reach an order, but values set
     * before this call are not pushed into the new one.
     */
    public CheckoutDealData setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
        if (this.getOrder() == null) {
            setOrder(new CheckoutOrder());
        }
        return this;
    }

    public void setOrder(CheckoutOrder order) {
        this.order = order;
    }

    /**
     * The key is looked up in itemMetaMap, which addOrder fills by item id; an absent key makes
     * this a no-op.
     */
    public CheckoutDealData setMetaInt(String orderId, int val) {
        DiscountCodeInfo meta = getItemMeta(orderId);
        if (meta != null) {
            meta.setDiscountReduction(val);
        }
        return this;
    }

    public CheckoutDealData setMetaBool(String orderId, boolean val) {
        DiscountCodeInfo meta = getItemMeta(orderId);
        if (meta != null) {
            meta.setDiscountValid(val);
        }
        return this;
    }


    public void setHappyGoRule(HappyGoRule happyGoRule) {
        this.happyGoRule = happyGoRule;
    }


    public CheckoutDealData setHappyGoBalance(int happyGoBalance) {
        this.happyGoBalance = happyGoBalance;
        return this;
    }

    public CheckoutDealData setHappyGoUpperBound(int happyGoUpperBound) {
        this.happyGoUpperBound = happyGoUpperBound;
        return this;
    }

    public CheckoutDealData setPointOverride(Integer totalPoint){
        this.pointOverride = totalPoint;
        return this;
    }

    public CheckoutDealData setWelfarePointBalance(int welfarePointBalance) {
        this.welfarePointBalance = welfarePointBalance;
        return this;
    }

    public CheckoutDealData setMetaText(String orderId, String val) {
        DiscountCodeInfo meta = getItemMeta(orderId);
        if (meta != null) {
            meta.setDiscountCode(val);
        }
        return this;
    }



    public CheckoutDealData setWelfarePointUpperBound(int welfarePointUpperBound) {
        this.welfarePointUpperBound = welfarePointUpperBound;
        return this;
    }

    /**
     * Only the point count has a local field; the dollar value is stored only on the order, so
     * without an order it is not kept.
     */
    public CheckoutDealData setHappyGoUse(int happyGoUsePoint, int happyGoUseDollar) {
        this.setHappyGoUsePoint(happyGoUsePoint);
        CheckoutOrder order = null;
        if ((order = this.getOrder()) != null) {
            order.setHappyGoUseDollar(happyGoUseDollar);
        }
        return this;
    }

    /**
     * Returns false for a null order or an id already present, leaving the existing entry and its
     * meta untouched.
     */
    public boolean addOrder(DealOrders dealOrders, String id) {
        if(dealOrders != null) {
            synchronized (logTag) {
                if(!getDealOrderMap().containsKey(id)) {
                    getDealOrderMap().put(id, dealOrders);
                    if(dealOrders.getOrderLineItems() != null){
                        for(OrderLineItems orderLineItem : dealOrders.getOrderLineItems()) {
                            if(orderLineItem.getItemId() != null) {
                                String itemId = orderLineItem.getItemId();
                                // put replaces existing meta, so when two orders share an item id,
                                // adding the second resets that item's discount code, reduction
                                // and validity.
                                DiscountCodeInfo discount = new DiscountCodeInfo(itemId);
                                getItemMetaMap().put(itemId, discount);
                            }
                            else {
                                App.logDebug(logTag, "add DealOrderMeta itemId null");
                            }
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public CheckoutDealData setHappyGoUsePoint(int happyGoUsePoint) {
        this.happyGoUsePoint = happyGoUsePoint;
        CheckoutOrder order = null;
        if ((order = this.getOrder()) != null) {
            order.setHappyGoUsePoint(this.happyGoUsePoint);
        }
        return this;
    }

    public CheckoutDealData setShoppingPoint(int shoppingPoint) {
        this.shoppingPoint = shoppingPoint;
        CheckoutOrder order = null;
        if ((order = this.getOrder()) != null) {
            order.setShoppingPoint(this.shoppingPoint);
        }
        return this;
    }

    /**
     * Fields not written here, such as member, consignees, couponSelections, coupons, easyPayInfo,
     * userSharingData and the deal term flags, keep the destination's values.
     */
    public boolean copyTo(CheckoutDealData dest){
        if(dest == null){
            return false;
        }
        // The destination shares this order object, and the setter chain below writes the same
        // values into it. If this order is null, setPaymentCode creates a fresh one, and the chain
        // fills it.
        dest.setOrder(this.getOrder());
        dest.setPaymentCode(this.getPaymentCode());
        dest.consigneeDeliverable = this.consigneeDeliverable;
        dest.setHappyGoRule(this.getHappyGoRule());
        dest.savedInvoice = this.savedInvoice;
        dest.dealSummary = this.dealSummary;
        dest.dealNote = this.dealNote;
        dest.cityInfo = this.cityInfo;
        dest.cvsStores = this.cvsStores;
        dest.extraData = new HashMap<Object, Object>(this.extraData);
        dest.cityList = this.cityList;
        dest.payTypes = this.payTypes;
        dest.installments = this.installments;
        dest.itemMetaList.clear();
        dest.itemMetaList.addAll(this.itemMetaList);
        dest.pointDiscounts.clear();
        dest.pointDiscounts.putAll(this.pointDiscounts);
        dest.discountRecords.clear();
        dest.discountRecords.putAll(this.discountRecords);
        dest.invoiceTypes = this.invoiceTypes;
        dest.orderPayInfos.clear();
        dest.orderPayInfos.addAll(this.orderPayInfos);
        dest.cartItems.clear();
        dest.cartItems.addAll(this.cartItems);
        dest.couponList.clear();
        dest.couponList.addAll(this.couponList);
        dest.itemSelections.clear();
        dest.itemSelections.putAll(this.itemSelections);
        dest.pointDetails.clear();
        dest.pointDetails.putAll(this.pointDetails);
        dest.payResults.clear();
        dest.payResults.addAll(this.payResults);
        dest.refundList.clear();
        dest.refundList.addAll(this.refundList);
        dest.checkedOut = this.checkedOut;
        dest.initialized = this.initialized;
        // New maps with the same entries: adding or removing orders on one side does not affect
        // the other, but the DealOrders and meta objects are shared.
        dest.dealOrderMap = new HashMap(this.dealOrderMap);
        dest.itemMetaMap = new HashMap(this.itemMetaMap);
        dest.ticketCount = this.ticketCount;
        dest.retryCount = this.retryCount;
        dest.pointOverride = this.pointOverride;
        dest.amountOverride = this.amountOverride;
        dest.orderSerial = this.orderSerial;
        dest
                .setCvsInfo(this.cvsInfo)
                .setConsignee(this.consignee)
                .setInvoice(this.invoice)
                .setGiftCard(this.giftCard)
                .setNewPayType(this.newPayType)
                .setHappyGoBalance(this.getHappyGoBalance())
                .setWelfarePointBalance(this.getWelfarePointBalance())
                .setHappyGoUpperBound(this.getHappyGoUpperBound())
                .setShoppingPoint(this.shoppingPoint)
                .setWalletUsed(this.walletAmount)
                .setBenefit(this.benefit)
                .setWelfarePointUpperBound(this.welfarePointUpperBound)
                .setHappyGoUsePoint(this.happyGoUsePoint)
                .setUserMemberTermAgreement(this.userMemberTermAgreement)
                .setUserAgreement(this.userAgreement)
                .setUserPushMessage(this.userPushMessage)
                .setUserReceiveEDM(this.userReceiveEDM);
        return true;
    }


    public CheckoutDealData setWalletUsed(int walletAmount) {
        this.walletAmount = walletAmount;
        CheckoutOrder order = this.getOrder();
        if (order != null) {
            order.setWalletUsed(this.walletAmount);
        }
        return this;
    }

    public void clearAll() {
        synchronized (logTag){
            // Must precede clearing the maps, because clearMeta walks getOrderList and would find
            // nothing afterwards.
            clearMeta();
            getDealOrderMap().clear();
            getItemMetaMap().clear();
        }
    }

    public CheckoutDealData setBenefit(int benefit) {
        this.benefit = benefit;
        CheckoutOrder order = null;
        if ((order = this.getOrder()) != null) {
            order.setBenefit(benefit);
        }
        return this;
    }

    /**
     * Java monitors are reentrant, so the nested locks taken by getOrderList and the setMeta calls
     * do not block this thread.
     */
    public void clearMeta() {
        synchronized (logTag) {
            // Meta is reset under each order id; meta stored only under item ids that are not also
            // order ids stays unchanged.
            ArrayList<DealOrders> clearTarget = getOrderList();
            for(DealOrders order : clearTarget) {
                String orderId = order.getOrderId();
                setMetaText(orderId, "");
                setMetaBool(orderId, false);
                setMetaInt(orderId, 0);
            }
        }
    }


    public CheckoutDealData setUserAgreement(boolean userAgreement) {
        this.userAgreement = userAgreement;
        return this;
    }

    /**
     * Treats this instance as the old state and the argument as the new state. An empty map means
     * none of the checked values differs, and every entry's value is null except DealOrders.
     */
    public HashMap<DiffItem,ItemLists> diffAgainst(CheckoutDealData other){
        HashMap<DiffItem,ItemLists> hashDiff = new HashMap<>();
        if(other == null) {//all
            hashDiff.put(DiffItem.AllItems, null);
            return hashDiff;
        }
        // A rule is compared only when both sides have one, so a rule appearing or disappearing
        // adds no entry.
        if(other.getHappyGoRule() != null && this.getHappyGoRule() != null){
            if(!other.getHappyGoRule().equals(this.getHappyGoRule())) {
                hashDiff.put(DiffItem.HappyGoConfig, null);
            }
        }
        if(other.getHappyGoBalance() != this.getHappyGoBalance()){
            hashDiff.put(DiffItem.HappyGoBalance, null);
        }
        if(other.getWelfarePointBalance() != this.getWelfarePointBalance()){
            hashDiff.put(DiffItem.WelfarePointBalance, null);
        }
        // Only a change in order count is detected. For example, this with [A,B,C] and other with
        // [A,C] yields DealOrders with failedItems [B], while [A,B] against [A,D] yields no entry.
        if(getOrderIds().size() != other.getOrderIds().size()){
            ItemLists diffOrder =
                    diffIds(this.getOrderIds(), other.getOrderIds());
            hashDiff.put(DiffItem.DealOrders, diffOrder);
        }
        if(this.getHappyGoUsePoint() != other.getHappyGoUsePoint()){
            hashDiff.put(DiffItem.HappyGoPointUse, null);
        }
        if(this.getBenefit() != other.getBenefit()){
            hashDiff.put(DiffItem.WelfarePointUse, null);
        }
        if(this.getShoppingPoint() != other.getShoppingPoint()){
            hashDiff.put(DiffItem.ShoppingPointUse, null);
        }
        if(this.getWalletUsed() != other.getWalletUsed()){
            hashDiff.put(DiffItem.WalletUse, null);
        }
        return hashDiff;
    }

    public CheckoutDealData setUserMemberTermAgreement(boolean userMemberTermAgreement) {
        this.userMemberTermAgreement = userMemberTermAgreement;
        return this;
    }




    public String getDealSummary() {
        return dealSummary;
    }
    public CheckoutDealData setUserReceiveEDM(boolean isCheck) {
        this.userReceiveEDM = isCheck;
        return this;
    }

    public CheckoutDealData setUserSharingData(boolean userSharingData) {
        this.userSharingData = userSharingData;
        return this;
    }

    public String getPaymentCode() {
        return paymentCode;
    }
    public CheckoutDealData setUserPushMessage(boolean userPushMessage) {
        this.userPushMessage = userPushMessage;
        return this;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public CheckoutOrder getOrder() {
        return order;
    }
    public List<Deal.Order> getOrders() {
        return orders;
    }

    /**
     * Returns the live map, not a copy; changes made through it skip the meta bookkeeping that
     * addOrder and removeOrder do.
     */
    public HashMap<String, DealOrders> getDealOrderMap() {
        synchronized (logTag) {
            return dealOrderMap;
        }
    }

    public int getMetaInt(String orderId) {
        DiscountCodeInfo meta = getItemMeta(orderId);
        if (meta != null) {
            return meta.getDiscountReduction();
        }
        return 0;
    }

    /**
     * The discount code stored as meta text; null when no meta is stored under the key.
     */
    public String getOrderNote(String orderId) {
        DiscountCodeInfo meta = getItemMeta(orderId);
        return (meta != null) ? meta.getDiscountCode() : null;
    }

    /**
     * The first coupon chosen for any order of the deal, or null.
     */
    public Coupon getCoupon() {
        for (CouponSelection selection : couponSelections.values()) {
            if (selection.getCoupon() != null) {
                return selection.getCoupon();
            }
        }
        return null;
    }

    /**
     * The coupon chosen for the order, or null.
     */
    public Coupon getCouponOf(String orderId) {
        CouponSelection selection = couponSelections.get(orderId);
        return (selection != null) ? selection.getCoupon() : null;
    }

    /**
     * Whether the order's discount code was accepted; false when no meta is stored under the key.
     */
    public boolean isOrderFlag(String orderId) {
        DiscountCodeInfo meta = getItemMeta(orderId);
        return meta != null && meta.isDiscountValid();
    }

    /**
     * The reduction of the coupon chosen for the order; 0 when none is chosen.
     */
    public int getOrderWelfarePoint(String orderId) {
        CouponSelection selection = couponSelections.get(orderId);
        return (selection != null) ? selection.getCouponReduction() : 0;
    }

    /**
     * The deal's HappyGo rule in RewardPoint form, or null without a rule. The rule carries no
     * either-or flag, so isEitherOr keeps RewardPoint's default.
     */
    public RewardPoint getRewardPoint() {
        if (happyGoRule == null) {
            return null;
        }
        RewardPoint point = new RewardPoint();
        point.setPoints(happyGoRule.getPoints() != null ? happyGoRule.getPoints() : 0);
        point.setDollars(happyGoRule.getDollars() != null ? happyGoRule.getDollars() : 0);
        point.setMaxRate(happyGoRule.getMaxRate() != null ? happyGoRule.getMaxRate() : 0);
        point.setMinAmount(happyGoRule.getMinAmount() != null ? happyGoRule.getMinAmount() : 0);
        return point;
    }

    /**
     * The list follows HashMap key order, so callers should not depend on a stable order.
     */
    public ArrayList<DealOrders> getOrderList() {
        ArrayList<DealOrders> orders = new ArrayList<>();
        List orderIds = this.getOrderIds();
        if(orderIds == null || orderIds.isEmpty()){
            return orders;
        }
        for(String orderId : (List<String>)orderIds){
            DealOrders _order = this.getDealOrderMap().get(orderId);
            orders.add(_order);
        }
        return orders;
    }

    /**
     * Copies the keys under the lock into a fresh list, so later changes to the map do not alter
     * the returned list.
     */
    public List getOrderIds(){
        List orderIds = new ArrayList();
        synchronized (logTag) {
            orderIds.addAll(this.getDealOrderMap().keySet());
        }
        return orderIds;
    }

    /**
     * Builds a multi-line debug dump; an exception stops the dump, and the text built so far is
     * still returned.
     */
    public String describe(){
        StringBuilder builder = new StringBuilder();
        try {
            Set keys = getDealOrderMap().keySet();
            if (keys != null && !keys.isEmpty()) {
                String[] keyArr = (String[]) keys.toArray(new String[keys.size()]);
                for (int i = 0; i < keyArr.length; i++) {
                    String orderId = keyArr[i];
                    DealOrders _order = getDealOrderMap().get(orderId);

                    if (_order != null && _order.getOrderLineItems() != null) {
                        List<OrderLineItems> orderLineItems = _order.getOrderLineItems();
                        builder.append("[" + i + "] -> Deal.Order:");
                        builder.append(_order.getExpression());
                        builder.append("\n");

                        for (OrderLineItems orderLineItem : orderLineItems) {
                            // Meta is looked up by item id here, matching the keys that addOrder
                            // stores.
                            DiscountCodeInfo meta = getItemMeta(orderLineItem.getItemId());
                            String _meta = "Empty";
                            if (meta != null) {
                                _meta = meta.describe();
                            }

                            builder.append("[" + i + "] ->  MetaData:");
                            builder.append(_meta);
                            builder.append("\n");
                        }
                    }
                }

            }

            if (cvsInfo != null) {
                builder.append("CvsSelect:");
                builder.append(this.cvsInfo.getStoreId());
                builder.append("\n");
                builder.append("CvsSelect.StoreName:");
                builder.append(this.cvsInfo.getStoreName());
                builder.append("\n");
                builder.append("CvsSelect.StoreAddress:");
                builder.append(this.cvsInfo.getStoreAddress());
                builder.append("\n");
                builder.append("CvsSelect.Consignee:");
                builder.append(this.cvsInfo.getConsigneeName());
                builder.append("\n");
            }

            if (consignee != null) {
                builder.append("consigneeSelect:");
                builder.append(this.consignee.getName());
                builder.append("\n");
            }

            if (invoice != null) {
                builder.append("invoiceSelect:");
                builder.append(this.invoice.getType());
                builder.append("\n");
            }

            if (this.getOrder() != null) {
                CheckoutOrder order = this.getOrder();
                if (order != null) {
                    builder.append("DealId:");
                    builder.append(order.getDealId());
                    builder.append("\n");
                    NewPayType orderNewPayType = order.getNewPayType();
                    if (order.getMember() != null) {
                        builder.append("Buyer.Name:");
                        builder.append(order.getMember().getName());
                        builder.append("\n");
                    }

                    if (orderNewPayType != null) {
                        builder.append("Order.NewPayType:");
                        builder.append(orderNewPayType.getPaymentType());
                        builder.append("\n");
                    }

                    builder.append("Order.Shipping:");
                    builder.append(order.getShipping());
                    builder.append("\n");
                    builder.append("Order.Point:");
                    builder.append(order.getHappyGoUseDollar());
                    builder.append("\n");

                    builder.append("Order.RewardPoints:");
                    builder.append(order.getHappyGoUsePoint());
                    builder.append("\n");

                    builder.append("Order.Benefit:");
                    builder.append(order.getBenefit());
                    builder.append("\n");

                    Invoice orderInvoice = order.getInvoice();

                    if (orderInvoice != null) {
                        builder.append("Order.InvoiceType:");
                        builder.append(orderInvoice.getType());
                        builder.append("\n");
                    }
                    builder.append("Order.Cash:");
                    builder.append(order.getCash());
                    builder.append("\n");

                    builder.append("Order.Amount:");
                    builder.append(order.getAmount());
                    builder.append("\n");
                }
            }

            builder.append("newPayTypeSelect:");
            builder.append((newPayType != null) ? newPayType.getPaymentType() : "");
            builder.append("\n");


            builder.append("WelfarePointAmount:");
            builder.append(this.getWelfarePointBalance());
            builder.append("\n");

            builder.append("welfarePointUse:");
            builder.append(this.benefit);
            builder.append("\n");

            builder.append("welfarePointUpperBound:");
            builder.append(welfarePointUpperBound);
            builder.append("\n");

            builder.append("rewardPointUse:");
            builder.append(this.happyGoUsePoint);
            builder.append("\n");

            builder.append("is ConsigneeAddress Deliverable:");
            builder.append(this.consigneeDeliverable);
            builder.append("\n");

            List localPayInfoList = this.orderPayInfos;
            if (localPayInfoList != null && !localPayInfoList.isEmpty()) {
                List payInfoList = this.orderPayInfos;
                builder.append("OrderPaymentInfo:");
                builder.append(payInfoList.size());
                builder.append("\n");

                for (int i = 0; i < payInfoList.size(); i++) {
                    PayInfo payInfo = (PayInfo) payInfoList.get(i);
                    builder.append("  (" + i + ") PayType:");
                    builder.append(payInfo.getPaymentType());
                    builder.append("\n");
                }
            }


            List payResultList = this.payResults;
            if (payResultList != null && !payResultList.isEmpty()) {
                List payResultInfoList = this.payResults;
                builder.append("PayResultList:");
                builder.append(payResultList.size());
                builder.append("\n");

                for (int i = 0; i < payResultInfoList.size(); i++) {
                    PayInfo payResultInfo = (PayInfo) payResultInfoList.get(i);
                    builder.append("  (" + i + ") PayType:");
                    builder.append(payResultInfo.getPaymentType());
                    builder.append("\n");
                }
            }

            builder.append("isUserMemberTermAgreement:");
            builder.append(this.userMemberTermAgreement);
            builder.append("\n");

            builder.append("isUserAgreement:");
            builder.append(this.userAgreement);
            builder.append("\n");

            builder.append("isUserPushMessage:");
            builder.append(this.userPushMessage);
            builder.append("\n");

            builder.append("isUserReceiveEDM:");
            builder.append(this.userReceiveEDM);
            builder.append("\n");

            if (getHappyGoRule() != null) {
                builder.append("RewardPoint:");
                // The rule is serialized with Gson, so every field Gson can read appears in the
                // dump.
                builder.append(new Gson().toJson(happyGoRule));
                builder.append("\n");
            }
        }
        catch (Exception exc){
            exc.printStackTrace();
        }
        return builder.toString();
    }

    public HappyGoRule getHappyGoRule() {
        return happyGoRule;
    }
    public int getHappyGoBalance() {
        return happyGoBalance;
    }

    /**
     * The cast assumes every value in the raw map is a DiscountCodeInfo; the result is null when
     * the key is absent.
     */
    public DiscountCodeInfo getItemMeta(String itemId) {
        synchronized (logTag) {
            return (DiscountCodeInfo) this.getItemMetaMap().get(itemId);
        }
    }

    public HashMap getItemMetaMap() {
        synchronized (logTag) {
            return itemMetaMap;
        }
    }

    public int getHappyGoUsePoint() {
        return happyGoUsePoint;
    }

    public int getHappyGoUpperBound() {
        return happyGoUpperBound;
    }

    public int getShoppingPoint() {
        return this.shoppingPoint;
    }

    public int getDefaultPoint(){
        return 0;
    }

    /**
     * Sums the stored reduction for each order id, with absent meta counting as 0. For example,
     * ids A and B, with a reduction of 30 stored under A only, give 30.
     */
    public int getTotalMetaValue(){
        List orderIds = getOrderIds();
        if(orderIds.isEmpty()){
            return 0;
        }

        int outcome = 0;
        for(int i = 0; i< orderIds.size(); i++){
            outcome +=  getMetaInt((String) orderIds.get(i));
        }
        return outcome;
    }

    public Integer getPointOverride() {
        return pointOverride;
    }

    public int getWalletUsed() {
        return this.walletAmount;
    }

    public int getWelfarePointBalance() {
        return welfarePointBalance;
    }





}
