/*
 * Holds three public lists of one element type, each starting as an empty ArrayList.
 */
package com.fe.calroro.state;

import java.util.ArrayList;
import java.util.List;

public class ListGroup<E> {

    public List<E> primary;

    public List<E> secondary;

    public List<E> tertiary;

    public ListGroup() {
        primary = new ArrayList<>();
        secondary = new ArrayList<>();
        tertiary = new ArrayList<>();
    }
}
