package com.ec.essential.provider.discount;

/**
 * One usable unit of a discount: its title, alternative title, reduction value and status.
 */
public abstract class BaseAsset {

    public enum Status {
        Unknown,
        Available,
        Invalid
    }

    private final String title;
    private final String alternativeTitle;
    private final int reduction;
    private final Status status;

    protected BaseAsset(String title, String alternativeTitle, int reduction, Status status) {
        this.title = title;
        this.alternativeTitle = alternativeTitle;
        this.reduction = reduction;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getAlternativeTitle() {
        return alternativeTitle;
    }

    public int getReduction() {
        return reduction;
    }

    public Status getStatus() {
        return status;
    }
}
