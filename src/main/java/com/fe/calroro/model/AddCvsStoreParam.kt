/*
 * Wraps an AddCvsStoreBody under a single nullable param field.
 */
package com.fe.calroro.model

data class AddCvsStoreParam(
    val param: AddCvsStoreBody?
)
