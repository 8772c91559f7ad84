package com.mixpanel.android.java_websocket.b;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Headers keyed case-insensitively, so "Host" and "host" are one entry. Re-putting with other
 * casing replaces the value but keeps the first key's casing.
 */
public class g implements c {
     private byte[] a;
     private TreeMap<String, String> b = new TreeMap(String.CASE_INSENSITIVE_ORDER);

     /**
      * Keys come in case-insensitive sorted order; the iterator's remove() throws.
      */
     public Iterator<String> b() {
          return Collections.unmodifiableSet(this.b.keySet()).iterator();
     }

     /**
      * An absent header reads as "", never null.
      */
     public String b(String name) {
          String value = this.b.get(name);
          return value == null?"":value;
     }

     public byte[] c() {
          return this.a;
     }

     public void a(byte[] content) {
          this.a = content;
     }

     public void a(String name, String value) {
          this.b.put(name, value);
     }

     public boolean c(String name) {
          return this.b.containsKey(name);
     }
}
