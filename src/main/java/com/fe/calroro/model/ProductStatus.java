/*
 * Reads a product status id and name from JSON, and offers the Status int constants 0 to 5 as an
 * @IntDef so lint can check annotated int values.
 */
package com.fe.calroro.model;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductStatus implements Serializable {
    @SerializedName(value = "id")
    private int id = 0;

    @SerializedName(value = "name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @IntDef(flag = false, value = {Status.BUY_NOW, Status.PRE_ORDER_CUT_OFF, Status.NOT_READY_FOR_SALE, Status.SOLD_OUT, Status.STOCK_REPLENISHMENT, Status.CLICK_DISCOUNT})
    public @interface Status {
        int BUY_NOW = 0;
        int PRE_ORDER_CUT_OFF = 1;
        int NOT_READY_FOR_SALE = 2;
        int SOLD_OUT = 3;
        int STOCK_REPLENISHMENT = 4;
        int CLICK_DISCOUNT = 5;
    }
}
