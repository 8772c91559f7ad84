/*
 * Pairs a product id with a shelf id, mapped by Gson to the JSON keys pid and shelf_id, and
 * storable through Java serialization.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductCheck implements Serializable {

    private static final long serialVersionUID = -7232325056837511033L;

    @SerializedName("pid")
    private int pid;
    /**
     * A JSON key spelled shelfId would not match, so Gson would leave this field at 0.
     */
    @SerializedName("shelf_id")
    private int shelfId;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getShelfId() {
        return shelfId;
    }

    public void setShelfId(int shelfId) {
        this.shelfId = shelfId;
    }
}
