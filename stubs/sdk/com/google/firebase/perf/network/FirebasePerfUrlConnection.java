// Stand-in for Firebase Performance Monitoring's URL connection wrapper (com.google.firebase:
// firebase-perf, not served here): the connection is returned as it is.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
