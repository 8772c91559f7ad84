/*
 * Reads the saved collect table through the shared CalroRoDbHelper: clear empties it, and
 * getRecentProducts turns its newest rows into Products objects.
 */
package com.fe.calroro.cache;

import android.content.Context;
import android.database.Cursor;

import com.fe.calroro.App;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.Products;

import java.util.Date;

public class CollectDao {

	/**
	 * Created on the first getInstance call; contexts passed later are ignored.
	 */
	private static CollectDao instance = null;

	public static CollectDao getInstance(Context applicationContext) {
		if (instance == null) {
			instance = new CollectDao(applicationContext);
		}
		return instance;
	}

	private CalroRoDbHelper dbHelper = null;

	private CollectDao(Context applicationContext) {
		this.dbHelper = CalroRoDbHelper.getInstance(applicationContext);
	}

	public void clear() {
		dbHelper.clearTable("collect");
	}

	public ApiList<Products> getRecentProducts(int limit) {
		ApiList<Products> result = new ApiList<Products>();

		try {
			// Sorted by _ID descending so the most recently inserted rows come first; the limit is
			// passed in its string form, e.g. 10 becomes "10".
			Cursor c = dbHelper.getWritableDatabase().query(
					"collect",
					null,
					null,
					null,
					null,
					null, "_ID DESC", "" + limit);

			if (c.moveToFirst()) {
				do {
					Products p = new Products();
					p.setSid(c.getInt(c.getColumnIndex("sid")));
					p.setCid(c.getInt(c.getColumnIndex("cid")));
					p.setPid(c.getInt(c.getColumnIndex("pid")));
					p.setName(c.getString(c.getColumnIndex("name")));
					// Prices are stored as text and parsed as ints; a non-numeric value throws,
					// which ends the loop and returns the products read so far.
					p.setSpecialPrice(Integer.parseInt(c.getString(c
							.getColumnIndex("sprice"))));
					p.setImageUrl(c.getString(c.getColumnIndex("url")));
					p.setListPrice(Integer.parseInt(c.getString(c
							.getColumnIndex("lprice"))));
					p.setIsPromotion(c.getString(c.getColumnIndex("promo")));
					// viewtime holds epoch milliseconds, turned into a Date.
					p.setViewDate(new Date(c.getLong(c.getColumnIndex("viewtime"))));
					result.addToList(p);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			App.recordException(e);
		}

		return result;
	}
}
