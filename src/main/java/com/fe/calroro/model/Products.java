/*
 * Holds one product as Gson maps it from JSON, together with state that callers set on it
 * afterwards, such as the chosen measure, the selection flag and cart grouping. Most members are
 * plain accessors. The few derived values are the shelf id, chosen between two JSON keys; the sell
 * status, computed from the shelf and sold-out flags; the view date, parsed from the creation date
 * string; and a combo key built from pid and combo tag. makeClone builds a partial, shallow copy,
 * and getExpression renders selected fields as text for inspection.
 */
package com.fe.calroro.model;

import com.fe.calroro.App;
import com.fe.calroro.model.datatype.PayMethod;
import com.fe.calroro.util.DateUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Products extends BaseModel {
	/**
	 * Non-static inner class that holds only string constants. Nothing in this class reads them,
	 * and getStoreType returns the storeLogoType string without checking it against them.
	 */
	public class StoreType {
		public static final String SOGO = "SOGO";
		public static final String AMART = "AMART";
		public static final String FED= "FED";
		public static final String CITY= "CITY";
		public static final String SUPER_STORE = "SUPER_STORE";
		public static final String NONE = "NONE";
	}

	private static final String TAG = Products.class.getSimpleName();

	public static final int DEFAULT_STORE_TYPE = -1;

	private static final String EMPLOYEE_ONLY = "employeeOnly";

	private static final String CART_TYPE = "cart_type";

	private static final long serialVersionUID = 2627984268642306001L;

	/**
	 * Only setViewDate writes this field; getViewDate derives its result from creationDate.
	 */
	private Date viewDate;
	private long _ID;
	@SerializedName("pid")
	private int pid;
	@SerializedName("mid")
	private int mid;
	@SerializedName("name")
	private String name;
	@SerializedName("cid")
	private int cid;
	@SerializedName("sid")
	private int sid;
	/**
	 * shelve ID
	 */
	@SerializedName("shelf_id")
	private int shelf_id;
	/**
	 * shelve ID
	 */
	@SerializedName("shelfId")
	private int shelfId;
	@SerializedName("image_url")
	private String image_url;
	@SerializedName("price")
	private int price;
	@SerializedName("list_price")
	private int list_price;
	@SerializedName("real_price")
	private int real_price;
	/**
	 * RelatedProductResult overwrites this with price for each related product it normalises, and
	 * also sets discount to true.
	 */
	@SerializedName("special_price")
	private int special_price;
	@SerializedName("promotion")
	private String promotion;
	@SerializedName("creation_date")
	private String creationDate;
	@SerializedName("description")
	private String description;
	/**
	 * Starts as an empty list, so a product whose JSON lacks the key still has a non-null list.
	 * Gson runs this initializer because the class has a no-arg constructor.
	 */
	@SerializedName("measure")
	private List<Measure> measure = new ArrayList<Measure>();
	private boolean isPromotion = false;
	@SerializedName("cart_type")
	private int cartType;

	@SerializedName("discount")
	private boolean discount = false;

	private int cartId;
	private String cartName;
	private boolean isCart = false;
	@SerializedName(EMPLOYEE_ONLY)
	private boolean employeeOnly;

	/** 判斷商品是否為商城下架商品，預設上架 */
	@SerializedName("onShelf")
	private boolean isOnShelf = true;
	/**判斷商品售完旗標，預設不是售完*/
	@SerializedName("soldout")
	private boolean isSoldOut = false;

	/** 判斷購物車商品是否可升級版本 */
	@SerializedName("isShowUpdateButton")
	private boolean isAbleToUpgrade = true;

	@SerializedName("special")
	private boolean special;
	
	/** 付款方式 */
	@SerializedName("payment_code")
	private ArrayList<CheckoutOrder.CheckoutPayment> paymentCode = new ArrayList<>();
	
	/** 出貨方式 */
	@SerializedName("delivery")
	private CheckoutOrder.Transport delivery;
	/** 出貨方式 */
	@SerializedName("transport_code")
	private CheckoutOrder.Transport transportCode;
	/**
	 * The defaults 1 and 100 stay in place when the JSON omits checkout_type or
	 * allowance_discount.
	 */
	@SerializedName("checkout_type")
	private int checkoutType = 1;
	@SerializedName("allowance_discount")
	private int allowanceDiscount = 100;
	private String transport;

	@SerializedName("allowance")
	private boolean allowance = false;

	@SerializedName("restricted")
	private boolean restricted = false;

	@SerializedName("payMethodList")
	private List<PayMethod> payMethodList = new ArrayList<>();


	@SerializedName("pre_order_type")
	private String preOrderType;
	/**
	 * Starts empty rather than null, so getExpression prints an empty value until it is set.
	 */
	private String preOrderInfo = "";

	private String promotionCategoryName = "";
	/**
	 * Joined after pid in getComboUniKey; a null tag shows there as the text null.
	 */
	private String comboTag;
	@SerializedName("combined")
	private boolean combined = false;

	@SerializedName("cart")
	private Cart cart;
	@SerializedName("onsale")
	private OnSale onsale;

	/**
	 * Selection state set by callers: an index, the chosen Measure and, further down, a map of
	 * chosen measures keyed by measure id.
	 */
	private int selectedMeasureIndex;
	private Measure selectedMeasure;

	@SerializedName("exchangePoint")
	private int exchangePoint;
	
	@SerializedName("partialCash")
	private int partialCash;
	@SerializedName("partialPoint")
	private int partialPoint;

	/** F幣優惠 **/
	@SerializedName("fcoin_discount")
	private String fCoin;
	
	/**
	 * Keyed by Measure id. setSelectedMeasureMap adds or replaces one entry, and
	 * getSelectedMeasureMap returns this same map, so callers can change it directly.
	 */
	private HashMap<Integer,Measure> selectedMeasureMap = new HashMap<>();
	private boolean isSelected = false;

	@SerializedName("storeLogoType")
	private String storeLogoType;
	
	public String getPreOrderType() {
		return preOrderType;
	}

	public void setPreOrderType(String preOrderType) {
		this.preOrderType = preOrderType;
	}

	public String getPreOrderInfo() {
		return preOrderInfo;
	}

	public void setPreOrderInfo(String preOrderInfo) {
		this.preOrderInfo = preOrderInfo;
	}

	public boolean isEmployeeOnly() {
		return employeeOnly;
	}

	public void setEmployeeOnly(boolean employeeOnly) {
		this.employeeOnly = employeeOnly;
	}

	public void setCartType(int cartType) {
		this.cartType = cartType;
	}

	public int getCartType() {
		return cartType;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
	/**
	 * product Name
	 */
    @SerializedName("product_name")
	private String productName;
	
	public int getPrice(){
		return price;
	}
	
	public void setPrice(int amount){
		price = amount;
	}

	public boolean isOnShelf() {
		return this.isOnShelf;
	}

	public void setIsOnShelf(boolean isOnShelf) {
		this.isOnShelf =isOnShelf;
	}

	public boolean isSoldout() {
		return this.isSoldOut;
	}

	public void setSoldout(boolean isSoldOut) {
		this.isSoldOut =isSoldOut;
	}
	
	public boolean isAbleToUpgrade() {
		return this.isAbleToUpgrade;
	}

	public void setIsAbleToUpgrade(boolean isAbleToUpgrade) {
		this.isAbleToUpgrade = isAbleToUpgrade;
	}
	
	public boolean isPromotion(){
		return this.isPromotion;
	}
	
	/**
	 * The argument type picks which field is written: boolean sets this flag, while
	 * setIsPromotion(String) sets the promotion text.
	 */
	public void setIsPromotion(boolean isPromotion){
		this.isPromotion = isPromotion;
	}
	
	public int getCartId(){
		return cartId;
	}
	
    public void setCartId(int cartId){
    	this.cartId=cartId;
    }

    public String getCartName(){
		return cartName;
	}

	public boolean isCart() {
		return isCart;
	}

	public void setCart(boolean isCart) {
		this.isCart = isCart;
	}

	public boolean isAllowance() {
		return allowance;
	}

	public void setAllowance(boolean allowance) {
		this.allowance = allowance;
	}

	public boolean isDiscount() {
		return discount;
	}

	public void setDiscount(boolean discount) {
		this.discount = discount;
	}

	public CheckoutOrder.Transport getDelivery() { return delivery; }

	public CheckoutOrder.Transport getTransportCode() {
		return transportCode;
	}

	public void setTransportCode(CheckoutOrder.Transport transportCode) {
		this.transportCode = transportCode;
	}

	public ArrayList<CheckoutOrder.CheckoutPayment> getPaymentCode() {
		return paymentCode;
	}

	public void setPaymentCode(ArrayList<CheckoutOrder.CheckoutPayment> paymentCode) {
		this.paymentCode = paymentCode;
	}

	public String getTransport() {
		return transport;
	}

	public void setTransport(String transport) {
		this.transport = transport;
	}
	
	public int getRealPrice(){
		return real_price;
	}
	
	public void setRealPrice(int price){
		this.real_price=price;
	}
	
	public Cart getCart() {
		return cart;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}

	public OnSale getOnSale() {
		return onsale;
	}

	public void setOnSale(OnSale onsale) {
		this.onsale = onsale;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public int getSelectedMeasureIndex() {
		return selectedMeasureIndex;
	}

	public void setSelectedMeasureIndex(int selectedMeasureIndex) {
		this.selectedMeasureIndex = selectedMeasureIndex;
	}
	
	public Measure getSelectedMeasure() {
		return selectedMeasure;
	}

	public void setSelectedMeasure(Measure selectedMeasure) {
		this.selectedMeasure = selectedMeasure;
	}
	
	public void setSelectedMeasureMap(Measure measure){
		// A Measure whose id is already in the map replaces the earlier entry; a null measure
		// throws NullPointerException at getId.
		this.selectedMeasureMap.put(measure.getId(), measure);
	}
	
	public HashMap<Integer,Measure> getSelectedMeasureMap(){
		return this.selectedMeasureMap;
	}
		
	public String getComboUniKey() {
		// Logs each call, then concatenates. Because an int is added to a String, the result is
		// text: pid 1024 with comboTag "B2" gives "1024B2", and a null tag gives "1024null".
		App.logInfo(TAG,"getComboUniKey(), pid: "+this.getPid()+", comboTag: "+this.getComboTag());
		return this.getPid()+this.getComboTag();
	}
	
	public String getDescription(){
		return this.description;
	}
	
	public void setDescription(String description){
		this.description = description;
	}

    public List<Measure> getMeasure() {
        return measure;
    }

    public void setMeasure(List<Measure> measure) {
        this.measure = measure;
    }

	public Date getViewDate() {
		// Parses creationDate with the pattern yyyy/MM/dd through DateUtil on every call. What a
		// string in another layout yields depends on DateUtil.
		return DateUtil.parseToDate(this.creationDate, "yyyy/MM/dd");
	}

	public void setViewDate(Date viewDate) {
		this.viewDate = viewDate;
	}

	/**
	 * Prefers shelfId and falls back to shelf_id only when shelfId is 0. shelfId 7 with shelf_id 3
	 * gives 7; shelfId 0 with shelf_id 3 gives 3. Since setShelfId writes only shelfId, setting it
	 * to 0 brings back the shelf_id value.
	 */
	public int getShelfId() {
		if (shelfId != 0)
			return shelfId;
		else
			return shelf_id;
	}

	public void setShelfId(int shelfId) {
		this.shelfId = shelfId;
	}

	public long get_ID() {
		return _ID;
	}

	public void set_ID(long _ID) {
		this._ID = _ID;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getImageUrl() {
		return image_url;
	}

	public void setImageUrl(String image_url) {
		this.image_url = image_url;
	}

	public int getListPrice() {
		return list_price;
	}

	public void setListPrice(int list_price) {
		this.list_price = list_price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public String getPromotion() {
		return promotion;
	}

	/**
	 * This overload writes the promotion text and leaves the isPromotion flag untouched; makeClone
	 * uses it to copy promotion.
	 */
	public void setIsPromotion(String bonus) {
		this.promotion = bonus;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getSpecialPrice() {
		return special_price;
	}

	public void setSpecialPrice(int special_price) {
		this.special_price = special_price;
	}

	boolean tracked = false;

	public boolean isTracked() {
		return tracked;
	}

	public String getPromotionCategoryName() {
		return promotionCategoryName;
	}

	public boolean isSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		this.special = special;
	}

	public boolean isCombined() {
		return combined;
	}

	/**
	 * Returns the same onsale field as getOnSale.
	 */
	public OnSale getOnsale() {
		return onsale;
	}

	public int getAllowanceDiscount() {
		return allowanceDiscount;
	}

	public void setAllowanceDiscount(int allowanceDiscount) {
		this.allowanceDiscount = allowanceDiscount;
	}

	public boolean isRestricted() {
		return restricted;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	public int getCheckoutType() {
		return checkoutType;
	}

	public void setCheckoutType(int checkoutType) {
		this.checkoutType = checkoutType;
	}

	public String getComboTag() {
		return comboTag;
	}

	public void setComboTag(String comboTag) {
		this.comboTag = comboTag;
	}

	public List<PayMethod> getPayMethodList() {
		return payMethodList;
	}

	public void setPayMethodList(List<PayMethod> payMethodList) {
		this.payMethodList = payMethodList;
	}

	public int getPartialPoint() {
		return partialPoint;
	}

	public void setPartialPoint(int partialPoint) {
		this.partialPoint = partialPoint;
	}

	public int getPartialCash() {
		return partialCash;
	}

	public void setPartialCash(int partialCash) {
		this.partialCash = partialCash;
	}

	public int getExchangePoint() {
		return exchangePoint;
	}

	public void setExchangePoint(int exchangePoint) {
		this.exchangePoint = exchangePoint;
	}

	public String getFcoin() { return fCoin; }

	/**
	 * Returns storeLogoType unchanged.
	 */
	public String getStoreType(){
		return storeLogoType;
	}

	/**
	 * True only when all four checks pass: the isCart and isPromotion flags are both false, and
	 * both the Cart and the OnSale objects are null. Any one of them failing makes the result
	 * false.
	 */
	public boolean isNotCartPromotionOnSale(){
		return !isCart() && !isPromotion()
				&& getCart()==null && getOnSale()==null;
	}


	/**
	 * Copies a chosen subset of fields into a new instance. Fields not copied, such as price, mid,
	 * cartId, isCart, the isPromotion flag, delivery, restricted, the point fields,
	 * selectedMeasureIndex and selectedMeasureMap, keep their declared defaults in the copy. The
	 * lists, selectedMeasure, Cart, OnSale and transport code are passed by reference, so changing
	 * their contents through the clone also changes this product.
	 */
	public Products makeClone() {
	        Products products = new Products();
	        products.setCartType(cartType);
			products.setCid(cid);
			products.setDescription(description);
			products.setImageUrl(image_url);
			products.setListPrice(list_price);
			products.setMeasure(measure);
			products.setName(name);
			products.setPid(pid);
			// Passes the promotion text through the String overload; the isPromotion boolean flag
			// is not carried over.
			products.setIsPromotion(promotion);
			products.setSelectedMeasure(selectedMeasure);
			// Stores the resolved shelf id, so the copy's shelfId holds whichever of the two
			// source values getShelfId chose.
			products.setShelfId(getShelfId());
			products.setSid(sid);
			products.setSpecialPrice(special_price);
			products.setRealPrice(real_price);
			products.setEmployeeOnly(employeeOnly);
			products.setIsOnShelf(isOnShelf);
			products.setSoldout(isSoldOut);
			products.setIsAbleToUpgrade(isAbleToUpgrade);
			products.setComboTag(comboTag);
			products.setAllowance(allowance);
			products.setAllowanceDiscount(allowanceDiscount);
			products.setCheckoutType(checkoutType);
			products.setPaymentCode(paymentCode);
			products.setTransport(transport);
			products.setTransportCode(transportCode);
			products.setDiscount(discount);
			products.setProductName(productName);
			products.setPayMethodList(payMethodList);
			// Copies the timestamp inherited from BaseModel.
			products.setTimestamp(getTimestamp());
			
			products.setCart(cart);
			
			products.setOnSale(onsale);
	        
	        return products;
	    }
	 

	/**
	 * 0 on shelf available 1 on shelf out of stock 2 off shelf
	 */
	public int getSellStatus() {
		int sellStatus = 0;
		// Being off shelf takes priority: a product that is both off shelf and sold out reports 2,
		// one that is on shelf and sold out reports 1, and any other reports 0.
		if (!isOnShelf) {
			sellStatus  = 2;
		} else if (isOnShelf && isSoldout()) {
			sellStatus = 1;
		}
		return sellStatus;
	}

	/**
	 * 評估物件內容用
	 */
	public String getExpression() {
		// Null fields appear as the text null, because that is how StringBuilder appends a null.
		// The measure list and paymentCode are not included.
		StringBuilder sb = new StringBuilder();
		sb.append("Name:").append(this.getName()).append("\n");
		sb.append("SellStatus:").append(this.getSellStatus()).append("\n");
		sb.append("ProductName:").append(this.getProductName()).append("\n");
		sb.append("Price:").append(this.getPrice()).append("\n");
		sb.append("RealPrice:").append(this.getRealPrice()).append("\n");
		sb.append("SpecialPrice:").append(this.getSpecialPrice()).append("\n");
		sb.append("CartName:").append(this.getCartName()).append("\n");
		sb.append("CartId:").append(this.getCartId()).append("\n");
		sb.append("CartType:").append(this.getCartType()).append("\n");
		sb.append("Description:").append(this.getDescription()).append("\n");
		sb.append("cid:").append(this.getCid()).append("\n");
		sb.append("pid:").append(this.getPid()).append("\n");
		sb.append("mid:").append(this.getMid()).append("\n");
		sb.append("sid:").append(this.getSid()).append("\n");
		sb.append("AllowanceDiscount:").append(this.getAllowanceDiscount()).append("\n");
		sb.append("CheckoutType:").append(this.getCheckoutType()).append("\n");
		sb.append("ExchangePoint:").append(this.getExchangePoint()).append("\n");
		sb.append("ImageUrl:").append(this.getImageUrl()).append("\n");
		sb.append("ListPrice:").append(this.getListPrice()).append("\n");
		sb.append("ComboTag:").append(this.getComboTag()).append("\n");
		sb.append("PreOrderInfo:").append(this.getPreOrderInfo()).append("\n");
		sb.append("PreOrderType:").append(this.getPreOrderType()).append("\n");
		sb.append("Promotion:").append(this.getPromotion()).append("\n");
		sb.append("PromotionCategoryName:").append(this.getPromotionCategoryName()).append("\n");
		sb.append("StoreType:").append(this.getStoreType()).append("\n");
		// Prints only the spec of the chosen measure, and only when one is set.
		if (this.getSelectedMeasure()!=null) {
			sb.append("SelectedMeasure().getSpec():").append(this.getSelectedMeasure().getSpec()).append("\n");
		}
		// Each PayMethod is printed through its toString. The null check covers a list that
		// setPayMethodList has replaced with null.
		if (this.getPayMethodList()!=null) {
			for (PayMethod payMethod:this.getPayMethodList()) {
				sb.append("PayMethod:").append(payMethod).append("\n");
			}
		}

		return sb.toString();
	}

}
