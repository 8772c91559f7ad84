/*
 * Holds one sign-in record as read by Gson: a title, an amount and three state flags, readable
 * through getters and printable with getExpression.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

public class SignInRecordVO {

    @SerializedName("title")
    private String title;

    @SerializedName("amount")
    private int amount;

    @SerializedName("canSignIn")
    private boolean canSignIn;

    @SerializedName("isSignIn")
    private boolean isSignIn;

    @SerializedName("isEventClose")
    private boolean isEventClose;

    public String getTitle() {
        return title;
    }

    public int getAmount() {
        return amount;
    }

    public boolean canSignIn() {
        return canSignIn;
    }

    public boolean isSignIn() {
        return isSignIn;
    }

    public boolean isEventClose() {
        return isEventClose;
    }

    /**
     * Lists each field as a "name:value" line, e.g. title "Day 1" and amount 5 give "title:Day 1"
     * then "amount:5"; any exception while appending is printed and the text built so far is
     * returned.
     */
    public String getExpression() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("title:").append(getTitle()).append("\n");
            sb.append("amount:").append(getAmount()).append("\n");
            sb.append("canSignIn:").append(canSignIn()).append("\n");
            sb.append("isSignIn:").append(isSignIn()).append("\n");
            sb.append("isEventClose:").append(isEventClose()).append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
