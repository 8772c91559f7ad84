/*
 * Records received push messages in the pushdata table of the shared database, one row per
 * savePushData call.
 */
package com.fe.calroro.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fe.calroro.App;
import com.fe.calroro.model.GcmPushData;

public class PushDataDao {
    private static PushDataDao sInstance = null;

    private CalroRoDbHelper dbHelper = null;

    private PushDataDao(Context context) {
        dbHelper = CalroRoDbHelper.getInstance(context);
    }

    public static PushDataDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushDataDao(context);
        }

        return sInstance;
    }

    /**
     * Copies the message, URL, read status, raw payload and receive time into a new row;
     * exceptions are recorded and not rethrown, so the caller gets no sign of failure beyond the
     * log.
     */
    public void savePushData(GcmPushData pushData){
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cValues = new ContentValues();
            cValues.put("message", pushData.getMsg());
            cValues.put("pushUrl", pushData.getPushUrl());
            cValues.put("readStatus", pushData.getReadStatus());
            cValues.put("rawdata", pushData.getRawData());
            cValues.put("time", pushData.getRecieveTimeMill());

            long insertResult = db.insert("pushdata", null, cValues);

            // Logs the new row id at info level under the "pushdata" tag; the id is -1 when the
            // insert failed.
            logError("insert pushData row=[" + insertResult + "]");
        } catch (Exception e) {
            App.recordException(e);
        }
    }

    private void logError(String errorMsg) {
        App.logInfo("pushdata", errorMsg);
    }
}
