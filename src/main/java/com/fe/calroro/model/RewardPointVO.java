/*
 * Holds reward-point pricing for a product as read from JSON: display flags for sale,
 * exchange-point, normal-price and partial-point views, a cart type, ids, and the point and price
 * amounts. The class has getters but no setters, so its values come from deserialization.
 * getExpression turns them into labelled, newline-separated text.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardPointVO extends BaseModel implements Serializable {

    @SerializedName(value = "isOnSale")
    private boolean isOnSale;

    @SerializedName(value = "isExchangePointDisplay")
    private boolean isExchangePointDisplay;

    @SerializedName(value = "isNormalPriceDisplay")
    private boolean isNormalPriceDisplay;

    @SerializedName(value = "isPartialPointDisplay")
    private boolean isPartialPointDisplay;

    @SerializedName(value = "cartType")
    private int cartType;

    @SerializedName(value = "rewardPointId")
    private int rewardPointId;

    @SerializedName(value = "lifeExchangePoint")
    private int lifeExchangePoint;

    @SerializedName(value = "lifePartialPoint")
    private int lifePartialPoint;

    @SerializedName(value = "lifePartialPrice")
    private int lifePartialPrice;

    /**
     * The only non-primitive field, so it alone can be null, while the others default to false or
     * 0 when absent.
     */
    @SerializedName(value = "rpType")
    private String rpType;

    public int getCartType() {
        return cartType;
    }

    /**
     * The labels do not follow the field names: lifePartialPoint prints as CoinCash_Coin,
     * lifePartialPrice as CoinCash_Cash and lifeExchangePoint as PureCoin. With cartType 1,
     * rewardPointId 5 and the rest unset, the text begins
     * "cartType:1\nisOnsale:false\nrewardPointId:5\nrpType:null\n".
     */
    public String getExpression() {
        return "cartType:" + getCartType() + "\nisOnsale:" + isOnSale() + "\nrewardPointId:" + getRewardPointId()
                + "\nrpType:" + getRpType() + "\nCoinCash_Coin:" + getLifePartialPoint()
                + "\nCoinCash_Cash:" + getLifePartialPrice() + "\nPureCoin:" + getLifeExchangePoint()
                + "\nisNormalPriceDisplay:" + isNormalPriceDisplay() + "\nisPartialPointDisplay:" + isPartialPointDisplay()
                + "\nisExchangePointDisplay:" + isExchangePointDisplay() + "\n";
    }

    public int getLifeExchangePoint() {
        return lifeExchangePoint;
    }

    public int getLifePartialPoint() {
        return lifePartialPoint;
    }

    public int getLifePartialPrice() {
        return lifePartialPrice;
    }

    public int getRewardPointId() {
        return rewardPointId;
    }

    public String getRpType() {
        return rpType;
    }

    public boolean isExchangePointDisplay() {
        return isExchangePointDisplay;
    }

    public boolean isNormalPriceDisplay() {
        return isNormalPriceDisplay;
    }

    public boolean isOnSale() {
        return isOnSale;
    }

    public boolean isPartialPointDisplay() {
        return isPartialPointDisplay;
    }
}
