/*
 * Turns catalog-tree callbacks into presenter events. Each callback logs, then forwards its data
 * under a fixed event number: 110 for stores, 112 for a ready catalog, 114 for children and 113
 * for errors. setPresenter must run before any callback arrives, because every forwarding path
 * uses the presenter without a null check.
 */
package com.fe.calroro.presenter;

import android.os.Bundle;

import com.fe.calroro.App;
import com.fe.calroro.model.StoreVO;
import com.fe.calroro.provider.ICatalogTreeManage;

import java.util.List;

public class CatalogTreeObserver implements ICatalogTreeManage.CatalogObserver {

    private final String tag = CatalogTreeObserver.class.getSimpleName();

    private BasePresenter presenter;

    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    private BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onStoresLoaded(List<StoreVO> list) {
        // The list must be non-null, since its size is logged before forwarding.
        App.logInfo(tag, "CatalogTreeObserver.onStoreReady() " + list.size());
        getPresenter().sendEventWithData(110, list);
    }

    @Override
    public void onLoaded(String storeId) {
    }

    @Override
    public void onCatalogReady(String cid) {
        App.logInfo(tag, "CatalogTreeObserver.onCatalogReady() " + cid);
        getPresenter().sendEventWithData(112, cid);
    }

    @Override
    public void onChildrenLoaded(String cid) {
        App.logInfo(tag, "CatalogTreeObserver.onCatalogTreeReady() ");
        getPresenter().sendEventWithData(114, cid);
    }

    @Override
    public void onError(String storeId, String treeId, ICatalogTreeManage.CatalogObserver.Error error) {
        App.logInfo(tag, "CatalogTreeObserver.onError() " + storeId + ", cid:" + treeId + ", Error:" + error);
        // Store id, tree id and the error's text travel in a Bundle under the keys sid, cid and
        // type, so receivers of event 113 read them by those keys.
        Bundle bundle = new Bundle();
        bundle.putString("sid", storeId);
        bundle.putString("cid", treeId);
        bundle.putString("type", error.toString());
        getPresenter().sendEventWithData(113, bundle);
    }

}
