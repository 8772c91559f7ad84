/*
 * Holds one product or menu entry of a content list, built either by Gson through the public
 * no-argument constructor or in code through the sixteen-argument constructor. Most fields map to
 * JSON keys through @SerializedName, and the unannotated ones, such as list position, first/last
 * flags, layout data, favourite state and ranking scores, are set through setters. getExpression
 * turns the populated state into multi-line key:value text. The three promotion flags are read
 * through getters whose names differ from their JSON keys. Because Gson runs the no-argument
 * constructor, field initializers such as menuType and sortNum keep their defaults when a key is
 * absent.
 */
package com.fe.calroro.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CmsItemVO implements Serializable{
    /**
     * An annotation type used only as a holder of int constants for menuType; interface fields are
     * implicitly public static final, and SOURCE retention drops the annotation at compile time,
     * so nothing at runtime keeps menuType within these values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuType {
        int INVALID = -1;
        int STORE = 1;
        int CATALOG = 2;
        int BRAND = 3;
    }

    @SerializedName("coverLayer")
    private String borderLayoutUrl = null;
    /**
     * The item's position in the list that shows it, set when it is bound.
     */
    private transient int index;
    private String channelType;
    @SerializedName("cid")
    private Integer cid;
    @SerializedName("description")
    private String description;
    @SerializedName("discountNum")
    private float discountNum;
    @SerializedName("employeeRebateRate")
    private String employeeRebateRate;
    @SerializedName("endTime")
    private long endTime;
    @SerializedName("img")
    private String img;
    /**
     * Either JSON key itemName or name fills this field, and Gson writes it back out as itemName.
     */
    @SerializedName(alternate = "name", value = "itemName")
    private String itemName;
    @SerializedName("isDefault")
    private boolean isDefault;
    /**
     * isFirst and isLast start false and change only through setFirst and setLast; nothing here
     * derives them from index.
     */
    private boolean isFirst = false;
    private boolean isLast = false;
    /**
     * The three promotion flags are read from complexDiscount, coupon and promo, and are exposed
     * by isBuyToDiscount, isCanUseCoupon and isHasDiscount respectively, so search by the getter
     * name, not the key.
     */
    @SerializedName("complexDiscount")
    private boolean isBuyToDiscountValid;
    @SerializedName("coupon")
    private boolean isCouponValid;
    @SerializedName("promo")
    private boolean isDiscountValid;
    @SerializedName("isExclusion")
    private boolean isExclusion;
    @SerializedName("restricted")
    private boolean isRestricted;
    @SerializedName("keyword")
    private String  keyword;
    @SerializedName("labelBack")
    private String labelBack;
    @SerializedName("labelFront")
    private String labelFront;
    private String layoutPosition = null;
    private String layoutTitle = null;
    @SerializedName("marketPrice")
    private int marketPrice;
    private String maskImgUrl;
    private String menuLargeId = null;
    /**
     * Starts at MenuType.INVALID (-1), so an item whose JSON lacks menuType reads as invalid
     * rather than as 0; no value is checked against the other constants.
     */
    @SerializedName("menuType")
    private int menuType = MenuType.INVALID;
    private boolean myFavorite = false;
    private Integer orgRankingScore;
    @SerializedName("pid")
    private String pid;
    @SerializedName("tags")
    private List<ProductTag> productTagList;
    @SerializedName("productStatus")
    private ProductStatus productStatus;
    private Integer rankingScore;
    @SerializedName("saleDesc")
    private String saleDesc;
    @SerializedName("salePrice")
    private int salePrice;
    @SerializedName("salesNum")
    private int salesNum;
    @SerializedName("sid")
    private Integer sid;
    /**
     * soldout is a Boolean, so it stays null when neither JSON nor a setter supplied it, while the
     * object constructor always sets it from a primitive boolean.
     */
    private Boolean soldout;
    /**
     * The JSON key id fills sortNum; it stays 0 when the key is absent, because Gson keeps the
     * value the no-argument constructor left.
     */
    @SerializedName("id")
    private Integer sortNum = 0;
    @SerializedName("specUrl")
    private String specUrl;
    @SerializedName("supplierId")
    private String supplierId;
    @SerializedName("tag")
    private String tag;
    private String title;
    private Integer trending;
    /**
     * Either url or redirectUrl in JSON fills this field, and it is written out as url.
     */
    @SerializedName(alternate ="redirectUrl", value ="url")
    private String url;
    @SerializedName("vipRebateRate")
    private String vipRebateRate;
    @SerializedName("action")
    private String action;

    /**
     * index is transient, so neither Java serialization nor Gson carries it; a deserialized copy
     * reads 0 until setIndex is called again.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public CmsItemVO() {
    }

    public String getAction() {
        return action;
    }

    public String getBorderLayoutUrl() {
        return borderLayoutUrl;
    }

    public String getChannelType() {
        return channelType;
    }

    public Integer getCid() {
        return cid;
    }

    public String getDescription() {
        return description;
    }

    public float getDiscountNum() {
        return discountNum;
    }

    public String getEmployeeRebateRate() {
        return employeeRebateRate;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Builds debug text of key:value lines, each ended by a newline, in the fixed order of the
     * checks below. String fields are written only when TextUtils.isEmpty is false, so null and
     * empty values are skipped alike. For example, an item with only title Tea and salePrice 120
     * set gives title:Tea, then marketPrice:0 and salePrice:120, followed by the always-written
     * numeric lines.
     */
    public String getExpression() {
        StringBuilder buff = new StringBuilder();
        if (!TextUtils.isEmpty(getChannelType())) {
            buff.append("channelType:");
            buff.append(getChannelType());
            buff.append("\n");
        }
        if (!TextUtils.isEmpty(getTitle())) {
            buff.append("title:");
            buff.append(getTitle());
            buff.append("\n");
        }
        if (!TextUtils.isEmpty(getVipRebateRate())) {
            buff.append("vipRebateRate:");
            buff.append(getVipRebateRate());
            buff.append("\n");
        }
        if (!TextUtils.isEmpty(getEmployeeRebateRate())) {
            buff.append("employeeRebateRate:");
            buff.append(getEmployeeRebateRate());
            buff.append("\n");
        }
        if (!TextUtils.isEmpty(getItemName())) {
            buff.append("itemName:");
            buff.append(getItemName());
            buff.append("\n");
        }
        if (!TextUtils.isEmpty(getImg())) {
            buff.append("img:");
            buff.append(getImg());
            buff.append("\n");
        }
        if (!TextUtils.isEmpty(getUrl())) {
            buff.append("url:");
            buff.append(getUrl());
            buff.append("\n");
        }
        if (!TextUtils.isEmpty(getDescription())) {
            buff.append("description:");
            buff.append(getDescription());
            buff.append("\n");
        }
        if (!TextUtils.isEmpty(getSaleDesc())) {
            buff.append("saleDesc:");
            buff.append(getSaleDesc());
            buff.append("\n");
        }
        if (!TextUtils.isEmpty(getLabelFront())) {
            buff.append("labelFront:");
            buff.append(getLabelFront());
            buff.append("\n");
        }
        if (!TextUtils.isEmpty(getLabelBack())) {
            buff.append("labelBack:");
            buff.append(getLabelBack());
            buff.append("\n");
        }
        // Prices, discountNum, salesNum and endTime are primitives and are written on every call,
        // even when 0; discountNum is a float and prints with a decimal point, such as 0.0.
        buff.append("marketPrice:");
        buff.append(getMarketPrice());
        buff.append("\n");
        buff.append("salePrice:");
        buff.append(getSalePrice());
        buff.append("\n");
        if (!TextUtils.isEmpty(getTag())) {
            buff.append("tag:");
            buff.append(getTag());
            buff.append("\n");
        }
        buff.append("discountNum:");
        buff.append(getDiscountNum());
        buff.append("\n");
        buff.append("salesNum:");
        buff.append(getSalesNum());
        buff.append("\n");
        if (!TextUtils.isEmpty(getSpecUrl())) {
            buff.append("specUrl:");
            buff.append(getSpecUrl());
            buff.append("\n");
        }
        buff.append("endTime:");
        buff.append(getEndTime());
        buff.append("\n");
        // cid and pid have no emptiness check, so when unset they appear as the text null.
        buff.append("cid:");
        buff.append(getCid());
        buff.append("\n");
        buff.append("pid:");
        buff.append(getPid());
        buff.append("\n");
        // The promotionType header carries no value of its own; the three promotion flags follow
        // it, each indented by two spaces.
        buff.append("promotionType:");
        buff.append("\n");
        buff.append("  isCanUseCoupon:");
        buff.append(isCanUseCoupon());
        buff.append("\n");
        buff.append("  isHasDiscount:");
        buff.append(isHasDiscount());
        buff.append("\n");
        buff.append("  isBuyToDiscount:");
        buff.append(isBuyToDiscount());
        buff.append("\n");

        ProductStatus productStatus = getProductStatus();
        // The status line appears only for a non-null productStatus and takes its text from
        // getName.
        if (null != productStatus) {
            buff.append("ProductionStatus:");
            buff.append(productStatus.getName());
            buff.append("\n");
        }
        List<ProductTag> productTagList = getProductTagList();
        // The tag list is printed through its toString under a second promotionType label, and is
        // skipped when the list is null or empty.
        if (null != productTagList && !productTagList.isEmpty()) {
            buff.append("promotionType:");
            buff.append(productTagList.toString());
            buff.append("\n");
        }

        return buff.toString();
    }

    public String getImg() {
        return img;
    }

    public String getItemName() {
        return itemName;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLabelBack() {
        return labelBack;
    }

    public String getLabelFront() {
        return labelFront;
    }

    public String getLayoutPosition() {
        return layoutPosition;
    }

    public String getLayoutTitle() {
        return layoutTitle;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public String getMaskImgUrl() {
        return maskImgUrl;
    }

    public String getMenuLargeId() {
        return menuLargeId;
    }

    public int getMenuType() {
        return menuType;
    }

    public Integer getOrgRankingScore() {
        return orgRankingScore;
    }

    public String getPid() {
        return pid;
    }

    public ProductStatus getProductStatus() {
        return productStatus;
    }

    public List<ProductTag> getProductTagList() {
        return productTagList;
    }

    public Integer getRankingScore() {
        return rankingScore;
    }

    public String getSaleDesc() {
        return saleDesc;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public int getSalesNum() {
        return salesNum;
    }

    public Integer getSid() {
        return sid;
    }

    public Boolean getSoldout() {
        return soldout;
    }

    public Integer getSortNum() {
        return sortNum;
    }

    public String getSpecUrl() {
        return specUrl;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTrending() {
        return trending;
    }

    public String getUrl() {
        return url;
    }

    public String getVipRebateRate() {
        return vipRebateRate;
    }

    public boolean isBuyToDiscount() {
        return isBuyToDiscountValid;
    }

    public boolean isCanUseCoupon() {
        return isCouponValid;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isExclusion() {
        return isExclusion;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isHasDiscount() {
        return isDiscountValid;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isMyFavorite() {
        return myFavorite;
    }

    public boolean isRestricted() {
        return isRestricted;
    }

    public void setAction(String actionName) {
        this.action = actionName;
    }

    public void setBorderLayoutUrl(String borderLayoutUrl) {
        this.borderLayoutUrl = borderLayoutUrl;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    /**
     * setCid and setSid take a primitive int that is boxed, so neither can put null back into its
     * Integer field.
     */
    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFirst(boolean first) {
        this.isFirst = first;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLast(boolean last) {
        this.isLast = last;
    }

    public void setLayoutPosition(String layoutPosition) {
        this.layoutPosition = layoutPosition;
    }

    public void setLayoutTitle(String layoutTitle) {
        this.layoutTitle = layoutTitle;
    }

    public void setMaskImgUrl(String maskImgUrl) {
        this.maskImgUrl = maskImgUrl;
    }

    public void setMenuLargeId(String menuLargeId) {
        this.menuLargeId = menuLargeId;
    }

    public void setMyFavorite(boolean myFavorite) {
        this.myFavorite = myFavorite;
    }

    public void setOrgRankingScore(Integer orgRankingScore) {
        this.orgRankingScore = orgRankingScore;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRankingScore(Integer rankingScore) {
        this.rankingScore = rankingScore;
    }

    public void setSaleDesc(String saleDesc) {
        this.saleDesc = saleDesc;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSoldout(Boolean soldout) {
        this.soldout = soldout;
    }

    /**
     * setSortNum takes an Integer, unlike setCid and setSid, so it can clear sortNum to null, and
     * getSortNum then returns null.
     */
    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrending(Integer trending) {
        this.trending = trending;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds an item in code instead of from JSON. marketPrice and salePrice are unboxed into int
     * fields, so passing null for either throws NullPointerException, while the other Integer
     * arguments may be null. soldout starts non-null here, because it is boxed from a boolean.
     * Fields not listed keep their defaults, such as menuType INVALID and false flags.
     */
    public CmsItemVO(String pid, Integer cid, Integer sid, String img, String url, String itemName, String labelFront,
                  Integer marketPrice, Integer salePrice, boolean isRestricted, boolean soldout,
                  ProductStatus productStatus, Integer rankingScore, Integer orgRankingScore, Integer trending,
                  Integer sortNum) {
        this.pid = pid;
        this.cid = cid;
        this.sid = sid;
        this.img = img;
        this.url = url;
        this.itemName = itemName;
        this.labelFront = labelFront;
        this.marketPrice = marketPrice;
        this.salePrice = salePrice;
        this.isRestricted = isRestricted;
        this.soldout = soldout;
        this.productStatus = productStatus;
        this.rankingScore = rankingScore;
        this.orgRankingScore = orgRankingScore;
        this.trending = trending;
        this.sortNum = sortNum;
    }
}
