/*
 * Keeps string values per key in a database through SimpleCacheDao and publishes each saved value
 * on a MutableLiveData kept for that key. getList reads the stored content as a JSON array of
 * strings. getString and removeKey take the expiration, in epoch seconds, and the code from that
 * array at indexes given by MarketingAnalyticsHelper. Once the expiration has passed, the key is
 * overwritten with an empty value and a null expiration. One shared instance keeps the context
 * from the first getInstance call.
 */
package com.fe.calroro.provider;

import androidx.lifecycle.MutableLiveData;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.db.SimpleCacheDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataCache implements LocalDataStore{
    private final String tag = this.getClass().getSimpleName() ;
    private Context context ;
    /**
     * Created on the first getInstance call without synchronization; the context from that first
     * call is kept, and later contexts are ignored.
     */
    private static DataCache instance ;
    /**
     * One MutableLiveData per cache key, created the first time getLiveData is asked for that key.
     */
    private Map liveDataMap = new HashMap();
    private DataCache(Context context) {
        this.context = context ;
    }

    private SimpleCacheDao getDatabase() {
        return SimpleCacheDao.getInstance(context) ;
    }

    public static DataCache getInstance(Context context) {
        if(instance == null) instance = new DataCache(context) ;
        return instance ;
    }
    private String readCachedContent(String cacheKey) {
        ContentValues values = readRow(cacheKey) ;
        String cachedContent = values.getAsString("cache_value") ;
        App.logDebug(tag,cacheKey + " -> cachedContent:" + cachedContent);
        return cachedContent ;
    }

    private boolean saveCache(String cacheKey, String code, String expiration) {
        SimpleCacheDao dao = getDatabase() ;
        boolean isSaved = dao.saveCache(cacheKey, code, expiration) ;
        App.logDebug(tag,"cacheKey:" + cacheKey + " Save:" + code + ", isSaved:" + isSaved);
        if(isSaved) {
            // postValue sends the content read back from the database, not the argument passed in,
            // and observers receive it on the main thread.
            getLiveData(cacheKey).postValue(readCachedContent(cacheKey));
        }
        return isSaved ;
    }

    @Override
    public String getString(String cacheKey) {
        String codeValue = "";
        try {
            ArrayList list = getList(cacheKey) ;
            if(list != null && list.size() > 0) {
                // The stored expiration is in seconds, so it is compared with the current time in
                // milliseconds divided by 1000.
                long expiration = Long.parseLong((String) list.get(MarketingAnalyticsHelper.TRACKING_ANALYTICS_DATA.EXPIRATION.getIndex()));
                long nowTime = System.currentTimeMillis()/1000 ;
                // For example, expiration 1000 and a current time of 1005 give 5, which counts as
                // expired; a result of 0 or less still counts as valid.
                long isExpired = nowTime - expiration ;
                App.logDebug(tag,"expiration:" + expiration + ",isExpired:" + isExpired);
                if (isExpired > 0) {//No valid code
                    // An expired value is overwritten and "" is returned. A missing list, a list
                    // too short for the indexes, or an expiration that does not parse is caught
                    // and also gives "".
                    clearData(cacheKey, "");
                    App.logDebug(tag,cacheKey + " -> isExpired");
                } else {
                    codeValue = (String) list.get(MarketingAnalyticsHelper.TRACKING_ANALYTICS_DATA.CODE_VALUE.getIndex());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return codeValue;
    }


    @Override
    public ArrayList getList(String key) {
        // Empty content or JSON null gives an empty list. A parse error is caught and also gives
        // the empty list, because cacheList still refers to it.
        ArrayList list = new ArrayList() ;
        ArrayList cacheList = list ;
        String cachedContent = getContent(key) ;
        if(!TextUtils.isEmpty(cachedContent)) {
            try {
                Gson gson = new Gson() ;
                cacheList = gson.fromJson(cachedContent, new TypeToken<ArrayList<String>>() {}.getType());
                if(cacheList == null) return list ;
                App.logDebug(tag, "cached list:" + cacheList.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        list = cacheList ;
        return list ;
    }

    @Override
    public boolean saveValues(String cacheKey, String content, String expiration) {
        return saveCache(cacheKey, content, expiration);
    }

    @Override
    public boolean removeKey(String targetKey) {
        boolean isCleaned = false ;
        ArrayList list = null;
        try {
            list = getList(targetKey) ;
            // Unlike getString, this only clears the key and never reads its value. It returns the
            // result of that save, or false when the value has not expired or reading it fails.
            if(list != null && list.size() > 0) {
                long expiration = Long.parseLong((String) list.get(MarketingAnalyticsHelper.TRACKING_ANALYTICS_DATA.EXPIRATION.getIndex()));
                long nowTime = System.currentTimeMillis()/1000 ;
                long isExpired = nowTime - expiration ;
                App.logDebug(tag,"expiration:" + expiration + ",isExpired:" + isExpired);
                if(isExpired > 0) {
                    isCleaned = clearData(targetKey, "") ;
                    App.logDebug(tag,targetKey + " -> cleanData() " + isCleaned);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCleaned ;
    }

    public MutableLiveData getLiveData(String cacheKey) {
        MutableLiveData liveData ;
        if(!liveDataMap.containsKey(cacheKey)) {
            liveData = new MutableLiveData() ;
            liveDataMap.put(cacheKey, liveData) ;
        } else {
            liveData = (MutableLiveData) liveDataMap.get(cacheKey) ;
        }
        return liveData ;
    }

    public String getContent(String key) {
        return readCachedContent(key) ;
    }
    private ContentValues readRow(String key) {
        SimpleCacheDao dao = getDatabase();
        return dao.loadCache(key);
    }
    /**
     * Clearing is a save with a null expiration, so it also posts the new content to the key's
     * LiveData.
     */
    public boolean clearData(String key, String code) {
        return saveValues(key, code, null) ;
    }


}
