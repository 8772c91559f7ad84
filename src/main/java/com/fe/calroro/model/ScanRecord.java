/*
 * Holds one scan-history entry as a plain mutable bean: the scanned text and when it was scanned,
 * plus the product fields it led to. Each field is read and written through its own accessor with
 * no checks. A field that is never set stays 0 or null. Because every field is a primitive or a
 * String, Java serialization can write a record out whole.
 */
package com.fe.calroro.model;

/**
 * A scanned QR code kept in the scan history, with the product it led to.
 */
public class ScanRecord implements java.io.Serializable {

    private int id;
    /**
     * A long with no unit given in this code; it stays 0 until setScanTime is called.
     */
    private long scanTime;
    /**
     * The scanned code text, stored exactly as passed to setValue.
     */
    private String value;
    private long sid;
    private long cid;
    private long pid;
    private String name;
    /**
     * Both prices are whole ints, and no currency or scale is stored with them.
     */
    private int specialPrice;
    private int listPrice;
    private String promotion;
    private String url;
    /**
     * A bare int with no enum to check it against; any number is stored as given.
     */
    private int sellStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getScanTime() {
        return scanTime;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(int specialPrice) {
        this.specialPrice = specialPrice;
    }

    public int getListPrice() {
        return listPrice;
    }

    public void setListPrice(int listPrice) {
        this.listPrice = listPrice;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSellStatus() {
        return sellStatus;
    }

    public void setSellStatus(int sellStatus) {
        this.sellStatus = sellStatus;
    }
}
