/*
 * Works out the money figures of a checkout and carries out its network steps. Line-item prices
 * and quantities give each order's subtotal. The subtotals are summed over all orders and feed the
 * payable amount, together with points, coupons, wallet and HappyGo deductions, a surcharge and an
 * override difference. Card fees apply an installment rate as a percent. Payment options get
 * labels built from their type string and period, and the deal can be rendered as a plain-text
 * summary. The request methods build bodies from the deal data, block on repository suspend calls
 * through await, and post their results to the view model's LiveData.
 */
package com.fe.calroro.helper;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.api.data.CvsInfo;
import com.fe.calroro.api.data.PromotionFcionVO;
import com.fe.calroro.api.data.PromotionItems;
import com.fe.calroro.model.CartCheckoutBody;
import com.fe.calroro.model.CartPayTypeBody;
import com.fe.calroro.model.HappyGoRule;
import com.fe.calroro.model.ProductPageType;
import com.fe.calroro.model.SelectBuyerResult;
import com.fe.calroro.provider.ConsigneeProvider;
import com.fe.calroro.repository.HappyGoPointRepo;
import com.fe.calroro.repository.ShoppingCartDataRepo;
import com.fe.calroro.repository.ShoppingCoinRepo;
import com.fe.calroro.state.UserSessionManager;
import com.fe.calroro.viewmodel.CheckoutFragmentViewModel;
import com.fe.calroro.viewmodel.SaveConsigneeCallback;
import com.fe.calroro.model.Car;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.Credit;
import com.fe.calroro.model.DealOrders;
import com.fe.calroro.model.Invoice;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.model.OrderLineItems;
import com.fe.calroro.model.PayInfo;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.state.DiscountCodeInfo;
import com.fe.calroro.state.OrderAmountCalculator;
import com.fe.calroro.state.interfaces.IDealListener;
import com.fe.calroro.ui.customview.DatePickerDialog;
import com.fe.calroro.util.ViewUtils;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

/**
 * The instance methods use no fields, so one helper can serve any number of deals, and the static
 * methods need no instance.
 */
public class CheckoutHelper {

    /**
     * Returns a new raw list on each call, holding the single deal item Cart.
     */
    public static ArrayList cartItemList() {
        ArrayList<IDealListener.DealItem> productTypes = new ArrayList<>();
        productTypes.add(IDealListener.DealItem.Cart);
        return productTypes;
    }

    /**
     * Null data gives an empty string. Otherwise one labelled line is appended per field. If any
     * step throws, the stack trace is printed and the text built up to that point is returned.
     */
    public static String buildOrderSummary(CheckoutDealData data) {
        if (null == data) return "";
        StringBuilder paramObserver = new StringBuilder();
        try {
            List<String> orderIds = data.getOrderIds();
            //orderMetaSet
            if (null != orderIds && !orderIds.isEmpty()) {
                // Writes the count of order ids, then one line per id that has an entry in the
                // item meta map. Ids with no entry add nothing, while an entry of another type
                // throws a ClassCastException that ends the summary.
                paramObserver.append("OrderMetaSet:" + orderIds.size() ).append("\n");
                for (String orderId : orderIds) {
                    DiscountCodeInfo discountCodeInfo = (DiscountCodeInfo) data.getItemMetaMap().get(orderId);
                    if (discountCodeInfo != null) {
                        paramObserver.append(discountCodeInfo.describe()).append("\n");
                    }
                }
            }
            //userAgreement
            paramObserver.append("UserAgreement:").append(data.userAgreement).append("\n");

            CheckoutOrder orders = data.getOrder();
            if (null != orders) {
                // Store lines appear only when the order has a convenience-store consignee, and
                // each value is appended as is, so a null field prints as null.
                CvsInfo cvsInfo = orders.getCvsInfoConsignee();
                if (cvsInfo != null) {
                    paramObserver.append("CvsConsignee:").append(cvsInfo.getStoreId()).append("\n");
                    paramObserver.append(" CvsStore:").append(cvsInfo.getStoreName()).append("\n");
                    paramObserver.append(" CvsAddress:").append(cvsInfo.getStoreAddress()).append("\n");
                    paramObserver.append(" CvsConsigneeName:").append(cvsInfo.getConsigneeName()).append("\n");
                    paramObserver.append(" CvsConsigneeMobile:").append(cvsInfo.getMobile()).append("\n");
                }
                NewPayType newPayType = orders.getNewPayType();
                //PaymentType
                if (newPayType != null) {
                    paramObserver.append("PaymentType:").append(newPayType.getPaymentType()).append("\n");
                    Credit creditData = newPayType.getCreditData();
                    if (creditData != null) {
                        paramObserver.append("CardNum1:").append(creditData.getcNumber1()).append("\n");
                        paramObserver.append("Holder:").append(creditData.getHolderName()).append("\n");
                        if (!TextUtils.isEmpty(creditData.getCode())) {
                            // Only the length of the code is written, and only when the code is
                            // non-empty; for example, a three-character code gives Code.length:3.
                            paramObserver.append("Code" ).append(".length:").append(creditData.getCode().length()).append("\n");
                        }
                    }
                }
                //promotion
                int subTotal = orders.getAmount();
                // The four amounts are written even when they are zero.
                int fCoinUse = orders.getBenefit();
                int hgCoinUse = orders.getHappyGoUseDollar();
                int hgPointUse = orders.getHappyGoUsePoint();
                paramObserver.append("subTotal:").append(subTotal).append("\n");
                paramObserver.append("fCoin Use:").append(fCoinUse).append("\n");
                paramObserver.append("HG Reduction:").append(hgCoinUse).append("\n");
                paramObserver.append("HG Point Use:").append(hgPointUse).append("\n");
                //Consignee
                Consignee consignee = orders.getConsignee();
                if (consignee != null) {
                    paramObserver.append("Receiver:");
                    paramObserver.append(consignee.getName()).append(" ");
                    paramObserver.append(consignee.getEmail()).append(" ");
                    // The address is read without a null check, so a consignee with no address
                    // throws here and the summary stops after the name and email.
                    paramObserver.append(consignee.getAddress().getText());
                    paramObserver.append(consignee.getAddress().getCityName());
                    paramObserver.append(consignee.getAddress().getCountyName());
                    paramObserver.append("\n");
                }
                //Invoice
                Invoice invoice = orders.getInvoice();
                if (invoice != null) {
                    paramObserver.append("Invoice Type:").append(invoice.getType()).append("\n");
                    paramObserver.append("Invoice MobileBar:").append(invoice.getVehicle()).append("\n");
                    paramObserver.append("Invoice Vat:").append(invoice.getVat()).append("\n");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return paramObserver.toString();
    }

    /**
     * 計算折扣總金額<br>
     * Discount Amount = shopping Point + FCoin + Discount Coupon + HG Reduction
     */
    public int calcDiscountTotal(CheckoutDealData data) {
        // Null data gives 0. Otherwise the order must be present, because the HappyGo reduction is
        // read from it.
        if (null == data) return 0;
        int hgCoin = data.getOrder().getHappyGoUseDollar();//HG Reduction
        int shoppingPoint = data.getShoppingPoint();// shopping Point
        int defaultPoint = data.getDefaultPoint();
        // Only the benefit above the default point counts, and never below zero: benefit 150 with
        // default 100 gives 50, while benefit 80 gives 0.
        int fCoin = Math.max(data.getBenefit() - defaultPoint, 0);
        int coupon = data.ticketCount;
        // For example, shopping point 20, F coin 50, coupon 30 and HG 10 give 110.
        return shoppingPoint + fCoin + coupon + hgCoin;
    }


    /**
     * 計算在特定期數下刷卡手續費
     */
    public int calcCardInterest(int totalAmount, CheckoutDealData data) {
        // Stays 0 unless a pay type is set whose string is PAYTYPE_CARD followed by at least one
        // more character. matches() checks the whole string, so PAYTYPE_CARD_3 and PAYTYPE_CARDI_6
        // qualify, but PAYTYPE_LINE_PAY does not.
        int interest = 0;
        if (data.newPayType != null
                && data.newPayType.getPaymentType().getString().matches("PAYTYPE_CARD.+")) {
            // The final rate is a percent, rounded half up: 10000 at 3.5 gives 350, and 999 at 2.5
            // gives round(24.975) = 25.
            interest = (int) Math.round(totalAmount * data.newPayType.getFinalInterestRate() * 0.01);
        }
        return interest;
    }


    /**
     * 計算單筆訂單的小計金額
     */
    public int calcOrderSubtotal(DealOrders order) {
        // A null order or an order with no line items gives 0, and items without a product are
        // skipped.
        int totalPrice = 0;
        if (order != null) {
            //calculate price for each items in this order
            List<OrderLineItems> lineItems = order.getOrderLineItems();
            if (lineItems != null && !lineItems.isEmpty()) {
                for (OrderLineItems orderLineItems : lineItems) {// run through item in cart
                    if (orderLineItems.getProduct() == null) {
                        continue;
                    }
                    int itemPrice;
                    // Items with a page type use the after-reduction price when present, else the
                    // price, else 0; for example, price 500 with after-reduction 450 gives 450.
                    if(orderLineItems.getPageType() != null){
                        itemPrice = (orderLineItems.getProduct().getPrice() != null) ? orderLineItems.getProduct().getPrice() : 0;
                        Integer afterReductionPrice = (orderLineItems.getProduct().getAfterReductionPrice() != null) ? orderLineItems.getProduct().getAfterReductionPrice() : null;
                        itemPrice = (afterReductionPrice == null) ? itemPrice : afterReductionPrice;
                    } else {
                        // Items without a page type use the equivalent price when it is above 0,
                        // otherwise the price; equivalent 0 with price 300 gives 300.
                        int price = (orderLineItems.getProduct().getEquivalentPrice() != null) ? orderLineItems.getProduct().getEquivalentPrice() : 0;
                        int pp = (orderLineItems.getProduct().getPrice() != null) ? orderLineItems.getProduct().getPrice() : 0;
                        itemPrice = (price > 0)? price : pp;
                    }
                    //計算小計, 如果商品沒有訂購數量, 預設1
                    int quantity = (orderLineItems.getPurchaseQuantity() != null) ? orderLineItems.getPurchaseQuantity() : 1;
                    // For example, 450 at quantity 2 adds 900 to the order total.
                    itemPrice = quantity * itemPrice;
                    totalPrice += itemPrice;
                }
            }
        }
        return totalPrice;
    }

    /**
     * 計算應付金額
     */
    public int calcPayableTotal(CheckoutDealData data) {
        // Null data gives 0, and the order must be present for its HappyGo reduction. How the
        // parts combine into the payable amount is decided by OrderAmountCalculator.
        if (null == data) return 0;
        OrderAmountCalculator calculator = new OrderAmountCalculator();
        CheckoutOrder order = data.getOrder();
        //小計 + 差額
        int subtotal = calcOrdersSubtotal(data.getOrderList());
        int shoppingPoint = data.getShoppingPoint(); // shopping Point
        int walletUsed = data.getWalletUsed();
        int difference = getDiscountDifference(data);
        // The surcharge passed on is the deal's retryCount value.
        int interest = data.retryCount;
        int defaultPoint = data.getDefaultPoint();
        // As in calcDiscountTotal, only the benefit above the default point counts, floored at 0.
        // It is passed together with the coupon as one shopping deduction, so 50 plus 30 gives 80.
        int validPoint = Math.max(data.getBenefit() - defaultPoint, 0);
        int coupon = data.ticketCount;
        int shoppingWelFare = data.getTotalMetaValue();
        int shoppingDeduction = validPoint + coupon;

        calculator.setTotalAmount(subtotal)
                .setSurcharge(interest)
                .setBenefitDeduction(shoppingPoint)
                .setOtherDeduction(walletUsed)
                .setWelfareDeduction(shoppingWelFare)
                .setWalletDeduction(order.getHappyGoUseDollar())
                .setDiscount(difference)
                .setShoppingDeduction(shoppingDeduction);
        return calculator.getPayableAmount();
    }

    /**
     * Returns true when there is an order and its total meta value is positive.
     */
    public boolean hasPayableAmount(CheckoutDealData data) {
        return (null != data && data.getOrder() != null && data.getTotalMetaValue() > 0);
    }

    /**
     * 計算所有訂單小計總金額
     */
    public int calcOrdersSubtotal(List<DealOrders> orderList) {
        // A null or empty list gives 0. An order whose subtotal throws has its stack trace printed
        // and adds nothing, while the other orders are still summed: 900 and 300 give 1200.
        int subtotal = 0;
        if (null != orderList && !orderList.isEmpty()) {
            for (DealOrders localOrder : orderList) {
                try {
                    subtotal += calcOrderSubtotal(localOrder);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return subtotal;
    }

    /**
     * 運費: the shipping fee set on the deal's order.
     */
    public int getShippingCost(CheckoutDealData dealData) {
        // The deal's order must be non-null.
        return dealData.getOrder().getShipping();
    }

    public int getDiscountDifference(CheckoutDealData dealData) {
        // Returns pointOverride minus amountOverride, reading each null as 0: amountOverride 100
        // with pointOverride 80 gives -20, and both null give 0.
        int original = dealData.amountOverride != null ? dealData.amountOverride : 0;
        int override = dealData.pointOverride != null ? dealData.pointOverride : 0;
        return override - original;
    }

    public String getPeriodDescription(Context context, PayInfo info, PaymentInfoItem.PaymentType type) {

        // The patterns are whole-string matches, so PAYTYPE_CARD_.+ does not catch PAYTYPE_CARDPE_
        // or PAYTYPE_CARDI_ types, which reach their own branches. The type must be non-null.
        if(type.getString().matches("PAYTYPE_CARD_.+")){
            //無交易金額限制,全期零利率
            if(PaymentInfoItem.PaymentType.PAYTYPE_CARD_1 == type){
                return null;
            }
            // A null period is shown as 0.
            return context.getString(R.string.ptransport_zero_rate, (info.getPeriod() != null)? info.getPeriod() : 0);
        } else if(type.getString().matches("PAYTYPE_CARDPE_.+")){
            //轉換成一般分期
            int period = (info.getPeriod() != null) ? info.getPeriod() : 0;
            // Only a rate of exactly 0.0 picks the zero-rate label; a null or nonzero rate picks
            // the plain period label.
            return context.getString((info.getRate() != null && 0.0 == info.getRate()) ? R.string.ptransport_zero_rate : R.string.ptransport_period, period);
        } else if(type.getString().matches("PAYTYPE_CARDI_.+")){
            // The period and the rate are passed as text, with the rate text run through
            // ViewUtils.stripDecimalZero.
            return context.getString(R.string.ptransport_period_with_interest_rate, String.valueOf(info.getPeriod()), ViewUtils.stripDecimalZero(String.valueOf(info.getRate()), ""));
        }
        // Any other type has no description.
        return null;
    }

    public String formatPaymentDescription(Context context, PayInfo info, int amount) {
        String description = "";
        // A null info or context gives an empty string.
        if (null == info || null == context) {
            return description;
        }

        String tailMoneyFormat = context.getString(R.string.money_format, Double.valueOf(amount).intValue());

        int period = (info.getPeriod() != null) ? info.getPeriod() : 0;
        // A missing or zero period becomes 1, so the per-period divisions below never divide by
        // zero. The quotient is an integer, so 10000 over 3 periods shows 3333.
        if(period == 0) period =1;

        PaymentInfoItem.PaymentType paymentType = info.getPaymentType();


        // PAYTYPE_MATM_1, PAYTYPE_STOR_1, PAYTYPE_CARD_1 and PAYTYPE_CARDC_1 show the whole amount
        // in money format.
        if(PaymentInfoItem.PaymentType.PAYTYPE_MATM_1 == paymentType ||PaymentInfoItem.PaymentType.PAYTYPE_STOR_1 == paymentType ){
            return context.getString(R.string.money_format, Double.valueOf(amount).intValue());
        } else if(PaymentInfoItem.PaymentType.PAYTYPE_CARD_1 == paymentType || PaymentInfoItem.PaymentType.PAYTYPE_CARDC_1 == paymentType){
            return context.getString(R.string.money_format, Double.valueOf(amount).intValue());
        } else if(paymentType != null && paymentType.getString().matches("PAYTYPE_CARD_.+")  && PaymentInfoItem.PaymentType.PAYTYPE_CARD_1 != paymentType){
            //無交易金額限制,全期零利率
            return context.getString(R.string.ptransport_card_format_currency, ViewUtils.formatDollars((long)Math.floor(amount / period)));
        } else if (paymentType != null && paymentType.getString().matches("PAYTYPE_CARDPE_.+") ) {
            //轉換成一般分期
            return (0d == (info.getRate() != null ? info.getRate() : 0d)) ? context.getString(R.string.ptransport_card_format_currency, ViewUtils.formatDollars((long)Math.floor(amount / period))) : context.getString(R.string.ptransport_card_format_currency, ViewUtils.formatDollars((long)Math.floor(amount / period)));
        } else if (paymentType != null && paymentType.getString().matches("PAYTYPE_CARDI_.+") ) {
            double rate =(info.getRate() != null) ? info.getRate() : 0d;
            // The rate is added as a percent and the result rounded up before the per-period
            // split: amount 10000 at rate 5 over 6 periods gives 10500, then 1750 a period.
            int preciseAmount = (int)Math.ceil(amount * ((1 + (rate/100))));
            return context.getString(R.string.ptransport_card_format_currency, ViewUtils.formatDollars((long)Math.floor(preciseAmount / period)));
        } else if(PaymentInfoItem.PaymentType.PAYTYPE_LINE_PAY == paymentType){
            // The four wallet types share one resource string with the argument 2, and amount and
            // period play no part.
            return context.getString(R.string.ptransport_line_description, 2);
        } else if(PaymentInfoItem.PaymentType.PAYTYPE_HG_PAY == paymentType){
            return context.getString(R.string.ptransport_line_description, 2);
        } else if(PaymentInfoItem.PaymentType.PAYTYPE_JKO_PAY == paymentType){
            return context.getString(R.string.ptransport_line_description, 2);
        } else if(PaymentInfoItem.PaymentType.PAYTYPE_UUPAY_PAY == paymentType){
            return context.getString(R.string.ptransport_line_description, 2);
        }

        // Any other type, null included, falls back to the whole amount in money format.
        return tailMoneyFormat;
    }

    public PayInfo findPayInfo(PaymentInfoItem.PaymentType paymentType, List<PayInfo> payInfos) {
        PayInfo info = null;
        // Returns the first entry whose type is the same enum constant. It returns null when
        // nothing matches or when an input is null or empty, and null entries are skipped.
        if(null != paymentType && null != payInfos && !payInfos.isEmpty()){
            for (PayInfo payInfo : payInfos) {
                if(payInfo != null && paymentType == payInfo.getPaymentType()){
                    info = payInfo;
                    break;
                }
            }
        }
        return info;
    }

    public int countSpecialProductItems(CheckoutDealData data) {
        // Counts line items, across every order, whose product type prints as 0, 1, 5 or 6. A null
        // type reads as empty and is not counted. Null data gives 0, but a non-null deal must have
        // a non-null order list.
        int itemCount = 0;

        if (data != null) {
            ArrayList<DealOrders> orderList = data.getOrderList();
            for (DealOrders order : orderList) {
                List<OrderLineItems> lineItems = order.getOrderLineItems() !=null ? order.getOrderLineItems() : Collections.<OrderLineItems>emptyList();
                for(OrderLineItems orderLineItems : lineItems){

                    String typeCode = "";
                    if(orderLineItems.getProductType() != null) {
                        typeCode = orderLineItems.getProductType().toString();
                    }

                    if("0".equals(typeCode) || "1".equals(typeCode) || "5".equals(typeCode) || "6".equals(typeCode)){
                        ++itemCount;
                    }
                }
            }
        }
        return itemCount;
    }

    public DatePickerDialog createExpiryDatePicker(Context context, String title, android.view.View.OnClickListener centerButtonLister) {
        // The picker allows dates from today up to today plus the year count in the
        // creditcard_limityear resource. It opens on today, and its centre OK button runs the
        // caller's listener.
        Calendar today = Calendar.getInstance();
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.YEAR, context.getResources().getInteger(R.integer.creditcard_limityear));
        DatePickerDialog dpd = new DatePickerDialog(context, R.style.DatePicker, true);

        //檢查到期日區間
        dpd.setDateRange(today, limit, false);
        dpd.setTitle(title);
        dpd.setSelectedDate(today);

        dpd.setCenterButton(context.getString(android.R.string.ok), centerButtonLister);
        return dpd;
    }

    /**
     * 是否皆為虛擬商品
     */
    public boolean allVirtual(List<DealOrders> orderList) {
        // Starts true, so a null or empty list, items with no product, and items whose virtual
        // flag is null all leave it true. The first item flagged as not virtual returns false, so
        // flags true and null give true.
        boolean virtual = true;
        if (null != orderList && !orderList.isEmpty()) {
            for (DealOrders localOrder : orderList) {//check every order
                List<OrderLineItems> lineItems = localOrder.getOrderLineItems();
                if (lineItems != null && !lineItems.isEmpty()) {
                    for (OrderLineItems orderLineItems : lineItems) {// run through item in cart
                        if (orderLineItems.getProduct() == null) {
                            continue;
                        }
                        if(orderLineItems.getProduct().getVirtual() != null && !orderLineItems.getProduct().getVirtual()) {
                            return false;
                        }
                    }
                }
            }
        }
        return virtual;
    }

    /**
     * 是否有虛擬商品
     */
    public boolean hasVirtualProduct(List<DealOrders> orderList) {
        // Returns true at the first item explicitly flagged virtual. Null lists, missing products
        // and null flags never count, so otherwise the result is false.
        if (null != orderList && !orderList.isEmpty()) {
            for (DealOrders localOrder : orderList) {//check every order
                List<OrderLineItems> lineItems = localOrder.getOrderLineItems();
                if (lineItems != null && !lineItems.isEmpty()) {
                    for (OrderLineItems orderLineItems : lineItems) {// run through item in cart
                        if (orderLineItems.getProduct() == null) {
                            continue;
                        }
                        if(orderLineItems.getProduct().getVirtual() != null && orderLineItems.getProduct().getVirtual()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs a repository's suspend call to its end on the calling thread; the callers run on the
     * view model's coroutines.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object await(Function1<Continuation, Object> call) {
        try {
            // runBlocking holds the calling thread until the suspend call finishes and hands its
            // continuation to the repository function. The result is returned as a plain Object
            // for the caller to cast.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> call.invoke((Continuation) continuation));
        } catch (InterruptedException e) {
            // An interrupted wait answers as a failed request.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /**
     * Sends the order. The cash total (pay amount + card fee + wallet part) is kept in the view
     * model's currentStatus, and the deal data in its resultData, for the result callback.
     */
    public void postCartCheckout(CheckoutDealData dealData, CheckoutFragmentViewModel viewModel, int totalAmount,
                                 int creditFee, SelectBuyerResult buyerResult, boolean isNewCreditCard) {
        // Without a payment code nothing is sent and no UI state is posted.
        String cartType = dealData.getPaymentCode();
        if (cartType == null) return;
        CartCheckoutBody checkoutBody = new CartCheckoutBody();
        // For example, totalAmount 1000 with creditFee 20 and wallet 100 stores 1120, which is
        // read back as the body's cash and later as the wallet pay input.
        viewModel.setCurrentStatus(totalAmount + creditFee + dealData.getWalletUsed());
        checkoutBody.setCash(viewModel.getCurrentStatus());
        checkoutBody.setMemberId(UserSessionManager.getInstance().getMemberId());
        checkoutBody.setHCookie(dealData.orderSerial);
        // The cart type set next accepts at most nine digits with an optional minus, so parseInt
        // cannot overflow, and a ten-digit code is sent as 0.
        checkoutBody.setBuyer(buyerResult);
        // A cart type that is not numeric is sent as 0.
        checkoutBody.setCartType(cartType.matches("-?\\d{1,9}") ? Integer.parseInt(cartType) : 0);
        // A new token on every call, so repeated submits never share one.
        checkoutBody.setCheckoutToken(UUID.randomUUID() + "_" + checkoutBody.getMemberId());
        checkoutBody.setInvoiceInfo(dealData);
        checkoutBody.setLogisticInfo(dealData, buyerResult);
        checkoutBody.setPaymentInfo(dealData, creditFee, isNewCreditCard);
        // The wallet part is built from the cash total stored above.
        checkoutBody.setWalletPay(dealData, viewModel.getCurrentStatus());
        checkoutBody.setReductionDiscount(dealData);
        checkoutBody.setCartPromotionDiscount(dealData);
        checkoutBody.setProductInfo(this, dealData);
        checkoutBody.setShippingFeeList(dealData, viewModel.getShippingFeeItems());
        // Set before submitting: the callback reads the payment type and consignee from it.
        viewModel.get_resultData().postValue(dealData);
        // A new repository is made on each call, and the response goes to the view model's model
        // callback rather than being returned.
        new ShoppingCartDataRepo().submitCartCheckout(checkoutBody, viewModel.getModelCallback());
    }

    /**
     * Posts the card pay types with their installment periods, each named and priced for the
     * total amount. A failed request posts an empty list.
     */
    @SuppressWarnings("unchecked")
    public void postCartInstallmentType(Map<String, DealOrders> selectedOrder, CheckoutFragmentViewModel viewModel,
                                        String cartType, int totalAmount, boolean useDiscount) {
        ShoppingCartDataRepo repo = new ShoppingCartDataRepo();
        // The body is built from the cart type, the selected orders, the total and the discount
        // flag; await blocks until the reply arrives.
        CartPayTypeBody body = repo.buildCartPayTypeBody(cartType, selectedOrder, totalAmount, useDiscount);
        List<PaymentInfoItem> items = (List<PaymentInfoItem>) await(c -> repo.postCartInstallmentType(body, c));
        ArrayList<NewPayType> payTypes = new ArrayList<>();
        // A null result, from a failed or interrupted request, leaves the list empty, and the
        // empty list is still posted.
        if (items != null) {
            for (PaymentInfoItem item : items) {
                PayInfo payInfo = new PayInfo(item.getPayType(), null, item.getPeriod(), item.getFinalInterestRate(), item.getBanks());
                NewPayType type = new NewPayType();
                type.setPaymentType(item.getPayType());
                // The name can be null, as for PAYTYPE_CARD_1. The price text splits totalAmount
                // over the item's period as formatPaymentDescription does.
                type.setName(getPeriodDescription(App.appContext, payInfo, item.getPayType()));
                type.setFinalInterestRate(item.getFinalInterestRate());
                type.setPeriod(item.getPeriod());
                type.setBanks(item.getBanks());
                type.setEachPeriodCash(item.getEachPeriodCash());
                type.setPriceText(formatPaymentDescription(App.appContext, payInfo, totalAmount));
                payTypes.add(type);
            }
        }
        viewModel.get_shippingTypeData().postValue(payTypes);
    }

    /**
     * Removes the checked-out orders from the cart, one request per order's main item.
     */
    public void removeCartItem(CheckoutDealData dealData, CheckoutFragmentViewModel viewModel) {
        ShoppingCartDataRepo repo = new ShoppingCartDataRepo();
        // Deletes run one at a time, each awaited before the next, and their results are ignored.
        // Null orders and orders with no main item id are skipped.
        for (DealOrders order : dealData.getOrderList()) {
            String mainOrderItemId = order != null ? order.getMainOrderItemId() : null;
            if (mainOrderItemId == null) continue;
            await(c -> repo.deleteCartItem(mainOrderItemId, c));
        }
    }

    /**
     * Asks how many F coins the selected items may take and posts the answer (or null) on the
     * view model's cvsStoreInfoData.
     */
    public void postFCoinSuggestion(CheckoutDealData mDealData, int totalAmount, CheckoutFragmentViewModel viewModel) {
        ArrayList<String> specIds = new ArrayList<>();
        ArrayList<String> productIds = new ArrayList<>();
        ArrayList<PromotionItems> items = new ArrayList<>();
        for (DealOrders order : mDealData.getOrderList()) {
            List<OrderLineItems> orderItems = order.getOrderLineItems();
            if (orderItems == null) continue;
            for (OrderLineItems orderItem : orderItems) {
                // A missing item id is sent as an empty string, so the product ids, spec ids and
                // promotion items each keep one entry per line item.
                productIds.add(orderItem.getItemId() != null ? orderItem.getItemId() : "");
                // Each specIds entry is productId with the suffix "_0", so 123 becomes "123_0".
                specIds.add(orderItem.getProductId() + "_0");
                // Add-on and multi-spec items are priced by their equivalent price
                Integer price = null;
                // With no product the price stays null, and the amount is sent as 0.
                if (orderItem.getProduct() != null) {
                    boolean equivalent = ProductPageType.ADD_ON.getType().equals(orderItem.getPageType())
                            || ProductPageType.NEW_MULTI_SPEC_DIFF_PRICE.getType().equals(orderItem.getPageType());
                    price = equivalent ? orderItem.getProduct().getEquivalentPrice() : orderItem.getProduct().getPrice();
                }
                // A missing quantity counts as 0, which also makes the item amount 0.
                int quantity = orderItem.getPurchaseQuantity() != null ? orderItem.getPurchaseQuantity() : 0;
                // The amount is price times quantity, so 300 at quantity 2 is sent as 600.
                items.add(new PromotionItems(orderItem.getPageId(), (price != null ? price : 0) * quantity,
                        quantity, orderItem.getChannelId3()));
            }
        }
        // The first field is sent empty. The answer is posted as the raw object await returns,
        // which is null after an interruption.
        PromotionFcionVO dataRequest = new PromotionFcionVO("", totalAmount, mDealData.getWelfarePointBalance(),
                items, specIds, productIds);
        ShoppingCoinRepo repo = new ShoppingCoinRepo();
        Object data = await(c -> repo.postFCoinPromotion(dataRequest, c));
        viewModel.get_cvsStoreInfoData().postValue(data);
    }

    /**
     * Fetches the HappyGo points rule for the first item with a usable sku and posts it (or null)
     * on the view model's consigneeData. With no usable sku no request is made.
     */
    public void fetchHappyGoConfigResp(CheckoutDealData mDealData, CheckoutFragmentViewModel viewModel) {
        Integer productId = null;
        for (DealOrders order : mDealData.getOrderList()) {
            List<OrderLineItems> lineItems = order.getOrderLineItems();
            if (lineItems == null) continue;
            for (OrderLineItems item : lineItems) {
                String skuId = item.getProduct() != null ? item.getProduct().getSkuId() : null;
                // Only the first line item whose product sku is one to nine digits and above 0 is
                // used. The length cap keeps parseInt from overflowing, and leading zeros are
                // allowed, so 0012 gives 12. Later items are still visited but never replace it.
                if (productId == null && skuId != null && skuId.matches("\\d{1,9}") && Integer.parseInt(skuId) > 0) {
                    productId = Integer.parseInt(skuId);
                }
            }
        }
        if (productId == null) {
            viewModel.get_consigneeData().postValue(null);
            return;
        }
        // The rule is requested for this single id only.
        List<Integer> ids = Collections.singletonList(productId);
        HappyGoRule rule = (HappyGoRule) await(c -> new HappyGoPointRepo().postHgPointsRule(ids, c));
        viewModel.get_consigneeData().postValue(rule);
    }

    /**
     * Saves the order's consignee when the order asks for it; the result is ignored.
     */
    public void postSaveConsignee(CheckoutDealData dealData, CheckoutFragmentViewModel viewModel) {
        if (dealData.getOrder() != null && dealData.getOrder().isToSaveConsignee()) {
            new ConsigneeProvider(App.appContext).saveConsignee(dealData.getOrder().getConsignee(), new SaveConsigneeCallback());
        }
    }

    /**
     * The products of the cart and of each of its sibling carts.
     */
    public static List<ProductDetail> getAllProducts(Car car) {
        List<ProductDetail> products = new ArrayList<>();
        // A null cart gives an empty list.
        if (car == null) {
            return products;
        }
        if (car.getList() != null) {
            products.addAll(car.getList());
        }
        // The sibling cart set must be non-null. Siblings that are missing or have no list are
        // skipped, and their products follow the cart's own products in the set's iteration order.
        for (String key : car.getSiblingCartSet()) {
            Car sibling = car.getSiblingCart(key);
            if (sibling != null && sibling.getList() != null) {
                products.addAll(sibling.getList());
            }
        }
        return products;
    }
}
