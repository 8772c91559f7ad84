/*
 * Holds one order's full detail: consignee and address, invoice choices, payment method and
 * discounts, bank-transfer instructions, reward points, product and order-data lists and summary
 * totals. Its private fields are read and written only through matching getters and setters, with
 * no checks or derived values, so any field can be replaced on its own and in any order. The
 * nested PaymentType enum turns a payment-code string into a constant, falling back to INVALID
 * instead of throwing. The list fields start as empty lists and the summary totals and order
 * status start at zero, so a newly constructed instance reads as an empty order.
 */
package com.fe.calroro.model;

import com.fe.calroro.model2.OrdersData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Because it implements Serializable, Java serialization of an instance also writes the product
 * and order-data lists and the third-party pay info. Any non-null element or object in them that
 * is not itself serializable makes writeObject throw NotSerializableException.
 */
public class OrderDetail extends BaseModel implements Serializable {

	/**
	 * Payment methods an order can use. INVALID is what transfer returns for any string that
	 * matches no other constant.
	 */
	public enum PaymentType {
		LINEPay,ATM,CARD_BONUS,CARD,STORE,FULLY_OFFSET,WEB_ATM,FULLY_DONE,INVALID;

		/**
		 * Converts the key with Enum.valueOf, which needs the exact, case-sensitive constant name:
		 * "CARD" gives CARD, while "card", "CARD " or null make valueOf throw. The catch turns
		 * that into INVALID, so the result is never null.
		 */
		public static PaymentType transfer(String key){
			PaymentType pt = null;
			try{
				pt = PaymentType.valueOf(key);
			}catch(Exception e){
				pt = PaymentType.INVALID;
			}

			return pt;
		}
	}
	/**
	 * Fixed stream version id; changing it makes instances serialized under the old id fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 5688371009326516970L;
	
	/**
	 * Starts true for every new instance; in this class only setJson changes it.
	 */
	private boolean 			isJson = true;
	private String				consigneeName;							// 收件人名稱	
	private String 				consigneeMobile;						// 收件人手機號碼
	private String 				consigneeTelephone;						// 收件人電話
	private String 				consigneeDelivery;						// 配送時間	
	
	private String 				consigneeAddress;						// 完整收件人地址
	private String 				consigneeMemo;							// 收件人備註
	
	private String 				addressZip;                         	// 郵遞區號
	private String 				addressText;                    		// 地址
	private String 				addressCityName;                    	// 地區
	private int 				addressCounty;                      	// 縣市代號
	private String 				addressCountyName;                  	// 縣市
	private int 				addressCity;                        	// 區域代號
	
	private Invoice.InvoiceType	invoiceType;                        	// 個人、公司、發票捐贈機構
	private String 				invoiceCompany;                     	// 發票資訊 - 統一編號
	private String 				invoiceDevice;                      	// 載具類型 代號/自然人憑證
	private String 				invoiceDonationName;                	// 捐贈機構
	private int 				invoiceDonationId;                  	// 捐贈機構編號
	private String 				invoiceRecipient;                   	// 發票收件人
	private String 				invoiceAddress;                     	// 發票收件地址
	private String 				invoiceVat;                         	// 發票開立
	private String 				paymentDealId;                      	// 末3碼
	private String 				paymentPayment;                     	// 付款方式
	private String 				paymentDealTime;                    	// 付款時間
	private int 				paymentRedeemAmount;                	// 折抵金額
	private int 				paymentRedeemPoint;                 	// 折抵點數
	private String 				paymentRedeemMessage;               	// 折抵訊息
	private int 				paymentCoupon;                      	// 優惠券折抵金額
	private int 				paymentBenefit;                     	// 折價券折抵
	private int 				paymentHappygo;                     	// HappyGO金額
	/**
	 * These amounts are long while the discounts and summary totals are int, so copying
	 * paymentPrice or paymentPaid into an int needs a cast that drops the high bits of large
	 * values.
	 */
	private long 				paymentPrice;                       	// 商品金額
	private long 				paymentPaid;                        	// 應付金額
	private String 				transferAccount;                    	// 銀行轉帳: 帳號
	private String 				transferTerminate;                  	// 銀行轉帳: 繳費期限
	private String 				transferCode;                       	// 銀行轉帳: 轉帳帳號
	private long 				transferTotal;                      	// 銀行轉帳: 應付金額
	private boolean 			transferIsPay;                      	// 線下付款或繳款截止，是否須至超商繳款
	private int 				hgPoints;                           	// 使用HappyGo 成功折抵點數
	private int					rewardPoints;                       	// 預計新增的 Happy Go 紅利點數
	private boolean 			rewardBinding;                      	// 是否綁定會籍
	private String 				rewardMessage;                      	// 紅點提示訊息
	/**
	 * Unlike the int point fields this is a String, so callers must parse it before doing
	 * arithmetic; its accessors are getFcoin and setFcoin.
	 */
	private String              fcoinPoints;                            // 預計新增的 F 幣 紅利點數
    private boolean             isO2oDeal;                              // 新增使用憑證的商品型態
	/**
	 * Maps the JSON key thirdPartyPayInfo onto the m-prefixed field; with Gson's default naming
	 * and no annotation, the key would have to be mThirdPartyPayInfo.
	 */
	@SerializedName("thirdPartyPayInfo")
	private ThirdPartyPayInfo mThirdPartyPayInfo;
	
	private String consigneeDeliveryLogisticInfo;
	
	private String paymentPeriodInfo;
	
	/**
	 * Read and written through getPaymentPayType and setPaymentPayType. Nothing in this class
	 * derives it from paymentPayment, so the two are set independently.
	 */
	private PaymentType payType;
	
	private boolean             isOrderCancel;  
	
	public boolean isJson() {
		return isJson;
	}
	public void setJson(boolean isJson) {
		this.isJson = isJson;
	}
	/**
	 * orderStatus, like the other fields these accessors use but that are not declared above, is
	 * declared at the end of the class; Java lets methods refer to fields declared later.
	 */
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public int getPaymentCoupon() {
		return paymentCoupon;
	}
	public void setPaymentCoupon(int paymentCoupon) {
		this.paymentCoupon = paymentCoupon;
	}
	public int getPaymentBenefit() {
		return paymentBenefit;
	}
	public void setPaymentBenefit(int paymentBenefit) {
		this.paymentBenefit = paymentBenefit;
	}
	public int getPaymentHappygo() {
		return paymentHappygo;
	}
	public void setPaymentHappygo(int paymentHappygo) {
		this.paymentHappygo = paymentHappygo;
	}
	public PaymentType getPaymentPayType() {
		return payType;
	}
	public void setPaymentPayType(PaymentType payType) {
		this.payType = payType;
	}
	public String getConsigneeMemo() {
		return consigneeMemo;
	}
	public void setConsigneeMemo(String consigneeMemo) {
		this.consigneeMemo = consigneeMemo;
	}
	public int getPaymentRedeemAmount() {
		return paymentRedeemAmount;
	}
	public void setPaymentRedeemAmount(int paymentRedeemAmount) {
		this.paymentRedeemAmount = paymentRedeemAmount;
	}
	public int getPaymentRedeemPoint() {
		return paymentRedeemPoint;
	}
	public void setPaymentRedeemPoint(int paymentRedeemPoint) {
		this.paymentRedeemPoint = paymentRedeemPoint;
	}
	public String getPaymentRedeemMessage() {
		return paymentRedeemMessage;
	}
	public void setPaymentRedeemMessage(String paymentRedeemMessage) {
		this.paymentRedeemMessage = paymentRedeemMessage;
	}
	
	public String getAddressZip() {
		return addressZip;
	}
	public void setAddressZip(String addressZip) {
		this.addressZip = addressZip;
	}
	public String getAddressText() {
		return addressText;
	}
	public void setAddressText(String addressText) {
		this.addressText = addressText;
	}
	public String getAddressCityName() {
		return addressCityName;
	}
	public void setAddressCityName(String addressCityName) {
		this.addressCityName = addressCityName;
	}
	public int getAddressCounty() {
		return addressCounty;
	}
	public void setAddressCounty(int addressCounty) {
		this.addressCounty = addressCounty;
	}
	public String getAddressCountyName() {
		return addressCountyName;
	}
	public void setAddressCountyName(String addressCountyName) {
		this.addressCountyName = addressCountyName;
	}
	public int getAddressCity() {
		return addressCity;
	}
	public void setAddressCity(int addressCity) {
		this.addressCity = addressCity;
	}
	/**
	 * Returns the live list, not a copy, so adding or removing entries through the result changes
	 * this order's products. It is non-null unless setProducts stored null.
	 */
	public LinkedList<OrderProduct> getProducts() {
		return products;
	}
	
	/**
	 * Static, so it gives the class's stream version id without needing an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	/**
	 * The summary totals have no link to the products list: nothing here recomputes them when the
	 * list changes, and they change only through their setters.
	 */
	public int getSummaryCash() {
		return summaryCash;
	}
	public void setSummaryCash(int summaryCash) {
		this.summaryCash = summaryCash;
	}
	public int getSummaryAmount() {
		return summaryAmount;
	}
	public void setSummaryAmount(int summaryAmount) {
		this.summaryAmount = summaryAmount;
	}
	public int getSummaryPoint() {
		return summaryPoint;
	}
	public void setSummaryPoint(int summaryPoint) {
		this.summaryPoint = summaryPoint;
	}
	public int getSummaryShipping() {
		return summaryShipping;
	}
	public void setSummaryShipping(int summaryShipping) {
		this.summaryShipping = summaryShipping;
	}
	public int getSummaryCoupon() {
		return summaryCoupon;
	}
	public void setSummaryCoupon(int summaryCoupon) {
		this.summaryCoupon = summaryCoupon;
	}
	public int getSummaryBenefit() {
		return summaryBenefit;
	}
	public void setSummaryBenefit(int summaryBenefit) {
		this.summaryBenefit = summaryBenefit;
	}
	public int getSummaryDiscount() {
		return summaryDiscount;
	}
	public void setSummaryDiscount(int summaryDiscount) {
		this.summaryDiscount = summaryDiscount;
	}
	public int getSummaryPointAmount() {
		return summaryPointAmount;
	}
	public void setSummaryPointAmount(int summaryPointAmount) {
		this.summaryPointAmount = summaryPointAmount;
	}
	/**
	 * Replaces the list reference outright and keeps the caller's list itself, so later changes
	 * the caller makes to that list show up in this order.
	 */
	public void setProducts(LinkedList<OrderProduct> products) {
		this.products = products;
	}
	public String getHtml3D() {
		return html3D;
	}
	/**
	 * The parameter differs from the field only in letter case, so the assignment needs no this
	 * qualifier.
	 */
	public void setHtml3D(String html3d) {
		html3D = html3d;
	}
	public String getUrl3D() {
		return url3D;
	}
	public void setUrl3D(String url3d) {
		url3D = url3d;
	}
	public void setInvoiceType(Invoice.InvoiceType invoiceType) {
		this.invoiceType = invoiceType;
	}
	public int getInvoiceDonationId() {
		return invoiceDonationId;
	}
	public void setInvoiceDonationId(int invoiceDonationId) {
		this.invoiceDonationId = invoiceDonationId;
	}
	public String getInvoiceDonationName() {
		return invoiceDonationName;
	}
	public void setInvoiceDonationName(String invoiceDonationName) {
		this.invoiceDonationName = invoiceDonationName;
	}
	public String getInvoiceVat() {
		return invoiceVat;
	}
	public void setInvoiceVat(String invoiceVat) {
		this.invoiceVat = invoiceVat;
	}
	public String getInvoiceCompany() {
		return invoiceCompany;
	}
	public void setInvoiceCompany(String invoiceCompany) {
		this.invoiceCompany = invoiceCompany;
	}
	public int getRewardPoints() {
		return rewardPoints;
	}
	public void setRewardPoints(int rewardPoints) {
		this.rewardPoints = rewardPoints;
	}
	public String getRewardMessage() {
		return rewardMessage;
	}
	public void setRewardMessage(String rewardMessage) {
		this.rewardMessage = rewardMessage;
	}
	public int getHGPoints() {
		return hgPoints;
	}
	/**
	 * Writes hgPoints, the field getHGPoints reads, despite the singular method name.
	 */
	public void setHGPoint(int HGpoint) {
		this.hgPoints = HGpoint;
	}
	public String getFcoin() {
		return fcoinPoints;
	}
	public void setFcoin(String fcoin) {
		this.fcoinPoints = fcoin;
	}
	public boolean isRewardBinding() {
		return rewardBinding;
	}
	public void setRewardBinding(boolean rewardBinding) {
		this.rewardBinding = rewardBinding;
	}
	public String getPaymentPayment() {
		return paymentPayment;
	}
	public void setPaymentPayment(String paymentPayment) {
		this.paymentPayment = paymentPayment;
	}
	public String getPaymentDealId() {
		return paymentDealId;
	}
	public void setPaymentDealId(String paymentDealId) {
		this.paymentDealId = paymentDealId;
	}
	public String getPaymentDealTime() {
		return paymentDealTime;
	}
	public void setPaymentDealTime(String paymentDealTime) {
		this.paymentDealTime = paymentDealTime;
	}
	public String getInvoiceDevice() {
		return invoiceDevice;
	}
	public void setInvoiceDevice(String invoiceDevice) {
		this.invoiceDevice = invoiceDevice;
	}
	public Invoice.InvoiceType getInvoiceType() {
		return invoiceType;
	}
	public String getInvoiceAddress() {
		return invoiceAddress;
	}
	public void setInvoiceAddress(String invoiceAddress) {
		this.invoiceAddress = invoiceAddress;
	}
	public String getInvoiceRecipient() {
		return invoiceRecipient;
	}
	public void setInvoiceRecipient(String invoiceRecipient) {
		this.invoiceRecipient = invoiceRecipient;
	}
	public String getConsigneeAddress() {
		return consigneeAddress;
	}
	public void setConsigneeAddress(String consigneeAddress) {
		this.consigneeAddress = consigneeAddress;
	}
	public String getConsigneeDelivery() {
		return consigneeDelivery;
	}
	public void setConsigneeDelivery(String consigneeDelivery) {
		this.consigneeDelivery = consigneeDelivery;
	}
	public String getConsigneeTelephone() {
		return consigneeTelephone;
	}
	public void setConsigneeTelephone(String consigneeTelephone) {
		this.consigneeTelephone = consigneeTelephone;
	}
	public String getConsigneeMobile() {
		return consigneeMobile;
	}
	public void setConsigneeMobile(String consigneeMobile) {
		this.consigneeMobile = consigneeMobile;
	}
	public String getConsigneeName() {
		return consigneeName;
	}
	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}
	public String getTransferAccount() {
		return transferAccount;
	}
	public void setTransferAccount(String transferAccount) {
		this.transferAccount = transferAccount;
	}
	public String getTransferTerminate() {
		return transferTerminate;
	}
	public void setTransferTerminate(String transferTerminate) {
		this.transferTerminate = transferTerminate;
	}
	public String getTransferCode() {
		return transferCode;
	}
	public void setTransferCode(String transferCode) {
		this.transferCode = transferCode;
	}
	public long getPaymentPaid() {
		return paymentPaid;
	}
	public void setPaymentPaid(long paymentPaid) {
		this.paymentPaid = paymentPaid;
	}
	public long getPaymentPrice() {
		return paymentPrice;
	}
	public void setPaymentPrice(long paymentPrice) {
		this.paymentPrice = paymentPrice;
	}
	public long getTransferTotal() {
		return transferTotal;
	}
	public void setTransferTotal(long transferTotal) {
		this.transferTotal = transferTotal;
	}
	/**
	 * The doubled Is comes from the field name transferIsPay; a new instance returns false.
	 */
	public boolean isTransferIsPay() {
		return transferIsPay;
	}
	public void setTransferIsPay(boolean transferIsPay) {
		this.transferIsPay = transferIsPay;
	}	
	public String getConsigneeDeliveryLogisticInfo() {
		return consigneeDeliveryLogisticInfo;
	}
	public void setConsigneeDeliveryLogisticInfo(
			String consigneeDeliveryLogisticInfo) {
		this.consigneeDeliveryLogisticInfo = consigneeDeliveryLogisticInfo;
	}
	
	public String getPaymentPeriodInfo() {
		return paymentPeriodInfo;
	}
	public void setPaymentPeriodInfo(String paymentPeriodInfo) {
		this.paymentPeriodInfo = paymentPeriodInfo;
	}
	public ThirdPartyPayInfo getThirdPartyPayInfo() {
		return mThirdPartyPayInfo;
	}
	public void setThirdPartyPayInfo(ThirdPartyPayInfo mThirdPartyPayInfo) {
		this.mThirdPartyPayInfo = mThirdPartyPayInfo;
	}
	/**
	 * Like getProducts, returns the live list, which starts empty, so callers share it and can
	 * change it.
	 */
	public LinkedList<OrdersData> getOrdersDataList() {
		return ordersDataList;
	}
	public void setOrdersDataList(LinkedList<OrdersData> ordersDataList) {
		this.ordersDataList = ordersDataList;
	}
	public boolean isOrderCancel() {
		return isOrderCancel;
	}
	public void setOrderCancel(boolean isOrderCancel) {
		this.isOrderCancel = isOrderCancel;
	}
	public boolean isO2oDeal() {
		return isO2oDeal;
	}
	public void setO2oDeal(boolean isO2oDeal) {
		this.isO2oDeal = isO2oDeal;
	}
	/**
	 * Both lists start empty, so an instance built through the no-argument constructor returns
	 * empty lists, not null. That includes one that Gson fills from JSON lacking these keys.
	 */
	private LinkedList<OrderProduct> products    	= new LinkedList<OrderProduct>();
	private LinkedList<OrdersData> ordersDataList       = new LinkedList<OrdersData>();
	/**
	 * The totals and orderStatus start at 0, which is also the value a missing JSON key leaves
	 * them at.
	 */
	private int	 		    summaryCash     		= 0;
	private int 			summaryAmount   		= 0;
	private int 			summaryPoint    		= 0;
	private int 			summaryShipping 		= 0;
	private int 			summaryCoupon   		= 0;
	private int 			summaryDiscount 		= 0; 
	private int				summaryBenefit 			= 0;
	private int 			summaryPointAmount		= 0;
	private int 			orderStatus   			= 0;	
	/**
	 * html3D and url3D have no initializer and stay null until their setters are called.
	 */
	private String 			html3D;
	private String 			url3D;
}
