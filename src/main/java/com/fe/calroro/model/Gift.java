/*
 * Holds a gift offer read by Gson under JSON keys such as order_qty and max_qty: an aid, name,
 * description, image URL and three quantities. getSellStatus and isValid both judge availability
 * from maxQuantity, and isValid also checks it against defaultOrderQuantity. getExpression writes
 * every field plus isValid as key:value lines.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gift extends BaseModel implements Serializable {
    private static final long serialVersionUID = -152263686082772827L;

    @SerializedName("aid")
    private long aid;
    /**
     * The three quantities have no setters here; their values come only from the JSON keys
     * order_qty, max_qty and with_main_product_qty.
     */
    @SerializedName("order_qty")
    private int defaultOrderQuantity;
    @SerializedName("description")
    private String description;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("max_qty")
    private int maxQuantity;
    @SerializedName("with_main_product_qty")
    private int maxQuantityPerProduct;
    @SerializedName("name")
    private String name;

    public long getAid() {
        return aid;
    }

    public int getDefaultOrderQuantity() {
        return defaultOrderQuantity;
    }

    public String getDescription() {
        return description;
    }

    // for print use
    public String getExpression() {
        StringBuilder buff = new StringBuilder();
        buff.append("getName:").append(getName()).append("\n");
        buff.append("getAid:").append(getAid()).append("\n");
        buff.append("getDescription:").append(getDescription()).append("\n");
        buff.append("getImageUrl:").append(getImageUrl()).append("\n");
        buff.append("getMaxQuantity:").append(getMaxQuantity()).append("\n");
        buff.append("getDefaultOrderQuantity:").append(getDefaultOrderQuantity()).append("\n");
        buff.append("getMaxQuantityPerProduct:").append(getMaxQuantityPerProduct()).append("\n");
        buff.append("isValid:").append(isValid()).append("\n");
        return buff.toString();
    }

    public String getImageUrl() {
        return imageUrl;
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

    /**
     * Check UI item still for sell or not.
     *
     * @return 0:still sell;1:sell completed.
     */
    public int getSellStatus() {
        // Only a maxQuantity of exactly 0 gives 1; a negative value gives 0, so this can report
        // still selling where isValid returns false.
        int status;
        if (getMaxQuantity() == 0)
            status = 1;
        else
            status = 0;

        return status;
    }

    public boolean isValid() {
        // Needs stock above 0 that also covers the default order: maxQuantity 5 with
        // defaultOrderQuantity 2 is valid, while 3 with 5 is not, even though getSellStatus
        // reports 0 for it.
        return (getMaxQuantity() > 0 && getMaxQuantity() >= getDefaultOrderQuantity());
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

}
