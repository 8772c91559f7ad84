package com.fasterxml.jackson.module.kotlin;

/**
 * Looks up the singleton instance of a class; gives null for any class that h_2.a rejects.
 */
public abstract class d_2 {
    public static final Object a(Class c) {
        return b(c);
    }

    // Returns the singleton instance when the class is a Kotlin object, otherwise null
    private static final Object b(Class c) {
        // yb.a_2.e(c) is only reached for classes that h_2.a accepts.
        return !h_2.a(c) ? null : yb.a_2.e(c).r();
    }
}
