/*
 * Holds the outcome of a reduction calculation: whether the selection is merchantable and whether
 * the rule is achieved, money and quantity figures, sell type, rule id, and text explaining the
 * rule and the result. Gson fills the fields from the camelCase keys, and code can also build an
 * instance through setters that return this, so calls chain, as in new
 * CalculateReductionVO().setRuleId(3).setAchieved(true). toString and getExpression give two
 * different text renderings: one comes from the shared JSON helper and the other is a
 * line-per-field debug dump.
 */
package com.fe.calroro.api.data;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.util.GsonUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CalculateReductionVO extends BaseModel implements Serializable {
    @SerializedName("isMerchantable")
    private boolean isMerchantable;

    @SerializedName("isAchieved")
    private boolean isAchieved;

    @SerializedName("chargeAmount")
    private int chargeAmount;

    @SerializedName("shoppingCost")
    private int shoppingCost;

    @SerializedName("selectQuantity")
    private int selectQuantity;

    @SerializedName("selectAmount")
    private int selectAmount;

    @SerializedName("sellType")
    private String sellType;

    @SerializedName("ruleId")
    private int ruleId;

    @SerializedName("ruleExplanation")
    private String ruleExplanation;

    @SerializedName("resultExpression")
    private String resultExpression;

    public int getChargeAmount() { return chargeAmount; }

    public int getShoppingCost() {
        return shoppingCost;
    }

    public int getSelectQuantity() {
        return selectQuantity;
    }

    public int getSelectAmount() {
        return selectAmount;
    }

    public int getRuleId() {
        return ruleId;
    }

    public boolean isMerchantable() {
        return isMerchantable;
    }

    public boolean isAchieved() {
        return isAchieved;
    }

    public String getRuleExplanation() {
        return ruleExplanation;
    }

    public String getResultExpression() {
        return resultExpression;
    }

    public String getSellType() {
        return sellType;
    }

    public CalculateReductionVO setChargeAmount(int chargeAmount) {
        this.chargeAmount = chargeAmount;
        return this;
    }

    public CalculateReductionVO setShoppingCost(int shoppingCost) {
        this.shoppingCost = shoppingCost;
        return this;
    }

    /**
     * Writes selectQuantity even though the setter is named setQuantity; setAmount writes
     * selectAmount in the same way.
     */
    public CalculateReductionVO setQuantity(int quantity) {
        this.selectQuantity = quantity;
        return this;
    }

    public CalculateReductionVO setAmount(int amount) {
        this.selectAmount = amount;
        return this;
    }

    public CalculateReductionVO setRuleExplanation(String explanation) {
        this.ruleExplanation = explanation;
        return this;
    }

    public CalculateReductionVO setResultExpression(String expression) {
        this.resultExpression = expression;
        return this;
    }

    public CalculateReductionVO setSellType(String sellType) {
        this.sellType = sellType;
        return this;
    }

    public CalculateReductionVO setRuleId(int ruleId) {
        this.ruleId = ruleId;
        return this;
    }

    public CalculateReductionVO setMerchantable(boolean able) {
        this.isMerchantable = able;
        return this;
    }

    public CalculateReductionVO setAchieved(boolean achieved) {
        this.isAchieved = achieved;
        return this;
    }

    @Override
    public String toString() {
        // Delegates to GsonUtils.toJson, so logging or concatenating this object produces that
        // helper's JSON output rather than the getExpression layout.
        return GsonUtils.toJson(this);
    }

    /**
     * The dump leaves out shoppingCost, so a cost value set through setShoppingCost does not
     * appear here. Null strings print as "null".
     */
    public String getExpression() {
        StringBuilder sb = new StringBuilder();

        try {
            sb.append("\n");
            sb.append("isMerchantable:").append(isMerchantable()).append("\n");
            sb.append("isAchieved:").append(isAchieved()).append("\n");
            sb.append("ChargeAmount:").append(getChargeAmount()).append("\n");
            sb.append("selectQuantity:").append(getSelectQuantity()).append("\n");
            sb.append("selectAmount:").append(getSelectAmount()).append("\n");
            sb.append("SellType:").append(getSellType()).append("\n");
            sb.append("ruleId:").append(getRuleId()).append("\n");
            sb.append("ruleExplanation:").append(getRuleExplanation()).append("\n");

            sb.append("resultExpression:").append(getResultExpression()).append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }
}
