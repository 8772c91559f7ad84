/*
 * Describes one product line as Gson reads it from JSON: mall, store, category and product ids,
 * quantity, price, accessory and size ids, a combo value, type, name, spec name, image URL, total
 * and an employee-only flag. The four id fields accept two key spellings each, so the same class
 * parses both the long and the short form. Setters let code overwrite the image, price, name,
 * type, product id and total after parsing; the other fields can only be read.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable {

    private static final long serialVersionUID = 3871467130830556537L;

    private static final String FIELD_MALL_ID = "mall_id";

    private static final String FIELD_STORE_ID = "store_id";

    private static final String FIELD_CATEGORY_ID = "category_id";

    private static final String FIELD_PRODUCT_ID = "product_id";

    private static final String FIELD_IMAGE_URL = "image_url";

    private static final String FIELD_TOTAL = "total";

    private static final String FIELD_ACCESSORY_ID = "accessory_id";

    private static final String FIELD_SIZE_ID = "size_id";

    private static final String FIELD_NAME = "name";

    private static final String FIELD_PRODUCT_TYPE = "product_type";

    private static final String FIELD_SPEC_NAME = "spec_name";

    /**
     * Unlike the other keys this one is camel case, so the JSON member must be employeeOnly; the
     * flag defaults to false when the member is missing.
     */
    private static final String EMPLOYEE_ONLY = "employeeOnly";

    private static final String FIELD_COMBO_PRODUCT = "combo_product";

    /**
     * Gson reads either category_id or cid into this field and writes it back as category_id; if
     * both keys appear in one object, the one parsed last wins.
     */
    @SerializedName(alternate = {"cid"}, value = FIELD_CATEGORY_ID)
    private int mCategoryId;

    @SerializedName(alternate = {"sid"}, value = FIELD_STORE_ID)
    private int mStoreId;

    @SerializedName(alternate = {"mid"}, value = FIELD_MALL_ID)
    private int mMallId;

    /**
     * Same pairing as the other ids, product_id or pid; an id missing under both keys stays 0.
     */
    @SerializedName(alternate = {"pid"}, value = FIELD_PRODUCT_ID)
    private int mProductId;

    @SerializedName("qty")
    private int mQty;

    @SerializedName("price")
    private int mPrice;

    @SerializedName(FIELD_ACCESSORY_ID)
    private int mAccessoryId;

    @SerializedName(FIELD_SIZE_ID)
    private int mSizeId;

    /**
     * Stored as an int read from combo_product and returned by getComboProductType; it is 0 when
     * the key is absent.
     */
    @SerializedName(FIELD_COMBO_PRODUCT)
    private int comboProductType;

    @SerializedName(FIELD_PRODUCT_TYPE)
    private String mProductType;

    @SerializedName(FIELD_NAME)
    private String mName;

    @SerializedName(FIELD_SPEC_NAME)
    private String mSpecName;

    @SerializedName(FIELD_IMAGE_URL)
    private String mImageUrl;

    @SerializedName(FIELD_TOTAL)
    private int mTotal;

    @SerializedName(EMPLOYEE_ONLY)
    private boolean employeeOnly;


    public boolean isEmployeeOnly() {
        return employeeOnly;
    }

    public void setImageUrl(String url) {
        this.mImageUrl = url;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public int getQty() {
        return mQty;
    }

    public void setPrice(int price) {
        this.mPrice = price;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getAccessoryId() {
        return mAccessoryId;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public int getSizeId() {
        return mSizeId;
    }

    public void setProductType(String productType) {
        this.mProductType = productType;
    }

    public String getProductType() {
        return mProductType;
    }

    public void setProductId(int productId) {
        this.mProductId = productId;
    }

    public int getProductId() {
        return mProductId;
    }

    public int getMallId() {
        return mMallId;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public int getStoreId() {
        return mStoreId;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

    public int getTotal() {
        return mTotal;
    }

    public String getSpecName() {
        return mSpecName;
    }

    public int getComboProductType() {
        return comboProductType;
    }
}
