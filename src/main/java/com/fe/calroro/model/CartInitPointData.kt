/*
 * Says whether an update is needed and which update types apply, if any.
 */
package com.fe.calroro.model

data class CartInitPointData(val isNeedUpdate: Boolean,
                             val updateType: List<String>?)
