/*
 * Keeps a browsing history of products in the history_product table of the shared CalroRoDbHelper
 * database. saveProductDetail writes one row per product id, replacing any earlier row for that
 * id. getHistory reads rows back newest first as Products, so viewing a product again moves it to
 * the top. Pay methods are stored as JSON through the paired toJson and parsePayMethods helpers.
 * The data methods catch their exceptions, report them with App.recordException and return a
 * default value.
 */
package com.fe.calroro.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.datatype.PayMethod;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryProductDao {
    private static HistoryProductDao sInstance = null;

    private CalroRoDbHelper dbHelper = null;

    private HistoryProductDao(Context context) {
        dbHelper = CalroRoDbHelper.getInstance(context);
    }

    public static HistoryProductDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HistoryProductDao(context);
        }

        return sInstance;
    }

    /**
     * Drops the singleton and this instance's helper, so the next getInstance builds a fresh DAO;
     * calls on an instance kept from before then fail inside their try blocks and return their
     * default values.
     */
    public void clear() {
        sInstance = null;
        dbHelper = null;
    }

    /**
     * Returns the number of deleted rows, or 0 on failure; acquireReference and releaseReference
     * keep the database object from being closed during the delete.
     */
    public int deleteByPid(long pid) {
        int result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.acquireReference();
            result = db.delete("history_product", "pid=" + pid, null);
            db.releaseReference();
        } catch (Exception e) {
            App.recordException(e);
        }
        return result;
    }

    public long saveProductDetail(ProductDetail productDetail) {
        long returnValue = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.acquireReference();
            // Deleting the old row for this pid first keeps at most one row per product and gives
            // the new row the highest _ID, which is the order getHistory sorts by.
            db.delete("history_product", "pid=" + productDetail.getPid(), null);

            ContentValues cv = new ContentValues();
            cv.put("sid", productDetail.getSid());
            cv.put("cid", productDetail.getCid());
            cv.put("pid", productDetail.getPid());
            cv.put("name", productDetail.getName());
            // Prices are stored as TEXT through string concatenation; getHistory turns them back
            // into numbers with Integer.parseInt.
            cv.put("sprice", productDetail.getSpecialPrice() + "");
            cv.put("lprice", productDetail.getListPrice() + "");
            if (productDetail.getPromotion() != null) {
                cv.put("promo", productDetail.getPromotion());
            }
            // The image URL is the first sample image when there is one, and otherwise the plain
            // image URL; with neither, url is left out of the insert and stored as NULL.
            if (productDetail.getSampleImages().size() > 0) {
                cv.put("url", productDetail.getSampleImage(0));
            } else if (!TextUtils.isEmpty(productDetail.getImageUrl()))
                cv.put("url", productDetail.getImageUrl());
            cv.put("viewtime", System.currentTimeMillis());
            cv.put("exangepiont", productDetail.getExchangePoint());
            cv.put("partialpoint", productDetail.getPartialPoint());
            cv.put("partialcash", productDetail.getPartialCash());
            cv.put("paymethod", toJson(productDetail.getPayMethodList()));


            db = dbHelper.getWritableDatabase();
            long insertResult = db.insert("history_product", null, cv);
            // insert reports failure by returning -1 instead of throwing, so the result is checked
            // here; the method returns 1 after a successful insert and 0 otherwise.
            if (-1 == insertResult) {
                logError("insert history[" + productDetail.getName() + "] error");
            } else {
                returnValue += 1;
            }
            db.releaseReference();
        } catch (Exception e) {
            App.recordException(e);
        }
        return returnValue;
    }

    /**
     * Rows are read in descending _ID order, so the most recently saved product comes first, and
     * limit becomes the query's LIMIT text. An exception on any row ends the loop, and the
     * products read before it are returned.
     */
    public ApiList<Products> getHistory(int limit) {
        ApiList<Products> hList = new ApiList<>();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor c = db.query("history_product", null, null, null, null,
                    null, "_ID" + " DESC", limit + "");
            if (c.moveToFirst()) {
                do {
                    Products products = new Products();
                    products.setSid(c.getInt(c.getColumnIndex("sid")));
                    products.setCid(c.getInt(c.getColumnIndex("cid")));
                    products.setPid(c.getInt(c.getColumnIndex("pid")));
                    products.setName(c.getString(c.getColumnIndex("name")));
                    products.setSpecialPrice(Integer.parseInt(c.getString(c.getColumnIndex("sprice"))));
                    products.setImageUrl(c.getString(c.getColumnIndex("url")));
                    products.setListPrice(Integer.parseInt(c.getString(c.getColumnIndex("lprice"))));
                    products.setIsPromotion(c.getString(c.getColumnIndex("promo")));
                    products.setViewDate(new Date(c.getLong(c.getColumnIndex("viewtime"))));
                    products.setExchangePoint(c.getInt(c.getColumnIndex("exangepiont")));
                    products.setPartialPoint(c.getInt(c.getColumnIndex("partialpoint")));
                    products.setPartialCash(c.getInt(c.getColumnIndex("partialcash")));
                    products.setPayMethodList(parsePayMethods(c.getString(c.getColumnIndex("paymethod"))));
                    hList.addToList(products);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            App.recordException(e);
        }
        return hList;
    }

    /**
     * Double-encodes the list: Gson serialises it to a JSON array string, which is then stored as
     * a string value, so one pay method gives {"payMethodList":"[{...}]"} rather than a nested
     * array; parsePayMethods undoes exactly this form.
     */
    private String toJson(List<PayMethod> payMethodList) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("payMethodList", new Gson().toJson(payMethodList));

        return object.toString();
    }

    private List<PayMethod> parsePayMethods(String objString) throws JSONException {
        JSONObject object = new JSONObject(objString);
        Type type = new TypeToken<List<PayMethod>>() {
        }.getType();
        return new Gson().fromJson(object.getString("payMethodList"), type);
    }

    private void logError(String errorMsg) {
        App.logInfo("HistoryProductDao", errorMsg);
    }
}
