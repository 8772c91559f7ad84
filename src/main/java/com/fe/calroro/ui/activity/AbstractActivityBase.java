/*
 * Empty abstract class with no members or behavior of its own.
 */
package com.fe.calroro.ui.activity;

public abstract class AbstractActivityBase {
}
