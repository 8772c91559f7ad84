/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.fe.calroro.helper;

public abstract class BaseHelper
{

}
