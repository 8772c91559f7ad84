/*
 * Declares another empty abstract class with no members or behaviour.
 */
package com.fe.calroro.util;

public abstract class ReservedUtilsV {
}
