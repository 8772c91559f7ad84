/*
 * Stores recently viewed products in history_product and reads back the pids of the latest ones.
 * saveHistory first deletes any row with the same pid and then inserts a fresh one, so each pid
 * appears once and the most recent view has the highest _ID. getRecentPids relies on that by
 * ordering on _ID descending. Both methods share one DbHelper through a lazily created singleton.
 */
package com.fe.calroro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fe.calroro.App;
import com.fe.calroro.model.SimpleProductDetail;

import java.util.ArrayList;
import java.util.List;

public class HistoryProductDao {
    private static HistoryProductDao instance;
    private DbHelper dbHelper = null;

    // Singleton
    private HistoryProductDao(Context context) {
        this.dbHelper = DbHelper.getInstance(context);
    }

    public static HistoryProductDao getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryProductDao(context);
        }
        return instance;
    }

    private void logMessage(String message) {
        App.logDebug("HistoryProductDao", message);
    }

    /**
     * Returns the pids of the most recently stored history products.
     */
    public List getRecentPids(int count) {
        // Raw list of pid strings, newest first; count 3 passes the limit string "3" and yields at
        // most three pids. On an exception the pids read so far are returned.
        List recentPids = new ArrayList();
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            // select order by id desc
            Cursor c = db.query("history_product", null, null, null, null, null, "_ID DESC", "" + count);

            if (c.moveToFirst()) {
                do {
                    recentPids.add(c.getString(c.getColumnIndex("pid")));
                } while (c.moveToNext());
            }
            c.close();

        } catch (Exception ex) {
            App.recordException(ex);
        }
        return recentPids;
    }

    /**
     * Drops both the helper reference and the singleton, so the next getInstance call builds a new
     * DAO.
     */
    public void clearInstance() {
        this.dbHelper = null;
        instance = null;
    }

    public long saveHistory(SimpleProductDetail product) {
        // Becomes 1 only when the insert produced a row; an insert failure or any exception leaves
        // it at 0.
        long result = 0;
        SQLiteDatabase held = null;
        try {
            held = dbHelper.getWritableDatabase();
            // Holds an extra reference on the database for the delete and insert below; the
            // finally block releases it.
            held.acquireReference();
            // clear the same item before insert
            dbHelper.getWritableDatabase().delete("history_product",
                    "pid=?",
                    new String[]{product.getPid()}
            );


            ContentValues values = new ContentValues();
            if (product.getPid() != null)
                values.put("pid", product.getPid());
            values.put("name", product.getName());
            if (product.getPrice() != null) {
                // Prices are stored as text: lprice takes the member price and sprice the display
                // price, both only when a price object exists.
                values.put("lprice", "" + product.getPrice().getMemberPrice());
                values.put("sprice", "" + product.getDisplayPrice());
            }
            if (product.getImages() != null && product.getImages().size() > 0) {
                values.put("url", product.getFirstImage());
            }
            values.put("viewtime", System.currentTimeMillis());

            long rowId = dbHelper.getWritableDatabase().insert("history_product", null, values);
            if (-1 == rowId) {
                logMessage("insert history[" + product.getName() + "] error");
            } else {
                result = 1;
            }

        } catch (Exception ex) {
            App.recordException(ex);
        } finally {
            if (held != null) {
                held.releaseReference();
            }
        }
        return result;
    }

}
