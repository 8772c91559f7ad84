/*
 * Stores promotion-mark time ranges, one start and end text pair per row, in the table named by
 * TagHolder.tag in the shared database. saveList appends ranges, findAll reads them back newest
 * first as TimeRange objects, and clearAll empties the table through CalroRoDbHelper.clearTable.
 * Column reads use helpers from BaseCursorDao.
 */
package com.fe.calroro.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fe.calroro.App;
import com.fe.calroro.cache.model.TimeRange;
import com.fe.calroro.cache.table.TagHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PromotionMarkDao extends BaseCursorDao {
    private static PromotionMarkDao sInstance = null;

    private final String tag = PromotionMarkDao.class.getSimpleName();
    private final String tableName = TagHolder.tag;
    private final String startTimeColumn = "PROMOTION_MARK_START_TIME";
    private final String endTimeColumn = "PROMOTION_MARK_END_TIME";

    /**
     * getDatabase and the other methods of this class open their connections through this field.
     */
    private CalroRoDbHelper promotionDbHelper = null;

    private PromotionMarkDao(Context context) {
        promotionDbHelper = CalroRoDbHelper.getInstance(context);
    }

    public static PromotionMarkDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PromotionMarkDao(context);
        }

        return sInstance;
    }

    @Override
    protected String getTableName() {
        return tableName;
    }

    @Override
    protected SQLiteDatabase getDatabase() {
        return promotionDbHelper.getWritableDatabase();
    }

    public void clearAll() {
        promotionDbHelper.clearTable(getTableName());
    }

    /**
     * Appends each range as a new row without checking for existing ones, so saving the same list
     * twice stores duplicates; clearAll empties the table when a full replacement is wanted.
     * Returns the list size, not a count of rows written: a failed insert returns -1 without
     * throwing, and an exception ends the loop early. A null list returns -1.
     */
    public int saveList(List<TimeRange> rangeList) {
        int updateCount = -1;

        if (rangeList != null) {
            try {
                SQLiteDatabase db = promotionDbHelper.getWritableDatabase();
                for (TimeRange data : rangeList) {
                    ContentValues cValues = new ContentValues();
                    cValues.put(startTimeColumn, data.getStart());
                    cValues.put(endTimeColumn, data.getEnd());
                    db.insert(tableName, null, cValues);
                    App.logInfo(tag, "Save period of PromotionMark : " + data.toString());
                }
            } catch (Exception e) {
                App.logError(tag, "saveFromList() " + e.getMessage());
            }
            updateCount = rangeList.size();
        } else {
            App.logError(tag, "Illegal parameters from saveFromList()");
        }

        return updateCount;
    }

    /**
     * Ordering by _ID DESC returns the last inserted range first, and each TimeRange's offset is
     * set to its row _ID.
     */
    public List<TimeRange> findAll() {
        StringBuilder builder = new StringBuilder("SELECT * "
                                                    + "FROM " + tableName + " "
                                                    + "ORDER BY _ID DESC");
        List<TimeRange> listOfTime = new ArrayList<>();

        try {
            SQLiteDatabase db = promotionDbHelper.getWritableDatabase();
            Cursor c = db.rawQuery(builder.toString(), null);

            if (!db.isOpen()) {
                App.logError(tag, "DB is closed.");
                // The closed-database case returns an immutable empty list. The other paths return
                // the ArrayList, which is empty on failure or partly filled if an exception
                // occurred mid-read.
                listOfTime = Collections.emptyList();
            } else {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    TimeRange timeRange = new TimeRange();

                    timeRange.setOffset(getIntColumn(c, "_ID"));
                    timeRange.setStart(getStringColumn(c, startTimeColumn));
                    timeRange.setEnd(getStringColumn(c, endTimeColumn));
                    listOfTime.add(timeRange);
                    c.moveToNext();
                }
                c.close();
            }
        } catch (Exception e) {
            App.logError(tag, "findAll() " + e.getMessage());
        }

        return listOfTime;
    }
}
