// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics), which no registry here
// serves. Nothing is reported.
package com.crashlytics.android;

public class Crashlytics {

    public static void setString(String key, String value) {
    }

    public static void logException(Throwable throwable) {
    }
}
