/*
 * Shared cursor and query helpers for table-specific DAOs: a subclass supplies the table name and
 * database, queryRows runs a query against them, and the getters read columns with fallback values
 * instead of throwing.
 */
package com.fe.calroro.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {
    protected final String tag = this.getClass().getSimpleName();
    protected final String ascOrder = " ASC";
    protected final String descOrder = " DESC";
    protected DbHelper dbHelper = null;

    /**
     * Returns false without closing when the cursor is null or already closed, so it can be called
     * from a finally block unconditionally.
     */
    protected boolean closeCursor(Cursor c) {
        if (!isCursorValid(c)) return false;
        c.close();
        return true;
    }

    /**
     * Yields -1 both for an unusable cursor and for a column missing from the result set; the
     * cursor must already sit on a row.
     */
    protected long getLongValue(Cursor cursor, String columnName) {
        if (!isCursorValid(cursor)) return -1;
        int columnIndex = cursor.getColumnIndex(columnName);
        if (0 <= columnIndex) {
            return cursor.getLong(columnIndex);
        } else {
            return -1;
        }
    }

    protected String getStringValue(Cursor cursor, String columnName) {
        if (!isCursorValid(cursor)) return "";
        int columnIndex = cursor.getColumnIndex(columnName);
        if (0 <= columnIndex) {
            return cursor.getString(columnIndex);
        } else {
            return "";
        }
    }

    protected boolean isCursorValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

    protected boolean hasRows(Cursor cursor) {
        return isCursorValid(cursor) && 0 < cursor.getCount();
    }

    /**
     * Returns null when the query throws, so callers must check the cursor, for example with
     * hasRows.
     */
    protected Cursor queryRows(String[] columns, String where) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(getTableName(), columns, where, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    protected abstract String getTableName();
    protected abstract SQLiteDatabase getDatabase();

}
