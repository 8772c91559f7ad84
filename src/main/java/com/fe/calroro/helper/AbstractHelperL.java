/*
 * An empty abstract class with no members or behavior of its own.
 */
package com.fe.calroro.helper;

public abstract class AbstractHelperL{
}
