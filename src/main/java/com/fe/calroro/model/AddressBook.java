/*
 * A consignee record that Gson maps from JSON, holding a name, an Address and a list of Phone
 * entries, read through getters. It is Serializable, so instances can go through Java
 * serialization.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Consignee of an order: name, address and phones.
 */
public class AddressBook implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private Address address;

    @SerializedName("phones")
    private List<Phone> phones;

    public String getName() {
        return name;
    }

    public Address getAddress() {
        return address;
    }

    public List<Phone> getPhones() {
        return phones;
    }
}
