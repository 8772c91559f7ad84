package com.fe.calroro.provider;

/**
 * Three actions on an item given by its index or id.
 */
public interface IndexActionListener {
    void onPrimary(int index);

    void onSecondary(int index);

    void onTertiary(int index);
}
