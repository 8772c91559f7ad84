/*
 * Holds a deep-link routing description that Gson fills from JSON through the @SerializedName
 * keys, with getters and chainable setters for building or adjusting one in code. The ACTION_*
 * constants give named values for action, url keeps its last non-empty value, and isForward starts
 * true. A Bundle of extras travels beside the JSON fields, seeded with extra_routing_count 0 by
 * both the constructor and readObject so it exists after construction and after Java
 * deserialization. toString renders the object as JSON, while getExpression builds a
 * line-per-field text dump.
 */
package com.fe.calroro.model2;

import android.os.Bundle;
import android.text.TextUtils;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.util.GsonUtils;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;

public class DeepLinkVO extends BaseModel implements Serializable {

    @SerializedName("cartType")
    public String cartType;

    @SerializedName("action")
    private int action;

    @SerializedName("type")
    private String type;

    @SerializedName("mid")
    public String mid;

    @SerializedName("sid")
    public String sid;

    @SerializedName("cid")
    public String cid;

    @SerializedName("cTier")
    public String cTier;

    @SerializedName("pid")
    public String pid;

    @SerializedName("search")
    public String search;

    @SerializedName("autoScript")
    public String autoScript;

    @SerializedName("trackingCodeMap")
    public HashMap<String, String> trackingCodeMap;

    @SerializedName("trackingLifeSpan")
    public HashMap<String, Integer> trackingLifeSpan;

    /**
     * Defaults to true, so an instance built through the no-arg constructor keeps true unless a
     * setter or an explicit "isForward" value changes it.
     */
    @SerializedName("isForward")
    private boolean isForward = true;

    /**
     * Named values for action; an action that was never set stays 0, which matches ACTION_NONE.
     */
    public static final int ACTION_UNKNOWN = -1;

    public static final int ACTION_NONE = 0;

    public static final int ACTION_NATIVE_OPEN = 1;

    public static final int ACTION_WEB_VIEW = 2;

    public static final int ACTION_EXT_BROWSER = 3;

    @SerializedName("authenticationRequest")
    public boolean authenticationRequest;

    /**
     * Starts as an empty string rather than null, and setUrl only replaces it with a non-empty
     * value.
     */
    @SerializedName("url")
    private String url = "";

    /**
     * Holds routing extras outside the JSON mapping; it is replaced wholesale by putExtra. It is
     * not carried by Java serialization; a deserialized instance starts with a fresh default bundle.
     */
    private transient Bundle bundle = new Bundle();

    private boolean isBottom;

    public DeepLinkVO() {
        bundle.putInt("extra_routing_count", 0);
    }

    /**
     * For a Serializable class, field initializers do not run on deserialization, so the transient
     * bundle would be null here; it is rebuilt with the same routing count the constructor sets.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        bundle = new Bundle();
        bundle.putInt("extra_routing_count", 0);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null or empty input is ignored, so setUrl("x") followed by setUrl("") leaves "x" in place.
     */
    public void setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
    }

    public int getAction() {
        return action;
    }

    public DeepLinkVO setAction(int action) {
        this.action = action;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isForward() {
        return isForward;
    }

    /**
     * Same effect as setForward, but returns nothing and so cannot be chained.
     */
    public void setIsForward(boolean isForward) {
        this.isForward = isForward;
    }

    public String getMid() {
        return mid;
    }

    public String getSid() {
        return sid;
    }

    public String getCid() {
        return cid;
    }

    public String getCTier() {
        return cTier;
    }

    public String getPid() {
        return pid;
    }

    public boolean isAuthenticationRequest() {
        return authenticationRequest;
    }

    public boolean isBottom() {
        return isBottom;
    }

    public void setIsBottom(boolean isBottom) {
        this.isBottom = isBottom;
    }

    public String getCartType() {
        return cartType;
    }

    public String getAutoScript() {
        return autoScript;
    }

    public DeepLinkVO setAutoScript(String script) {
        autoScript = script;
        return this;
    }

    public String getSearchKeyword() {
        return search;
    }

    public HashMap<String, String> getTrackingCodes() {
        return trackingCodeMap;
    }

    public HashMap<String, Integer> getTrackingLifeSpan() {
        return trackingLifeSpan;
    }

    /**
     * Returns the live Bundle, so a caller that puts values into it changes this instance's
     * extras.
     */
    public Bundle getExtra() {
        return bundle;
    }

    /**
     * Replaces the whole bundle, including the extra_routing_count entry the constructor put
     * there; a bundle passed in without that key drops it, and null makes getExtra return null.
     */
    public DeepLinkVO putExtra(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public DeepLinkVO setForward(boolean forward) {
        isForward = forward;
        return this;
    }

    public DeepLinkVO setMid(String mid) {
        this.mid = mid;
        return this;
    }

    public DeepLinkVO setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public DeepLinkVO setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public DeepLinkVO setcTier(String cTier) {
        this.cTier = cTier;
        return this;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    /**
     * Appends each field as "Label:value" on its own line in a fixed order; null strings show as
     * "null".
     */
    public String getExpression() {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("isForward:").append(isForward()).append("\n");
            builder.append("isAuthRequired:").append(isAuthenticationRequest()).append("\n");
            builder.append("isBottom:").append(isBottom()).append("\n");
            builder.append("Url:").append(getUrl()).append("\n");
            builder.append("Action:").append(getAction()).append("\n");
            builder.append("Type:").append(getType()).append("\n");
            builder.append("Mid:").append(getMid()).append("\n");
            builder.append("Sid:").append(getSid()).append("\n");
            builder.append("Cid:").append(getCid()).append("\n");
            builder.append("Pid:").append(getPid()).append("\n");
            builder.append("CTier:").append(getCTier()).append("\n");
            builder.append("CartType:").append(getCartType()).append("\n");
            builder.append("AutoScript:").append(getAutoScript()).append("\n");
            builder.append("SearchKeyword:").append(getSearchKeyword()).append("\n");
            // Only the map values are printed, not their keys, and the lifespans appear only when
            // tracking codes are present, since this check wraps them; with no tracking codes the
            // dump ends with "No TrackingCode" and no newline.
            if (getTrackingCodes() != null) {
                builder.append("trackingCodes:")
                        .append(getTrackingCodes().values().toString())
                        .append("\n");
                if(getTrackingLifeSpan() != null) {
                    builder.append("codeLifeSpan:")
                            .append(getTrackingLifeSpan().values().toString())
                            .append("\n");
                }
            } else {
                builder.append("No TrackingCode");
            }

        } catch (Exception e) {
            // Whatever was appended before the exception is still returned below.
            e.printStackTrace();
        }
        return builder.toString();
    }
}
