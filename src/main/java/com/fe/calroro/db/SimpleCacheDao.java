/*
 * Key-value cache stored in simple_cache_table, each entry holding a text value, an optional
 * parameter and the time it was written. Both public methods look up the row by key through the
 * inherited queryRows. They are synchronized, so on this instance a lookup and the write that
 * follows it do not interleave between threads.
 */
package com.fe.calroro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fe.calroro.App;

public class SimpleCacheDao extends BaseDao {
    private static SimpleCacheDao instance;
    private final String logTag = this.getClass().getSimpleName();
    final String[] cacheColumns = new String[]{ "_ID", "cache_key", "cache_value", "cache_param", "update_time" };

    // Singleton
    private SimpleCacheDao(Context context) {
        this.dbHelper = DbHelper.getInstance(context);
    }

    public static SimpleCacheDao getInstance(Context context) {
        if (instance == null) {
            instance = new SimpleCacheDao(context);
        }
        return instance;
    }

    @Override
    protected SQLiteDatabase getDatabase() { return this.dbHelper.getWritableDatabase(); }

    @Override
    protected String getTableName() {
        return "simple_cache_table";
    }

    private Cursor queryByKey(String key) {
        // The key is quoted by sqlEscapeString rather than bound; String.valueOf turns a null key
        // into the text "null".
        String where = "cache_key =" + DatabaseUtils.sqlEscapeString(String.valueOf(key));
        App.logDebug(logTag, where);
        Cursor cursor = queryRows(cacheColumns, where);
        return cursor;
    }

    /**
     * Returns an empty ContentValues when no row matches; otherwise only the first matching row is
     * read.
     */
    public synchronized ContentValues loadCache(String key) {
        App.logDebug(logTag, "loadCache() " + key);

        ContentValues result = new ContentValues();
        Cursor c = null;

        try {
            c = queryByKey(key);
            if (hasRows(c)) {
                c.moveToFirst();

                String value = getStringValue(c, "cache_value");
                String param = getStringValue(c, "cache_param");
                long updateTime = getLongValue(c, "update_time");

                result.put("cache_value", value);
                result.put("cache_param", param);
                result.put("update_time", updateTime);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }

        return result;
    }

    public synchronized boolean saveCache(String key, String value, String param) {
        App.logDebug(logTag, "saveCache() " + key);

        ContentValues values = new ContentValues();
        Cursor c = null;

        try {
            c = queryByKey(key);
            if (hasRows(c)) {
                c.moveToFirst();

                // Reusing the existing _ID makes replace overwrite this row; without it replace
                // would add a second row, because cache_key has no unique constraint.
                long sId = getLongValue(c, "_ID");
                values.put("_ID", sId);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }

        values.put("cache_key", key);
        values.put("cache_value", value);
        values.put("update_time", System.currentTimeMillis());

        // An empty param leaves cache_param out; since REPLACE deletes and reinserts the row, an
        // existing param then becomes NULL.
        if (!TextUtils.isEmpty(param)) {
            values.put("cache_param", param);
        }

        // replace returns -1 on failure, so any row id of zero or more counts as saved.
        return 0 <= getDatabase().replace(getTableName(), null, values);
    }
}
