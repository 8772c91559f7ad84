/*
 * VenRass collects the fields of one tracking event through setters and renders them as JSON in
 * toString, using GsonUtils. TransI and its Ilist entries carry an id and a list of item ids for
 * the event. Only action can be read back through a getter, so the JSON text is the main output.
 */
package com.fe.calroro.model;

import com.fe.calroro.util.GsonUtils;

import java.util.List;

public class VenRass {
    private String action = "";
    private String uid = "";
    private String page_type = "";
    private String device = "";
    private String client_host = "";
    private String token = "";
    private String tophost = "";
    private String ven_guid = "";
    private String ven_session = "";
    /**
     * Unlike the String fields, this starts as null.
     */
    private TransI trans_i;
    private String categ_code = "";
    private String gid = "";
    private String app_version = "";
    private String device_model = "";

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setCateGCode(String cateGCode) {
        this.categ_code = cateGCode;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * A null uid is ignored, so the field keeps its earlier value, "" at first. Every other setter
     * stores null as given.
     */
    public void setUid(String uid) {
        if (uid != null) {
            this.uid = uid;
        }
    }

    public void setPageType(String page_type) {
        this.page_type = page_type;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setClientHost(String client_host) {
        this.client_host = client_host;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTophost(String tophost) {
        this.tophost = tophost;
    }

    public void setVenGuid(String ven_guid) {
        this.ven_guid = ven_guid;
    }

    public void setVenSession(String ven_session) {
        this.ven_session = ven_session;
    }

    public void setTransI(TransI trans_i) {
        this.trans_i = trans_i;
    }

    public String getAction() {
        return this.action;
    }

    public void setAppVersion(String app_version) {
        this.app_version = app_version;
    }

    public void setDeviceModel(String device_model) {
        this.device_model = device_model;
    }

    public static class TransI {
        private String id;
        private List<Ilist> ilist;

        public void setId(String id) {
            this.id = id;
        }

        public void setIlist(List<Ilist> ilist) {
            this.ilist = ilist;
        }

        public static class Ilist {
            private String id;

            public void setId(String id) {
                this.id = id;
            }

        }
    }

    /**
     * Serializes the whole object, including trans_i and its nested items, to JSON.
     */
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
