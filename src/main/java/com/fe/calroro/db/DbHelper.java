/*
 * Opens the app's single SQLite database, creating the history_product and simple_cache_table
 * tables on first use and migrating older schemas step by step. One instance is shared
 * process-wide through getInstance, built on the application context; closeInstance closes it but
 * keeps the reference. An upgrade runs in one transaction, so a failing statement rolls back all
 * steps of that upgrade.
 */
package com.fe.calroro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fe.calroro.App;

public class DbHelper extends SQLiteOpenHelper {

	private static DbHelper instance;
	/**
	 * Raising this number makes the framework call onUpgrade on existing databases; each new
	 * migration needs a matching oldVersion branch below.
	 */
	private static final int DATABASE_VERSION = 48;
	private static final String DATABASE_NAME = "calroRoV1Db";
	private static final String tag = "b";

	public static void closeInstance() {
		if (instance != null) {
			instance.close();
		}
	}

	public static DbHelper getInstance(Context context) {
		App.logDebug(tag, "DBHelper.getInstance()");
		if (instance == null) {
			// The application context is kept so that the long-lived singleton does not hold on to
			// an Activity.
			instance = new DbHelper(context.getApplicationContext());
		}
		return instance;
	}

	// private constructor: instances are only created through getInstance()
	private DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS history_product" + "(_ID INTEGER PRIMARY KEY AUTOINCREMENT," + "sid INTEGER," + "cid INTEGER,"
				+ "pid INTEGER," + "name TEXT," + "sprice TEXT," + "url TEXT," + "lprice TEXT," + "promo TEXT," + "viewtime INTEGER,"
				+ "exangepiont INTEGER," + "partialpoint INTEGER," + "partialcash INTEGER," + "disabled INTEGER," + "paymethod TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS simple_cache_table" + "(_ID INTEGER PRIMARY KEY AUTOINCREMENT," + "cache_key TEXT," + "cache_param TEXT,"
				+ "cache_value TEXT," + "update_time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			try {
				db.beginTransaction();
				// do some data migrate
				if (oldVersion < 36) {
					db.execSQL("ALTER TABLE history_product ADD exangepiont INTEGER");
					db.execSQL("ALTER TABLE history_product ADD partialpoint INTEGER");
					db.execSQL("ALTER TABLE history_product ADD partialcash INTEGER");
					db.execSQL("ALTER TABLE history_product ADD paymethod TEXT");
				}

				if (oldVersion <= 39) {
					// Same definition as in onCreate, so upgraded and freshly created databases
					// end with the same table.
					db.execSQL("CREATE TABLE IF NOT EXISTS simple_cache_table" + "(_ID INTEGER PRIMARY KEY AUTOINCREMENT," + "cache_key TEXT," + "cache_param TEXT,"
							+ "cache_value TEXT," + "update_time INTEGER)");
				}

				if (oldVersion <= 41) {
					db.execSQL("ALTER TABLE history_product ADD disabled INTEGER");
				}

				if (oldVersion <= 44) {
					db.execSQL("DROP TABLE IF EXISTS csvStore");
					db.execSQL("DROP TABLE IF EXISTS express_checkout_info_table");
				}

				if (oldVersion <= 45) {
					db.execSQL("DROP TABLE IF EXISTS collect");
				}

				if (oldVersion <= 46) {
					db.execSQL("DROP TABLE IF EXISTS creditcard");
					db.execSQL("DROP TABLE IF EXISTS pushdata");
					db.execSQL("DROP TABLE IF EXISTS qrcode_history");
					db.execSQL("DROP TABLE IF EXISTS preference_object");
					db.execSQL("DROP TABLE IF EXISTS local_car");
					db.execSQL("DROP TABLE IF EXISTS car_product");
				}

                if (oldVersion <= 47) {
                    db.execSQL("DROP TABLE IF EXISTS PeriodPromotionMarkTable");
                    db.execSQL("DROP TABLE IF EXISTS ValidDomain");
                }

				db.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}

		} else {
			onCreate(db);
		}

	}
}
