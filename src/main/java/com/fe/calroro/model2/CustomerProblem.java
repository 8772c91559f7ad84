/*
 * A mutable form bean. Gson writes it to JSON under the key named on each field, and the setters
 * fill it from the form.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A customer question sent from the Q&A form: contact fields, order id, category code and text.
 */
public class CustomerProblem implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("phone")
    private String phone;

    @SerializedName("email")
    private String email;

    @SerializedName("content")
    private String content;

    /**
     * An int category code that is sent as given; nothing here limits its range.
     */
    @SerializedName("type")
    private int type;

    private boolean aMartProblem;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * There is no setter, so this flag stays false unless Gson read it from JSON.
     */
    public boolean isAMartProblem() {
        return aMartProblem;
    }
}
