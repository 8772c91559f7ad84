/*
 * Supplies the text DomainTable, its own simple class name, which DomainDao uses as its table
 * name.
 */
package com.fe.calroro.cache.table;

public class DomainTable {
	
	public static final String tag = DomainTable.class.getSimpleName();
}
