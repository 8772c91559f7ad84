package com.fe.calroro.model;

import java.util.ArrayList;

/**
 * A page of a category's or combo's products, with the query it answers (store, category,
 * sorting, page, combo tag, pinned product ids) and the purchase limits that came with it.
 */
public class ProductList extends ApiList<Products> {
    private long sid;
    private long cid;
    private String sorting;
    private int page;
    private String comboTag;
    private ArrayList<Integer> pinTopPids;
    private PurchaseLimitInfo purchaseLimitInfo;

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setCid(long cid) {
        this.cid = cid;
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

    public String getComboTag() {
        return comboTag;
    }

    public void setComboTag(String comboTag) {
        this.comboTag = comboTag;
    }

    public void setPinTopPids(ArrayList<Integer> pinTopPids) {
        this.pinTopPids = pinTopPids;
    }

    public PurchaseLimitInfo getPurchaseLimitInfo() {
        return purchaseLimitInfo;
    }

    public void setPurchaseLimitInfo(PurchaseLimitInfo purchaseLimitInfo) {
        this.purchaseLimitInfo = purchaseLimitInfo;
    }
}
