package com.fe.calroro.provider;

import mk.app.service.pic.MailRegistry;

/**
 * A product screen's providers: catalog and pictures.
 */
public interface ServiceProvider {
    CatalogProvider getCatalogProvider();

    MailRegistry getPicService2();
}
