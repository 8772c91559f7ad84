/*
 * Represents one cart line as JSON input and output: ids for category, store, product, mall and
 * ppid, quantity and price, spec and promo data, a pay form choice and a cart type, bound through
 * short keys such as cid, sid and pid. Most fields have setters so code can build a line before
 * serialising it; name, specName, price and imgUrl have only getters and are filled by parsing.
 * getUniKey joins the product and spec ids into one string, and toString renders the whole line as
 * JSON.
 */
package com.fe.calroro.model2;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShoppingCart implements Serializable {

    private static final long serialVersionUID = 5145322655027839562L;

    private static final String FIELD_PRODUCT_TYPE = "ptype";

    private static final String FIELD_PRODUCT_IMGPATH = "imgpath";

    private static final String FIELD_PQTY = "pqty";

    private static final String FIELD_SPEC_NAME = "specname";

    private static final String FIELD_PAYFORM_RADIO = "payformRadio";

    private static final String FIELD_G_TYPE = "gType";

    private static final String FIELD_CART_TYPE = "carttype";

    private static final String FIELD_PROMO_ID = "promoid";

    private static final String FIELD_PSPEC_ID = "pspecid";


    /**
     * The ids here are strings, whereas Product stores its matching ids as ints.
     */
    @SerializedName("cid")
    private String cid;

    @SerializedName("price")
    private int price;

    @SerializedName("sid")
    private String sid;

    @SerializedName("pid")
    private String pid;

    @SerializedName("qty")
    private int qty;

    @SerializedName("mid")
    private String mid;

    @SerializedName("ppid")
    private String ppid;

    @SerializedName("name")
    private String name;

    @SerializedName("specid")
    private String specid;

    @SerializedName(FIELD_PRODUCT_TYPE)
    private String ptype;

    /**
     * Read from imgpath and exposed through getImageUrl, a getter that is not named after the key.
     */
    @SerializedName(FIELD_PRODUCT_IMGPATH)
    private String imgUrl;

    /**
     * A second quantity next to qty, bound to pqty with its own getter and setter; nothing in this
     * class keeps the two in step.
     */
    @SerializedName(FIELD_PQTY)
    private int pqty;

    @SerializedName(FIELD_SPEC_NAME)
    private String specName;

    @SerializedName(FIELD_PAYFORM_RADIO)
    private String payformRadio;

    @SerializedName(FIELD_G_TYPE)
    private String gType;

    @SerializedName(FIELD_PROMO_ID)
    private String promoId;

    @SerializedName(FIELD_CART_TYPE)
    private String cartType;

    @SerializedName(FIELD_PSPEC_ID)
    private String pspecid;


    public String getCartType() {
        return cartType;
    }

    public void setCartType(String cartType) {
        this.cartType = cartType;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getSpecid() {
        return specid;
    }

    public void setSpecid(String specid) {
        this.specid = specid;
    }

    public String getPayformRadio() {
        return payformRadio;
    }

    public void setPayformRadio(String payformRadio) {
        this.payformRadio = payformRadio;
    }

    public String getPpid() {
        return ppid;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public String getPspecid() {
        return pspecid;
    }

    public void setPspecid(String pspecid) {
        this.pspecid = pspecid;
    }

    public int getPqty() {
        return pqty;
    }

    public void setPqty(int pqty) {
        this.pqty = pqty;
    }

    public String getgType() {
        return gType;
    }

    public void setgType(String gType) {
        this.gType = gType;
    }

    public String getPromoId() {
        return promoId;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public String getName() {
        return name;
    }

    public String getSpecName() {
        return specName;
    }

    public int getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imgUrl;
    }

    /**
     * Joins pid and specid by plain concatenation with no separator, so pid "123" and specid "45"
     * give "12345"; a null part becomes the text null, as in "123null".
     */
    public String getUniKey() {
        return getPid() + getSpecid();
    }

    /**
     * Serialises through a new Gson instance on each call; null fields are left out while the int
     * fields are always written, so an empty line prints as {"price":0,"qty":0,"pqty":0}.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
