package com.lornerex.solution.text;

/**
 * Marker interface extending the library TextStore, adding no members of its own.
 */
public interface TextStore extends mk.advanced.computing.text.TextStore {

}
