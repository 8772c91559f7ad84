/*
 * Holds a single deprecated integer app version code constant.
 */
package com.fe.calroro.api;

@Deprecated
public class ApiVersionConstants {
    public static final Integer appVersionCode = 90401;
}
