/*
 * Abstract base for SQLite DAOs: subclasses supply the database and the table name, and the
 * helpers query that table and read columns from the resulting cursor. Each reader first checks
 * that the cursor is non-null and open. It returns a fallback when the cursor is unusable or the
 * column is missing: -1 for numbers, an empty string for text. tag holds the concrete subclass's
 * simple name.
 */
package com.fe.calroro.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseCursorDao {
    protected final String tag;
    protected final String ascOrder = " ASC";
    protected final String descOrder = " DESC";
    
    public BaseCursorDao() {
        tag = getClass().getSimpleName();
    }
    
    protected CalroRoDbHelper dbHelper = null;

    /**
     * Runs an unfiltered-by-arguments, unordered select on the subclass's table; any exception is
     * printed and null is returned, so callers must check the cursor.
     */
    protected Cursor query(String[] columns, String wherecaluse) {
        Cursor c = null;
        try {
            c = getDatabase().query(getTableName(), columns, wherecaluse, null, null, null, null);    
        } 
        catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }
    
    protected boolean closeCursor(Cursor cursor) {
        boolean result = false;
        if (isCursorValid(cursor)) {
            cursor.close();
            result = true;
        }
        return result;
    }
    
    /**
     * -1 comes back both for an unusable cursor and for a missing column, so a stored -1 looks the
     * same as a failure.
     */
    protected long getLongColumn(Cursor cursor, String columnName) {
        if (isCursorValid(cursor)) {
            int column = cursor.getColumnIndex(columnName);
            if (column >= 0) {
                return cursor.getLong(column);    
            }
        }
        return -1;
    }
    
    protected String getStringColumn(Cursor cursor, String columnName) {
        if (isCursorValid(cursor)) {
            int column = cursor.getColumnIndex(columnName);
            if (column >= 0) {
                return cursor.getString(column);    
            }
        }
        return "";
    }
    
    protected int getIntColumn(Cursor cursor, String columnName) {
        if (isCursorValid(cursor)) {
            int column = cursor.getColumnIndex(columnName);
            if (column >= 0) {
                return cursor.getInt(column);    
            }
        }
        return -1;
    }
    
    protected boolean isCursorValid(Cursor cursor) {
        return (cursor != null && !cursor.isClosed());
    }
    
    /**
     * True only for an open cursor with at least one row; it does not move the cursor.
     */
    protected boolean hasRows(Cursor cursor) {
        return (isCursorValid(cursor) && cursor.getCount() > 0);
    }
    
    protected abstract SQLiteDatabase getDatabase();
    
    protected abstract String getTableName();
}
