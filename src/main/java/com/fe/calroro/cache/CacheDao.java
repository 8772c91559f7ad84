/*
 * Keeps string key-value entries, each with an optional parameter and a write time, in the
 * simple_cache_table SQLite table through one shared instance. saveCache looks up any row already
 * stored for the key and carries its _ID into a replace, loadCache reads a key's values back into
 * a ContentValues, and hasStaleCache asks whether rows older than a cutoff exist. The key lookups
 * and the stale lookup build their escaped WHERE clauses in queryByKey or queryStale and run them
 * through the inherited query helper.
 */
package com.fe.calroro.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fe.calroro.App;

public class CacheDao extends BaseCursorDao {

	private static CacheDao instance = null;
	/**
	 * Projection shared by both query helpers; update_time holds milliseconds from
	 * System.currentTimeMillis.
	 */
	final String[] columns = {
	        "_ID",
	        "cache_key",
	        "cache_value", 
	        "cache_param",
	        "update_time"
	    };
	
	private CacheDao(Context context) {
		dbHelper = CalroRoDbHelper.getInstance(context);
	}
	
	public static CacheDao getInstance(Context context) {
		if (instance == null) {
			instance = new CacheDao(context);
		}
		return instance;
	}
	
	/**
	 * Returns true when replace reports a row id of 0 or more; replace returns -1 on failure,
	 * which gives false.
	 */
	public synchronized boolean saveCache(String cacheKey, String cacheValue, String params) {
		boolean result = false;
		Cursor cursor = null;
		App.logInfo(tag,"saveCache() " + cacheKey);
		ContentValues values = new ContentValues();
        try {
            cursor = queryByKey(cacheKey);
            if (hasRows(cursor)) {
                cursor.moveToFirst();
                // Carrying the existing row's _ID into the values lets replace, which is SQLite
                // INSERT OR REPLACE, conflict with that row and overwrite it when _ID is its key.
                values.put("_ID", getLongColumn(cursor, "_ID"));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
		values.put("cache_key",cacheKey);
		values.put("cache_value",cacheValue);
		values.put("update_time", System.currentTimeMillis());
		// When params is null or empty, cache_param is left out; because REPLACE deletes the old
		// row and inserts a new one, an earlier parameter for the key is not kept.
		if (!TextUtils.isEmpty(params)) {
			values.put("cache_param",params);
		}
		SQLiteDatabase database = getDatabase();
		result = 0L <= database.replace(getTableName(), null, values);
        return result;
	}
	
	/**
	 * Returns an empty ContentValues when the key has no row or the query throws
	 * IllegalStateException, so callers must check for the keys rather than for null.
	 */
	public synchronized ContentValues loadCache(String cacheKey){
		App.logInfo(tag,"loadCache() " + cacheKey);
		ContentValues contentValues = new ContentValues();
		String cacheValue ="";
		String params ="";
		Cursor cursor = null;
		try {
			cursor = queryByKey(cacheKey);
			if(hasRows(cursor)) {
				cursor.moveToFirst();  
				cacheValue = getStringColumn(cursor, "cache_value");
				params = getStringColumn(cursor, "cache_param");
				long updateTime = getLongColumn(cursor, "update_time");
				contentValues.put("cache_value", cacheValue);
				contentValues.put("cache_param", params);
				contentValues.put("update_time", updateTime);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}finally{
			closeCursor(cursor);					
		}
		return contentValues;
	}
	
	/**
	 * expireTime is an absolute millisecond timestamp, not a duration; for example passing now
	 * minus 3,600,000 asks whether any entry, or the one for key, was written more than an hour
	 * ago.
	 */
	public boolean hasStaleCache(long expireTime, final String key) {
	    boolean result = false;
	    Cursor cursor = null;
	    try {
	        cursor = queryStale(expireTime, key);
	        // moveToFirst already returns false on an empty cursor, so result becomes true exactly
	        // when at least one stale row matched.
	        if(cursor!=null && cursor.moveToFirst()){
	            if(cursor.getCount() > 0){
	                result = true;  
	            }
	        }
	    } catch (IllegalStateException e) {
	        e.printStackTrace();
	    }finally{
	        closeCursor(cursor);                    
	    }
	    return result;
	}
	
	@Override
    protected SQLiteDatabase getDatabase() {
        return dbHelper.getWritableDatabase();
    }

    @Override
    protected String getTableName() {
        return "simple_cache_table";
    }
	
	private Cursor queryByKey(String cacheKey) {
		// sqlEscapeString wraps the key in quotes and doubles any quotes inside it; String.valueOf
		// turns a null key into the text null before escaping.
		String where = "cache_key =" + DatabaseUtils.sqlEscapeString(String.valueOf(cacheKey));
		App.logInfo(tag,where);
		return query(columns, where);
    }
	
	private Cursor queryStale(long expireTime, final String key) {
	    //get update time less than expire time
	    String where = "update_time < " + expireTime;
	    // With a null or empty key the stale check covers every row in the table.
	    if(!TextUtils.isEmpty(key)){
	        where += " AND cache_key =" + DatabaseUtils.sqlEscapeString(key);
	    }
	    App.logInfo(tag,where);
	    return query(columns, where);
	}
	
}
