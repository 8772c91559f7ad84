/*
 * Keeps per-account store entries in the csvStore table and reads them back as CvsStore objects.
 * saveStores replaces a row by its _ID. The list readers split stores by whether city and region
 * are empty: empty means SEVEN_ELEVEN, otherwise FAMILY. The first store of each group in a
 * returned list is flagged as a title. Failures are recorded or printed and yield 0, null or the
 * list built so far.
 */
package com.fe.calroro.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fe.calroro.App;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.CvsStore;

public class CvsStoreDao {

	/**
	 * Created on the first getInstance call; contexts passed later are ignored.
	 */
	static private CvsStoreDao instance = null;

	public static CvsStoreDao getInstance(Context applicationContext) {
		if (instance == null) {
			instance = new CvsStoreDao(applicationContext);
		}
		return instance;
	}

	private CalroRoDbHelper dbHelper = null;

	private CvsStoreDao(Context applicationContext) {
		this.dbHelper = CalroRoDbHelper.getInstance(applicationContext);
	}

	/**
	 * 將店號存DB
	 * 
	 * @param acc 使用者帳號
	 */
	public long saveStores(String acc, CvsStore reviewed_products) {
		// Ends as 1 when the insert succeeded and 0 otherwise, including when anything threw.
		long isOk = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// 刪除舊資料
			ContentValues v = new ContentValues();
			// The row with the incoming store's _ID is deleted first, so saving an edited store
			// replaces it instead of adding a copy.
			long ID = reviewed_products.get_ID();
			logDebug("delete id=[" + ID + "]");
			long dele = db.delete("csvStore", "_ID=" + ID, null); 
			logDebug("delete result=[" + dele + "]");
			// 寫入新資料
			v.put("account", acc);
			v.put("srv_no", reviewed_products.getSrvNo());
			v.put("name", reviewed_products.getName());
			v.put("zipcode", reviewed_products.getZipCode());
			v.put("telephone", reviewed_products.getTelephone());
			v.put("address", reviewed_products.getAddress());
			v.put("city", reviewed_products.getCity());
			v.put("region", reviewed_products.getRegion());
			v.put("road", reviewed_products.getRoad());
			
			long id = db.insert("csvStore", "", v);
            if (-1 == id)
            {
               logDebug("insert error");
            }
            else
            {
            	isOk++;
            }
		} catch (Exception e) {
			App.recordException(e);
		}
		return isOk;
	}
	
	/**
	 * 查指定的account and 7-11 (city = "" ) or not 7-11
	 */
	public ApiList<CvsStore> getStoresByGroup(String acc, CvsStore.GroupType gry) {
		ApiList<CvsStore> result = new ApiList<CvsStore>();
		try {					
			// A null group means no filter, so all of the account's stores come from
			// getStoresByAccount.
			if (null != gry)
			{				
				// The where clause compares with empty strings only, so a row with a NULL city or
				// region matches neither group. acc is bound as an argument, and String.valueOf
				// turns a null acc into "null".
				Cursor c = dbHelper.getReadableDatabase().query(
						"csvStore", 
						null, 
						(CvsStore.GroupType.SEVEN_ELEVEN == gry) 
						? "account=? AND city='' AND region=''" 
						: "account=? AND city<>'' AND region<>''",
						new String[]{String.valueOf(acc)}, 
						null,
						null,
						null, 
						null);
								
				if (c.moveToFirst()) {
					// Only the first row returned gets the title flag; the others keep the flag
					// they were constructed with.
					boolean isTitleSet = false;
					do {
						CvsStore item = new CvsStore();
						item.set_ID(c.getLong(c.getColumnIndex("_ID")));
						item.setName(c.getString(c.getColumnIndex("name")));
						item.setAddress(c.getString(c.getColumnIndex("address")));
						item.setCity(c.getString(c.getColumnIndex("city")));
						item.setRegion(c.getString(c.getColumnIndex("region")));
						item.setRoad(c.getString(c.getColumnIndex("road")));
						item.setSrvNo(c.getString(c.getColumnIndex("srv_no")));
						item.setZipCode(c.getString(c.getColumnIndex("zipcode")));
						item.setTelephone(c.getString(c.getColumnIndex("telephone")));
						
						// The where clause already filtered by group, so every row gets the
						// requested group.
						if (CvsStore.GroupType.SEVEN_ELEVEN == gry)
						{
							item.setGroup(CvsStore.GroupType.SEVEN_ELEVEN);							
						}
						else
						{
							item.setGroup(CvsStore.GroupType.FAMILY);							
						}
						
						if (!isTitleSet)
						{
							item.setTitleOrNot(true);
							isTitleSet = true;
						}
							
						App.logInfo("db", "id = [" + item.get_ID() + "]");
						result.addToList(item);
					} while (c.moveToNext());
				}
				c.close();
			}
			else
			{
				result = getStoresByAccount(acc);
			}
		} catch (Exception e) {
			// This path prints the stack trace instead of recording it; whatever was added before
			// the failure is still returned.
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 查指定acc的全店清單
	 * 
	 * @param acc 使用者帳號
	 */
	public ApiList<CvsStore> getStoresByAccount(String acc) {
		ApiList<CvsStore> result = new ApiList<CvsStore>();

		try {
			// Ordering by city puts empty cities, and SQLite's NULLs, before the others, so
			// SEVEN_ELEVEN rows mostly come first.
			Cursor c = dbHelper.getReadableDatabase().query(
					"csvStore",
					null,
					"account=?",
					new String[]{String.valueOf(acc)},
					null,
					null,
					"city", null);

			if (c.moveToFirst()) {		
				int index = 0;
				int seven_eleven_title_index = -1;
				int family_title_index = -1;
				
				boolean isTitle1Set = false;
				boolean isTitle2Set = false;
				do {
					CvsStore item = new CvsStore();
					item.set_ID(c.getLong(c.getColumnIndex("_ID")));
					item.setName(c.getString(c.getColumnIndex("name")));
					item.setAddress(c.getString(c.getColumnIndex("address")));
					String city = c.getString(c.getColumnIndex("city"));
					item.setCity(city);
					String region = c.getString(c.getColumnIndex("region"));
					item.setRegion(region);
					item.setRoad(c.getString(c.getColumnIndex("road")));
					item.setSrvNo(c.getString(c.getColumnIndex("srv_no")));
					item.setZipCode(c.getString(c.getColumnIndex("zipcode")));
					item.setTelephone(c.getString(c.getColumnIndex("telephone")));
					
					// A store is SEVEN_ELEVEN only when both city and region are null or empty,
					// e.g. city "" with region "X" counts as FAMILY.
					if (((null == city)
						|| (0 == city.length()))
						&& ((null == region)
						|| (0 == region.length()))
					)
					{
						// it's 7-11
						item.setGroup(CvsStore.GroupType.SEVEN_ELEVEN);	
						// seven_eleven_title_index stays -1 until the first SEVEN_ELEVEN row, so
						// only that row gets the title flag and every later one is set false, even
						// when the groups interleave.
						if (-1 == seven_eleven_title_index)
						{
							if (!isTitle1Set)
							{
								item.setTitleOrNot(true);
								isTitle1Set = true;
								seven_eleven_title_index = index;
							}
							else
							{
								item.setTitleOrNot(false);
							}																
						}
						else
						{
							item.setTitleOrNot(false);
						}												
					}
					else
					{
						// it's NOT 7-11
						item.setGroup(CvsStore.GroupType.FAMILY);
						// Same rule for FAMILY: only the first such row becomes a title.
						if (-1 == family_title_index)
						{
							if (!isTitle2Set)
							{
								item.setTitleOrNot(true);
								isTitle2Set = true;
								family_title_index = index;
							} 
							else
							{
								item.setTitleOrNot(false);
							}												
						}
						else
						{
							item.setTitleOrNot(false);
						}
					}
															
					App.logInfo("db", "id = [" + item.get_ID() + "]");
					// index counts the rows already added, so a title index equals that item's
					// position in result.
					index++;
					result.addToList(item);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			App.recordException(e);
		}

		return result;
	}

	/**
	 * 依據店號srv_no搜尋
	 * 
	 * @param srvno 店號
	 * @return 符合店號的CvsStore
	 */
	public CvsStore getStoreBySrvNo(String srvno) {
		
		CvsStore result = null;
		
		try {
			Cursor c = dbHelper.getReadableDatabase().query(
					"csvStore",
					null,
					"srv_no=?",
					new String[]{String.valueOf(srvno)},
					null,
					null,
					null,
					null);

			// Only the first matching row is used, and null is returned when none match or the
			// query fails; unlike the list readers, no group or title flag is set.
			if (c.moveToFirst()) {
				result = new CvsStore();
				result.set_ID(c.getLong(c.getColumnIndex("_ID")));
				result.setName(c.getString(c.getColumnIndex("name")));
				result.setAddress(c.getString(c.getColumnIndex("address")));
				result.setCity(c.getString(c.getColumnIndex("city")));
				result.setRegion(c.getString(c.getColumnIndex("region")));
				result.setRoad(c.getString(c.getColumnIndex("road")));
				result.setSrvNo(c.getString(c.getColumnIndex("srv_no")));
				result.setZipCode(c.getString(c.getColumnIndex("zipcode")));
				result.setTelephone(c.getString(c.getColumnIndex("telephone")));
				App.logInfo("db", "id = [" + result.get_ID() + "]");								
			}
			c.close();
		} 
		catch (Exception e) {
			App.recordException(e);
		}

		return result;
	}
	
	/**
	 * 依據店號srv_no刪除門市
	 * 
	 * @param srvNo 店號
	 * @return 刪除成功個數.
	 */
	public int deleteBySrvNo(String srvNo) {
		int i = 0;
		try {
			// No account filter is applied, so every row with this store number is deleted across
			// all accounts; the count is returned, or 0 after an exception.
			i = dbHelper.getWritableDatabase().delete("csvStore", "srv_no=?", new String[]{String.valueOf(srvNo)});
		} catch (Exception e) {
			App.recordException(e);
		}
		return i;
	}
	
	/**
	 * Sends messages to App.logInfo under the "csvStoreDao" tag.
	 */
	private void logDebug(String message)
	{
		App.logInfo("csvStoreDao", message);
	}

}
