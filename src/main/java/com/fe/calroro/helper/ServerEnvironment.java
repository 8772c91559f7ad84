/*
 * Returns "uat" or "stage" when a fixed text contains "uat2" or "stage", ignoring case, and
 * "production" otherwise. With the text as written, neither matches, so "production" is returned.
 */
package com.fe.calroro.helper;

public abstract class ServerEnvironment {

    public static final String getEnvironment() {
        String environment;
        if (kotlin.text.StringsKt.contains("fridayProduct", "uat2", true)) {
            environment = "uat";
        } else if (kotlin.text.StringsKt.contains("fridayProduct", "stage", true)) {
            environment = "stage";
        } else {
            environment = "production";
        }
        return environment;
    }
}
