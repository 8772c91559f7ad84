/*
 * Keeps a history of scanned codes with their product fields in the qrcode_history table, through
 * one shared instance that reset clears. save deletes every row with the record's pid and then
 * calls insert, so writes made only through save leave one entry per pid, while insert alone adds
 * rows without that check. getAll reads every row newest first by qr_time and copies each column
 * back onto a ScanRecord. Exceptions go to App.recordException and become neutral return values
 * instead of propagating.
 */
package com.fe.calroro.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.model.ScanRecord;

import java.util.ArrayList;

public class ScanHistoryDao extends BaseCursorDao {
	
	private static ScanHistoryDao instance = null;

	private ScanHistoryDao(Context context) {
		dbHelper = CalroRoDbHelper.getInstance(context);
	}
	
	public static ScanHistoryDao getInstance(Context context) {
		if (instance == null) {
			instance = new ScanHistoryDao(context);
		}
		return instance;
	}
	/**
	 * Returns the number of rows removed, or 0 when the delete threw.
	 */
	public int deleteById(long _id) {
		int rowCount = 0;
		try {
			SQLiteDatabase db = this.getDatabase();
			rowCount = db.delete(getTableName(), "_ID=" + _id, null);
		} catch (Exception e) {
			App.recordException(e);
		}		
		return rowCount;
	}
	public long save(ScanRecord data) {
        long id = 0;
        try {
			SQLiteDatabase database = getDatabase();
			// Removing the earlier rows for this pid first is what keeps a rescan of the same
			// product from appearing twice.
			database.delete(getTableName(), "pid=" + data.getPid(), null);
            id = insert(data);
        } catch (Exception e) {
            App.recordException(e);
        }
        // Returns 0 when an exception occurred, -1 when the insert itself failed, otherwise the
        // new row id.
        return id;
    }
	public long insert(ScanRecord data) {
		long id = 0;
		try {
			SQLiteDatabase database = getDatabase();
			// acquireReference keeps the database object from being closed while the insert uses
			// it; releaseReference below balances it when no exception occurs.
			database.acquireReference();
			ContentValues values = new ContentValues();
			values.put("qr_time", data.getScanTime());
			values.put("qr_value", data.getValue());
			values.put("sid", data.getSid());
			values.put("cid", data.getCid());
			values.put("pid", data.getPid());
			values.put("name", data.getName());
			values.put("sprice", data.getSpecialPrice());
			values.put("lprice", data.getListPrice());
            values.put("promo", data.getPromotion());
            values.put("url", data.getUrl());
			values.put("sellStatus", data.getSellStatus());
			id = database.insert(getTableName(), null, values);
			if (id == -1) {
				App.logInfo(tag, "insert[" + data.getValue() + "] error");
			}
			database.releaseReference();
		} catch (Exception e) {
			App.recordException(e);
		}
		return id;
	}
	
	public ArrayList<ScanRecord> getAll() {
		// The leading space matters, because the argument is appended straight to the column name
		// to form qr_time DESC.
		return this.queryOrdered(" DESC");
	}
	
	@Override
    protected SQLiteDatabase getDatabase(){
        return dbHelper.getWritableDatabase();
    }
	
	@Override
	protected String getTableName(){
		return "qrcode_history";
	}
	
	
	private ArrayList<ScanRecord> queryOrdered(String ordered) {
		ArrayList<ScanRecord> result = new ArrayList<ScanRecord>();
		try {
			SQLiteDatabase database = this
					.getDatabase();
			database.acquireReference();
			Cursor cursor = database.query(getTableName(), null, null, null,
					null, null, !TextUtils.isEmpty(ordered) ? "qr_time" + ordered : null,
					null);
			while (cursor.moveToNext()) {
				ScanRecord d = new ScanRecord();
				d.setId(cursor.getInt(cursor.getColumnIndex("_ID")));
				d.setScanTime(cursor.getLong(cursor.getColumnIndex("qr_time")));
				d.setValue(cursor.getString(cursor.getColumnIndex("qr_value")));
				d.setSid(cursor.getLong(cursor.getColumnIndex("sid")));
				d.setCid(cursor.getLong(cursor.getColumnIndex("cid")));
				d.setPid(cursor.getLong(cursor.getColumnIndex("pid")));
				d.setName(cursor.getString(cursor.getColumnIndex("name")));
				d.setSpecialPrice(cursor.getInt(cursor.getColumnIndex("sprice")));
				d.setListPrice(cursor.getInt(cursor.getColumnIndex("lprice")));
                d.setPromotion(cursor.getString(cursor.getColumnIndex("promo")));
                d.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				d.setSellStatus(cursor.getInt(cursor.getColumnIndex("sellStatus")));
				result.add(d);
			}
			database.releaseReference();
			cursor.close();
		} catch (Exception e) {
			App.recordException(e);
		}
		return result;
	}
	/**
	 * Clears the shared instance so the next getInstance builds a new object; references already
	 * handed out keep using the old one.
	 */
	public void reset() {
		instance = null;		
	}
}
