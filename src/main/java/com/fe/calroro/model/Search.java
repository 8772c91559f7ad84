/*
 * Holds one page of product search results as Gson fills it: a total count, the product list and
 * the filter items, plus redirect URL, sorting and page values that carry no @SerializedName and
 * so map by their field names. getList and setList read and write the same products field that
 * getProducts and setProducts go through.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Search extends BaseModel {

    private static final long serialVersionUID = 5320120910160124290L;

    @SerializedName("totals")
    private int totals;
    @SerializedName("products")
    private List<Products> products = new ArrayList<>();
    @SerializedName("filter")
    private List<SearchFilterItem> filterItems = new ArrayList<>();

    private String redirectUrl;
    private String sorting;
    private int page;


    public String getSorting() {
        return sorting;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setSorting(String sorting) {
        this.sorting = sorting;
    }


    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotals() {
        return totals;
    }

    public void setTotals(int total) {
        this.totals = total;
    }

    /**
     * When the list is null or empty this stores the same reference back into products, so the
     * result is whatever products holds, which can be null.
     */
    public List<Products> getProducts() {
        if (getList() == null || getList().size() == 0) {
            setList(products);
        }
        return this.getList();
    }

    public void setProducts(ArrayList<Products> products) {
        setList(products);
    }

    public List<SearchFilterItem> getFilterItems() {
        return filterItems;
    }

    public void setFilterItems(List<SearchFilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    public List<Products> getList() {
        return products;
    }

    public void setList(List<Products> itemList) {
        products = itemList;
    }
}
