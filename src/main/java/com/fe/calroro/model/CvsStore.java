package com.fe.calroro.model;

import java.io.Serializable;

/**
 * A convenience store a member keeps for pickup: store number, name, phone and address parts, the
 * chain it belongs to (group) and whether the row is the chain's title row. The reply of the store
 * lists is mapped onto it by field name.
 */
public class CvsStore implements Serializable {

    public enum GroupType {
        SEVEN_ELEVEN,
        FAMILY
    }

    private long _ID;
    private String srvNo;
    private String name;
    private String zipCode;
    private String telephone;
    private String address;
    private String city;
    private String region;
    private String road;
    private GroupType group;
    private boolean titleOrNot;

    public long get_ID() {
        return _ID;
    }

    public void set_ID(long _ID) {
        this._ID = _ID;
    }

    public String getSrvNo() {
        return srvNo;
    }

    public void setSrvNo(String srvNo) {
        this.srvNo = srvNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public GroupType getGroup() {
        return group;
    }

    public void setGroup(GroupType group) {
        this.group = group;
    }

    public boolean isTitleOrNot() {
        return titleOrNot;
    }

    public void setTitleOrNot(boolean titleOrNot) {
        this.titleOrNot = titleOrNot;
    }
}
