/*
 * Bundles the device id, version header, app id, app token and visitor uid as one Gson-mapped
 * object. Each has a setter, so callers can fill it before serializing or read it after parsing.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Being Serializable with no serialVersionUID, its stream id is computed from the class shape, so
 * changing fields stops earlier serialized copies from being read back.
 */
public class EcLoginInfo implements Serializable {

    /**
     * Only this key is snake_case; the others match their field names.
     */
    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("versionHeader")
    private String versionHeader;

    @SerializedName("appId")
    private String appId;

    @SerializedName("appToken")
    private String appToken;

    @SerializedName("visitorUid")
    private String visitorUid;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVersionHeader() {
        return versionHeader;
    }

    public void setVersionHeader(String versionHeader) {
        this.versionHeader = versionHeader;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getVisitorUid() {
        return visitorUid;
    }

    public void setVisitorUid(String visitorUid) {
        this.visitorUid = visitorUid;
    }
}
