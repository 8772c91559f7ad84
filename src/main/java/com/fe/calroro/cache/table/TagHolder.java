/*
 * Exposes its own simple class name, TagHolder, as a shared constant string.
 */
package com.fe.calroro.cache.table;

public class TagHolder {

	public final static String tag = TagHolder.class.getSimpleName();
}
