package com.fe.calroro.provider;

import com.fe.calroro.model.RewardPoint;

import mk.app.service.pic.MailRegistry;

/**
 * A cart screen's providers: cart, reward-point rules, orders, catalog and pictures.
 */
public interface AppProviderHub {
    CartProvider getCartProvider();

    RuleProvider<String, RewardPoint> getRuleProvider();

    ShoppingCartProvider getAccountProvider();

    CatalogProvider getCatalogTreeProvider();

    MailRegistry getImageService();
}
