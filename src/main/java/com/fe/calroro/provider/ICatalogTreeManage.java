/*
 * Contract for a catalog keyed by string, holding store items of type SV and child catalogs of
 * type CV. It reports loading progress and failures to a registered CatalogObserver.
 */
package com.fe.calroro.provider;

import com.fe.calroro.model.StoreVO;

import java.util.List;

public interface ICatalogTreeManage<SV, CV> {

    void    registerObserver(CatalogObserver observer);

    void    addChild(String key, String sub);

    List<SV> getItems();

    List<CV> getChildren(String key);

    void remove(String key);

    boolean isAvailable(String key);

    CV      getCatalog(String key);

    SV     getStore(String key);

    public interface CatalogObserver {
        /**
         * Failure kinds passed to onError together with the key and a text reason.
         */
        enum Error {
            NotFound,
            AccessFail,
            NotAvailable,
            EmptyChildren,
            ParentsNotFound,
            FamilyNotFound,
        }

        void onStoresLoaded(List<StoreVO> stores);
        void onChildrenLoaded(String key);
        void onLoaded(String key);
        void onCatalogReady(String key);
        void onError(String key, String reason, Error type);
    }

}
