/*
 * Pairs a nullable point type string with a nullable image URL.
 */
package com.fe.calroro.model

data class EventPointCollectionItem(val pointType: String?, val imgUrl: String?)
