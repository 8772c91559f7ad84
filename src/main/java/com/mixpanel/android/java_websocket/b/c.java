package com.mixpanel.android.java_websocket.b;

import java.util.Iterator;

/**
 * Handshake data of the web socket: header fields (iterated, read, tested, put) and the body.
 */
public interface c {
     Iterator<String> b();

     String b(String name);

     byte[] c();

     void a(byte[] content);

     void a(String name, String value);

     boolean c(String name);
}
