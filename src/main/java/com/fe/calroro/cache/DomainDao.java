/*
 * Stores domain URL lists grouped by type in the DomainTable table and reads them back, through
 * one shared instance. saveDomain writes a row holding a type and a URL text, and queryDomains
 * selects every row of one type, parses each DOMAIN_URL as a JSON array of strings and joins the
 * arrays into one list. The stored text therefore has to be a JSON string array for the read side
 * to work. The three public getters pass fixed type names to queryDomains.
 */
package com.fe.calroro.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fe.calroro.App;
import com.fe.calroro.cache.table.DomainTable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DomainDao extends BaseCursorDao {

	private static DomainDao instance = null;


	private DomainDao(Context context) {
		dbHelper = CalroRoDbHelper.getInstance(context);
	}

	public static DomainDao getInstance(Context context) {
		if (instance == null) {
			instance = new DomainDao(context);
		}
		return instance;
	}

	@Override
	protected SQLiteDatabase getDatabase() {
		return dbHelper.getWritableDatabase();
	}

	@Override
	protected String getTableName() {
		// The table name is DomainTable's simple class name.
		return DomainTable.tag;
	}

	/**
	 * Logs and skips the write when domainUrl is empty; database errors are caught and logged, so
	 * the caller never sees an exception.
	 */
	public void saveDomain(String type, String domainUrl) {
		if(domainUrl.isEmpty()) {
			App.logError(tag, "Illegal parameters from saveFromList()");
		}else {

			try{
				SQLiteDatabase db = dbHelper.getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put("DOMAIN_TYPE", type);
				values.put("DOMAIN_URL", domainUrl);
				db.replace(DomainTable.tag, null, values);
				App.logInfo(tag, "Save Valid Domain : " + domainUrl);
			}catch(Exception e){
				App.logError(tag, "saveFromList() " + e.getMessage());
			}
		}
	}

	public List<String> getWebDomains() {

		return queryDomains("web");
	}

	public List<String> getEventDomains() {

		return queryDomains("event");
	}
    public List<String> getOpenExternalDomains() {

        return queryDomains("open_external");
    }

	private List<String> queryDomains(String type) {
		App.logInfo(tag, "queryDomainList -> Type: " + type);

		// The type is passed as a bound argument, so its text never becomes part of the SQL.
		String where= "DOMAIN_TYPE=?";
		String[] selectionArgs = { type };

		List<String> domains = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM " + DomainTable.tag + " WHERE " + where);

        try{
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                Cursor cursor = db.rawQuery(builder.toString(), selectionArgs);
                while (cursor.moveToNext()) {
                    String urlList = getStringColumn(cursor, "DOMAIN_URL");
                    Type listType = new TypeToken<ArrayList<String>>(){}.getType();
                    Gson gson = new Gson();
                    // Example: a row holding ["a.com","b.com"] adds both entries; a row that does
                    // not parse throws, which ends the loop and keeps only what was gathered
                    // before it.
                    ArrayList<String> list = gson.fromJson(urlList, listType);
                    domains.addAll(list);
                }
                cursor.close();
            }else{
                App.logError(tag, "DB is closed.");
            }
        }catch (Exception exc) {
			exc.printStackTrace();
		}
		// The list is empty when no row matches, the database is not open, or the first row fails
		// to parse.
		return domains;
	}

}
