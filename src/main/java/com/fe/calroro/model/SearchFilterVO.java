/*
 * Carries the parameters of one product search: keyword, store and category ids, ordering, a 0/1
 * price sort, paging, price bounds as strings, installment and on-sale flags, a device tag and
 * shipping choices. Plain getters and setters expose each field; the two flag setters take
 * booleans but store them as the ints 1 or 0.
 */
package com.fe.calroro.model;

public class SearchFilterVO {
    private String keyword;
    private int sid, cid;
    private String ordering;
    /**
     * 0/1
     */
    private int sorting;
    /**
     * Plain ints with no range check here; both stay 0 until set.
     */
    private int page, rows;
    /**
     * Kept as strings, so an unset bound is null rather than 0.
     */
    private String priceLow, priceHigh;

    /**
     * 是否分期付款
     */
    private int isInstallment;
    /**
     * Holds 1 when on-sale is chosen and 0 otherwise, and is written only through setIsOnsale.
     */
    private int isOnsale;
    /**
     * Defaults to "app" unless setDevice replaces it.
     */
    private String device = "app";
    /**
     * Kept separately from the three delivery flags below; setting one does not change the others.
     */
    private String shipType;
    private boolean isHomeDeliver;
    private boolean isFastDeliver;
    private boolean isStoreDeliver;

    public int getSid() {
        return sid;
    }

    public int getCid() {
        return cid;
    }

    public String getOrdering() {
        return ordering;
    }

    public int getSorting() {
        return sorting;
    }

    public int getPage() {
        return page;
    }

    public int getRows() {
        return rows;
    }

    public String getPriceLow() {
        return priceLow;
    }

    public String getPriceHigh() {
        return priceHigh;
    }

    public int getIsInstallment() {
        return isInstallment;
    }

    public int getIsOnsale() {
        return isOnsale;
    }

    public String getDevice() {
        return device;
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isHomeDeliver() {
        return isHomeDeliver;
    }

    public boolean isFastDeliver() {
        return isFastDeliver;
    }

    public boolean isStoreDeliver() {
        return isStoreDeliver;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setPriceLow(String priceLow) {
        this.priceLow = priceLow;
    }

    public void setPriceHigh(String priceHigh) {
        this.priceHigh = priceHigh;
    }

    /**
     * Stores true as 1 and false as 0, matching the int values that SearchFilterHelper compares
     * with 1.
     */
    public void setIsInstallment(boolean isInstallment) {
        if(isInstallment) {
            this.isInstallment = 1;
        } else {
            this.isInstallment = 0;
        }
    }

    public void setIsOnsale(boolean isOnsale) {
        if(isOnsale) {
            this.isOnsale = 1;
        } else {
            this.isOnsale = 0;
        }
    }

    public String getShipType() {
        return shipType;
    }

    public void setShipType(String mShipType) {
        this.shipType = mShipType;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setIsHomeDeliver(boolean isHomeDeliver) {
        this.isHomeDeliver = isHomeDeliver;
    }

    public void setIsFastDeliver(boolean isFastDeliver) {
        this.isFastDeliver = isFastDeliver;
    }

    public void setIsStoreDeliver(boolean isStoreDeliver) {
        this.isStoreDeliver = isStoreDeliver;
    }
}
