/*
 * Base for a discount that holds its assets, title, status and reduction figures. initialize
 * stores the target, scope and completion listener and reports failure at once when the target is
 * null. getListener never returns null, because it falls back to a no-op. calculateMaxReduction
 * sums the reductions of available assets and stores the total in maxReduction, and toSummary
 * builds a text report that calls it.
 */
package com.ec.essential.provider.discount;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDiscount<DT> implements IDiscount {
    public BaseAsset.Status status;
    public String title;
    public int maxReduction;
    public int reductionTotal;
    public int minReduction;
    protected DiscountTarget target;
    protected DiscountScope scope;
    protected Context context;
    private CompletionListener listener;
    private final Object lock = new Object();
    private List<DiscountAsset> availableAssets = new ArrayList<>();
    private List<DiscountAsset> expiredAssets = new ArrayList<>();
    private CompletionListener defaultListener = new CompletionListener() {
        @Override
        public void onComplete(boolean success, Error error) {

        }
    };

    protected CompletionListener getListener() {
        return listener == null ? defaultListener : listener;
    }

    /**
     * A null target calls the listener with EmptyMember right away; a non-null target reports
     * nothing here.
     */
    public void initialize(DiscountTarget target, DiscountScope scope, CompletionListener listener) {
        this.target = target;
        this.scope = scope;
        this.listener = listener;
        if (target == null) {
            getListener().onComplete(false, CompletionListener.Error.EmptyMember);
        }
    }

    /**
     * Returns the live list; lock is held only for the return.
     */
    public List<DiscountAsset> getAssets() {
        synchronized (lock) {
            return availableAssets;
        }
    }

    public BaseAsset.Status getStatus() {
        return this.status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Overwrites maxReduction on each call. Example: assets that are Available with 30, Available
     * with 20, and a third with another status give 50; an empty list gives 0.
     */
    public int calculateMaxReduction() {
        int progress = 0;
        for (DiscountAsset asset : getAssets()) {
            progress = BaseAsset.Status.Available == asset.getStatus() ? asset.getReduction() + progress : progress;
        }
        maxReduction = progress;
        return maxReduction;
    }

    public String toSummary() {
        StringBuilder value = new StringBuilder();
        value.append("Title:").append(getTitle()).append("\n");
        // Calling calculateMaxReduction here also updates the public maxReduction field.
        value.append("MaxReduction:").append(calculateMaxReduction()).append("\n");
        value.append("Status:").append(getStatus()).append("\n");

        value.append("AllAssets:").append(getAssets().size()).append("\n");
        if (getAssets().size() > 0) {
            for (DiscountAsset asset : getAssets()) {
                value.append("  Asset:").append(asset.describe()).append("\n");
            }
        }
        return value.toString();
    }
}
