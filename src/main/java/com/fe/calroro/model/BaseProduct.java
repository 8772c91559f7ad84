/*
 * Holds one product as Gson parses it from JSON, plus the state the client attaches to it while
 * listing, selecting and carting it. Each annotated field names its JSON key in @SerializedName,
 * and field initializers supply the values kept when a key is missing. Several values have two
 * getter/setter pairs over one field, such as getRealPrice and getReal_price, so either name reads
 * and writes the same data. Shelf id is the one value resolved from two keys.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * Model for Product API Request and Shopping cart list
 */
public class BaseProduct implements Serializable {

    private static final String EMPLOYEE_ONLY = "employeeOnly";
    @SerializedName("pid")
    private int pid;
    private long _ID;
    @SerializedName("cid")
    private int cid;
    @SerializedName("sid")
    private int sid;
    /**
     * Two keys carry the shelf id, shelfId and shelf_id; getShelfId decides which one is returned.
     */
    @SerializedName("shelfId")
    private int shelfId;
    @SerializedName("shelf_id")
    private int shelf_id;
    @SerializedName("mid")
    private int mid;
    @SerializedName("image_url")
    private String image_url;
    @SerializedName("special_price")
    private int special_price;
    @SerializedName("real_price")
    private int real_price;
    @SerializedName("list_price")
    private int list_price;
    @SerializedName("pre_order_type")
    private String preOrderType;

    /**
     * Exposed twice, by getOnSale/setOnSale and getOnsale/setOnsale, and both pairs touch this
     * same field.
     */
    @SerializedName("onsale")
    private OnSale onsale;
    @SerializedName("promotion")
    private String promotion;

    @SerializedName("combined")
    private boolean combined;

    /**
     * These four flags default to false and disable to true, so a product whose JSON omits them
     * keeps those values.
     */
    @SerializedName("soldout")
    private boolean soldout = false;
    @SerializedName("discount")
    private boolean discount = false;
    @SerializedName("allowance")
    private boolean allowance = false;
    @SerializedName("restricted")
    private boolean restricted = false;
    //checkoutType
    @SerializedName("checkout_type")
    private int checkoutType = 1;
    @SerializedName("disable")
    private boolean disable = true;
    /**
     * Starts as an empty list, so a product without a measure key has an empty list rather than
     * null. getMeasure returns this list itself, so a caller that changes it changes the product.
     */
    @SerializedName("measure")
    private List<Measure> measure = new ArrayList<Measure>();
    @SerializedName("transport_code")
    private CheckoutOrder.Transport transportCode;
    /**
     * Same rule as measure: the list is empty by default, and getPaymentCode hands out the live
     * list.
     */
    @SerializedName("payment_code")
    private ArrayList<CheckoutOrder.CheckoutPayment> paymentCode = new ArrayList<CheckoutOrder.CheckoutPayment>();
    @SerializedName("name")
    private String name;
    @SerializedName("product_name")
    private String productName;
    // price
    @SerializedName("price")
    private int price;

    // delivery
    @SerializedName("delivery")
    private CheckoutOrder.Transport delivery;

    private int cartId ;
    private String cartName;
    private boolean isCart = false ;
    /**
     * This flag is apart from the promotion string. setPromotion(boolean) writes the flag,
     * setPromotion(String) writes the string, and a null argument picks the String overload.
     */
    private boolean isPromotion = false ;

    // description
    @SerializedName("description")
    private String description;

    // cart
    @SerializedName("cart")
    private Cart cart;

    /**
     * Stays 100 when the JSON omits allowance_discount.
     */
    @SerializedName("allowance_discount")
    private int allowanceDiscount = 100;

    // Current display measure information.
    private Measure selectedMeasure ;
    /**
     * The index and the Measure object are stored by separate setters, and nothing here ties them
     * together, so a caller that changes one must update the other itself.
     */
    private int selectedMeasureIndex ;

    /**
     * No setter exists for this field; its value comes in under the key held in EMPLOYEE_ONLY and
     * is read through isEmployeeOnly.
     */
    @SerializedName(EMPLOYEE_ONLY)
    private boolean isEmployeeOnly;

    private Date viewDate;

    private String transport;
    
    /**
     * preOrderInfo and promotionCategoryName start as empty strings, not null, so callers can use
     * them before any setter runs.
     */
    private String preOrderInfo = "";

    private String promotionCategoryName  = "";

    @SerializedName("special")
    private boolean special;

    private String comboTag;

    private boolean isSelected = false ;

    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly as
     * well as through isTracked.
     */
    boolean tracked = false;
    
    public boolean isEmployeeOnly() {
		return isEmployeeOnly;
	}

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

	public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isSoldout() {
        return soldout;
    }

    public void setSoldout(boolean soldout) {
        this.soldout = soldout;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public boolean isPromotion() {
        return isPromotion;
    }

    public void setPromotion(boolean promotion) {
        isPromotion = promotion;
    }

    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public String getCartName() {
        return cartName;
    }

    public void setCartName(String cartName) {
        this.cartName = cartName;
    }

    public boolean isCart() {
        return isCart;
    }

    public void setCart(boolean cart) {
        isCart = cart;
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

    public CheckoutOrder.Transport getDelivery() {
        return delivery;
    }

    public void setDelivery(CheckoutOrder.Transport delivery) {
        this.delivery = delivery;
    }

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

    public int getRealPrice() {
        return real_price;
    }

    public void setRealPrice(int realPrice) {
        this.real_price = realPrice;
    }

    public Cart getCart() {
        return cart;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public OnSale getOnSale() { return onsale; }

    public void setOnSale(OnSale onSale) { onsale = onSale; }

    public boolean isSelected(){
        return isSelected;
    }

    public void setSelected(boolean selected){
        isSelected = selected;
    }

    public int getSelectedMeasureIndex(){
        return selectedMeasureIndex;
    }

    public void setSelectedMeasureIndex(int selectedMeasureIndex) {
        this.selectedMeasureIndex = selectedMeasureIndex;
    }

    public Measure getSelectedMeasure(){
        return selectedMeasure;
    }

    public void setSelectedMeasure(Measure selectedMeasure) {
        this.selectedMeasure = selectedMeasure;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Measure> getMeasure() {
        return measure;
    }

    public void setMeasure(List<Measure> measure) {
        this.measure = measure;
    }

    public Date getViewDate() {
        return viewDate;
    }

    public void setViewDate(Date viewDate) {
        this.viewDate = viewDate;
    }

    /**
     * Prefers shelfId and falls back to shelf_id only when shelfId is 0. With shelfId 0 and
     * shelf_id 42 it returns 42. After setShelfId(7) it returns 7, and setShelfId(0) brings back
     * 42, because the setter writes shelfId alone.
     */
    public int getShelfId() {
        return shelfId != 0 ? shelfId : shelf_id;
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

    public void setPromotion(String promotion) {
        this.promotion = promotion;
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

    public boolean isTracked() {
        return tracked;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    public String getPromotionCategoryName() {
        return promotionCategoryName;
    }

    public void setPromotionCategoryName(String promotionCategoryName) {
        this.promotionCategoryName = promotionCategoryName;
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

    public void setCombined(boolean combined) {
        this.combined = combined;
    }

    public OnSale getOnsale() {
        return onsale;
    }

    public void setOnsale(OnSale onsale) {
        this.onsale = onsale;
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

    /**
     * Alias of getRealPrice/setRealPrice on the same real_price field; the same holds for the
     * special_price, list_price and image_url pairs below.
     */
    public int getReal_price() {
        return real_price;
    }

    public void setReal_price(int real_price) {
        this.real_price = real_price;
    }

    public int getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(int special_price) {
        this.special_price = special_price;
    }

    public int getList_price() {
        return list_price;
    }

    public void setList_price(int list_price) {
        this.list_price = list_price;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * comboTag has no initializer, so it stays null until set or read from JSON.
     */
    public String getComboTag() {
        return comboTag;
    }

    public void setComboTag(String comboTag) {
        this.comboTag = comboTag;
    }
}
