package com.fe.calroro.model;

/**
 * A banner of the older mobile-web home page; callers read none of its fields.
 */
public class HomeBannerMobileVO implements java.io.Serializable {
}
