package com.fe.calroro.provider;

import mk.app.service.pic.MailRegistry;

/**
 * A store screen's providers: catalog, cart and pictures.
 */
public interface ServiceHub {
    CatalogProvider getCatalogProvider();

    CartProvider getCartProvider();

    MailRegistry getPicService();
}
