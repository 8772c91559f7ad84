/*
 * Contract a product detail screen implements so its logic can drive the UI: loading, empty, error
 * and message states, filter display, pricing tiers, pickup site, login prompts, cover price
 * updates and campaign draw results.
 */
package com.fe.calroro.ui.fragment;

import com.fe.calroro.model.BSite;
import com.fe.calroro.model.CampaignInfo;
import com.fe.calroro.model.PricingTiers;

import java.util.List;

public interface ProductDetailView {

    void showEmptyState();

    void showError(String message);

    void showMessage(String message);

    void showFilters(List filters, List attrValueList);

    void hideFilters();

    void showLoading();

    void hideLoading();

    void onDataLoaded();

    void showPricingTiers(PricingTiers pricingTiers);

    void showSite(BSite pickupDetail);

    void onRebateLoginRequired();

    void requestLogin();

    void updateCoverPrice(String price);

    /**
     * The campaigns the user asked to draw, and those drawn (null when the draw failed).
     */
    void showDrawnCampaigns(List<CampaignInfo> selected, List<CampaignInfo> drawn);
}
