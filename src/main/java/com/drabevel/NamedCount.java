/*
 * A mutable pair of a name and an integer count. Its fields are public, and only the count has a
 * setter.
 */
package com.drabevel;

public class NamedCount {

    public String name;
    public int count;

    public NamedCount() {
    }

    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
