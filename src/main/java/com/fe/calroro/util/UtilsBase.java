/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.fe.calroro.util;

public abstract class UtilsBase {

}
