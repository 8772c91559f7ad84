/*
 * Keeps the id of a default store in session preferences and reads store records through
 * CvsStoreDao. getStore and getDefaultStore look up the store whose srv no equals that saved id,
 * and the other methods query, save or delete store rows by account, group or srv no.
 */
package com.fe.calroro.provider;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.cache.CvsStoreDao;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.CvsStore;
import com.fe.calroro.state.UserInfoManager;

public class CvsStoreProvider2 implements CvsStoreProvider{
    private final String TAG = getClass().getSimpleName();

    private Context context;

    public CvsStoreProvider2(Context context) {
        this.context = context;
    }

    @Override
    public Object getStore() {
        return getDefaultStore();
    }

    @Override
    public String getStoreName() {
        String id =  SessionPrefs.getEncryptedString(context, "csvdefault_id", "");
        App.logInfo(TAG, "DefaultStoreId:" + id);
        return id;
    }

    @Override
    public void setStoreName(String name) {
        SessionPrefs.setStringPref(context, "csvdefault_id", name);
    }

    public CvsStore getDefaultStore() {
        String id = getStoreName();
        // With no saved id the lookup runs with an empty string.
        return getDao().getStoreBySrvNo(id);
    }

    @Override
    public ApiList<CvsStore> getCvsStores(String email, CvsStore.GroupType groupType) {
        // A null group type returns every store of the account, and any other value filters by
        // that group.
        if (groupType == null) {
            return getDao().getStoresByAccount(email);
        } else {
            return getDao().getStoresByGroup(email, groupType);
        }
    }

    @Override
    public boolean saveStore(String email, CvsStore store) {
        // The row is saved under UserInfoManager's account name, and success means the DAO
        // returned a positive value.
        long result = getDao().saveStores(UserInfoManager.getInstance().getAccountName(), store);
        return 0L < result;
    }

    @Override
    public boolean isStoreSaved(CvsStore store) {
        // Deletes rows matching the store's srv no and returns true only when at least one row was
        // removed; a null store gives false without touching the DAO.
        return store != null && getDao().deleteBySrvNo(store.getSrvNo()) > 0;
    }

    private CvsStoreDao getDao() {
        return CvsStoreDao.getInstance(context);
    }


}
