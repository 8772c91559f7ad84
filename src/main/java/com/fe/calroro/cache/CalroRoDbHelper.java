/*
 * Owns the app's single SQLite database, named calroRoV1Db at schema version 44, and defines the
 * cache tables that the DAO classes in this package read and write. Each DAO here obtains the same
 * shared instance through getInstance and opens its connections from it. On first open, onCreate
 * builds all tables. On a version change, onUpgrade applies ordered, version-gated steps inside a
 * transaction and finishes by calling onCreate, so any table still lacking is created with the
 * current schema. clearTable and closeInstance serve callers that empty one table or close the
 * shared database.
 */
package com.fe.calroro.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fe.calroro.App;
import com.fe.calroro.cache.table.DomainTable;
import com.fe.calroro.cache.table.TagHolder;

public class CalroRoDbHelper extends SQLiteOpenHelper {
    private static final String TAG = CalroRoDbHelper.class.getSimpleName();
    /**
     * Promotion-mark table DDL, kept as a field because both onCreate and the version-38 upgrade
     * step run it, so a fresh install and an upgraded one get the same columns; the table name
     * comes from TagHolder.tag.
     */
    private static final String createPromotionTableSql = "CREATE TABLE IF NOT EXISTS " +
                                                            TagHolder.tag +
                                                            "(" +
                                                                "_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                "PROMOTION_MARK_START_TIME TEXT," +
                                                                "PROMOTION_MARK_END_TIME TEXT" +
                                                            ")";
    /**
     * Domain table DDL, shared the same way with the version-40 upgrade step; DOMAIN_TYPE is the
     * primary key, so at most one URL row exists per domain type.
     */
    private static final String createDomainTableSql = "CREATE TABLE IF NOT EXISTS " +
                                                            DomainTable.tag +
                                                            "(" +
                                                                "DOMAIN_TYPE TEXT PRIMARY KEY," +
                                                                "DOMAIN_URL TEXT" +
                                                            ")";

    /**
     * Process-wide helper, created lazily by getInstance and left in place by closeInstance.
     */
    private static CalroRoDbHelper sInstance = null;

    /**
     * Wraps the application context rather than the caller's, so the long-lived singleton does not
     * hold an Activity or other short-lived context; each later call returns the first instance
     * and ignores its argument.
     */
    public static CalroRoDbHelper getInstance(Context context) {
        App.logInfo(TAG, "DBHelper.getInstance()");
        if (sInstance == null) {
            sInstance = new CalroRoDbHelper(context.getApplicationContext());
        }

        return sInstance;
    }

    private CalroRoDbHelper(Context context) {
        // Raising the version number here makes the framework call onUpgrade on the next open,
        // with the stored version as oldVersion.
        super(context, "calroRoV1Db", null, 44);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        App.logWarning(TAG, "onCreate()");

        // Each statement in this method uses IF NOT EXISTS, which lets onUpgrade re-run it on an
        // existing database: only absent tables are created and existing rows are left untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "collect" + "(" + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "sid INTEGER,"
                + "cid INTEGER,"
                + "pid INTEGER,"
                + "name TEXT,"
                + "sprice TEXT,"
                + "url TEXT,"
                + "lprice TEXT,"
                + "promo TEXT,"
                + "viewtime INTEGER" + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + "history_product" + "(" + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "sid INTEGER,"
                + "cid INTEGER,"
                + "pid INTEGER,"
                + "name TEXT,"
                + "sprice TEXT,"
                + "url TEXT,"
                + "lprice TEXT,"
                + "promo TEXT,"
                + "viewtime INTEGER,"
                + "exangepiont INTEGER,"
                + "partialpoint INTEGER,"
                + "partialcash INTEGER,"
                + "disabled INTEGER,"
                + "paymethod TEXT" + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + "csvStore" + "(" + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "account TEXT,"
                + "srv_no TEXT,"
                + "city TEXT,"
                + "region TEXT,"
                + "address TEXT,"
                + "name TEXT,"
                + "telephone TEXT,"
                + "zipcode TEXT,"
                + "road TEXT" + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + "local_car" + "(" + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "car_title TEXT, "
                + "car_sum INTEGER, "
                + "car_type TEXT, "
                + "car_account TEXT, "
                + "car_cart_id INTEGER, "
                + "car_detail BLOB" + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + "car_product" + "(" + "_ID INTEGER PRIMARY KEY,"
                + "car_id INTEGER,"
                + "car_pid INTEGER,"
                + "pdetail BLOB" + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + "qrcode_history" + "(" + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "qr_time INTEGER,"
                + "qr_value TEXT,"
                + "sid TEXT,"
                + "cid TEXT,"
                + "pid TEXT,"
                + "name TEXT,"
                + "sprice TEXT,"
                + "lprice TEXT,"
                + "promo TEXT,"
                + "url TEXT,"
                + "sellStatus INTEGER"
                + ")");


        final String tag = "preference_object";
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tag + "(" + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "pref_key TEXT, "
                + "pref_obj BLOB, "
                + "pref_acc TEXT, "
                + "pref_obj_id TEXT" + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + "creditcard" + "(" + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_account TEXT,"
                + "card_name TEXT, "
                + "card_code1 TEXT,"
                + "card_code2 TEXT,"
                + "card_code3 TEXT,"
                + "card_code4 TEXT,"
                + "card_expiremm INTEGER,"
                + "card_expireyyyy INTEGER,"
                + "card_holdername TEXT,"
                + "card_accept INTEGER"
                + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "pushdata" + "("

                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "message TEXT,"
                + "pushUrl TEXT,"
                + "readStatus TEXT,"
                + "rawdata TEXT,"
                + "time INTEGER"
                + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + "express_checkout_info_table" + "(_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "account TEXT,"
                + "checkout_info TEXT,"
                + "update_time INTEGER"
                + ")");

        db.execSQL(createPromotionTableSql);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "simple_cache_table" + "(_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "cache_key TEXT,"
                + "cache_param TEXT,"
                + "cache_value TEXT,"
                + "update_time INTEGER"
                + ")");
        db.execSQL(createDomainTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        App.logWarning(TAG, "onUpgrade() old:" + oldVersion + " -> new:" + newVersion);
        // Steps run in ascending version order, and each applies only when the stored version
        // predates it, so one upgrade from an older version replays every later step; for example,
        // from version 33 qrcode_history is first recreated without sellStatus by the version-34
        // step and then gains that column at the version-42 step.
        if (newVersion > oldVersion) {
            try {
                // Grouping the steps in one transaction means an exception skips
                // setTransactionSuccessful, so endTransaction rolls the statements back instead of
                // leaving a half-upgraded schema.
                db.beginTransaction();
                if (oldVersion < 33) {
                    // Drops pushdata without recreating it here; the closing onCreate call, which
                    // also runs for this version range, recreates it empty.
                    db.execSQL("DROP TABLE IF EXISTS pushdata");
                }
                if (oldVersion < 34) {
                    db.execSQL("DROP TABLE IF EXISTS qrcode_history");
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + "qrcode_history" + "(" + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "qr_time INTEGER,"
                            + "qr_value TEXT,"
                            + "sid TEXT,"
                            + "cid TEXT,"
                            + "pid TEXT,"
                            + "name TEXT,"
                            + "sprice TEXT,"
                            + "lprice TEXT,"
                            + "promo TEXT,"
                            + "url TEXT"
                            + ")");
                }
                // ALTER TABLE ADD fails in SQLite when the column already exists, so these steps
                // depend on the stored version matching the real schema; such a failure lands in
                // the catch and rolls back the whole upgrade.
                if (oldVersion < 35) {
                    db.execSQL("ALTER TABLE local_car ADD car_detail BLOB");
                    db.execSQL("ALTER TABLE local_car ADD car_cart_id TEXT");
                }
                if (oldVersion < 36) {
                    db.execSQL("ALTER TABLE history_product ADD exangepiont INTEGER");
                    db.execSQL("ALTER TABLE history_product ADD partialpoint INTEGER");
                    db.execSQL("ALTER TABLE history_product ADD partialcash INTEGER");
                    db.execSQL("ALTER TABLE history_product ADD paymethod TEXT");
                }
                // From this step on the gates use <= instead of <, so a database stored at version
                // 37 runs this step too; CREATE TABLE IF NOT EXISTS makes the repeat a no-op when
                // the table is present.
                if (oldVersion <= 37) {
                    //帳號
                    //checkout_info json
                    //update_time Long
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + "express_checkout_info_table" + "(_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "account TEXT,"
                            + "checkout_info TEXT,"
                            + "update_time INTEGER"
                            + ")");
                }
                if (oldVersion <= 38) {
                    db.execSQL(createPromotionTableSql);
                }
                if (oldVersion <= 39) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + "simple_cache_table" + "(_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "cache_key TEXT,"
                            + "cache_param TEXT,"
                            + "cache_value TEXT,"
                            + "update_time INTEGER"
                            + ")");
                }
                if (oldVersion <= 40) {
                    db.execSQL(createDomainTableSql);
                }
                if (oldVersion <= 41) {
                    db.execSQL("ALTER TABLE history_product ADD disabled INTEGER");
                }
                if (oldVersion <= 42) {
                    db.execSQL("ALTER TABLE qrcode_history ADD sellStatus INTEGER");
                }
                if (oldVersion <= 43) {
                    // Drops local_car for any version up to 43; onCreate then recreates it, along
                    // with any other missing table, using the current schema.
                    db.execSQL("DROP TABLE IF EXISTS local_car");
                    onCreate(db);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } else {
            // Reached when newVersion is not greater than oldVersion; then only missing tables are
            // created.
            onCreate(db);
        }
    }

    /**
     * Removes every row of the named table by passing a null where clause to delete, logs the
     * number removed, and swallows any exception, so an unknown table name only prints a stack
     * trace.
     */
    public void clearTable(String tag) {
        try {
            int deleteCount;
            SQLiteDatabase db = this.getWritableDatabase();
            deleteCount = db.delete(tag, null, null);
            App.logInfo(TAG, tag + ", delete count=[" + deleteCount + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the shared database connections but keeps sInstance, so a later getInstance returns
     * this same helper and its next getWritableDatabase call reopens the file.
     */
    public static void closeInstance() {
        if (sInstance != null) {
            sInstance.close();
        }
    }
}
