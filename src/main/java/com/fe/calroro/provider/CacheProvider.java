/*
 * Holds string values per key in CacheDao through a lazily created singleton. Every write funnels
 * through saveInternal into CacheDao.saveCache, with a null param for plain writes. String lists
 * are stored as Gson JSON and parsed back into lists. Expiry cleanup overwrites a stale entry with
 * an empty string instead of deleting its row.
 */
package com.fe.calroro.provider;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.cache.CacheDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Key-value cache over CacheDao; a plain value write and a clear are both a save through
 * saveCache.
 */
public class CacheProvider {

    private final String TAG = getClass().getSimpleName();

    private static CacheProvider instance;
    private Context context;

    private CacheProvider(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static CacheProvider getInstance(Context context) {
        if (instance == null) {
            instance = new CacheProvider(context);
        }

        return instance;
    }

    public boolean clearIfExpired(long deadline, String cacheKey) {
        // hasStaleCache compares the entry against the given deadline timestamp, so deadline is an
        // absolute time, not a period.
        boolean hasExpired = getCacheDao().hasStaleCache(deadline, cacheKey);
        App.logInfo(TAG, cacheKey + " -> hasValueExpired:" + hasExpired);
        boolean isCleaned = false;
        if (hasExpired) {
            // Despite its name, containsEntry saves, so the empty string replaces the stale value
            // and the result is whether that save succeeded.
            isCleaned = containsEntry(cacheKey, "");
            App.logInfo(TAG, "cleanData() " + isCleaned);
        }

        return isCleaned;
    }

    public boolean saveList(String cacheKey, ArrayList<String> listValue) {
        String value = new Gson().toJson(listValue);
        return containsEntry(cacheKey, value);
    }


    public boolean containsEntry(String key, String value) {
        // Plain writes store a null param.
        return updateEntry(key, value, null);
    }


    public boolean updateEntry(String cacheKey, String cacheValue, String params) {
        return saveInternal(cacheKey, cacheValue, params);
    }


    public ArrayList<String> getStringList(String cacheKey) {
        ArrayList<String> ret = new ArrayList<>();
        String cachedStr = getValue(cacheKey);
        if (!TextUtils.isEmpty(cachedStr)) {
            // A missing or empty value gives an empty list, while text that is not a JSON string
            // array makes Gson throw.
            ArrayList<String> cachedList = new Gson().fromJson(cachedStr, new TypeToken<ArrayList<String>>(){}.getType());
            if (cachedList!=null){
                ret = cachedList;
                App.logInfo(TAG, "cached list:"+ret.size() );
            }
        }

        return ret;
    }

    public String getValue(String cacheKey) {
        return readContent(cacheKey);
    }

    /**
     * Renames the DAO columns to key_content, key_param and key_update_time; a missing or empty
     * row gives null rather than an empty ContentValues.
     */
    public ContentValues getContentValues(String cacheKey) {
        ContentValues ret = null;

        ContentValues queryValues = readValues(cacheKey);
        if (queryValues!= null && queryValues.size() > 0) {
            ret = new ContentValues();

            ret.put("key_content", queryValues.getAsString("cache_value"));
            ret.put("key_param", queryValues.getAsString("cache_param"));
            ret.put("key_update_time", queryValues.getAsLong("update_time"));
        }

        return ret;
    }


    public void saveIds(long effectivePeriod, int[] ids) {
        // The cutoff is now minus the period; for example, a period of 3600000 ms at time T gives
        // T minus 3600000, and entries older than that cutoff are emptied.
        long lastEffectiveTime = System.currentTimeMillis() - effectivePeriod;

        App.logInfo(TAG, "CACHE_EFFECTIVE_PERIOD:" + effectivePeriod + ", lastEffectiveTime:" + lastEffectiveTime);

        for (int id = 0; id < ids.length; id++) {
            // Each int id is used as its decimal string as the cache key.
            String key = String.valueOf(ids[id]);
            boolean isCleaned = clearIfExpired(lastEffectiveTime, key);
            App.logInfo(TAG, key + " -> isCleaned:" + isCleaned);
        }
    }


    private boolean saveInternal(String cacheKey, String cacheValue, String params) {
        boolean isSaved = getCacheDao().saveCache(cacheKey, cacheValue, params);
        App.logInfo(TAG, "cacheKey:" + cacheKey + " Save:" + cacheValue + ", isSaved:" + isSaved);

        return isSaved;
    }


    private String readContent(String cacheKey) {
        // loadCache never returns null, since the result is read directly.
        String ret = readValues(cacheKey).getAsString("cache_value");
        App.logInfo(TAG, cacheKey + " -> cachedContent:" + ret);

        return ret;
    }

    private ContentValues readValues(String cacheKey) {
        return getCacheDao().loadCache(cacheKey);
    }

    private CacheDao getCacheDao() {
        return CacheDao.getInstance(context);
    }
}
