/*
 * Holds one product's data as Gson reads it from JSON keys named by @SerializedName, together with
 * screen state that callers set by hand: the chosen measure, the chosen additionals, the cart id,
 * an image URL and an additional sum. Derived checks combine these fields, such as bottom
 * category, cart or promotion membership, combo parent and sell status. The ApiList wrappers are
 * refilled from their plain lists only when their no-argument getters run, so their indexed
 * getters depend on that call order. deepClone copies the whole object graph through Java
 * serialization, and the expression builders turn the state into debug text.
 */
package com.fe.calroro.model;

import android.text.TextUtils;

import com.fe.calroro.model.datatype.PayMethod;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * The model for product detail
 */
public class ProductDetail extends BaseModel implements Serializable {

  /**
   * Pins the serialized form so the bytes that deepClone writes are read back as this same class
   * version.
   */
  private static final long serialVersionUID = 3347358373254699514L;

  /**
   * Key names for product, category and spec ids; "pid" and "cid" match the JSON names of the pid
   * and cid fields below.
   */
  public static final String FIELD_PRODUCT_ID = "pid";
  public static final String FIELD_CATEGORY_ID = "cid";
  public static final String FIELD_SPEC_ID = "specid";

  /** 父產品ID */
  public static final String FIELD_PARENT_PRODUCT_ID = "parentPid";

  // ##########
  // # For View Control
  // ##########
  // TODO: Need to clean !
  private long carId;
  /**
   * Starts as an empty wrapper, so getSelectedAdditional returns a usable ApiList until
   * setSelectedAdditional replaces it; getSelectedAdditional(int) reads this wrapper directly.
   */
  private ApiList<Additional> selectedAdditional = new ApiList<>();
  private String imageUrl = "";
  /**
   * Set only through setAdditionalSum and reported in getExpression; nothing here recomputes it
   * from selectedAdditional.
   */
  private int additionalSum = 0;
  private boolean isCart;
  /**
   * Stays null until setSelectedMeasure is called; getExpression and getShortExpression leave out
   * their selected-spec parts while it is null.
   */
  private Measure selectedMeasure;

  /**
   * Set and read only through getComboTag and setComboTag; unlike combo, it has no JSON key of its
   * own.
   */
  private String comboTag;

  // 付款方式
  @SerializedName("paymentInfo")
  private List<PaymentInfoItem> PaymentInfo;

  // ==========
  // = API Fields
  // ==========
  @SerializedName("cid")        private int cid;
  @SerializedName("pid")        private int pid;
  @SerializedName("sid")        private int sid;
  @SerializedName("mid")        private String mid;
  @SerializedName("name")       private String name;
  /**
   * Kept as text, unlike listPrice (int) and realPrice (long), so any arithmetic on it must parse
   * it first.
   */
  @SerializedName("price")      private String price;
  @SerializedName("list_price") private int listPrice;
  @SerializedName("store_name") private String storeName = "";
  @SerializedName("shelfId") private int shelfId;
  @SerializedName("category_name") private String categoryName = "";

  /**
   * Gson keeps these false defaults when the key is missing, because the class has a no-argument
   * constructor that runs the field initializers.
   */
  @SerializedName("special")    private boolean special = false;

  @SerializedName("discount")    private boolean discount = false;

  @SerializedName("allowance")   private boolean allowance = false;
  /**
   * Has no JSON name and is filled only by setDiscountMessage; it starts as an empty string, not
   * null.
   */
  private String discountMessage = "";
  @SerializedName("exchangePoint") private int exchangePoint;

  @SerializedName("product_name") private String productName;
  @SerializedName("supid")       private int supplyId;
  @SerializedName("payment")     private String payment;
  @SerializedName("image_url")   private String mainImageUrl;
  @SerializedName("creation_date") private String creationDate;

  @SerializedName("promotion") private String promotion;
  /**
   * Separate from transportCode below, which reads the key "transport_code"; both use the same
   * Transport type.
   */
  @SerializedName("delivery") private CheckoutOrder.Transport delivery;
  @SerializedName("real_price")   private long realPrice;
  @SerializedName("special_price") private int specialPrice;

  /**
   * JSON "cart_type" feeds the int returned by getCartType, which is separate from the Cart object
   * in cart and the isCart flag.
   */
  @SerializedName("cart_type")private int mCartType;

  /**
   * Source list for apiListAdditional; setApiListAdditional and setAdditional both replace it, and
   * the wrapper is refilled on the next getApiListAdditional call.
   */
  @SerializedName("additional") private List<Additional> additional = new ArrayList<>();
  @SerializedName("gift")  private List<Gift> gift = new ArrayList<>();
  @SerializedName("partial_price") private int partialPrice;
  @SerializedName("partialPoint") private int partialPoint;
  @SerializedName("partialCash") private int partialCash;
  /**
   * Read from JSON "bottomCid" and exposed only through getBottomCid and the two bottom-category
   * checks.
   */
  @SerializedName("bottomCid") private int cartACid;

  @SerializedName("restricted")  private boolean restricted = false;
  @SerializedName("redeem")      private boolean redeem = false;
  @SerializedName("combined")    private boolean combined = false;
  /**
   * Null by default rather than empty, so isComboParent checks for both null and empty before
   * treating the product as a combo parent.
   */
  @SerializedName("combo")       private List<Combo> combo = null;

  /** 商品UI結果樣式 */
  @SerializedName("tags") private List<ProductTag> productTagList;

  /** PurchaseLimitInfoModel */
  @SerializedName("purchaseLimitInfo") private PurchaseLimitInfo purchaseLimitInfo;

  /** Product Status */
  @SerializedName("productStatus") private ProductStatus productStatus;

  /**
   * Defaults to on shelf and not sold out when the keys are missing; getSellStatus derives its
   * code from these two flags.
   */
  @SerializedName("onShelf") private boolean isOnShelf = true;
  @SerializedName("soldout") private boolean isSoldOut = false;

  /** 是否為可升級商品，true=可升級，false=不可升級 */
  @SerializedName("isShowUpdateButton") private boolean isAbleToUpgrade = true;

  // ## Pay Method list ##
  @SerializedName("payMethodList") private List<PayMethod> payMethodList = new ArrayList<>();
  // ====== End of Pay Method ======

  @SerializedName("measure")     private List<Measure> measure = new ArrayList<>();
  /**
   * A wrapper that is only filled by getApiListPaymentCode; the same instance is returned each
   * time, so every caller shares it.
   */
  private ApiList<CheckoutOrder.CheckoutPayment> apiListPaymentCode = new ApiList<>();
  @SerializedName("payment_code")     private List<CheckoutOrder.CheckoutPayment> paymentCode = new ArrayList<>();
  @SerializedName("installment")     private List<Installment> installment = new ArrayList<>();
  /**
   * Gift and additional wrappers that work the same way, filled from gift and additional by their
   * no-argument getters.
   */
  private ApiList<Gift> apiListGift = new ApiList<>();
  private ApiList<Additional> apiListAdditional = new ApiList<>();


  @SerializedName("description") private String description;
  @SerializedName("intro")       private String intro;
  @SerializedName("guide")       private String guide;
  @SerializedName("specification") private String specification;
  @SerializedName("transport")   private String transport;
  @SerializedName("transport_code")   private CheckoutOrder.Transport transportCode;
  @SerializedName("sample_images")              private List<String> sampleImages = new ArrayList<>();
  @SerializedName("cart")
  private Cart cart;

  @SerializedName("onsale")
  private OnSale onsale;

  /** Pre order type, one of {@link PRE_ORDER_TYPE}. */
  @SerializedName("pre_order_type") private String preOrderType = "";
  /**
   * Defaults to CEIL, which is stored as its int value 1; getCheckoutType returns the raw int, so
   * compare it with CHECKOUT_TYPE values through getValue.
   */
  @SerializedName("checkout_type") private int checkoutType = CHECKOUT_TYPE.CEIL.getValue();
  /**
   * Stays 100 when the JSON omits "allowance_discount"; it is only stored and reported here, never
   * applied to a price.
   */
  @SerializedName("allowance_discount") private int allowanceDiscount = 100; // default 100
  /** 預購商品的顯示描述 */
  @SerializedName("pre_order_info") private String preOrderInfo = "";

  /** The vip rebate rate 積分點數計算VIP */
  @SerializedName("vipRebateRate") private String vipRebateRate;

  /** The employee rebate rate 積分點數計算 */
  @SerializedName("employeeRebateRate") private String employeeRebateRate;

  /** 員工商品 判斷是否為員工商品 */
  private static final String EMPLOYEE_ONLY = "employeeOnly";
  /**
   * Uses the constant above as the JSON key, so renaming that constant changes which key Gson
   * reads.
   */
  @SerializedName(EMPLOYEE_ONLY)
  private boolean employeeOnly;

  /**
   * Gives the value of JSON "bottomCid"; it is 0 when the key is absent.
   */
  public int getBottomCid(){
    return cartACid;
  }

  /**
   * True for any nonzero id, including a negative one such as -1.
   */
  public boolean isBottomCategory(){
    return getBottomCid() != 0;
  }

  /**
   * Stricter than isBottomCategory: an id of -1 makes isBottomCategory true but this method false;
   * only positive ids pass.
   */
  public boolean isHasBottomCid(){
    return getBottomCid() > 0;
  }

  /**
   * Depends only on whether a Cart object came in under "cart"; the isCart flag set by
   * setCart(boolean) plays no part.
   */
  public boolean isCartA(){
    return getCart() != null;
  }

  /**
   * Checks for an OnSale object under "onsale", not the promotion string, so a non-empty promotion
   * text alone does not make this true.
   */
  public boolean isPromotion(){
    return getOnsale() != null;
  }

  /**
   * 檢查這個 商品是不是 特定的促銷 或者 是 CartA的商品。
   * @return true if yes;
   */
  public boolean isSpecialCategory(){
    // True when either a Cart or an OnSale object is present; absent keys leave both null, which
    // gives false.
    return isCartA() || isPromotion();
  }

  public ProductDetail deepClone() {
    // The fallback result: if serialization fails, the method returns this same instance and the
    // caller cannot tell that no copy was made.
    ProductDetail clone = this;
    try {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      ObjectOutputStream outStream = new ObjectOutputStream(stream);
      // Writes every object this one reaches; any referenced field whose type is not Serializable
      // throws NotSerializableException, an IOException, so the method returns this.
      outStream.writeObject(this);
      outStream.flush();
      // Closing before reading makes sure all buffered bytes are in the array that the input
      // stream is built from.
      outStream.close();

      ObjectInputStream inStream = new ObjectInputStream(new ByteArrayInputStream(stream.toByteArray()));

      // Reads back a new graph, so lists and nested objects in the clone are separate from the
      // source and changes to one do not reach the other.
      clone = (ProductDetail) inStream.readObject();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }

    return clone;
  }

  public String getPreOrderType() {
    return preOrderType;
  }

  public boolean isEmployeeOnly() {
    return employeeOnly;
  }

  public void setEmployeeOnly(boolean employeeOnly) {
    this.employeeOnly = employeeOnly;
  }

  public String getPreOrderInfo() {
    return preOrderInfo;
  }

  public List<Combo> getCombo() {
    return combo;
  }

  public void setCombo(List<Combo> combo) {
    this.combo = combo;
  }

  public CheckoutOrder.Transport getTransportCode() {
    return transportCode;
  }

  public void setTransportCode(CheckoutOrder.Transport transportCode) {
    this.transportCode = transportCode;
  }

  public String getDiscountMessage() {
    return discountMessage;
  }

  public void setDiscountMessage(String discountMessage) {
    this.discountMessage = discountMessage;
  }




  public boolean isDiscount() {
    return discount;
  }

  public void setDiscount(boolean discount) {
    this.discount = discount;
  }

  public boolean isAllowance() {
    return allowance;
  }

  public void setAllowance(boolean allowance) {
    this.allowance = allowance;
  }

  public Cart getCart() {
    return cart;
  }

  public void setCart(Cart cart) {
    this.cart = cart;
  }

  public OnSale getOnsale() {
    return onsale;
  }

  public void setOnsale(OnSale onsale) {
    this.onsale = onsale;
  }

  public boolean isOnShelf() {
    return isOnShelf;
  }

  public void setIsOnShelf(boolean isOnShelf) {
    this.isOnShelf = isOnShelf;
  }

  public boolean isSoldOut() {
    return isSoldOut;
  }

  public boolean isAbleToUpgrade() {
    return isAbleToUpgrade;
  }

  public void setIsAbleToUpgrade(boolean ableToUpgrade) {
    isAbleToUpgrade = ableToUpgrade;
  }

  public Measure getSelectedMeasure() {
    return selectedMeasure;
  }

  public void setSelectedMeasure(Measure selectedMeasure) {
    this.selectedMeasure = selectedMeasure;
  }

  public void setSoldOut(boolean isSoldOut) {
    this.isSoldOut = isSoldOut;
  }

  public int getAdditionalSum() {
    return additionalSum;
  }

  public ApiList<CheckoutOrder.CheckoutPayment> getApiListPaymentCode() {
    // Re-points the shared wrapper at the current paymentCode list on every call, so a list
    // swapped in by setPaymentCode shows up here.
    apiListPaymentCode.setList(paymentCode);
    return apiListPaymentCode;
  }

  public List<CheckoutOrder.CheckoutPayment> getPaymentCode() {
    return paymentCode;
  }

  public void setPaymentCode(List<CheckoutOrder.CheckoutPayment> paymentCode) {
    this.paymentCode = paymentCode;
  }

  public void setAdditionalSum(int additionalSum) {
    this.additionalSum = additionalSum;
  }

  public ApiList<Additional> getSelectedAdditional() {
    return selectedAdditional;
  }

  public Additional getSelectedAdditional(int index) {
    // Reads the wrapper set by setSelectedAdditional, with no bounds handling in this class.
    return selectedAdditional.getList(index);
  }

  public void setSelectedAdditional(ApiList<Additional> selectedAdditionalList) {
    this.selectedAdditional = selectedAdditionalList;
  }

  public long getRealPrice() {
    return realPrice;
  }

  public void setRealPrice(long realPrice) {
    this.realPrice = realPrice;
  }

  public long getCarId() {
    return carId;
  }

  public void setCarId(long carId) {
    this.carId = carId;
  }

  public String getStoreName() {
    return storeName;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public boolean isRedeem() {
    return redeem;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getPromotion() {
    return promotion;
  }

  public void setPromotion(String promotion) {
    this.promotion = promotion;
  }

  /**
   * Direct list access: an index outside the installment list throws instead of returning null.
   */
  public Installment getInstallment(int index) {
    return installment.get(index);
  }

  public Measure getMeasure(int index) {
    return measure.get(index);
  }

  public String getSampleImage(int index) {
    // Gives "" only when the list is empty; with two images, index 1 returns the second and index
    // 2 still throws.
    return sampleImages.isEmpty() ? "" : sampleImages.get(index);
  }

  public String getSpecification() {
    return specification;
  }

  public int getShelfId() {
    return shelfId;
  }

  public void setShelfId(int shelfId) {
    this.shelfId = shelfId;
  }

  public int getCid() {
    return cid;
  }

  public void setCid(int cid) {
    this.cid = cid;
  }

  public int getListPrice() {
    return listPrice;
  }

  public void setListPrice(int listPrice) {
    this.listPrice = listPrice;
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

  public int getSid() {
    return sid;
  }

  public void setSid(int sid) {
    this.sid = sid;
  }

  public String getMid() {
    return mid;
  }

  public void setMid(String mid) {
    this.mid = mid;
  }

  public int getSpecialPrice() {
    return specialPrice;
  }

  public void setSpecialPrice(int specialPrice) {
    this.specialPrice = specialPrice;
  }

  public String getIntro() {
    return intro;
  }

  public String getPayment() {
    return payment;
  }

  public ApiList<Gift> getApiListGift() {
    // Fills the wrapper from gift before returning it; getApiListGift(int) relies on this.
    apiListGift.setList(gift);
    return apiListGift;
  }

  public Gift getApiListGift(int index) {
    // Reads the wrapper without refilling it, so after gift changes, call getApiListGift() first
    // or this index reads the older list.
    return apiListGift.getList(index);
  }

  public List<Gift> getGift() {
    return gift;
  }

  public void setGift(List<Gift> gift) {
    this.gift = gift;
  }

  public ApiList<Additional> getApiListAdditional() {
    apiListAdditional.setList(additional);
    return apiListAdditional;
  }

  public void setApiListAdditional(ApiList<Additional> additional){
    // Keeps the list inside the given wrapper, not the wrapper itself; the next
    // getApiListAdditional call puts that list into apiListAdditional.
    this.additional = additional.getList();
  }

  public Additional getApiListAdditional(int index) {
    // Like getApiListGift(int), it sees the list from the last getApiListAdditional call, not
    // necessarily the current additional list.
    return apiListAdditional.getList(index);
  }

  public List<Additional> getAdditional() {
    return additional;
  }

  public void setAdditional(List<Additional> additional) {
    this.additional = additional;
  }

  public List<Installment> getInstallment() {
    return installment;
  }

  public String getTransport() {
    return transport;
  }

  public void setTransport(String transport) {
    this.transport = transport;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getGuide() {
    return guide;
  }

  public List<String> getSampleImages() {
    return sampleImages;
  }

  public boolean isCart() {
    return isCart;
  }

  /**
   * Overload that sets the isCart flag only; setCart(Cart) sets the object that isCartA checks.
   */
  public void setCart(boolean cart) {
    this.isCart = cart;
  }

  public boolean isCombined() {
    return combined;
  }

  public List<Measure> getMeasure() {
    return measure;
  }

  public void setMeasure(List<Measure> measure) {
    this.measure = measure;
  }

  public boolean isRestricted() {
    return restricted;
  }

  public int getSupplyId() {
    return supplyId;
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public String getMainImageUrl() {
    return mainImageUrl;
  }

  public String getPrice() {
    return price;
  }
  public void setPrice(String price) {
    this.price = price;
  }

  public boolean isSpecial() {
    return special;
  }

  public void setSpecial(boolean special) {
    this.special = special;
  }

  public CheckoutOrder.Transport getDelivery() {
    return delivery;
  }

  public String getCreationDate() {
    return creationDate;
  }

  public int getPartialPrice() {
    return partialPrice;
  }

  public int getRedeemAll() {
    // Gives JSON "redeem_all", declared just below; it is 0 when the key is absent.
    return redeemAll;
  }

  @SerializedName("redeem_all") private int redeemAll;

  public int getRedeemPartial() {
    return redeemPartial;
  }

  @SerializedName("redeem_partial") private int redeemPartial;

  public int getAllowanceDiscount() {
    return allowanceDiscount;
  }

  public void setAllowanceDiscount(int allowanceDiscount) {
    this.allowanceDiscount = allowanceDiscount;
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

  public List<PaymentInfoItem> getPaymentInfo() {
    return PaymentInfo;
  }

  /**
   * Is combo parent.
   * @return true if {@link #combo} != null && !isEmpty(),else return false.
   */
  public boolean isComboParent() {
    // An empty combo list counts the same as a null one: neither makes the product a combo parent.
    return getCombo() != null && !getCombo().isEmpty();
  }

  public int getCartType() {
    return mCartType;
  }

  public void setCartType(int cartType) {
    this.mCartType = cartType;
  }

  public String getFirstAvailableImage() {
    // Builds a fresh image list; with no main image, an imageUrl of "a.png" and samples ["b.png"],
    // it returns "a.png".
    List<String> images = getImageSet();
    if (!images.isEmpty()){
      return images.get(0);
    }

    // Returns "" rather than null when there is no main image, no image URL and no samples.
    return "";
  }

  public String getVipRebateRate() {
    return vipRebateRate;
  }

  public String getEmployeeRebateRate() {
    return employeeRebateRate;
  }

  public List<String> getImageSet(){
    // Order is main image, then imageUrl, then samples; main and image URL are skipped when null
    // or empty, but sample entries are added as they are.
    List<String> imageSet = new ArrayList<>();
    if(!TextUtils.isEmpty(getMainImageUrl())){
      imageSet.add(getMainImageUrl());
    }
    if(!TextUtils.isEmpty(getImageUrl())){
      imageSet.add(getImageUrl());
    }

    if(getSampleImages() != null && !getSampleImages().isEmpty()){
      imageSet.addAll(getSampleImages());
    }
    return imageSet;
  }

  public List<PayMethod> getPayMethodList() {
    return payMethodList;
  }

  public int getPartialPoint() {
    return partialPoint;
  }

  public int getPartialCash() {
    return partialCash;
  }

  public int getExchangePoint() {
    return exchangePoint;
  }

  /** Get 商品上架狀態 */
  public int getSellStatus() {
    // The codes are 0 for on sale, 1 for on shelf but sold out, and 2 for off shelf; an off-shelf
    // product that is also sold out gives 2 because the first branch wins.
    int returnInt = 0;

    if (!isOnShelf) {
      returnInt = 2; //商品已下架
    } else if (isOnShelf && isSoldOut()) {
      returnInt = 1; //銷售已截止
    }

    return returnInt;
  }

  /** 取得商品的 UI結果狀態類 */
  public List<ProductTag> getProductTagList() {
    return productTagList;
  }

  public PurchaseLimitInfo getPurchaseLimitInfo() {
    return purchaseLimitInfo;
  }

  public ProductStatus getProductStatus() {
    return productStatus;
  }

  /**
   * Matches the ints stored in checkoutType: ROUND 0, CEIL 1, TRUNCATE 2.
   */
  public enum CHECKOUT_TYPE {
    ROUND(0),
    CEIL(1),
    TRUNCATE(2);
    //9=9，9.1 = 10
    int value;

    CHECKOUT_TYPE(int i) {
      this.value = i;
    }
    public int getValue(){
      return this.value;
    }

  }

  public enum PRE_ORDER_TYPE {
    @SerializedName("NONE") NONE("NONE"),           //    不是預購商品
    @SerializedName("PREORDER") PREORDER("PREORDER"),     //    預購商品
    @SerializedName("CUSTOM") CUSTOM("CUSTOM"),        //    客製化商品
    @SerializedName("DEAL") DEAL("DEAL");           //    促銷商品

    String value;

    PRE_ORDER_TYPE(String s) {
      this.value = s;
    }

    public String getString() {
      return this.value;
    }
  }

  public String getExpression() {
    // Multi-line debug dump of the main fields, one "Key:value" pair per line.
    final StringBuilder sb = new StringBuilder();
    sb.append("Name:").append(getName()).append("\n");
    sb.append("ProductName:").append(getProductName()).append("\n");
    sb.append("CheckoutType:").append(getCheckoutType()).append("\n");
    sb.append("CartType:").append(getCartType()).append("\n");
    sb.append("Pid:").append(getPid()).append("\n");
    sb.append("Cid:").append(getCid()).append("\n");
    sb.append("Sid:").append(getSid()).append("\n");
    sb.append("Mid:").append(getMid()).append("\n");
    sb.append("CategoryName:").append(getCategoryName()).append("\n");
    sb.append("SellStatus:").append(getSellStatus()).append("\n");

    if (getSelectedMeasure() != null) {
      Measure measure = getSelectedMeasure();
      sb.append("Selected[").append("\n");
      sb.append("  Spec:").append(measure.getSpec()).append("\n");
      sb.append("  SpecId:").append(measure.getId()).append("\n");
      sb.append("  Quantity:").append(measure.getSelectQuantity()).append("\n");
      sb.append(" ]").append("\n");
    }

    // Calling getApiListAdditional here also refills apiListAdditional from additional as a side
    // effect; a "+" or "-" before each line shows whether that additional is selected.
    if (getApiListAdditional() != null) {
      for (Additional item : getApiListAdditional().getList()) {
        sb.append(item.isSelect() ? " + " : " - ");
        sb.append("Addition:").append(item.getExpression()).append("\n");
      }
      // AdditionalSum is printed as stored, not as a sum of the selected lines above.
      sb.append("AdditionalSum:").append(getAdditionalSum()).append("\n");
    }

    // Likewise refills apiListGift from gift before listing each gift.
    if (getApiListGift() != null) {
      for (Gift item : getApiListGift().getList()) {
        sb.append("Gift:").append(item.getExpression()).append("\n");
      }
    }

    sb.append("Price:").append(getPrice()).append("\n");
    sb.append("ListPrice:").append(getListPrice()).append("\n");
    sb.append("RealPrice:").append(getRealPrice()).append("\n");
    sb.append("SpecialPrice:").append(getSpecialPrice()).append("\n");
    sb.append("PartialPrice:").append(getPartialPrice()).append("\n");
    sb.append("isRestricted:").append(isRestricted()).append("\n");

    sb.append("isSpecial:").append(isSpecial()).append("\n");
    sb.append("isDiscount:").append(isDiscount()).append("\n");
    sb.append("isAllowance:").append(isAllowance()).append("\n");
    sb.append("allowanceDiscount:").append(getAllowanceDiscount()).append("\n");
    sb.append("Promotion:").append(getPromotion()).append("\n");
    sb.append("isPromotion:").append(isPromotion()).append("\n");
    if (isComboParent()) {
      sb.append("* isComboParent !").append("\n");
    }
    sb.append("ComboTag:").append(getComboTag()).append("\n");
    // Prints only the combo count, not the combo entries themselves.
    if (getCombo() != null && getCombo().size() > 0) {
      sb.append("ComboList:").append(getCombo().size()).append("\n");
    }

    sb.append("ImageUrl:").append(getImageUrl()).append("\n");
    sb.append("SampleImages:").append(getSampleImages().size()).append("\n");

    PurchaseLimitInfo purchaseLimitInfo = getPurchaseLimitInfo();
    if (purchaseLimitInfo != null) {
      sb.append("PurchaseLimitInfo:").append(purchaseLimitInfo.getExpression()).append("\n");
    }

    return sb.toString();
  }

  /** 取得一行縮略版的 Product 資訊 */
  public String getShortExpression() {
    // Single-line summary in which each part ends with a space, so the result has a trailing
    // space; spec and quantity appear only when a measure is selected.
    final StringBuilder sb = new StringBuilder();
    sb.append("Pid:").append(getPid()).append(" ")
        .append("Name:").append(getName()).append(" ")
        .append("Cid:").append(getCid()).append(" ")
        .append("CartId:").append(getCarId()).append(" ");
    if (getSelectedMeasure() != null) {
      Measure measure = getSelectedMeasure();
      sb.append("SelectedSpec:").append(measure.getSpec()).append(" ");
      sb.append("SelectedQuantity:").append(measure.getSelectQuantity()).append(" ");
    }

    return sb.toString();
  }

  public String getMeasureExpression() {
    // Joins all specs with no separator; specs "S" and "M" give "MeasureSpec:SMeasureSpec:M", and
    // no measures give "".
    final StringBuilder sb = new StringBuilder();

    if (!getMeasure().isEmpty()) {
      for (Measure m : getMeasure()) {
        sb.append("MeasureSpec:").append(m.getSpec());
      }
    }

    return sb.toString();
  }

  /**
   * Implements Serializable so that deepClone can copy the tag list inside a product.
   */
  public static class ProductTag implements Serializable {

    /**
     * Kept only in source, so these constants act as named ints for id; nothing at runtime checks
     * id against them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
      int INVALID = -1; //非法資訊
      int FAST_DELIVER = 0; //快速到貨 #Deprecated
      int AMART = 1; //Amart
      int SOGO = 2; //SOGO
      int FAR_EASTERN = 3; //Far Eastern Super
      int CITY_SUPER = 4; //CitySuper
      int COUPON = 5; //購物金
      int CLICK_TO_DISCOUNT = 6; //點擊加價購
      int PROMOTION = 7; //優惠加購
      int BUY_TO_DISCOUNT = 8; //加購
    }

    /**
     * Tag ID
     * @see Type
     */
    @SerializedName("id") private int id = Type.INVALID;

    /**
     * 客製化標籤資訊
     */
    @SerializedName("name") private String name;

    /** 外框顏色 */
    @SerializedName("borderColor") private String borderColor;

    /** 背景顏色  */
    @SerializedName("backgroundColor") private String backgroundColor;

    /** 文字顏色 */
    @SerializedName("textColor") private String textColor;

    /**
     * Returns Type.INVALID, which is -1, when the JSON has no "id" key, because the field
     * initializer supplies that default.
     */
    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    /**
     * Colors are returned as the raw JSON strings; nothing here parses or validates them.
     */
    public String getBorderColor() {
      return borderColor;
    }

    public String getBackgroundColor() {
      return backgroundColor;
    }

    public String getTextColor() {
      return textColor;
    }
  }





}
