/*
 * Reads Java-serialised objects stored in the preference_object table of the shared database,
 * keyed by a preference key and an account. findObject selects the matching rows and rebuilds the
 * object from the pref_obj blob with ObjectInputStream.
 */
package com.fe.calroro.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fe.calroro.App;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

public class PreferenceObjectDao {
    private static PreferenceObjectDao sInstance = null;

    private CalroRoDbHelper dbHelper = null;

    private PreferenceObjectDao(Context context) {
        dbHelper = CalroRoDbHelper.getInstance(context);
    }

    public static PreferenceObjectDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferenceObjectDao(context);
        }

        return sInstance;
    }

    /**
     * Each matching row is deserialised in turn, and each success overwrites storedObject, so with
     * several rows the last one that reads back wins; a row that fails is recorded and skipped.
     * Returns null when nothing matches or nothing deserialises. Key and account go in as
     * selection arguments, with a null turned into the string "null" by String.valueOf.
     */
    public Object findObject(String account, String key) {
        logError("findObject(" + account + ", " + key + ")");
        Object storedObject = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor = db.query("preference_object", null,
                    "pref_key=? AND pref_acc=?", new String[] { String.valueOf(key), String.valueOf(account) }, null,
                    null, null, null);

            if (!cursor.isClosed() && cursor.moveToFirst()) {
                do {
                    ByteArrayInputStream buffInputStream = new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex("pref_obj")));
                    ObjectInputStream inputStream = null;

                    try {
                        inputStream = new ObjectInputStream(buffInputStream);
                        storedObject = inputStream.readObject();
                        inputStream.close();
                        buffInputStream.close();
                    } catch (ClassNotFoundException e) {
                        App.recordException(e);
                    } catch (StreamCorruptedException e) {
                        App.recordException(e);
                    } catch (IOException e) {
                        App.recordException(e);
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            App.recordException(e);
        }

        return storedObject;
    }

    /**
     * The message goes out at info level under the "objTable" tag, whatever the method name says.
     */
    private void logError(String errorMsg) {
        App.logInfo("objTable", errorMsg);
    }
}
