/*
 * An immutable name/value pair. Both fields are set once in the constructor and only read
 * afterwards, and null is kept as given.
 */
package com.fe.calroro.model;

import java.io.Serializable;

/**
 * A name/value pair, such as one session cookie.
 */
public class ValueMap implements Serializable {

    private String name;
    private String value;

    public ValueMap(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
