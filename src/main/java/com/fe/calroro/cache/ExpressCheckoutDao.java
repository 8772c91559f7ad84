/*
 * Caches one checkout-information JSON string per account in express_checkout_info_table, using
 * the shared CalroRoDbHelper through its BaseCursorDao parent. saveCheckoutInfo and
 * getCheckoutInfo both locate the account's row with queryAccount, and saving overwrites that row
 * instead of adding a second one.
 */
package com.fe.calroro.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.fe.calroro.App;

public class ExpressCheckoutDao extends BaseCursorDao {
    private static ExpressCheckoutDao sInstance = null;

    private final String tag = ExpressCheckoutDao.class.getSimpleName();

    private ExpressCheckoutDao(Context context) {
        dbHelper = CalroRoDbHelper.getInstance(context);
    }

    public static ExpressCheckoutDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ExpressCheckoutDao(context);
        }
        return sInstance;
    }

    @Override
    protected String getTableName() {
        return "express_checkout_info_table";
    }

    @Override
    protected SQLiteDatabase getDatabase() {
        return dbHelper.getWritableDatabase();
    }

    /**
     * Copying the existing row's _ID into the values makes replace, an INSERT OR REPLACE,
     * overwrite that row by primary key; with no match the row gets a new autoincrement _ID.
     * Returns the row id, or -1 if replace fails. The method is synchronized, so the lookup and
     * the write of one call do not interleave with another call on this instance.
     */
    synchronized public long saveCheckoutInfo(String account, String jsonString){
        Cursor c = null;
        ContentValues cv = new ContentValues();
        try {
            c = queryAccount(account);
            if (hasRows(c)) {
                c.moveToFirst();
                cv.put("_ID", getLongColumn(c, "_ID"));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }

        cv.put("account", account);
        cv.put("checkout_info", jsonString);
        cv.put("update_time", System.currentTimeMillis());
        return getDatabase().replace(getTableName(), null, cv);
    }

    /**
     * Returns the first matching row's checkout_info, or null when the account has no row or the
     * cursor throws IllegalStateException.
     */
    synchronized public String getCheckoutInfo(String account){
        String jsonString = null;
        Cursor c = null;
        try {
            c = queryAccount(account);
            if (hasRows(c)) {
                c.moveToFirst();
                jsonString = getStringColumn(c, "checkout_info");
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return jsonString;
    }

    /**
     * Matches the account exactly; a null account becomes the literal string "null" through
     * String.valueOf before escaping.
     */
    private Cursor queryAccount(String account) {
        String[] columns = {"_ID","account", "checkout_info", "update_time" };
        // the account is quoted and escaped as an SQL literal
        String where = "account =" + DatabaseUtils.sqlEscapeString(String.valueOf(account));
        App.logInfo(tag, where);
        return query(columns, where);
    }
}
