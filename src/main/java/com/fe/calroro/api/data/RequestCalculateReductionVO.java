package com.fe.calroro.api.data;

import java.util.List;

/**
 * The criteria of a cart rule sent to the remote reduction calculation: the sell type code (99, or
 * 115 for on-sale items), the rule, the amount and quantity it requires, the extra fee, discount
 * and offers, and for a second on-sale tier the alternative criteria.
 */
public class RequestCalculateReductionVO {
    public char sellType;
    public int ruleId;
    public int amountRequirement;
    public int quantityRequirement;
    public int extraFee;
    public int discountPercent;
    public int offers;
    public List<RequestCalculateReductionVO> alternativeCriteriaList;
}
