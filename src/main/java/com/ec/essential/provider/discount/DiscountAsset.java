/*
 * Discount asset that adds create, effective, use and expire dates to the base asset, and describe
 * renders every field as one labelled line for summaries.
 */
package com.ec.essential.provider.discount;

public class DiscountAsset extends BaseAsset {
    private String createDate;
    private String effectiveDate;
    private String useDate;
    private String expireDate;

    /**
     * Defaults to value 0 and Status.Unknown, which calculateMaxReduction does not count, because
     * it sums only Available assets.
     */
    public DiscountAsset() {
        this("", "", 0, Status.Unknown);
    }

    public DiscountAsset(String id, String alias, int value, Status status) {
        super(id, alias, value, status);
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getUseDate() {
        return useDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    /**
     * Dates that were never assigned print as the text null.
     */
    public String describe() {
        StringBuilder result = new StringBuilder();
        result.append("Title:").append(getTitle()).append("\n");
        result.append("AlternativeTitle:").append(getAlternativeTitle()).append("\n");
        result.append("Status:").append(getStatus()).append("\n");
        result.append("Reduction:").append(getReduction()).append("\n");
        result.append("Create Date:").append(getCreateDate()).append("\n");
        result.append("Effective Date:").append(getEffectiveDate()).append("\n");
        result.append("Use Date:").append(getUseDate()).append("\n");
        result.append("Expire Date:").append(getExpireDate()).append("\n");
        return result.toString();

    }
}
