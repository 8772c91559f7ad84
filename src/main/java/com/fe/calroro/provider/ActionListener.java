package com.fe.calroro.provider;

/**
 * Order separation by cart type: a cart type chosen, a deal removed, the session read again, and
 * the flow ended.
 */
public interface ActionListener {
    void onSelect(String cartType);

    void onRemove(String cartType);

    void getSession();

    void onEnd();
}
