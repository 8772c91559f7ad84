package com.fe.calroro.model;

/**
 * A member's phone entry type; Consignee matches its phone entries' "type" against these names.
 */
public class Phone {

    public enum PHONE_TYPE {
        MOBILE, TELEPHONE
    }
}
