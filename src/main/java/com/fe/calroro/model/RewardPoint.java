/*
 * Holds one reward-points rule that Gson fills from snake_case JSON keys: a points/dollars pair, a
 * maximum rate, a minimum amount, a maximum discount, an end date string and an either-or flag.
 * Callers read and write it through plain accessors, can copy it with clone, and can dump it as
 * readable text with getExpression.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardPoint extends BaseModel implements Serializable, Cloneable {
    private static final long serialVersionUID = 4039661866436105268L;

    @Override
    public RewardPoint clone() {
        RewardPoint rewardPoint = null;
        try {
            rewardPoint = (RewardPoint) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return rewardPoint;
    }

    @SerializedName("points")
    private int points;

    @SerializedName("dollars")
    private int dollars;

    @SerializedName("max_rate")
    private int maxRate;

    @SerializedName("min_amount")
    private int minAmount;

    @SerializedName("max_discount")
    private int maxDiscount;

    @SerializedName("end_date")
    private String endDate;

    private String pointMessage;

    /**
     * Starts true, so a JSON object without either_or leaves it true when Gson builds the object
     * through the no-argument constructor.
     */
    @SerializedName("either_or")
    private boolean eitherOr = true;

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getDollars() {
        return dollars;
    }

    public void setDollars(int dollars) {
        this.dollars = dollars;
    }

    public int getMaxRate() {
        return maxRate;
    }

    public void setMaxRate(int maxRate) {
        this.maxRate = maxRate;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public int getMaxDiscount() {
        return maxDiscount;
    }

    public void setMaxDiscount(int maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPointMessage() {
        return pointMessage;
    }

    public void setPointMessage(String pointMessage) {
        this.pointMessage = pointMessage;
    }

    public boolean isEitherOr() {
        return eitherOr;
    }

    public void setEitherOr(boolean eitherOr) {
        this.eitherOr = eitherOr;
    }

    /**
     * Builds one "Label:value" line per field; the two rule lines are complements of eitherOr,
     * e.g. eitherOr true gives "Rule 2-To-1:false" and "Rule 3-To-1:true". A null endDate or
     * pointMessage prints as "null".
     */
    public String getExpression() {
        StringBuilder builder = new StringBuilder();
        builder.append("Point:").append(getPoints()).append("\n");
        builder.append("Dollar:").append(getDollars()).append("\n");
        builder.append("Max Rate:").append(getMaxRate()).append("\n");
        builder.append("Max Discount:").append(getMaxDiscount()).append("\n");
        builder.append("End Date:").append(getEndDate()).append("\n");
        builder.append("Rule 2-To-1:").append(!isEitherOr()).append("\n");
        builder.append("Rule 3-To-1:").append(isEitherOr()).append("\n");
        builder.append("Rule Description:").append(getPointMessage()).append("\n");
        builder.append("Lower bound of amount to use:").append(getMinAmount()).append("\n");
        return builder.toString();
    }
}
