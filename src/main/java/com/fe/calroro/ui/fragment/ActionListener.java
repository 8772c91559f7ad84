/*
 * Callback that receives an action code, data type, payload and message.
 */
package com.fe.calroro.ui.fragment;

public interface ActionListener {

    void onAction(int actionId, int dataType, Object data, String msg);
}
