/*
 * Holds web socket handshake header fields in a TreeMap ordered without regard to case, plus a raw
 * body; "Host" and "host" name one field, and reading a missing field gives an empty string.
 */
package com.mixpanel.android.java_websocket.b;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public class HandshakeDataImpl implements HandshakeData {
     private byte[] content;
     private TreeMap<String, String> fields = new TreeMap(String.CASE_INSENSITIVE_ORDER);

     public Iterator<String> iterateHttpFields() {
          // The iterator is read-only, so callers cannot remove fields through it.
          return Collections.unmodifiableSet(this.fields.keySet()).iterator();
     }

     public String getFieldValue(String name) {
          String value = this.fields.get(name);
          return value == null?"":value;
     }

     public byte[] getContent() {
          return this.content;
     }

     public void setContent(byte[] content) {
          this.content = content;
     }

     public void put(String name, String value) {
          // A name differing only in case replaces the value but keeps the first spelling as the
          // key.
          this.fields.put(name, value);
     }

     public boolean hasFieldValue(String name) {
          return this.fields.containsKey(name);
     }
}
