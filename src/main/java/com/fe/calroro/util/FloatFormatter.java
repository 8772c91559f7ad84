/*
 * Float helpers: truncation to int and formatting that drops the decimal part of whole values.
 */
package com.fe.calroro.util;

public final class FloatFormatter {

  public static final FloatFormatter INSTANCE = new FloatFormatter();

  private FloatFormatter() {}

  public static final int toInt(float f) {
    return (int) f;
  }

  public final String formatFloat(float f) {
    // For example 2.0f gives "2", while 2.5f stays "2.5".
    if (f % 1 == 0) {
      return String.valueOf((int) f);
    }
    return String.valueOf(f);
  }
}
