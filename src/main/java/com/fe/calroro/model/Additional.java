/*
 * Holds one add-on item filled by Gson from JSON. It carries server fields (id, name, prices,
 * quantity limits, spec) and fields set in code: cart id, product id, chosen quantity and a
 * selection flag. The chosen quantity starts at 1 and, multiplied by the special price, gives
 * getSubTotal. isEqual compares two items by id and special price only. getExpression writes every
 * field as a debug dump.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Additional extends BaseModel implements Serializable {

    /**
     * Keeps Java serialization of stored or passed instances compatible while fields change.
     */
    private static final long serialVersionUID = -4459801942978728125L;

    @SerializedName("aid")
    private long aid;

    @SerializedName("description")
    private String description;

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("list_price")
    private int listPrice;

    /**
     * Comes from JSON "order_qty" and has no setter, so only parsing fills it.
     */
    @SerializedName("order_qty")
    private int defaultOrderQuantity;

    /**
     * This class reads these limits but does not enforce them; setSelectQuantity accepts any
     * value.
     */
    @SerializedName("max_qty")
    private int maxQuantity;

    @SerializedName("with_main_product_qty")
    private int maxQuantityPerProduct;

    @SerializedName("spec")
    private String spec;

    @SerializedName("special_price")
    private int specialPrice;

    private long carId;
    private long productId;
    private int selectQuantity;
    private boolean select;

    /**
     * Gson uses this no-arg constructor when it is present, so parsed items also start with a
     * chosen quantity of 1 unless the JSON has "selectQuantity".
     */
    public Additional() {
        selectQuantity = 1;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public int getDefaultOrderQuantity() {
        return defaultOrderQuantity;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Builds a debug dump with one "getter:value" line per field; null strings print as "null".
     */
    public String getExpression() {
        StringBuilder builder = new StringBuilder();
        builder.append("getName:").append(getName()).append("\n");
        builder.append("getAid:").append(getAid()).append("\n");
        builder.append("getDescription:").append(getDescription()).append("\n");
        builder.append("getImageUrl:").append(getImageUrl()).append("\n");
        builder.append("getMaxQuantity:").append(getMaxQuantity()).append("\n");
        builder.append("getDefaultOrderQuantity:").append(getDefaultOrderQuantity()).append("\n");
        builder.append("getMaxQuantityPerProduct:").append(getMaxQuantityPerProduct()).append("\n");
        builder.append("getProductId:").append(getProductId()).append("\n");
        builder.append("getCarId:").append(getCarId()).append("\n");
        builder.append("getSelectQuantity:").append(getSelectQuantity()).append("\n");
        builder.append("getSpecialPrice:").append(getSpecialPrice()).append("\n");
        builder.append("getSpec:").append(getSpec()).append("\n");
        builder.append("getListPrice:").append(getListPrice()).append("\n");
        return builder.toString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getListPrice() {
        return listPrice;
    }

    public void setListPrice(int listPrice) {
        this.listPrice = listPrice;
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public int getMaxQuantityPerProduct() {
        return maxQuantityPerProduct;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getSelectQuantity() {
        return selectQuantity;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSelectQuantity(int quantity) {
        this.selectQuantity = quantity;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public int getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(int specialPrice) {
        this.specialPrice = specialPrice;
    }

    /**
     * Special price times chosen quantity, for example 150 × 2 = 300. List price plays no part.
     */
    public int getSubTotal() {
        return getSpecialPrice() * getSelectQuantity();
    }


    /**
     * Two Additional instances are equal if and only if both aid
     * and specialPrice are equal.
     */
    public boolean isEqual(Additional o) {
        // Throws NullPointerException when o is null.
        return getAid() == o.getAid() && getSpecialPrice() == o.getSpecialPrice();
    }
}
