/*
 * Models one cart item as parsed from JSON: ids, quantity, price, product type, and gift or combo
 * markers, each under a Gson key from the public constants. Only the spec id and the quantity can
 * be changed, through setSelectedSpecId and setSelectedQuantity. makeClone returns a copy that can
 * be edited apart from the original. getExpression renders the main fields for logging.
 */
package com.fe.calroro.api.data;

import com.fe.calroro.model.datatype.ProductType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShoppingItemDTO implements Serializable, Cloneable {

    /**
     * Fixes the serialization identity of the class; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 2976981981544170226L;

    public static final String ITEM_ID = "itemId";
    public static final String PRODUCT_ID = "productId";
    public static final String SPEC_ID = "specId";
    public static final String CATEGORY_ID = "categoryId";
    public static final String CREATE_DATE = "createDate";
    public static final String PRODUCT_TYPE = "productType";
    public static final String MALL_ID = "mallId";
    public static final String QUANTITY = "quantity";
    public static final String PARENT_PRODUCT_ID = "parentProductId";
    public static final String STORE_ID = "storeId";
    public static final String KG_GIFT_ID = "ksGiftId";
    public static final String COMBO_GROUP_TYPE = "comboGroupType";
    public static final String PROMOTION_ID = "promotionId";

    /**
     * The int fields stay 0 when their key is absent from the JSON.
     */
    @SerializedName(ITEM_ID)
    private int itemId;

    @SerializedName(PRODUCT_ID)
    private int productId;

    @SerializedName(SPEC_ID)
    private int specId;

    @SerializedName(CATEGORY_ID)
    private int categoryId;

    @SerializedName(CREATE_DATE)
    private String createDate;

    @SerializedName(PRODUCT_TYPE)
    private String productType;

    @SerializedName(MALL_ID)
    private int mallId;

    @SerializedName(QUANTITY)
    private int quantity;

    @SerializedName(PARENT_PRODUCT_ID)
    private int parentProductId;

    @SerializedName(STORE_ID)
    private int storeId;

    @SerializedName(KG_GIFT_ID)
    private String ksGiftId;

    @SerializedName(COMBO_GROUP_TYPE)
    private String comboGroupType;

    @SerializedName(PROMOTION_ID)
    private int promotionId;

    @SerializedName("price")
    private int price;


    public int getItemId() {
        return itemId;
    }

    public int getProductId() {
        return productId;
    }

    public int getSpecId() {
        return specId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getMallId() {
        return mallId;
    }

    public int getParentProductId() {
        return parentProductId;
    }

    /**
     * Overwrites the parsed specId, so getSpecId, getExpression and any later serialisation all
     * see the new value.
     */
    public void setSelectedSpecId(int selectedSpecId) {
        this.specId = selectedSpecId;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Returns the value mapped by ProductType.getProductType rather than the raw stored string.
     */
    public String getProductType() {
        return ProductType.getProductType(this.productType);
    }

    public int getPromotionId() {
        return promotionId;
    }

    public void setSelectedQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getKsGiftId() {
        return ksGiftId;
    }

    public String getComboGroupType() {
        return comboGroupType;
    }

    /**
     * Public entry to the protected clone. Object.clone copies the fields one by one, and every
     * field is a primitive or an immutable String, so changing the copy's quantity or spec leaves
     * the original untouched.
     */
    public ShoppingItemDTO makeClone() throws CloneNotSupportedException {
        return this.clone();
    }

    @Override
    protected ShoppingItemDTO clone() throws CloneNotSupportedException {
        return (ShoppingItemDTO) super.clone();
    }

    /**
     * Writes seven labelled lines, each ending in a newline; the product type shown is the mapped
     * value from getProductType.
     */
    public String getExpression() {
        StringBuilder sb = new StringBuilder();
        sb.append("itemDTO.productId:").append(getProductId()).append("\n");
        sb.append("itemDTO.productType:").append(getProductType()).append("\n");
        sb.append("itemDTO.mid:").append(getMallId()).append("\n");
        sb.append("itemDTO.cid:").append(getCategoryId()).append("\n");
        sb.append("itemDTO.specId:").append(getSpecId()).append("\n");
        sb.append("itemDTO.price:").append(getPrice()).append("\n");
        sb.append("itemDTO.quantity:").append(getQuantity()).append("\n");
        return sb.toString();
    }
}
