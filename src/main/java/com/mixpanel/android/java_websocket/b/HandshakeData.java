package com.mixpanel.android.java_websocket.b;

import java.util.Iterator;

/**
 * Handshake data of the web socket: header fields (iterated, read, tested, put) and the body.
 */
public interface HandshakeData {
     Iterator<String> iterateHttpFields();

     String getFieldValue(String name);

     byte[] getContent();

     void setContent(byte[] content);

     void put(String name, String value);

     boolean hasFieldValue(String name);
}
