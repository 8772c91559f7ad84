/*
 * Declares an empty abstract type with no members or behaviour.
 */
package com.fe.calroro.ui.customview;

public abstract class BaseDialogHelper {
}
