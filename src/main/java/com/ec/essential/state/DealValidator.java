/*
 * Decides whether a deal may start or finish for given data.
 */
package com.ec.essential.state;

public interface DealValidator<CDD> {
    boolean canStartDeal(IDealListener dealListener, CDD data);

    boolean canFinishDeal(IDealListener dealListener, CDD data);
}
