package com.fe.calroro.provider;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.CvsStore;

/**
 * The convenience stores a member keeps: listed by chain, saved, and the one picked by default.
 */
public interface CvsStoreProvider {
    Object getStore();

    String getStoreName();

    void setStoreName(String name);

    ApiList<CvsStore> getCvsStores(String email, CvsStore.GroupType groupType);

    boolean saveStore(String email, CvsStore store);

    boolean isStoreSaved(CvsStore store);
}
