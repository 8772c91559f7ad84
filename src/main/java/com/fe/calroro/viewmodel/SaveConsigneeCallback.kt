package com.fe.calroro.viewmodel

import callback.RequestCallback

/**
 * Used as a fire-and-forget callback for saving the consignee.
 */
class SaveConsigneeCallback : RequestCallback() {
    // The save result is not handled.
    override fun onResult(i: Int, o: Any?) {
    }
}
