/*
 * Models a deal returned as JSON and bound by Gson field by field. Deal holds deal-level values
 * and a list of Order objects. Each Order holds its own line items, campaign, preorder data and
 * payment items. Most getters return the parsed values as they are; a few convert them, such as
 * the cart type, the shipping strings parsed to int, and the product type. Order.isValidate
 * combines the purchase-limit checks of its line items, and the getExpression methods nest to
 * build a multi-line text dump of an order. Every class here implements Serializable, so a parsed
 * deal can also go through Java serialization.
 */
package com.fe.calroro.model2;

import com.fe.calroro.api.CartKeys;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.fe.calroro.model.RewardPoint;
import com.fe.calroro.model.datatype.ProductType;
import com.fe.calroro.util.AppUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Deal implements Serializable {
  /**
   * Changing this value makes Java serialization reject Deal instances that were written with the
   * old value, with an InvalidClassException.
   */
  private static final long serialVersionUID = -5081420548737322676L;

  /**
   * These constants are the JSON keys; editing one changes which incoming key fills the field, and
   * a key that matches nothing leaves the field at its default.
   */
  private static final String FIELD_DEAL_ID = "dealId";
  private static final String FIELD_SESSION_ID = "sessionId";
  private static final String FIELD_SHOW_DEAL_MESSAGE = "showDealMessage";
  private static final String FIELD_CART_TYPE = "cartType";
  private static final String FIELD_TOTAL_REBATE = "totalRebate";
  private static final String FIELD_ORDERS = "orders";
  private static final String FIELD_DEAL_HAPPYGO_POINT_RULE = "happyGoPointsRule";
  private static final String FIELD_CART_SHIPPING_CRITERIA = "cartShippingCriteria";
  private static final String FIELD_CART_SHIPPING_COST = "cartShippingCost";

  @SerializedName(FIELD_DEAL_ID)
  private String dealId;

  @SerializedName(FIELD_SESSION_ID)
  private String mSessionId;

  @SerializedName(FIELD_TOTAL_REBATE)
  private String totalRebate;

  /**
   * Kept raw as received; getCartType normalizes it on each call instead of at parse time.
   */
  @SerializedName(FIELD_CART_TYPE)
  private String cartTypeByName;

  @SerializedName(FIELD_DEAL_HAPPYGO_POINT_RULE)
  private DealHappyGoPointRule dealHappyGoPointRule;

  @SerializedName(FIELD_ORDERS)
  private List<Order> dealOrders;

  @SerializedName(FIELD_SHOW_DEAL_MESSAGE)
  private String showDealMessage;

  /**
   * The empty-string initializer survives only when the key is absent, because an explicit JSON
   * null overwrites it with null; the getter passes the value straight to AppUtil.parseIntSafe.
   */
  @SerializedName(FIELD_CART_SHIPPING_CRITERIA)
  private String cartShippingCriteria = "";

  @SerializedName(FIELD_CART_SHIPPING_COST)
  private String cartShippingCost = "";

  public String getDealId() {
    return dealId;
  }

  public String getSessionId() {
    return mSessionId;
  }

  public String getTotalRebate() {
    return totalRebate;
  }

  /**
   * Normalization goes through CartKeys.CartType.normalizeCartType every time, so callers never
   * see cartTypeByName directly.
   */
  public String getCartType() {
    return CartKeys.CartType.normalizeCartType(cartTypeByName);
  }

  public DealHappyGoPointRule getDealHappyGoPointRule() {
    return dealHappyGoPointRule;
  }

  public List<Order> getDealOrders() {
    return dealOrders;
  }

  public String getShowDealMessage() {
    return showDealMessage;
  }

  /**
   * Converts the stored string with AppUtil.parseIntSafe rather than Integer.parseInt, so a
   * non-numeric value does not throw NumberFormatException here.
   */
  public int getCartShippingCriteria() {
    return AppUtil.parseIntSafe(cartShippingCriteria);
  }

  public int getCartShippingCost() {
    return AppUtil.parseIntSafe(cartShippingCost);
  }

  /**
   * One order inside a deal: money and point amounts kept as strings, checkout and coupon flags,
   * store pickup address parts, and nested campaign, preorder, line-item and payment data.
   */
  public static class Order implements Serializable {
    private static final long serialVersionUID = -1858932665370271865L;

    private String mallId;

    private String orderId;


    private String cartId;

    private String storeId;

    private String promotionId;

    private String supplierId;

    private String quantity;

    private String amount;

    private String discountAmount;

    private String orderDiscount;

    private String orderShippingCharge;

    private String benefitPrice;

    private String happyGoRedeemPrice;

    private String happyGoPoint;

    private String partialpointAmount;

    private String partialpriceAmount;

    @SerializedName("rebate")
    private String rebate;

    @SerializedName("rebateRate")
    private String rebateRate;

    /**
     * Primitive booleans stay false when their key is missing from the JSON.
     */
    @SerializedName("hasAtmPay")
    private boolean isHasAtmPay;

    @SerializedName("prohibitCoupon")
    private boolean isProhibitCoupon;

    @SerializedName("isOnlySingleOrder")
    private boolean isOnlySingleOrder;

    @SerializedName("onlySingleOrderText")
    private String singleOrderAlertWording;

    @SerializedName("showSingleMessage")
    private String singleOrderDescription;

    @SerializedName("campaign")
    private Campaign campaign;

    @Expose
    private RewardPoint pointRule;

    /**
     * The single preorder comes only from the key "orderPreOrder" or from setOrderPreOrder; the
     * list below is filled separately from "categoryPreorderInfoList".
     */
    @Expose
    private OrderPreOrder orderPreOrder;

    @SerializedName("categoryPreorderInfoList")
    private List<OrderPreOrder> orderPreOrderList;

    /**
     * Filled from the key "orderLineItem". Both isValidate and getExpression walk this list, and a
     * setter can replace it after parsing.
     */
    @SerializedName("orderLineItem")
    private List<OrderLineItem> originalUnDivideOrderLineItems;

    @SerializedName("appInstallmentVOs")
    private List<PaymentInfoItem> paymentInfoItems;

    @SerializedName("canDoCheckout")
    private boolean canDoCheckout;

    @SerializedName("campaignRestrictionMessage")
    private String campaignRestrictionTitle;

    @SerializedName("campaignRestrictionFulfill")
    private boolean campaignRestrictionFulfill;

    @SerializedName("o2oBranch")
    private String o2oBranch;

    @SerializedName("o2oCity")
    private String o2oCity;

    @SerializedName("o2oCounty")
    private String o2oCounty;

    @SerializedName("o2oAddress")
    private String o2oAddress;

    public String getMallId() {
      return mallId;
    }

    public String getOrderId() {
      return orderId;
    }

    /**
     * Setters let callers overwrite parsed values; getExpression and any later reader see the
     * overwritten values.
     */
    public void setOrderId(String orderId) {
      this.orderId = orderId;
    }

    public String getCartId() {
      return cartId;
    }

    public String getStoreId() {
      return storeId;
    }

    public String getPromotionId() {
      return promotionId;
    }

    public String getSupplierId() {
      return supplierId;
    }

    public String getQuantity() {
      return quantity;
    }

    public String getAmount() {
      return amount;
    }

    public void setAmount(String amount) {
      this.amount = amount;
    }

    public String getDiscountAmount() {
      return discountAmount;
    }

    public String getOrderDiscount() {
      return orderDiscount;
    }

    public String getOrderShippingCharge() {
      return orderShippingCharge;
    }

    public String getBenefitPrice() {
      return benefitPrice;
    }

    public String getHappyGoRedeemPrice() {
      return happyGoRedeemPrice;
    }

    public String getHappyGoPoint() {
      return happyGoPoint;
    }

    public void setHappyGoPoint(String happyGoPoint) {
      this.happyGoPoint = happyGoPoint;
    }

    public String getPartialpointAmount() {
      return partialpointAmount;
    }

    public String getPartialpriceAmount() {
      return partialpriceAmount;
    }

    public String getRebate() {
      return rebate;
    }

    public String getRebateRate() {
      return rebateRate;
    }

    public boolean isHasAtmPay() {
      return isHasAtmPay;
    }

    public boolean isProhibitCoupon() {
      return isProhibitCoupon;
    }

    public boolean isOnlySingleOrder() {
      return isOnlySingleOrder;
    }

    public String getSingleOrderAlertWording() {
      return singleOrderAlertWording;
    }

    /**
     * Returns the text received under the key "showSingleMessage".
     */
    public String getSingleOrderDiscription() {
      return singleOrderDescription;
    }

    public RewardPoint getPointRule() {
      return pointRule;
    }

    public void setPointRule(RewardPoint pointRule) {
      this.pointRule = pointRule;
    }

    public OrderPreOrder getOrderPreOrder() {
      return orderPreOrder;
    }

    public Campaign getCampaign() {
      return campaign;
    }

    public String getO2oBranch() {
      return o2oBranch;
    }

    public String getO2oCity() {
      return o2oCity;
    }

    public String getO2oCounty() {
      return o2oCounty;
    }

    public String getO2oAddress() {
      return o2oAddress;
    }

    public void setOrderPreOrder(OrderPreOrder orderPreOrder) {
      this.orderPreOrder = orderPreOrder;
    }

    public List<OrderLineItem> getOriginalUnDivideOrderLineItems() {
      return originalUnDivideOrderLineItems;
    }

    public void setOriginalUnDivideOrderLineItems(List<OrderLineItem> originalUnDivideOrderLineItems) {
      this.originalUnDivideOrderLineItems = originalUnDivideOrderLineItems;
    }

    public List<PaymentInfoItem> getPaymentInfoItems() {
      return paymentInfoItems;
    }

    public void setOrderPreOrderList(List<OrderPreOrder> orderPreOrderList) {
      this.orderPreOrderList = orderPreOrderList;
    }

    public List<OrderPreOrder> getOrderPreOrderList() {
      return orderPreOrderList;
    }

    /**
     * Returns true when there are no line items or none of them carries purchase-limit info.
     * Otherwise it returns the AND of every non-null PurchaseLimitInfo.isValidate(). Example:
     * items with [valid, null, invalid] give true, then a skip, then false, so the result is
     * false.
     */
    public boolean isValidate() {
        boolean isValidate = true;
        List<OrderLineItem> orderLineItems = getOriginalUnDivideOrderLineItems();
        if (orderLineItems == null || orderLineItems.isEmpty()) {
            return true;
        }

        for (OrderLineItem lineItem : orderLineItems) {
            PurchaseLimitInfo purchaseLimitInfo = lineItem.getPurchaseLimitInfo();
            if (purchaseLimitInfo == null) {
                continue;
            }
            // The item's check comes first in the AND, so PurchaseLimitInfo.isValidate() still
            // runs for every later item after one has already failed.
            isValidate = purchaseLimitInfo.isValidate() && isValidate;
        }

        return isValidate;
    }

    public boolean canDoCheckout() {
      return canDoCheckout;
    }

    public String getCampaignRestrictionTitle() {
      return campaignRestrictionTitle;
    }

    public boolean isCampaignRestrictionFulfill() {
      return campaignRestrictionFulfill;
    }

    /**
     * Builds a debug text of "Name:value" lines, then one block per line item and the campaign
     * block. Any exception from the nested calls is caught and printed, and the text built up to
     * that point is still returned.
     */
    public String getExpression() {
      StringBuilder sb = new StringBuilder();
      try {
        sb.append("OrderId:").append(getOrderId()).append("\n");
        sb.append("CartId:").append(getCartId()).append("\n");
        sb.append("Amount:").append(getAmount()).append("\n");
        sb.append("MallId:").append(getMallId()).append("\n");
        sb.append("OrderShippingCharge:").append(getOrderShippingCharge()).append("\n");
        sb.append("StoreId:").append(getStoreId()).append("\n");
        sb.append("Quantity:").append(getQuantity()).append("\n");
        sb.append("HappyGoPoint:").append(getHappyGoPoint()).append("\n");
        sb.append("OrderDiscount:").append(getOrderDiscount()).append("\n");
        sb.append("isValidate:").append(isValidate()).append("\n");
        sb.append("canDoCheckout:").append(canDoCheckout()).append("\n");
        sb.append("campaignRestrictionTitle:").append(getCampaignRestrictionTitle()).append("\n");
        sb.append("campaignRestrictionFulfill:").append(isCampaignRestrictionFulfill()).append("\n");

        List<OrderLineItem> orderLineItems = getOriginalUnDivideOrderLineItems();
        if (orderLineItems != null && !orderLineItems.isEmpty()) {
          // Each line item is prefixed with its list index, so the first one reads "[0] ->
          // OrderLineItem: " followed by that item's own multi-line dump.
          for (int ii = 0; ii < orderLineItems.size(); ii++) {
            OrderLineItem lineItem = orderLineItems.get(ii);
            sb.append("[" + ii + "] -> OrderLineItem: ").append(lineItem.getExpression()).append("\n");
          }
        }

        // The campaign block is added only when a campaign was parsed; with no campaign the output
        // ends after the line items.
        if (getCampaign() != null) {
          sb.append("Campaign:").append("\n").append(getCampaign().getExpression()).append("\n");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return sb.toString();
    }

    /**
     * Store discount name and description read from the order's "campaign" object.
     */
    public static class Campaign implements Serializable {
      @SerializedName("storeDiscountName")
      private String storeDiscountName;

      @SerializedName("storeDiscountDescription")
      private String storeDiscountDescription;

      public String getStoreDiscountName() {
        return storeDiscountName;
      }

      public String getStoreDiscountDescription() {
        return storeDiscountDescription;
      }

      /**
       * StringBuilder appends the text "null" for a null field, so a missing name shows as
       * "storeDiscountName:null".
       */
      public String getExpression() {
        StringBuilder sb = new StringBuilder();
        sb.append("storeDiscountName:").append(getStoreDiscountName()).append("\n");
        sb.append("storeDiscountDescription:").append(getStoreDiscountDescription()).append("\n");
        return sb.toString();
      }
    }

    /**
     * Preorder limits and dates for an order or category, all kept as raw strings except the
     * availability flag.
     */
    public static class OrderPreOrder implements Serializable {
      @SerializedName("preoderId")
      private String preoderId;
      @SerializedName("categoryId")
      private String categoryId;
      @SerializedName("preorderType")
      private String preorderType;
      @SerializedName("maxNumber")
      private String maxOrdeAmount;
      @SerializedName("sold")
      private String soldoutAmount;
      @SerializedName("preShipdate")
      private String preShipdate;
      @SerializedName("preWorkday")
      private String preWorkday;
      @SerializedName("acceptDay")
      private String lastOrderAcceptDay;
      /**
       * Parsed as an int; a missing key leaves it at 0.
       */
      @SerializedName("isAvailable")
      private int isAvailable;

      /**
       * Only the exact value 1 counts as available; 0, 2 or a missing key all give false.
       */
      public boolean isAvailableToOrder() {
        return 1 == isAvailable;
      }

      public String getOrderPreOderId() {
        return this.preoderId;
      }

      public String getCategoryId() {
        return this.categoryId;
      }

      public String getPreShipDate() {
        return this.preShipdate;
      }

      public String getMaxOrderAmount() {
        return this.maxOrdeAmount;
      }

      public String getSoldOutAmount() {
        return this.soldoutAmount;
      }

      public String getPreWorkday() {
        return this.preWorkday;
      }

      public String getLastOrderAcceptDay() {
        return this.lastOrderAcceptDay;
      }

      public String getPreorderType() {
        return this.preorderType;
      }
    }

    /**
     * One product row in an order, holding product identity, pricing strings, purchase-limit info
     * and the credit period options of the product.
     */
    public static class OrderLineItem implements Serializable {
      private static final long serialVersionUID = 334513581822034446L;

      private String orderLineItemId;

      private String mallId;

      private String productId;

      private String productType;

      private String productName;

      private String productSpec;

      private String productSpecCount;

      /**
       * Read from "parentProductId" but exposed as getParentId.
       */
      @SerializedName("parentProductId")
      private String parentId;

      @SerializedName("promotionId")
      private String promotionId;

      private String specId;

      private String categoryId;

      private String supplierId;

      private String storeId;

      private String imgPath;

      private String price;

      private String buyQuantity;

      private String amount;

      private String partialprice;

      private String partialpoint;

      private String partialpointAmount;

      private String partialpriceAmount;

      private String purchaseprice;

      private String comboproduct;

      private String priceStatus;

      private String rewardPointOriginalPrice;

      @SerializedName("rebate")
      private String rebate;

      private String comboGroupType;

      private String formatPrice;

      private String formatAmount;

      @SerializedName("purchaseLimitInfo")
      private PurchaseLimitInfo purchaseLimitInfo;

      @SerializedName("allTypeProductCreditPeriodsList")
      private List<ProductCreditPeriods> productCreditPeriodsList;
      /**
       * Has no annotation, so it binds to a JSON key of the same name; nothing in this class
       * derives it from productCreditPeriodsList.
       */
      private String productCreditPeriodsToString;

      public PurchaseLimitInfo getPurchaseLimitInfo() {
        return purchaseLimitInfo;
      }

      public void setPurchaseLimitInfo(PurchaseLimitInfo purchaseLimitInfo) {
        this.purchaseLimitInfo = purchaseLimitInfo;
      }

      public String getOrderLineItemId() {
        return orderLineItemId;
      }

      public String getMallId() {
        return mallId;
      }

      public String getPromotionId() {
        return promotionId;
      }

      public String getStoreId() {
        return storeId;
      }

      public String getCategoryId() {
        return categoryId;
      }

      public String getProductId() {
        return productId;
      }

      public String getSupplierId() {
        return supplierId;
      }

      public String getSpecId() {
        return specId;
      }

      public void setSpecId(String specId) {
        this.specId = specId;
      }

      public String getParentId() {
        return parentId;
      }

      public String getImgPath() {
        return imgPath;
      }

      public String getProductName() {
        return productName;
      }

      public String getProductSpec() {
        return productSpec;
      }

      public String getProductSpecCount() {
        return productSpecCount;
      }

      /**
       * Maps the raw productType through ProductType.getProductType on every call; getUniqueKey
       * and getExpression both use this mapped value.
       */
      public String getProductType() {
        return ProductType.getProductType(productType);
      }

      public String getComboGroupType() {
        return comboGroupType;
      }

      public String getPrice() {
        return price;
      }

      public String getAmount() {
        return amount;
      }

      public void setAmount(String amount) {
        this.amount = amount;
      }

      public String getBuyQuantity() {
        return buyQuantity;
      }

      public void setBuyQuantity(String buyQuantity) {
        this.buyQuantity = buyQuantity;
      }

      public String getPartialprice() {
        return partialprice;
      }

      public String getPartialpoint() {
        return partialpoint;
      }

      public String getPartialpriceAmount() {
        return partialpriceAmount;
      }

      public String getPartialpointAmount() {
        return partialpointAmount;
      }

      public String getPurchaseprice() {
        return purchaseprice;
      }

      public String getComboproduct() {
        return comboproduct;
      }

      public String getPriceStatus() {
        return priceStatus;
      }

      public String getRewardPointOriginalPrice() {
        return rewardPointOriginalPrice;
      }

      public String getProductCreditPeriodsToString() {
        return productCreditPeriodsToString;
      }

      public String getFormatAmount() {
        return this.formatAmount;
      }

      public String getFormatPrice() {
        return formatPrice;
      }

      public String getRebate() {
        return rebate;
      }

      /**
       * Concatenates the product id, the spec id and the mapped product type with no separator; a
       * null part becomes the text "null". Example: productId "P1" and specId "S2" give "P1S2"
       * followed by the type string.
       */
      public String getUniqueKey() {
        return getProductId()+getSpecId()+getProductType();
      }

      public List<ProductCreditPeriods> getProductCreditPeriodsList() {
        return this.productCreditPeriodsList;
      }

      /**
       * Has no try/catch of its own, so an exception here, for example from
       * PurchaseLimitInfo.getExpression, propagates to the catch in Order.getExpression.
       */
      public String getExpression() {
        StringBuilder sb = new StringBuilder();
        sb.append("getBuyQuantity:").append(getBuyQuantity()).append("\n");
        sb.append("getProductType:").append(getProductType()).append("\n");
        sb.append("getProductName:").append(getProductName()).append("\n");
        sb.append("getProductSpec:").append(getProductSpec()).append("\n");
        sb.append("getProductSpecCount:").append(getProductSpecCount()).append("\n");
        sb.append("getParentId:").append(getParentId()).append("\n");
        sb.append("getSpecId:").append(getSpecId()).append("\n");
        sb.append("getProductId:").append(getProductId()).append("\n");
        sb.append("getCategoryId:").append(getCategoryId()).append("\n");
        sb.append("getStoreId:").append(getStoreId()).append("\n");
        sb.append("getAmount:").append(getAmount()).append("\n");
        // The purchase-limit dump is added only when that info is present.
        if (getPurchaseLimitInfo() != null) {
          PurchaseLimitInfo purchaseLimitInfo = getPurchaseLimitInfo();
          sb.append("PurchaseLimitInfo:").append(purchaseLimitInfo.getExpression()).append("\n");
        }
        return sb.toString();
      }

      /**
       * One installment option of a product: its type, period count, rate, amount per period and
       * banks, all kept as strings except the basic-period flag.
       */
      public static class ProductCreditPeriods implements Serializable {
        private static final long serialVersionUID = -2459547373791970581L;
        private String installmentType;
        private String period;
        /**
         * Stored as an int and read by issBasicPeriod as a positive or non-positive test.
         */
        private int isBasicPeriod;
        private String finalInterestRate;
        private String eachPeriodCash;
        private String bankNameListString;
        private String productId;

        public String getProductId() {
          return this.productId;
        }

        public String getPeriod() {
          return this.period;
        }

        /**
         * Any positive value counts as a basic period, so 1 or 2 give true, while 0, a negative
         * value or a missing key give false.
         */
        public boolean issBasicPeriod() {
          return this.isBasicPeriod > 0;
        }

        public String getFinalInterestRate() {
          return this.finalInterestRate;
        }

        public String getEachPeriodCash() {
          return this.eachPeriodCash;
        }

        public String getBankNameListString() {
          return this.bankNameListString;
        }

        public String getInstallmentType() {
          return this.installmentType;
        }
      }
    }

    /**
     * Each constant carries the int given to its constructor, which getValue returns; the numbers
     * are not consecutive, so they cannot be derived from ordinal().
     */
    public enum O2oBranch {
      UNKNOWN(0),
      DOOR_TO_DOOR(1),
      A13(2),
      BR4(4);

      int locale;

      O2oBranch(int locale) {
        this.locale = locale;
      }

      /**
       * Looks up a constant by its exact name through Enum.valueOf. A null argument or an
       * unmatched name throws inside the try; the stack trace is printed and UNKNOWN is returned.
       * Example: "A13" gives A13 with value 2, but "a13" gives UNKNOWN because the lookup is
       * case-sensitive.
       */
      public static O2oBranch valuesOf(String branch) {
        O2oBranch o2oBranch = O2oBranch.UNKNOWN;
        try {
          o2oBranch = O2oBranch.valueOf(branch);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return o2oBranch;
      }

      public int getValue() {
        return this.locale;
      }
    }
  }

  /**
   * Happy Go points rule for the whole deal, read from "happyGoPointsRule". It only exposes the
   * parsed values and does no point calculation itself.
   */
  public static class DealHappyGoPointRule implements Serializable {
    private static final String RULE_ID = "pid";
    private static final String RULE_POINT = "points";
    private static final String RULE_DOLLAR = "dollars";
    private static final String RULE_MAX_RATE = "maxRate";
    private static final String RULE_LOWER_BOUND_AMOUNT = "minAmount";
    private static final String RULE_IS_HAS_POINT_RULE = "hasRule";

    @SerializedName(RULE_ID)
    private String ruleId;

    /**
     * The int rule fields stay 0 when their keys are missing, so callers cannot tell a missing
     * value from an explicit zero.
     */
    @SerializedName(RULE_POINT)
    private int rulePoint;

    @SerializedName(RULE_DOLLAR)
    private int ruleDollar;

    @SerializedName(RULE_MAX_RATE)
    private int maxRate;

    @SerializedName(RULE_LOWER_BOUND_AMOUNT)
    private int lowerBoundAmount;

    /**
     * Read from "hasRule"; false when the key is missing.
     */
    @SerializedName(RULE_IS_HAS_POINT_RULE)
    private boolean isHasPointRule;

    public String getRuleId() {
      return this.ruleId;
    }

    public int getRulePoint() {
      return this.rulePoint;
    }

    public int getRuleDollar() {
      return this.ruleDollar;
    }

    public int getMaxRate() {
      return this.maxRate;
    }

    public int getLowerBoundAmount() {
      return this.lowerBoundAmount;
    }

    public boolean isHasPointRule() {
      return this.isHasPointRule;
    }
  }

}
