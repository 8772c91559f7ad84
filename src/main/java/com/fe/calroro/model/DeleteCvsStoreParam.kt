/*
 * Wraps a DeleteCvsStoreBody in a field named param, which may be null.
 */
package com.fe.calroro.model

data class DeleteCvsStoreParam(
    val param: DeleteCvsStoreBody?
)
