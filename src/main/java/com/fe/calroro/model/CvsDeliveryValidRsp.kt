/*
 * An immutable pair of a nullable store id and a nullable flag.
 */
package com.fe.calroro.model

data class CvsDeliveryValidRsp(val validStoreId: String?, val existLocal: Boolean?)
