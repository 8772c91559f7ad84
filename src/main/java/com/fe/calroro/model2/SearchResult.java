/*
 * Holds one search response: a list of Products, a list of FilterItem, the time spent as a double
 * and a total count, under the keys products, filter, time_spent and totals. The setters store the
 * given lists themselves without copying them, so later changes to a list show through the
 * getters.
 */
package com.fe.calroro.model2;

import com.fe.calroro.model.FilterItem;
import com.fe.calroro.model.Products;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchResult implements Serializable {

    private static final String FIELD_PRODUCTS = "products";
    private static final String FIELD_FILTER = "filter";
    private static final String FIELD_TIME_SPENT = "time_spent";
    private static final String FIELD_TOTALS = "totals";
    private static final long serialVersionUID = -4954561329873284523L;

    @SerializedName(FIELD_PRODUCTS)
    private List<Products> mProducts;

    @SerializedName(FIELD_FILTER)
    private List<FilterItem> mFilters;

    @SerializedName(FIELD_TIME_SPENT)
    private double mTimeSpent;

    /**
     * Read from totals, plural, although the field and its accessors use the singular name.
     */
    @SerializedName(FIELD_TOTALS)
    private int mTotal;

    public void setProducts(List<Products> products) {
        this.mProducts = products;
    }

    public List<Products> getProducts() {
        return mProducts;
    }

    public void setFilters(List<FilterItem> filters) {
        this.mFilters = filters;
    }

    public List<FilterItem> getFilters() {
        return mFilters;
    }

    public void setTimeSpent(double timeSpent) {
        this.mTimeSpent = timeSpent;
    }

    public double getTimeSpent() {
        return mTimeSpent;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

    public int getTotal() {
        return mTotal;
    }

    /**
     * Builds the text by string concatenation, and each list prints through its own toString; a
     * null list prints as null, as in "products = null, filters = [], timeSpent = 0.0, total = 0".
     */
    @Override
    public String toString() {
        return "products = " + mProducts + ", filters = " + mFilters + ", timeSpent = " + mTimeSpent + ", total = " + mTotal;
    }
}
