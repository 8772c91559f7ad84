/*
 * Stores cars and their products in two SQLite tables through the shared CalroRoDbHelper.
 * local_car holds one row per car with its CartDetail Java-serialized into a blob, and car_product
 * holds one row per car and product id with the serialized ProductDetail. saveCar replaces the car
 * row, then saveCarProducts calls addProduct for each product, which first removes any existing
 * row for that pair. Reads turn the blobs back into ProductDetail objects. Errors go to
 * App.recordException and show up as -1, 0 or fewer results.
 */
package com.fe.calroro.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fe.calroro.App;
import com.fe.calroro.model.Additional;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.Car;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.ProductDetail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

@Deprecated
public class CarDao {

    /**
     * Created on the first getInstance call and reused afterwards; contexts passed in later calls
     * are ignored.
     */
    private static CarDao instance = null;

    public static CarDao getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new CarDao(applicationContext);
        }
        return instance;
    }

    private CalroRoDbHelper dbHelper = null;

    private CarDao(Context applicationContext) {
        this.dbHelper = CalroRoDbHelper.getInstance(applicationContext);
    }

    /**
     * 從汽車中刪除商品
     */
    public int deleteProduct(long carId, ProductDetail pd, boolean deleteEmptyCar) {
        int s = 0;
        try {
            // s is the number of rows removed for this product and car, and stays 0 if nothing
            // matched or the delete threw.
            s = dbHelper.getWritableDatabase().delete("car_product", "car_pid=" + pd.getPid() + " AND car_id=" + carId, null);
            if (deleteEmptyCar) {
                // 刪車
                Cursor c = dbHelper.getWritableDatabase().query("car_product", new String[]{}, "car_id=" + carId, null, null, null, null);
                // When no car_product rows remain for this car, the car's own local_car row is
                // removed as well.
                if (c.getCount() == 0) {
                    dbHelper.getWritableDatabase().delete("local_car", "_ID=" + carId, null);
                }
                c.close();
            }

        } catch (Exception e) {
            App.recordException(e);
        }
        return s;
    }

    /**
     * 儲存汽車及其商品
     */
    public long saveCar(Car car) {
        // Returns the new row id, or -1 if the insert failed or anything threw.
        long id = -1;
        try {
            // 刪除舊資料
            dbHelper.getWritableDatabase().delete("local_car", "_ID=" + car.getId(), null);
            // Deleting by the car's current id first means a re-save replaces the car row instead
            // of duplicating it.
            ContentValues v = new ContentValues();
            v.put("car_title", car.getName());
            v.put("car_sum", car.getSum());
            v.put("car_type", car.getType().name());
            v.put("car_account", car.getAccount());
            CartDetail detail = car.getCartDetail();
            // With a CartDetail, its cart id is stored and the whole object is serialized into the
            // car_detail blob; without one, the car's cid fills car_cart_id and no blob is
            // written.
            if (detail != null) {
                v.put("car_cart_id", detail.getCartId());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream os = new ObjectOutputStream(baos);
                os.writeObject(detail);
                byte[] cartDetailBuffer = baos.toByteArray();
                os.close();
                baos.close();
                if (cartDetailBuffer != null) {
                    v.put("car_detail", cartDetailBuffer);
                }
            } else {
                v.put("car_cart_id", car.getCid());
            }
            id = dbHelper.getWritableDatabase().insert("local_car", null, v);
            // Products are saved only after a successful insert, because each car_product row
            // needs the new id that setId puts on the car.
            if (0 <= id) {
                car.setId(id);
                saveCarProducts(car);
            }
        } catch (Exception e) {
            App.recordException(e);
        }
        return id;
    }

    /**
     * 將商品清單存入資料庫
     */
    public long saveCarProducts(Car car) {
        // s is the sum of the row ids addProduct returns, with -1 for each failure, e.g. ids 5 and
        // 6 give 11. A null list makes the loop throw, which saveCar catches and records.
        long s = 0;
        List<ProductDetail> details = car.getList();
        for (ProductDetail pd : details) {
            s += addProduct(car.getId(), pd);
        }
        return s;
    }

    /**
     * 從汽車中加入商品
     */
    public long addProduct(long carId, ProductDetail pd) {
        // Removing any earlier row for this car and product first makes the insert below a
        // replacement; deleteEmptyCar is false because the car is about to get the product back.
        deleteProduct(carId, pd, false);
        ApiList<Additional> additional = pd.getSelectedAdditional();
        if (additional != null) {
            List<Additional> list = additional.getList();
            int size = list.size();
            // Each selected additional is tagged with the car and product ids before
            // serialization, so the stored blob carries them.
            for (int i = 0; i < size; i++) {
                Additional item = list.get(i);
                item.setCarId(carId);
                item.setProductId(pd.getPid());
            }
        }
        long result = -1;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(baos);
            os.writeObject(pd);
            byte[] pb = baos.toByteArray();
            os.close();
            baos.close();
            ContentValues v = new ContentValues();
            v.put("car_id", carId);
            v.put("car_pid", pd.getPid());
            v.put("pdetail", pb);
            // Returns the new row id, or -1 on failure or exception.
            result = dbHelper.getWritableDatabase().insert("car_product", null, v);
        } catch (Exception e) {
            App.recordException(e);
        }
        return result;
    }

    /**
     * 依據pid從DB查商品清單
     */
    public ApiList<ProductDetail> getProductsByPid(long pid) {
        ApiList<ProductDetail> result;
        try {
            // Matches product rows across all cars; cursorToProductList closes the cursor.
            Cursor c = dbHelper.getWritableDatabase().query("car_product", null, "car_pid=" + pid, null, null, null, null, null);
            result = cursorToProductList(c);
        } catch (Exception e) {
            App.recordException(e);
            result = new ApiList<ProductDetail>();
        }
        return result;
    }

    /**
     * 將cursor中的商品一個一個轉移成ProductDetail.
     */
    public ApiList<ProductDetail> cursorToProductList(Cursor c) {
        ApiList<ProductDetail> productList = new ApiList<ProductDetail>();
        try {
            // Each row's pdetail blob is deserialized into a new ProductDetail and given that
            // row's car_id. A row whose blob fails to deserialize is recorded and skipped while
            // the remaining rows are still read.
            if (c.moveToFirst()) {
                do {
                    byte[] blob = c.getBlob(c.getColumnIndex("pdetail"));
                    ByteArrayInputStream is = new ByteArrayInputStream(blob);
                    try {
                        ObjectInputStream os = new ObjectInputStream(is);
                        ProductDetail deepClone = (ProductDetail) os.readObject();
                        long carId = c.getLong(c.getColumnIndex("car_id"));
                        deepClone.setCarId(carId);
                        productList.addToList(deepClone);
                        os.close();
                        is.close();
                    } catch (ClassNotFoundException e) {
                        App.recordException(e);
                    } catch (IOException e) {
                        App.recordException(e);
                    }
                } while (c.moveToNext());
            }
            // Closes the caller's cursor, so it can't be used again after this returns.
            c.close();
        } catch (Exception e) {
            App.recordException(e);
        }
        return productList;
    }
}
